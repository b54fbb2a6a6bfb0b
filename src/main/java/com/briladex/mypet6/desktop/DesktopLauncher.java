/*
 * Starts the game in a fixed-size desktop window and answers the platform bridge for it. Dialogs
 * for text input and confirmation run on their own thread, since a JOptionPane blocks until it is
 * closed. Their answer is posted back to the render thread, so listeners always run between frames
 * like the rest of the game code. Store, ad, share, analytics and notification calls only write to
 * the log. Setting the system property mypet6.noAudio to true starts the game without audio.
 */
package com.briladex.mypet6.desktop;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.briladex.mypet6.Main;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.interfaces.ConfirmInterface;

/**
 * The desktop start: a 480x800 window (800x480 in landscape rooms). There is no store, ad or
 * notification service here: those calls are only logged, and a purchase answers unpaid.
 */
public class DesktopLauncher implements Communicator{
	public static void main(String[] args){
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("My Pet");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		config.disableAudio(Boolean.getBoolean("mypet6.noAudio"));
		new Lwjgl3Application(new Main(new DesktopLauncher()), config){
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window){
				return new DefaultLwjgl3Input(window){
					/**
					 * The backend's own text input cancels at once; this one asks with a dialog.
					 */
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, String hint, OnscreenKeyboardType type){
						// A separate thread, so the render loop keeps running while the dialog
						// waits.
						new Thread(new Runnable(){
							@Override
							public void run(){
								// A null answer means the dialog was closed or cancelled.
								final String answer = (String) JOptionPane.showInputDialog(null, title, "My Pet", JOptionPane.QUESTION_MESSAGE, null, null, text);
								Gdx.app.postRunnable(new Runnable(){
									@Override
									public void run(){
										if (answer == null) listener.canceled();
										else listener.input(answer);
									}
								});
							}
						}).start();
					}
				};
			}
		};
	}

	void log(String s){
		Gdx.app.log("Desktop", s);
	}

	@Override
	public void cancelNotification(){
		log("cancel notification");
	}

	/**
	 * Asks with a dialog and answers on the game's thread.
	 */
	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question){
		new Thread(new Runnable(){
			@Override
			public void run(){
				// Any answer other than Yes, closing the dialog included, counts as no.
				final boolean yes = JOptionPane.showConfirmDialog(null, question, "My Pet", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run(){
						if (yes) confirmInterface.yes();
						else confirmInterface.no();
					}
				});
			}
		}).start();
	}

	/**
	 * The desktop has no store channel to leave through: the game asks to confirm.
	 */
	@Override
	public boolean exitapp(){
		return false;
	}

	@Override
	public String getLanguage(){
		// The default locale's language code, such as en.
		return java.util.Locale.getDefault().getLanguage();
	}

	@Override
	public String[] getListingDetails(){
		// No store listing exists here, so callers get null.
		return null;
	}

	@Override
	public String getPackage(){
		return "com.briladex.mypet6";
	}

	@Override
	public void openURL(String url){
		log("open " + url);
		// Only addresses starting with http are opened, and only where the JVM offers a desktop
		// browser; a failure is logged, not thrown.
		if (url.startsWith("http") && Desktop.isDesktopSupported()) try{
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e){
			log("cannot open " + url + ": " + e);
		}
	}

	@Override
	public void postConstruct(boolean removedAds){
	}

	@Override
	public void purchaseItem(int index){
		log("purchase " + index + ": no store on the desktop, nothing bought");
	}

	@Override
	public void purchaseItem(String item){
		log("purchase " + item + ": no store on the desktop, nothing bought");
	}

	@Override
	public void sendAnalyticsData(String category, String value){
		log("analytics " + category + ": " + value);
	}

	@Override
	public void setNotification(String title, String text, int minutes, int type){
		log("notification in " + minutes + " min: " + text);
	}

	@Override
	public void setOrientation(boolean portrait){
		// Resizes only when the width differs: moving to landscape from 480 wide sets an 800x480
		// window, and a repeated call does nothing.
		if (Gdx.graphics.getWidth() != (portrait ? 480 : 800)) Gdx.graphics.setWindowedMode(portrait ? 480 : 800, portrait ? 800 : 480);
	}

	@Override
	public void share(String title, String subject, String text, String imagePath){
		log("share: " + text);
	}

	@Override
	public void showBanners(boolean show){
		log("banners " + show);
	}

	@Override
	public void showInterstitial(){
		log("interstitial ad");
	}

	@Override
	public void showToast(String message, boolean longDuration){
		log("toast: " + message);
	}
}
