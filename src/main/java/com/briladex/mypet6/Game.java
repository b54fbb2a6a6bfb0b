/*
 * Keeps the pet game's shared state (currency, settings flags, play time and the room objects) and
 * drives each frame's update and draw. The constructor only loads saved values; postConstruct must
 * run next to build the rooms, apply time passed since the last session and decide on the rate
 * prompt, tutorial or naming dialog. update hands input to one layer in a fixed priority, and draw
 * renders either the current room or the main screen with its overlays. Room changes finish in
 * transitionDone, and save writes preferences and calls saveData on the rooms. Multiplayer
 * messages are routed to the playroom or outdoor room.
 */
package com.briladex.mypet6;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.interfaces.ConfirmInterface;
import com.briladex.mypet6.interfaces.TransitionListener;
import com.briladex.mypet6.misc.Language;
import com.briladex.mypet6.rooms.Aquarium;
import com.briladex.mypet6.rooms.Arcade;
import com.briladex.mypet6.rooms.Blocks;
import com.briladex.mypet6.rooms.Cooking;
import com.briladex.mypet6.rooms.Drums;
import com.briladex.mypet6.rooms.Garage;
import com.briladex.mypet6.rooms.Garden;
import com.briladex.mypet6.rooms.Guitar;
import com.briladex.mypet6.rooms.Outdoor;
import com.briladex.mypet6.rooms.Paint;
import com.briladex.mypet6.rooms.PetEvolution;
import com.briladex.mypet6.rooms.Piano;
import com.briladex.mypet6.rooms.Playroom;
import com.briladex.mypet6.rooms.Shop;
import com.briladex.mypet6.rooms.Stickers;
import com.briladex.mypet6.rooms.Toys;
import com.briladex.mypet6.utils.Assets;
import com.briladex.mypet6.utils.Coin;
import com.briladex.mypet6.utils.SpineObject;
import com.briladex.mypet6.utils.Transition;
import com.briladex.mypet6.utils.Tweenable;
import com.briladex.mypet6.utils.multiplayer.Multi;
import com.briladex.mypet6.utils.multiplayer.OutdoorEncoding;
import com.briladex.mypet6.utils.multiplayer.PlayroomEncoding;
import com.briladex.mypet6.utils.multiplayer.Rooms;

public class Game implements TransitionListener{
	/**
	 * Event codes passed to transitionDone; a null room means the main screen is showing.
	 */
	public static final int GAME_TO_ROOM = 0, ROOM_TO_GAME = 1, ROOM_TO_ROOM = 2;
	public static final boolean isBaoshi = false;

	public static boolean debug = false;
	public static int mainCat7SubLength = 9;
	/**
	 * X value settingsTween moves to when the settings panel is fully open; settings() is true
	 * once x is above 0, but updateSettings accepts taps only when x equals this value exactly.
	 */
	static final int SETTINGS_DST = 580;

	public static int[] prices = {1, 2, 4, 10, 18, 40, 1, 4, 25};
	public static String priceUnit = "JF";

	public static int[] rewards = {2, 5, 10, 30, 60, 150, 2000, 10000, 100000};

	public Aquarium aquarium;
	public Arcade arcade;
	public Assets a;
	public Blocks blocks;
	public Chicken chicken;
	public Cooking cooking;
	public Drums drums;
	public Garage garage;
	public Garden garden;
	public Guitar guitar;
	public MainRoom mainRoom;
	public Outdoor outdoor;
	public Paint paint;
	public PetEvolution petEvolve;
	public Piano piano;
	public Playroom playroom;
	public Shop shop;
	public Stickers stickers;
	public Stats stats;
	public Toys toys;
	public Tutorial tutorial;

	public int coins;
	public int diamonds;

