/*
 * Implemented once per platform and passed to Main's constructor. Main calls postConstruct with
 * the game's ad flag once the game exists, cancelNotification on every resume, and setOrientation
 * when the orientation changes.
 */
package com.briladex.mypet6.interfaces;

/**
 * Platform bridge from the game to the launcher that runs it (store, ads, notifications, dialogs).
 */
public interface Communicator{
	public void cancelNotification();
	public void confirm(ConfirmInterface confirmInterface, String question);
	public boolean exitapp();
	public String getLanguage();
	public String[] getListingDetails();
	public String getPackage();
	public void openURL(String url);
	public void postConstruct(boolean removedAds);
	public void purchaseItem(int index);
	public void purchaseItem(String item);
	public void sendAnalyticsData(String category, String value);
	public void setNotification(String title, String text, int minutes, int type);
	public void setOrientation(boolean portrait);
	public void share(String title, String subject, String text, String imagePath);
	public void showBanners(boolean show);
	public void showInterstitial();
	public void showToast(String message, boolean longDuration);
}
