/*
 * Runs Main on a shared headless application and gives each test a TestGame that holds its Main,
 * Game, input and communicator. start clears the preferences, and restart keeps them, and both
 * build the game through launch. Frames run only when step is called, each at a fixed 1/60 s.
 * Before every frame, step runs the runnables the game posted, and after it, clears the one-frame
 * flags justTouched and key. Touch helpers set the polled state, send the event to the game's
 * processor and step one frame. goToRoom and waitForRoom step, and sleep, until a room transition
 * and its asset loading are done.
 */
package com.briladex.mypet6;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.ApplicationAdapter;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.interfaces.ConfirmInterface;

/**
 * Runs Main on libGDX's headless backend with a GL that draws nothing. The test thread drives
 * every frame at 1/60 s and feeds the touch through a test Input.
 */
public class TestGame{
	public static final float FRAME = 1 / 60f;
	/**
	 * Created once per JVM and shared by every TestGame, so each test's preferences go to the same
	 * store.
	 */
	static HeadlessApplication app;

	public Main main;
	public Game g;
	public RecordingCommunicator comm = new RecordingCommunicator();
	public TouchInput input = new TouchInput();

	/**
	 * A first launch: fresh preferences, so the tutorial runs.
	 */
	public static TestGame start(){
		return start(true);
	}

	/**
	 * Fresh preferences; without the tutorial, the tutorial is marked done and the pet named.
	 */
	public static TestGame start(boolean tutorial){
		setUp();
		// Clearing and then flushing empties the stored preferences before Main reads them.
		Gdx.app.getPreferences("mypet6").clear();
		if (!tutorial) Gdx.app.getPreferences("mypet6").putBoolean("tutorialCompleted", true).putString("name", "Tester");
		Gdx.app.getPreferences("mypet6").flush();
		return launch();
	}

	/**
	 * A new Main over the preferences that the last one left.
	 */
	public static TestGame restart(TestGame old){
		// old is unused: the preferences that the previous Main flushed are what the new one
		// loads.
		return launch();
	}

