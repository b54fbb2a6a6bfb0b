package com.briladex.mypet6.interfaces;

/**
 * Declares multiplayer operations: connecting, inviting and challenging, quick-game search by
 * type, raw byte messaging, achievements, toasts, and pause and resume hooks.
 */
public interface PvPCommunicator{
	
	public void acceptPopupInvite();
	
	public void challengeFriends();
	
	public void connect();
	
	public void disconnect();
	
	public boolean isConnected();
	
	public void onPause();
	
	public void onResume();
	
	public void searchForQuickGame(int type);
	
	public void sendMessageToOther(byte[] message);
	
	public void showAchievements();
	
	public void showToast(String s);
	
	public void unlockAchievement(String achievementId);
	
	public void viewChallenges();
}