	public boolean removedAds;//has remove-ads purchased
	public boolean soundOn;
	public RoomHandler room;
	public RoomHandler roomToLoad;
	public SkeletonRenderer renderer;
	public SpineObject lvlUpAnimation;
	public Transition roomTransition;
	public Main m;
	public SpriteBatch b;
	public Communicator communicator;
	public Preferences prefs;

	/**
	 * x and y are copied from m at the start of each update; delta is the frame time that the draw
	 * and flying-coin methods reuse.
	 */
	public float x, y, delta;

	/**
	 * autoSave saves only once this is at or below zero and then sets it back to 30; this class
	 * never counts it down.
	 */
	public float autoSaveTimer = 30;
	/**
	 * An interstitial is shown only after this goes negative; showing one sets it to 220.
	 */
	public float adTimer = 120;
	public String name = "";

	int coinsEarned;//total coins earned throughout game
	/**
	 * Animation state: coinF cycles 0..19 and diamondF 0..9, with diamondCD pausing the diamond
	 * between loops.
	 */
	int coinF, diamondF;
	float coinT, diamondCD, diamondT;
	boolean notificationsOn, musicOn, rated, twoHoursRated, showRatePrompt;
	float timePlayed, sleepAlpha;
	/**
	 * Touch targets in the 480x800 main-screen coordinates, tested against x and y.
	 */
	Circle promptAccept = new Circle(240, 272, 55);
	Circle promptDeny = new Circle(387, 444, 35);
	Circle closeSettingsCirc = new Circle(374, 512, 40);
	Circle achiCirc = new Circle(430, 540, 38);
	Circle soundCirc = new Circle(142, 393, 35);
	Circle musicCirc = new Circle(240, 393, 35);
	Circle notificationsCirc = new Circle(332, 393, 35);
	Circle fbCirc = new Circle(142, 293, 40);
	Circle rateCirc = new Circle(236, 293, 40);
	Circle nameCirc = new Circle(330, 293, 40);
	Menu menu;
	public Array<Coin> coinArray = new Array<Coin>();
	Tweenable settingsTween;
	/**
	 * Rooms are not built here, so postConstruct must be called before update, draw or save,
	 * because those use the room fields.
	 */
	Game(Main m){
		this.m = m;
		a = m.a;
		b = m.b;
		communicator = m.communicator;
		prefs = m.prefs;
		renderer = new SkeletonRenderer();
		settingsTween = new Tweenable();//used in opening and closing settings menu

		roomTransition = new Transition(this);
		roomTransition.addListener(this);
		roomTransition.setSpeed(5);
		roomTransition.setBlackoutDuration(.1f);

		loadData();
	}
	/**
	 * Experience is twice the coins added, so 50 coins give 100 experience. The lifetime total is
	 * checked on every call, but unlockAchievement writes the entry only once.
	 */
	public void addCoins(int c){
		coins += c;
		stats.addExperience(c * 2);
		coinsEarned += c;
		if (coinsEarned >= 1000) unlockAchievement("CgkIvsDFh4kBEAIQAw");
	}
	public void drawCoins(float x, float y, boolean showDiamonds){
		final float coinX = 8;
		// The coin is drawn at a fixed offset from the top of the 800-high screen, moved by x and
		// y.
		b.draw(a.coinR[coinF], coinX + x, 800 - 306 + y);
		a.font.getData().setScale(.48f);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, Integer.toString(coins), 58 + x, 800 - 271 + y);