	static void setUp(){
		if (app == null){
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// Preferences live under the home folder; each test JVM keeps its own in the temp folder.
			java.nio.file.Path home = java.nio.file.Paths.get(System.getProperty("user.home")).toAbsolutePath();
			java.nio.file.Path dir = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "mypet6-prefs-" + ProcessHandle.current().pid()).toAbsolutePath();
			config.preferencesDirectory = home.relativize(dir) + "/";
			app = new HeadlessApplication(new ApplicationAdapter(){}, config);
			// exit ends the backend's own loop, so frames come only from step. The application
			// object is still used for preferences and posted runnables.
			app.exit();
		}
		Gdx.app = app;
		// A fresh GL is installed on every launch because other tests reset the Gdx statics to
		// null.
		Gdx.gl = Gdx.gl20 = NoGL.create();
	}

	static TestGame launch(){
		setUp();
		TestGame t = new TestGame();
		// TestGraphics is installed before Main exists. While main is null it reports portrait,
		// 480x800.
		Gdx.graphics = t.new TestGraphics();
		Gdx.input = t.input;
		t.main = new Main(t.comm);
		t.main.create();
		// Sizes the game for whatever orientation create chose.
		t.main.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		t.g = t.main.g;
		return t;
	}

	public void step(int frames){
		for (int i = 0; i < frames; i++){
			// Runs tasks posted with Gdx.app.postRunnable on the test thread, just before the
			// frame that may depend on them.
			app.executeRunnables();
			main.render();
			// justTouched and key last for only one frame, like a backend's per-frame input.
			input.justTouched = false;
			input.key = -1;
		}
	}

	public void stepSeconds(float seconds){
		// Rounded to whole frames. For example, 1.5 s is 90 frames and 2.2 s is 132.
		step(Math.round(seconds / FRAME));
	}

	public void tap(float x, float y){
		touchDown(x, y);
		touchUp();
	}

	/**
	 * The same as tap, named for landscape rooms: coordinates are in the current orientation.
	 */
	public void tapLand(float x, float y){
		tap(x, y);
	}

	/**
	 * Presses at a point in the current orientation's game space (480x800 or 800x480); the input
	 * processor that the game set gets the event too, as from a backend.
	 */
	public void touchDown(float x, float y){
		input.set(x, y);
		input.touched = input.justTouched = true;
		// Always pointer 0. The processor is only called when the game has set one.
		if (input.processor != null) input.processor.touchDown(input.x, input.y, 0, 0);
		step(1);
	}

	public void touchDrag(float x, float y){
		input.set(x, y);
		if (input.processor != null) input.processor.touchDragged(input.x, input.y, 0);
		step(1);
	}

	public void touchUp(){
		input.touched = false;
		if (input.processor != null) input.processor.touchUp(input.x, input.y, 0, 0);
		step(1);
	}

	public void key(int keycode){
		input.key = keycode;
		step(1);
	}

	/**
	 * Takes the room through the game's own transition and steps until it is shown.
	 */
	public void goToRoom(RoomHandler room){
		// Uses the game's own fields and transition, so the room loads just as it does from a menu
		// tap.
		g.roomToLoad = room;
		g.roomTransition.start(Game.GAME_TO_ROOM);
		waitForRoom();
	}

	/**
	 * Steps until a started transition has ended and its room has loaded (its assets load on
	 * another thread, so this waits up to 20 s of real time).
	 */
	public void waitForRoom(){
		long end = System.currentTimeMillis() + 20000;
		// Stops when the transition is over and no shown room is still loading, or after 20 s of
		// wall-clock time.
		while (System.currentTimeMillis() < end && (g.roomTransition.active() || g.room != null && g.room.loadingAssets)){
			step(1);
			// Sleeps only while assets load, to give the loader thread time between frames.
			if (g.room != null && g.room.loadingAssets) try{
				Thread.sleep(5);
			} catch (InterruptedException e){
				// An interrupt ends the wait early, and the caller's assertions then decide the
				// result.
				return;
			}
		}
	}

	class TestGraphics extends MockGraphics{
		@Override
		public int getWidth(){
			// Width and height swap with main.portrait, so screen pixels always match the game
			// space of the current orientation.
			return main == null || main.portrait ? 480 : 800;
		}

		@Override
		public int getHeight(){
			return main == null || main.portrait ? 800 : 480;
		}

		@Override
		public int getBackBufferWidth(){
			return getWidth();
		}

		@Override
		public int getBackBufferHeight(){
			return getHeight();
		}

		@Override
		public float getDeltaTime(){
			// A fixed delta makes every frame advance game time by exactly FRAME.
			return FRAME;
		}
	}

	/**
	 * Touch position in screen pixels, which match the game space of the orientation.
	 */
	public class TouchInput extends MockInput{
		/**
		 * processor is the game's input processor. touched and justTouched are the polled touch
		 * state. key is the one key down, with -1 meaning none.
		 */
		public InputProcessor processor;
		public boolean touched, justTouched;
		public int x, y, key = -1;
		public String textInput;

		void set(float gx, float gy){
			x = Math.round(gx);
			// Flips y against the current height. For example, portrait gy 222 becomes screen y
			// 578.
			y = Gdx.graphics.getHeight() - Math.round(gy);
		}

		@Override
		public int getX(){
			return x;
		}

		@Override
		public int getY(){
			return y;
		}

		@Override
		public boolean isTouched(){
			return touched;
		}

		@Override
		public boolean justTouched(){
			return justTouched;
		}

		@Override
		public void setInputProcessor(InputProcessor processor){
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor(){
			return processor;
		}

		@Override
		public boolean isKeyPressed(int keycode){
			// Only the single key last set by TestGame.key counts as pressed.
			return keycode == key;
		}

		@Override
		public void getTextInput(TextInputListener listener, String title, String text, String hint){
			// With no textInput set, the prompt is cancelled. Otherwise it gets that text at once.
			if (textInput == null) listener.canceled();
			else listener.input(textInput);
		}
	}

	/**
	 * Records each call as its name and arguments; exitapp answers false so the confirm dialog is
	 * asked, and the test may answer it through lastConfirm.
	 */
	public static class RecordingCommunicator implements Communicator{
		public List<String> calls = new ArrayList<String>();
		public ConfirmInterface lastConfirm;

		void call(String s){
			calls.add(s);
		}

		public boolean called(String prefix){
			for (String c : calls) if (c.startsWith(prefix)) return true;
			return false;
		}

		@Override public void cancelNotification(){ call("cancelNotification"); }
		@Override public void confirm(ConfirmInterface c, String question){ lastConfirm = c; call("confirm " + question); }
		/**
		 * Answering false means the game goes on to ask its confirm dialog.
		 */
		@Override public boolean exitapp(){ call("exitapp"); return false; }
		@Override public String getLanguage(){ return "en"; }
		@Override public String[] getListingDetails(){ return null; }
		@Override public String getPackage(){ return "com.briladex.mypet6"; }
		@Override public void openURL(String url){ call("openURL " + url); }
		@Override public void postConstruct(boolean removedAds){ call("postConstruct " + removedAds); }
		@Override public void purchaseItem(int index){ call("purchaseItem " + index); }
		@Override public void purchaseItem(String item){ call("purchaseItem " + item); }
		@Override public void sendAnalyticsData(String category, String value){ call("analytics " + category + " " + value); }
		/**
		 * The text is trimmed, so called() prefixes match without any leading space.
		 */
		@Override public void setNotification(String title, String text, int minutes, int type){ call("setNotification " + text.trim() + " " + minutes + " " + type); }
		@Override public void setOrientation(boolean portrait){ call("setOrientation " + portrait); }
		@Override public void share(String title, String subject, String text, String imagePath){ call("share " + text); }
		@Override public void showBanners(boolean show){ call("showBanners " + show); }
		@Override public void showInterstitial(){ call("showInterstitial"); }
		@Override public void showToast(String message, boolean longDuration){ call("showToast " + message); }
	}
}
