/*
 * Android activity that hosts the libGDX Main game and serves its Communicator requests for
 * notifications, ads, dialogs, toasts, sharing, orientation and purchases. onCreate builds a
 * RelativeLayout holding the game view, starts the analytics, ad and update SDKs, and preloads an
 * interstitial ad. The game then calls postConstruct, which adds the banner above the game view.
 * Most Communicator calls arrive off the UI thread, so the view work is posted to it with
 * runOnUiThread or gameView.post.
 */
package com.briladex.mypet6.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.briladex.mypet6.Main;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.interfaces.ConfirmInterface;
import com.briladex.mypet6.misc.Language;
import com.briladex.self.plugin.AppActivity;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements Communicator {

	/**
	 * Both arrays hold nine entries.
	 */
	public static String[] points = new String[] { "11320", "11311", "11312", "11313", "11314", "11315", "11316", "11317", "11318" };
	public static String[] pointname = new String[] { "\u951f\u65a4\u62f7\u77f32\u951f\u65a4\u62f7",
			"\u951f\u65a4\u62f7\u77f35\u951f\u65a4\u62f7", "\u951f\u65a4\u62f7\u77f310\u951f\u65a4\u62f7",
			"\u951f\u65a4\u62f7\u77f330\u951f\u65a4\u62f7", "\u951f\u65a4\u62f7\u77f360\u951f\u65a4\u62f7",
			"\u951f\u65a4\u62f7\u77f3150\u951f\u65a4\u62f7", "\u951f\u65a4\u62f7\u951f\ufffd2000",
			"\u951f\u65a4\u62f7\u951f\ufffd10000", "\u951f\u65a4\u62f7\u951f\ufffd100000" };
	/**
	 * Product keys copied into a list by getListingDetails when readyToPurchase is set.
	 */
	static final String[] CONSUMABLES = { "diamonds0", "diamonds1", "diamonds2", "diamonds3", "diamonds4", "diamonds5" };
	static final String[] testDevices = { "", "" };
	public static String appid = "YOUR_BAIDU_APP_ID";
	private static String adBannerId = "YOUR_BANNER_AD_ID";
	private static String adInterId ="YOUR_INTERSTITIAL_AD_ID";
	public static String adSplashId ="YOUR_SPLASH_AD_ID";

	boolean displayAdmob;
	boolean displayBannerAds = true;

	View gameView;
	RelativeLayout layout;
	RelativeLayout.LayoutParams adParams;
	boolean removedAds;
	boolean readyToPurchase;
	Context context;
	public int productId;
	AdView adView;
	/**
	 * Static so the listener callbacks set in onCreate can reach the same instance to reload it.
	 */
	public static InterstitialAd interAd;  
	Main main;
	/**
	 * Set by setOrientation and read in onConfigurationChanged once the rotation it requested has
	 * happened.
	 */
	boolean shouldChangeBannerOrientation;

	@Override
	public void sendAnalyticsData(String category, String value) {
	}

	@Override
	public String getLanguage() {
		// Returns the ISO language code of the device locale, such as "en", not a full tag like
		// "en_US".
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void setOrientation(boolean portrait) {
		int orientation = getResources().getConfiguration().orientation;
		// A request is made only when the current orientation differs from the wanted one. For
		// example, asking for portrait while already in portrait does nothing.
		if (orientation != (portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE)) {
			shouldChangeBannerOrientation = true;
			setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(AlarmReceiver.NOTIF_ID);
	}

	@Override
	public void setNotification(String title, String text, int minutes, int type) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		Intent notIntent = new Intent(this, AlarmReceiver.class);
		notIntent.putExtra("title", title);
		notIntent.putExtra("text", text);
		notIntent.putExtra("type", type);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The fixed request code 192213 with FLAG_UPDATE_CURRENT means each call replaces the one
		// pending alarm and its extras. With minutes = 30 at 10:00, the alarm fires at about 10:30
		// and wakes the device if needed.
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), PendingIntent.getBroadcast(this, 192213, notIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	@Override
	public void showBanners(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// adView exists only after loadBannerAd has run, so calls made before then are
				// ignored.
				if (adView != null) {
					int visible = show ? View.VISIBLE : View.GONE;
					// Clearing the animation first keeps an animation that is still running from
					// overriding the new visibility.
					adView.clearAnimation();
					adView.setVisibility(visible);
				}
			}
		});
	}

	@Override
	public void showInterstitial() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When no ad is ready, this call only starts a load and shows nothing. The
					// listener reloads after each failure or dismissal so that a later call can
					// show an ad.
					if(interAd.isAdReady()){
						interAd.showAd(AndroidLauncher.this);
					}else{
						interAd.loadAd();
					}  
					
				}
			});
		} catch (Exception e) {
		}
	}

	public void changeBannerOrientation() {
	}

	public void showBanner() {
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// The dialog must be built on the UI thread, and the game calls this from its render
		// thread. Posting to gameView also defers it until the view is attached.
		gameView.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this);

				builder.setMessage(question);

				builder.setPositiveButton(Language.YES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.yes();
						// The callback runs before the dialog is closed, so yes() or no() still
						// runs while the dialog is open.
						dialog.cancel();
					}
				});

				builder.setNegativeButton(Language.NO, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.no();
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	@Override
	public void showToast(final String message, final boolean longDuration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The application context is used, since a toast does not need the activity.
				Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void openURL(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		layout = new RelativeLayout(this);
		// The window features and flags are set before setContentView, because requesting
		// FEATURE_NO_TITLE after the content is added is not allowed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		main = new Main(this);
		gameView = initializeForView(main);
		// Wrap-content placement at the top centre of the layout.
		adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The game view is the first child. Views added later, like the banner, are drawn over it.
		layout.addView(gameView);
		setContentView(layout);
		AppActivity.init(this);
		UMGameAgent.init(this);//初始化友盟游戏分析
		UMGameAgent.setDebugMode(false);
		AdView.setAppSid(this, appid);//初始化百度平台
		
		interAd = new InterstitialAd(this, adInterId);
		interAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i("InterstitialAd", "onAdReady");
            }
            @Override
            public void onAdPresent() {
                Log.i("InterstitialAd", "onAdPresent");
            }
            @Override
            public void onAdFailed(String reason) {
                Log.i("InterstitialAd", "onAdFailed");
                // Failures and dismissals both start a new load, so an ad is usually ready for the
                // next showInterstitial.
                interAd.loadAd();
            }
            @Override
            public void onAdDismissed() {
                Log.i("InterstitialAd", "onAdDismissed");
                interAd.loadAd();
            }
            @Override
            public void onAdClick(InterstitialAd ad) {
                Log.i("InterstitialAd", "onAdClick");
            }
        });
        // The first ad is preloaded here so the first showInterstitial can show it at once.
        interAd.loadAd();
		
        //启动百度静默检测
        BDAutoUpdateSDK.silenceUpdateAction(this);
	}

	@Override
	public void postConstruct(boolean removedAds) {
		// The banner is added here rather than in onCreate, so it is created only after the game
		// has called back.
		loadBannerAd();
	}

	void loadBannerAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any exception from creating or adding the ad view is dropped, so a failing ad
				// SDK does not stop the game. adView then stays null, and showBanners does
				// nothing.
				try {
					adView = new AdView(AndroidLauncher.this, adBannerId);
					// Full width, pinned to the top edge, overlaying the game view.
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (layout != null) {
						layout.addView(adView, rllp);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so that the analytics SDK tracks the session while the activity is
		// in the foreground.
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void removeBannerView() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This runs only after an orientation change that setOrientation requested.
		if (shouldChangeBannerOrientation && !removedAds)
			changeBannerOrientation();
	}

	@Override
	public void purchaseItem(int index) {
		// The index is stored and passed to boughtItem on main's g.shop at once, with no billing
		// step in between.
		productId = index;
		main.g.shop.boughtItem(productId);
	}

	@Override
	public String[] getListingDetails() {
		// Stays null unless readyToPurchase is set.
		String[] consumableslist = null;
		if (readyToPurchase) {
			ArrayList<String> toBuy = new ArrayList<String>();
			for (int i = 0; i < CONSUMABLES.length; i++) {
				toBuy.add(CONSUMABLES[i]);
			}
		}
		return consumableslist;
	}

	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}

	@Override
	public void purchaseItem(String item) {
	}

	@Override
	public boolean exitapp() {
		// Exit is delegated to AppActivity. The method always reports true.
		AppActivity.existByThread();
		return true;
	}

	@Override
	public void share(String title, String subject, String text, String imagePath) {
		// An image is attached only when the path is non-null and exists in libGDX external
		// storage. For example, a null path sends a text/plain share with subject and text but no
		// EXTRA_STREAM.
		boolean imageExists = imagePath != null && Gdx.files.external(imagePath).exists();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType(imageExists ? "image/png" : "text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		if (imageExists)
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(Gdx.files.external(imagePath).file()));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		// The chooser shows the title and lets the user pick the target app each time.
		startActivity(Intent.createChooser(intent, title));
	}
}