		// Diamonds sit 45 units below the coin row and share the same offset.
		if (showDiamonds) drawDiamonds(coinX + x, 800 - 310 + y - 45);
	}
	public void drawDiamonds(float x, float y){
		a.font.getData().setScale(.48f);
		a.font.setColor(Color.WHITE);
		b.draw(a.diamondR[diamondF], x, y);
		a.font.draw(b, Integer.toString(diamonds), 50 + x, 34 + y);
	}
	/**
	 * Rooms.ROOM_PLAYROOM, Rooms.ROOM_OUTDOOR, or 0 elsewhere; peers compare this with message[1]
	 * of a search message.
	 */
	public int getMultiplayerRoom(){
		int currentRoom = 0;
		// Rooms are compared by reference against the shared room instances.
		if (room == playroom) currentRoom = Rooms.ROOM_PLAYROOM;
		else if (room == outdoor) currentRoom = Rooms.ROOM_OUTDOOR;
		
		return currentRoom;
	}
	/**
	 * An ESTABLISH_ROOM message is answered with CONNECTED only when the sender's room code
	 * matches ours, and is never routed to a room.
	 */
	public void messageFromPvP(byte[] message){
		//common messages go here, such as multiplayer search messages
		if (message[0] == Multi.ESTABLISH_ROOM) {
			// The CONNECTED reply is passed to the local playroom or outdoor handler through
			// simpleMessageFromPvP; it is not sent from here.
			if (message[1] == getMultiplayerRoom()) simpleMessageFromPvP(new int[] {Multi.CONNECTED});

			return;
		}

		// The playroom is checked first. inSession keeps a match receiving messages while the
		// player is in another room, and each room decodes bytes with its own encoding.
		if (room == playroom || playroom.inSession) playroom.messageFromPvP(PlayroomEncoding.decodeMessage(message));
		else if (room == outdoor || outdoor.inSession) outdoor.messageFromPvP(OutdoorEncoding.decodeMessage(message));
	}
	public void playSound(Sound sound, float volume){
		if (soundOn) sound.play(volume);
	}
	public void playSound(Sound sound){
		playSound(sound, 1);
	}
	public void renderFlyingCoins(){
		// Walks backwards so removeIndex does not skip the element that moves into the freed slot.
		for (int i = coinArray.size - 1; i >= 0; i--) {
			Coin p = coinArray.get(i);
			p.update(delta);
			p.draw();

			if (p.alpha <= 0 || p.scale <= 0) coinArray.removeIndex(i);
		}
	}
	/**
	 * Same as the method above, but passes y to Coin.update.
	 */
	public void renderFlyingCoins(float y){
		for (int i = coinArray.size - 1; i >= 0; i--) {
			Coin p = coinArray.get(i);
			p.update(delta, y);
			p.draw();

			if (p.alpha <= 0 || p.scale <= 0) coinArray.removeIndex(i);
		}
	}
	public void revokeInvitation(){
		if (room == playroom) playroom.revokeInvitation();
		else if (room == outdoor) outdoor.revokeInvitation();
	}
	public void save(boolean scheduleNotification){
		if (tutorial.active) return;//save nothing in the tutorial game state
		
		// These keys match the ones loadData reads, and the presence of "soundOn" marks a
		// returning player. save does not flush; autoSave flushes after calling it.
		prefs.putBoolean("soundOn", soundOn);
		prefs.putString("name", name);
		prefs.putBoolean("rated", rated);
		prefs.putInteger("coins", coins);
		prefs.putBoolean("twoHoursRated", twoHoursRated);
		prefs.putInteger("diamonds", diamonds);
		prefs.putBoolean("removedAds", removedAds);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putFloat("timePlayed", timePlayed);
		prefs.putInteger("coinsEarned", coinsEarned);

		aquarium.saveData();
		garden.saveData();
		stats.saveData();
		paint.saveData();
		petEvolve.saveData();
		stickers.saveData();
		chicken.saveData();
		shop.saveData();
		mainRoom.saveData();
		outdoor.saveData();
		playroom.saveData();
		garage.saveData();
		toys.saveData();
		
		// The notification is scheduled only when the caller asks for it and notifications are
		// enabled.
		if (scheduleNotification && notificationsOn) stats.setNotification();
	}
	/**
	 * Asks for the pet's name; a cancelled prompt keeps the old one.
	 */
	public void setName(boolean firstTime){
		// The dialog returns at once and name changes later in the callback. Input that is only
		// whitespace trims to an empty name, and postConstruct asks again on the next launch.
		Gdx.input.getTextInput(new Input.TextInputListener(){
			@Override
			public void input(String text){
				name = text.trim();
			}
			@Override
			public void canceled(){}
		}, firstTime ? "Name your pet" : "Rename your pet", name, "");
	}
	public boolean settings(){
		// True while the panel is opening or closing as well as when it is fully open.
		return settingsTween.getX() > 0;
	}
	public void showInterstitial(){
		// No ad plays if ads were removed or the cooldown has not run out.
		if (removedAds || adTimer >= 0) return;
		communicator.showInterstitial();
		adTimer = 220;
	}
	public void showInvitation(String s){
		if (room == playroom) playroom.showInvitation(s);
		else if (room == outdoor) outdoor.showInvitation(s);
	}
	public void simpleMessageFromPvP(int[] message){
		//common messages go here, such as multiplayer search messages
		if (message[0] == Multi.ESTABLISH_ROOM) return;

		// Unlike the byte path, a room that is searching for a match also receives messages.
		if (room == playroom || playroom.inSession || playroom.multiplayerSearch) playroom.messageFromPvP(message);
		else if (room == outdoor || outdoor.inSession || outdoor.multiplayerSearch) outdoor.messageFromPvP(message);
	}
	public void toggleSettings(){
		int dst = 0;
		TweenEquation type = TweenEquations.easeInBack;
		Tween tween = Tween.to(settingsTween, 0, 1);
		
		// When closed, the panel opens to SETTINGS_DST with a sound and easeOutQuint. Otherwise it
		// tweens back to 0 with easeInBack, so toggling during opening reverses it.
		if (settingsTween.getX() <= 0){
			playSound(a.changeRoomS);
			dst = SETTINGS_DST;
			type = TweenEquations.easeOutQuint;
		}
		
		tween.target(dst).ease(type).start(m.tweenManager);
	}
	@Override
	public void transitionDone(int event) {
		// Flying coins are dropped on every transition so they do not carry into the next screen.
		coinArray.clear();
		
		switch (event){//for ALL rooms involved in a transition
			case GAME_TO_ROOM:
				// The main room is disposed before the target room loads.
				autoSave();
				mainRoom.dispose();
				roomToLoad.load();
				communicator.sendAnalyticsData("Rooms Visited", roomToLoad.getClass().getSimpleName());
				break;
			case ROOM_TO_GAME:
				autoSave();
				// Resets the pet to its main-screen pose: size 1, rotation 0 and shadow on.
				chicken.setSize(1);
				chicken.setIdle();
				chicken.setRotation(0);
				chicken.spine.setRotation(0, "root");
				chicken.setShadowActive(true);
				room.dispose();
				mainRoom.fixFoodOrigin();
				// A null room switches draw and update back to the main screen.
				room = null;
				mainRoom.loadTextures();

				// m.portrait is read before setOrientation(true), so the ad depends on the
				// orientation of the room being left.
				if (m.portrait) showInterstitial();
				m.setOrientation(true);
				break;
			case ROOM_TO_ROOM:
				autoSave();
				chicken.setRotation(0);
				chicken.spine.setRotation(0, "root");

				room.dispose();
				room = null;
				roomToLoad.load();
				break;
		}
	}
	public void unlockAchievement(String achiId){
		// The achievement id is used as the preferences key and flushed at once, so each id is
		// stored once.
		if (!prefs.contains(achiId)) {
			prefs.putString(achiId, "unlocked");
			prefs.flush();
		}
	}
	void autoSave(){
		if (autoSaveTimer <= 0){
			save(false);
			prefs.flush();
			autoSaveTimer = 30;
		}
	}
	void draw(){
		if (room != null){//any room
			// The room is not drawn while it loads assets, but the tutorial still draws over it.
			if (!room.loadingAssets) room.draw();
			if (tutorial.active) tutorial.draw();//draw tutorial over room
		}
		else{//main
			// Later draws land on top, so the background comes first and the overlays follow in
			// order.
			b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
			b.begin();
			mainRoom.draw();//background image at first

			chicken.draw(240, 270, delta);//drawn after background
			mainRoom.drawInFront();
			
			m.drawTexture(a.achievementIconR, achiCirc.x, achiCirc.y);
			drawCoins(0, 50, true);

			menu.draw();
			stats.draw(delta);

			// Overlay order: settings, rate prompt (dim .7), sleep dim, level-up, gift, flying
			// coins. The tutorial draws after the batch ends.
			drawSettings();
			if (showRatePrompt) {
				b.setColor(1, 1, 1, .7f);
				b.draw(a.blackR, 0, 0, 480, 800);
				b.setColor(1, 1, 1, 1);
				b.draw(a.ratePromptR, 240 - a.w(a.ratePromptR) / 2, 220);
			}
			if (sleepAlpha > 0){
				b.setColor(1, 1, 1, MathUtils.clamp(sleepAlpha, 0, .6f));
				b.draw(a.blackR, 0, 0, 480, 800);
				b.setColor(1, 1, 1, 1);
			}
			if (lvlUpAnimation.active()){
				b.setColor(1, 1, 1, .6f);
				b.draw(a.blackR, 0, 0, 480, 800);
				b.setColor(Color.WHITE);
				lvlUpAnimation.render(delta);
				a.font.setColor(Color.WHITE);

				Skeleton skel = lvlUpAnimation.getSkel();
				// Text scale follows the Frame bone at 70%, so the level number grows with the
				// animated frame. Alignment 1 centres it in a 200-wide box.
				a.font.getData().setScale(skel.findBone("Frame").getScaleX() * .7f, skel.findBone("Frame").getScaleY() * .7f);
				a.font.draw(b, Integer.toString(stats.level), skel.getX() + skel.findBone("Frame_Stars").getWorldX() - 101, skel.getY() + skel.findBone("Frame_Stars").getWorldY() + 23, 200, 1, false);
			}
			if (mainRoom.gift.active()){
				// The dim fades with the gift slot's alpha, reaching at most .6.
				b.setColor(1, 1, 1, .6f * mainRoom.gift.getSkel().findSlot("gift").getColor().a);
				b.draw(a.blackR, 0, 0, 480, 800);
				b.setColor(Color.WHITE);
				mainRoom.gift.render(delta);
			}
			renderFlyingCoins();
			b.end();
			
			if (tutorial.active) tutorial.draw();
		}
	}
	void loadData(){
		// "soundOn" is written by save, so its absence means nothing has been saved yet.
		if (!prefs.contains("soundOn")) {//first launch
			soundOn = true;//a set of default settings for first timers
			musicOn = true;
			notificationsOn = true;
			coins = 530;
			diamonds = 2;
			
			if (debug) {
				coins = 98532;
				diamonds = 254;
				soundOn = false;
				musicOn = false;
			}
		} else {//load from disk
			name = prefs.getString("name");
			rated = prefs.getBoolean("rated");
			twoHoursRated = prefs.getBoolean("twoHoursRated");
			soundOn = prefs.getBoolean("soundOn");
			musicOn = prefs.getBoolean("musicOn");
			notificationsOn = prefs.getBoolean("notificationsOn");
			coins = prefs.getInteger("coins");
			diamonds = prefs.getInteger("diamonds");
			removedAds = prefs.getBoolean("removedAds");
			timePlayed = prefs.getFloat("timePlayed");
			coinsEarned = prefs.getInteger("coinsEarned");
		}
	}
	void postConstruct(){
		chicken = new Chicken(this);
		shop = new Shop(this);
		mainRoom = new MainRoom(this);
		garden = new Garden(this);
		outdoor = new Outdoor(this);
		blocks = new Blocks(this);
		aquarium = new Aquarium(this);
		paint = new Paint(this);
		petEvolve = new PetEvolution(this);
		stickers = new Stickers(this);
		stats = new Stats(this);
		drums = new Drums(this);
		piano = new Piano(this);
		playroom = new Playroom(this);
		arcade = new Arcade(this);
		guitar = new Guitar(this);
		menu = new Menu(this);
		tutorial = new Tutorial(this);
		cooking = new Cooking(this);
		garage = new Garage(this);
		toys = new Toys(this);

		//apply the time elapsed since the last session
		int timeElapsed = stats.time_elapsed;
		// stats is built earlier in this method, so its elapsed time is ready here.
		aquarium.elapseTime(timeElapsed);
		garden.elapseTime(timeElapsed);
		chicken.elapseTime(timeElapsed);
		mainRoom.elapseTime(timeElapsed);
		toys.elapseTime(timeElapsed);

		chicken.setIdle();
		
		// Created after the rooms, centred on the 480x800 screen.
		lvlUpAnimation = new SpineObject(this, a.level_upD);
		lvlUpAnimation.setPosition(240, 400);

		//ask for rate
		if (timePlayed >= 30 * 60 && !rated && !mainRoom.gift.active()) {//first 30 minutes
			rated = true;
			showRatePrompt = true;
			a.loadRatePrompt(true);
		}
		if (timePlayed >= 2 * 60 * 60 && !twoHoursRated && !mainRoom.gift.active()) {//first two hours
			showRatePrompt = true;
			twoHoursRated = true;
			a.loadRatePrompt(true);
		}

		//run tutorial if needed
		if (!prefs.contains("tutorialCompleted") && !debug) tutorial.load();

		//ask for a pet name if needed
		if (!tutorial.active && (!prefs.contains("name") || prefs.getString("name").equals(""))) setName(true);
	}
	void update(float delta){
		// Stored so draw and the helpers use the same frame time.
		this.delta = delta;

		x = m.x;
		y = m.y;//simplify touch input parameters
		
		// While the tutorial runs, play time does not grow and no other layer updates.
		if (tutorial.active){
			chicken.eyesLookAt(tutorial.highlight.x, tutorial.highlight.y);
			tutorial.update(delta);
		}
		else{
			timePlayed += delta;

			// These keep running even while the player is inside another room.
			mainRoom.updateAlways(delta);
			garden.updateAlways(delta);
			toys.updateAlways(delta);
			
			// Only one layer takes input, in this order: gift, rate prompt, level-up, settings,
			// current room, main room.
			if (mainRoom.gift.active()) mainRoom.updateGift();
			else if (showRatePrompt) updateRatePrompt();
			else{
				updateSleep();
				updateCurrencyVisuals();
				
				stats.update(delta);
				// The transition is frozen while a room is still loading assets.
				if (room == null || !room.loadingAssets) roomTransition.update(delta);
				// A tap clears the level-up only once it reaches its idle loop.
				if (lvlUpAnimation.active()){//animation can be skipped
					if (m.justTouched){
						if (lvlUpAnimation.animationActive("lvl_up_idle")) lvlUpAnimation.clearAnimations();
					}
				}
				else if (settingsTween.getX() > 0) updateSettings();
				else if (room != null){
					// A room is not updated during a transition unless it is loading assets.
					if (!roomTransition.active() || room.loadingAssets) room.update(delta);
				}
				else {//main room actions
					mainRoom.update(delta);
					menu.update(delta);

					if(m.justTouched) {
						if (achiCirc.contains(x, y)) m.pvp.showAchievements();
					}
					// inputDelay of .5 seconds stops one press from firing twice. If exitapp
					// returns false, a confirm dialog decides whether to exit.
					if (Gdx.input.isKeyPressed(Input.Keys.BACK) && m.inputDelay < 0) {
						m.inputDelay = .5f;
						if (!m.communicator.exitapp()) m.communicator.confirm(new ConfirmInterface() {
							@Override
							public void yes() {
								Gdx.app.exit();
							}
							@Override public void no() {}
						}, Language.EXIT);
					}
					chicken.update(delta);
				}
			}
		}
	}
	/**
	 * The coin advances a frame every .04 seconds through 20 frames, about .8 seconds per loop.
	 * The diamond steps every .07 seconds through 10 frames, then waits 2 seconds.
	 */
	void updateCurrencyVisuals(){
		coinT += delta;
		if (coinT >= .04f){
			coinT = 0;
			coinF ++;
			if (coinF > 19) coinF = 0;
		}

		diamondT += delta;
		diamondCD -= delta;
		if (diamondT >= .07f && diamondCD < 0){
			diamondT = 0;
			diamondF ++;
			if (diamondF > 9) {
				diamondCD = 2;
				diamondF = 0;
			}
		}
	}
	/**
	 * Accepting also sets twoHoursRated, so the two-hour prompt will not open later. Declining
	 * only closes the prompt.
	 */
	void updateRatePrompt(){
		if (m.justTouched){
			if (promptAccept.contains(x, y)){
				twoHoursRated = true;
				showRatePrompt = false;
				a.loadRatePrompt(false);
				communicator.openURL("market://details?id=com.briladex.mypet6");
			}
			else if (promptDeny.contains(x, y)){
				showRatePrompt = false;
				a.loadRatePrompt(false);
			}
		}
	}
	/**
	 * At speed 3 the fade from 0 to .6 takes about .2 seconds. sleepAlpha can overshoot .6, and
	 * draw clamps it.
	 */
	void updateSleep(){
		float fadeSpeed = 3;
		
		if (menu.sleeping && sleepAlpha < .6f) sleepAlpha += delta * fadeSpeed;
		if (!menu.sleeping && sleepAlpha > 0) sleepAlpha -= delta * fadeSpeed;
	}
	private void drawSettings() {
		float y = 800 - 409;
		float scale = 1;
		if (settingsTween.getX() != 0) {
			// The dim scales with how far the panel has opened; at x = 290 the alpha is .35.
			b.setColor(1, 1, 1, (settingsTween.getX() / SETTINGS_DST) * .7f);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, 1);
			// The panel and toggles slide with x. At 580 the toggles sit at 144, 238 and 332, next
			// to soundCirc, musicCirc and notificationsCirc.
			b.draw(a.settingsR, -340 + settingsTween.getX() - (a.w(a.settingsR) / 2) + 7, 800 - 600);

			m.drawTexture(soundOn ? a.settingsOnR : a.settingsOffR, -436 + settingsTween.getX(), y, false, false, scale, 0);
			m.drawTexture(musicOn ? a.settingsOnR : a.settingsOffR, -342 + settingsTween.getX(), y, false, false, scale, 0);
			m.drawTexture(notificationsOn ? a.settingsOnR : a.settingsOffR, -248 + settingsTween.getX(), y, false, false, scale, 0);
		}
	}
	private void updateSettings(){
		// Taps count only when the panel is fully open, not while it slides.
		if (m.justTouched && settingsTween.getX() == SETTINGS_DST){
			if (closeSettingsCirc.contains(x, y)){
				toggleSettings();
			}
			else if (soundCirc.contains(x, y)) soundOn = !soundOn;
			else if (musicCirc.contains(x, y)) musicOn = !musicOn;
			else if (notificationsCirc.contains(x, y)) notificationsOn = !notificationsOn;
			else if (rateCirc.contains(x, y)){
				communicator.openURL("market://details?id=com.briladex.mypet6");
				twoHoursRated = true;
				rated = true;
			}
			else if (!fbCirc.contains(x, y) && nameCirc.contains(x, y)) setName(false);
		}
	}
}
