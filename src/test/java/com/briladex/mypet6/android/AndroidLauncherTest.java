/*
 * Starts AndroidLauncher under Robolectric with saved preferences, swaps in a no-op GL, and drives
 * frames by hand. Each frame advances the main looper's clock by 16 ms before onDrawFrame. The
 * tests then call the launcher's bridge methods and check Robolectric's shadows for alarms,
 * notifications, dialogs, toasts, started intents and the requested orientation. resetGdx clears
 * the Gdx statics after each test, so no Android objects leak into later tests.
 */
package com.briladex.mypet6.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.NoGL;
import com.briladex.mypet6.R;
import com.briladex.mypet6.Stats;
import com.briladex.mypet6.interfaces.ConfirmInterface;
import com.briladex.mypet6.misc.Language;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidLauncher under Robolectric: the game started on a no-op GL, and each job of its bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest{
	ActivityController<AndroidLauncher> controller;
	AndroidLauncher launcher;
	AndroidGraphics graphics;

	/**
	 * Robolectric's MediaPlayer plays only sources it is told about: here, the game's music.
	 */
	@Before
	public void media(){
		// Every source reports a 1000 ms length and no preparation delay, so music can be prepared
		// and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void resetGdx(){
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.audio = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.net = null;
		Gdx.gl = Gdx.gl20 = null;
		Gdx.gl30 = null;
	}

	/**
	 * Starts the launcher over saved preferences (tutorial done, the pet named unless name is null)
	 * and lets the game run two frames.
	 */
	void start(String name){
		// Written to the "mypet6" SharedPreferences before the activity is built, so the game
		// loads them on create.
		android.content.SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypet6", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("tutorialCompleted", true);
		if (name != null) prefs.putString("name", name);
		prefs.commit();
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		graphics = (AndroidGraphics)launcher.getGraphics();
		// The no-op GL is installed before any frame draws.
		graphics.setGL20(NoGL.create());
		// the surface's own GL10 only sets the viewport
		graphics.onSurfaceChanged((GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null), 480, 800);
		frames(2);
	}

	void frames(int n){
		for (int i = 0; i < n; i++){
			// the clock stands still under Robolectric: each frame moves it by 1/60 s
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			graphics.onDrawFrame(null);
		}
		// Runs whatever the frames posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startCreatesAndRunsTheGame(){
		start("Pip");
		assertSame(launcher.main, launcher.getApplicationListener());
		assertNotNull(launcher.main.g.mainRoom);
		assertTrue(launcher.main.g.delta > 0);
		assertSame(launcher.layout, launcher.adView.getParent());
	}

	@Test
	public void pauseSchedulesTheReminderAndItsAlarmPostsIt(){
		start("Pip");
		launcher.main.g.stats.stat[Stats.FUN] = .1f;
		controller.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager)launcher.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// The reminder text starts with a space before the stat's notification line.
		assertEquals(" " + Language.NOTIFICATION[Stats.FUN], intent.getStringExtra("text"));
		// .1 fun is two notches of 25 minutes
		assertEquals(System.currentTimeMillis() + 50 * 60000, alarm.triggerAtTime, 60000);

		// Firing the alarm delivers its intent to AlarmReceiver, which posts under NOTIF_ID.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager)launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(AlarmReceiver.NOTIF_ID);
		assertEquals(R.drawable.notif_fun, notification.getSmallIcon().getResId());
		assertEquals(intent.getStringExtra("title"), shadowOf(notification).getContentTitle());
	}

	@Test
	public void resumeCancelsTheReminder(){
		start("Pip");
		controller.pause();
		NotificationManager notifications = (NotificationManager)launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted by hand while paused, so it only disappears if resume cancels
		// it.
		notifications.notify(AlarmReceiver.NOTIF_ID, new Notification());
		controller.resume();
		frames(1);
		assertNull(shadowOf(notifications).getNotification(AlarmReceiver.NOTIF_ID));
	}

	@Test
	public void confirmDialogButtonsAnswer(){
		start("Pip");
		final StringBuilder answers = new StringBuilder();
		ConfirmInterface answer = new ConfirmInterface(){
			public void yes(){
				answers.append("yes ");
			}
			public void no(){
				answers.append("no");
			}
		};
		// Positive first, then negative, which gives the answers "yes no" in that order.
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int button : buttons){
			launcher.confirm(answer, Language.EXIT);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Language.EXIT, shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("yes no", answers.toString());
	}

	@Test
	public void toastShowsTheMessage(){
		start("Pip");
		launcher.showToast("Saved", true);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void openURLViewsTheAddress(){
		start("Pip");
		launcher.openURL("market://details?id=com.briladex.mypet6");
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.briladex.mypet6"), intent.getData());
	}

	@Test
	public void shareSendsTheTextThroughAChooser(){
		start("Pip");
		launcher.share("Share", "My pet", "Look at Pip", null);
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("My pet", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look at Pip", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setOrientationRequestsLandscape(){
		start("Pip");
		launcher.main.setOrientation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
	}

	/**
	 * BACK as a device delivers it, through the activity: a room is left and the activity stays;
	 * in the main room the game exits through the launcher.
	 */
	@Test
	public void backKeyLeavesTheRoomAndExitsFromTheMainRoom() throws InterruptedException{
		start("Pip");
		Game g = launcher.main.g;
		g.roomToLoad = g.playroom;
		g.roomTransition.start(Game.GAME_TO_ROOM);
		// Up to 2000 frames, sleeping 5 ms each, so the assets loading on another thread can
		// finish.
		for (int i = 0; i < 2000 && (g.roomTransition.active() || g.room == null || g.room.loadingAssets); i++){
			frames(1);
			Thread.sleep(5);
		}
		assertSame(g.playroom, g.room);
		back();
		// 90 frames (about 1.5 s) for the transition back to the main room.
		frames(90);
		assertNull(g.room);
		assertFalse(launcher.isFinishing());
		back();
		// A second BACK in the main room finishes the activity.
		assertTrue(launcher.isFinishing());
	}

	void back(){
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }){
			// Each key action is followed by a frame, so the game sees the down and the up
			// separately.
			launcher.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			frames(1);
		}
	}

	@Test
	public void namePromptNamesThePet(){
		start(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText(" Pip ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertEquals("Pip", launcher.main.g.name);
	}
}
