/*
 * Runs a side-scrolling playroom where the player's chicken walks, double-jumps, bounces on a
 * trampoline, skips a turning jump rope for a score and kicks balls, while decorative pets wander
 * along the floor. Each frame update(delta) reads touch state, advances pets, the chat bar scroll,
 * the rope, the balls, the remote friend and the camera, then moves the chicken and handles GUI
 * taps; draw() renders the world through the camera and then the GUI in a fixed 800x480
 * projection. Two input processors take turns: an InputAdapter tracks which pointer holds each
 * movement button, and a GestureDetector scrolls the chat bar; toggleChat and forceMovementBar
 * swap them. With a second player, local actions leave through sendMessageToFriend as int arrays,
 * and messageFromPvP replays the remote player's arrays on a MoyClone and on the non-own ball
 * copies. load() must run before update or draw because it loads the textures and resets the
 * pointers and position.
 */
package com.briladex.mypet6.rooms;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.briladex.mypet6.Chicken;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.CamHandler;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.misc.Colors;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Tweenable;
import com.briladex.mypet6.utils.shop.Colored;
import com.briladex.mypet6.utils.multiplayer.Multi;
import com.briladex.mypet6.utils.multiplayer.PlayroomEncoding;

import java.util.ArrayList;
import java.util.Comparator;

public class Playroom extends RoomHandler {

	public static final float GROUND = 0.0f;
	public static final float GRAVITY = 0.0f;

	/**
	 * Indices into buttonAlpha and buttonTarAlpha for the left, right and up movement buttons.
	 */
	public static final int B_LEFT = 0;
	public static final int B_RIGHT = 1;
	public static final int B_UP = 2;

	/* Constants */
	static final String savePrep = "playroom";

	static final float TWEEN_DURATION = 0.3f;

	/**
	 * Count of chat subject icons; it sizes subjectR, bounds the chat bar loop and the swipe
	 * limit, and MoyClone ignores any received subject at or above it.
	 */
	static final int SUBJECTS = 32;
	static final float CHAT_DST = 0.0f;

	/**
	 * Horizontal world range shared by the chicken, the friend's clone and the balls, and passed
	 * to the camera as its screen limits.
	 */
	static final int MIN_LIM = -960;
	static final int MAX_LIM = 960;

	/**
	 * Pixel size of each carpet image, indexed by the carpet item, so carpet must stay within
	 * 0..4; loadTextures cuts the carpet region to these sizes.
	 */
	static int[] CARPET_HEIGHT = null;
	static int[] CARPET_WIDTH = null;

	/**
	 * Defaults used until loadData finds saved values.
	 */
	public static int INITIAL_CARPET_COLOR = 5;
	public static int INITIAL_FLOOR_COLOR = 0;
	public static int INITIAL_WALL_COLOR = 4;

	static {
		CARPET_WIDTH = new int[] { 356, 422, 448, 364, 405 };
		CARPET_HEIGHT = new int[] { 78, 103, 90, 87, 80 };
	}

	/* Variables */
	float delta;

	/**
	 * Own consecutive rope skips, reset to 0 whenever the rope stops at the chicken;
	 * friendSkipScore only mirrors SKIP_SCORE messages.
	 */
	int skipScore;
	int friendSkipScore;

	public int wallColor = INITIAL_WALL_COLOR;
	public int floorColor = INITIAL_FLOOR_COLOR;
	public int carpetColor = INITIAL_CARPET_COLOR;

	/**
	 * Item indices for the room: they pick texture files (wall, floor, carpet) or entries in
	 * region arrays (ball, decLeft, decRight), and all are saved and loaded through prefs.
	 */
	public int wall;
	public int ball;
	public int floor;
	public int carpet;
	public int decLeft;
	public int decRight;

	/**
	 * inSession is set by INITIAL_POSITION and cleared by LEFT_ROOM and dims the PvP buttons;
	 * multiplayer gates sending, drawing and updating of the friend; multiplayerSearch shows the
	 * searching globe.
	 */
	public boolean inSession;
	public boolean multiplayerSearch;

	Chicken meep;
	String friendsName = null;
	public boolean multiplayer;
	/**
	 * Set true on landing at ground height 170 and false when a jump starts; walking only switches
	 * to the walk animation on the ground.
	 */
	boolean onGround;
	float speed;

	/**
	 * Shrinks both the hit box and the chicken's drawn size by the same factor.
	 */
	float petScale;
	Rectangle petBounds;
	/**
	 * Top strip of the trampoline in world units; landing on it while falling bounces the chicken.
	 */
	Rectangle trampolineRect;

	/* Animation Variables */
	public float[] buttonAlpha = new float[3];
	/**
	 * buttonAlpha eases toward these targets in updateButtonAlpha.
	 */
	public float[] buttonTarAlpha = new float[3];

	/* Jump rope */
	int copterFrame;
	/**
	 * copterFrame cycles 0..5 and indexes copterFR and copterMR; copterT times each step.
	 */
	float copterT;

	/**
	 * Makes each rope turn score at most once; set when the rope passes 180 degrees and cleared
	 * when the turn wraps at 360.
	 */
	boolean countedSkip;
	/**
	 * Index 0 holds the player's rope and index 1 the friend's rope, both drawn at the same place.
	 */
	float[] ropeY = new float[2];
	float[] ropeDeg = new float[2];
	float[] ropeScale = new float[2];
	boolean friendsRopeSwinging;

	/**
	 * Chat bar scroll added per frame, set by a fling and decaying in updateSwipe.
	 */
	float flingVel;

	// Basketball
	float playerDeltaX;
	/**
	 * Absolute per-frame movement of the chicken's skeleton, set in move(); it aims the eyes and
	 * scales ball kicks.
	 */
	float playerDeltaY;

	/* Jumping */
	float velocityY;
	/**
	 * velocityY is in world units per second; timesJumped allows two jumps before landing resets
	 * it.
	 */
	int timesJumped;

	/* Invitation */
	String inviteName = "Meep";
	boolean showInvite;

	/* Chat Variables */
	float chatBubbleT;
	/**
	 * chatBubbleT counts down in seconds; the bubble alpha clamps it to 1, so the bubble fades
	 * only during its last second.
	 */
	int chatSubject;

	/**
	 * lastMovedT is seconds since the last step or jump; under one second the eyes follow the
	 * motion instead of wandering.
	 */
	boolean lastMovedRight;
	float lastMovedT;
	/**
	 * Horizontal offset of the chat bar, kept by updateSwipe between -(SUBJECTS-8)*100 and 0.
	 */
	float menuPos;

	/**
	 * Copies of the touch state in 800x480 landscape coordinates, refreshed at the start of each
	 * update.
	 */
	boolean justTouched;
	boolean isTouched;
	float x;
	float y;
	float connectDeg;
	float pvpArrowDeg;
	/**
	 * Angles in degrees that drive the off-screen friend arrow wobble and the circling magnifier.
	 */
	float magDeg;

	/* Assets */
	TextureAtlas atlas;
	Texture carpetT;
	TextureRegion carpetR;
	Texture floorT;
	TextureRegion floorR;
	Texture wallT;
	TextureRegion wallR;

	TextureRegion invitePromptR;
	TextureRegion skipScoreboardR;

	TextureRegion pvpRandomR;
	TextureRegion pvpFriendR;
	TextureRegion jumpRopeR;
	/**
	 * Six copter animation frames each, one region per pet level, and one icon per chat subject.
	 */
	TextureRegion[] copterFR = new TextureRegion[6];
	TextureRegion[] copterMR = new TextureRegion[6];
	TextureRegion[] petR = new TextureRegion[11];
	TextureRegion[] subjectR = new TextureRegion[SUBJECTS];

	TextureRegion pvpConnectR;

	TextureRegion pvpDisconnectR;
	TextureRegion globeR;
	TextureRegion magnifyGlassR;
	TextureRegion chatBubbleR;
	TextureRegion pvpChatR;
	TextureRegion pvpMoveR;
	TextureRegion chatBarR;

	// BUTTON CIRCLES
	Circle acceptCirc;
	/**
	 * Tap areas in 800x480 GUI coordinates; draw centres the matching buttons on them.
	 */
	Circle closeCirc;

	Circle chatCirc;
	Circle pvp0Circ;
	Circle pvp1Circ;
	Circle exitCirc;
	Circle shopCirc;

	/**
	 * Movement buttons, positioned in the constructor.
	 */
	public Circle leftCirc;
	public Circle rightCirc;
	public Circle upCirc;

	Array<Pet> pets;

	ArrayList<Ball> balls = new ArrayList<Ball>();

	/* Input */
	Vector3 mouse = new Vector3();

	/**
	 * Tracks which pointer holds each movement button so several fingers can press at once.
	 */
	InputAdapter inputAdapter = new InputAdapter() {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {

			// Only the first five pointers are tracked.
			if (pointer < 5) {
				// Maps raw screen pixels to the 800x480 layout with the y axis flipped; for
				// example screenX 960 on a 1920-wide screen gives 400.
				float xLand = screenX * 800 / Gdx.graphics.getWidth();
				float yLand = (Gdx.graphics.getHeight() - screenY) * 480f
						/ Gdx.graphics.getHeight();

				// The chat button wins over the movement buttons and releases all of them, so the
				// chicken stops while the bars swap.
				if (multiplayer && chatCirc.contains(xLand, yLand)) {
					toggleChat();
					upPointer = leftPointer = rightPointer = -1;
				} else {

					// Each button records the pointer that pressed it and move() polls these ids
					// every frame; with both left and right held, right wins.
					if (leftCirc.contains(xLand, yLand)) {
						leftPointer = pointer;
						sendMessageToFriend(new int[] { Multi.START_LEFT });
					}
					if (rightCirc.contains(xLand, yLand)) {
						rightPointer = pointer;
						sendMessageToFriend(new int[] { Multi.START_RIGHT });
					}
					if (upCirc.contains(xLand, yLand)) {
						upPointer = pointer;
					}
				}
			}

			return true;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if (pointer < 5) {
				float xLand = screenX * 800 / Gdx.graphics.getWidth();
				float yLand = (Gdx.graphics.getHeight() - screenY)
						* 480 / Gdx.graphics.getHeight();

				// Sliding a finger from one button onto the other switches direction: a STOP
				// carrying the current position snaps the remote clone before the new START.
				if (pointer == rightPointer) {
					if (leftCirc.contains(xLand, yLand)) {
						leftPointer = pointer;
						rightPointer = -1;
						sendMessageToFriend(new int[] { Multi.STOP,
								(int) petBounds.x, (int) petBounds.y });
						sendMessageToFriend(new int[] { Multi.START_LEFT });
					}
				} else if (pointer == leftPointer) {
					if (rightCirc.contains(xLand, yLand)) {
						rightPointer = pointer;
						leftPointer = -1;
						sendMessageToFriend(new int[] { Multi.STOP,
								(int) petBounds.x, (int) petBounds.y });
						sendMessageToFriend(new int[] { Multi.START_RIGHT });
					}
				}
			}

			return true;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {

			if (pointer < 5) {

				// Releasing a held direction sends STOP with the chicken's position so the remote
				// clone corrects any drift.
				if (leftPointer == pointer) {
					leftPointer = -1;
					sendMessageToFriend(new int[] { Multi.STOP, (int) petBounds.x,
							(int) petBounds.y });
				}
				if (rightPointer == pointer) {
					rightPointer = -1;
					sendMessageToFriend(new int[] { Multi.STOP, (int) petBounds.x,
							(int) petBounds.y });
				}
				if (upPointer == pointer) {
					upPointer = -1;
				}
			}

			return true;
		}
	};

	/**
	 * Pointer id holding each button, or -1 when none; load() resets all three to -1.
	 */
	int leftPointer;
	int rightPointer;
	int upPointer;

	/**
	 * Active only while the chat bar is up; it scrolls the subject row and picks a subject by
	 * tapping.
	 */
	GestureDetector.GestureAdapter gestureAdapter = new GestureDetector.GestureAdapter() {
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {

			// Touching the chat area halts any ongoing fling scroll.
			if (chatAreaActive()) {
				flingVel = 0;
			}

			return false;
		}

		public boolean pan(float x, float y, float deltaX, float deltaY) {
			// Drags scroll the bar by the pan distance divided by Tools.Sx.
			if (chatAreaActive())
				menuPos += (deltaX / Tools.Sx);

			return false;
		}

		public boolean fling(float velocityX, float velocityY, int button) {
			// Turns fling velocity into a per-frame scroll step that updateSwipe applies and
			// decays.
			if (chatAreaActive())
				flingVel = (velocityX / 35f) / Tools.Sx;

			return false;
		}

		public boolean tap(float x, float y, int count, int button) {
			if (chatAreaActive()) {
				// Picks the subject slot under the tap from the stored landscape x; with x 250 and
				// menuPos -300, floor(550 / 100) gives subject 5.
				displayChatSubject(MathUtils.floor((Playroom.this.x - menuPos)
						/ 100f));
			}

			// Tapping the chat button again while the gesture detector is active swaps back to the
			// movement bar.
			if (chatCirc.contains(Playroom.this.x, Playroom.this.y)) {
				toggleChat();
			}

			return false;
		}
	};

	GestureDetector gestureDetector;
	/**
	 * Reused by load() to order the pets for drawing.
	 */
	Sort sorter = new Sort();

	/**
	 * Both hold 0..100 in their x value: moveTween 100 means the movement bar is fully up and
	 * chatTween 100 means the chat bar is fully up.
	 */
	Tweenable chatTween;
	Tweenable moveTween;

	/**
	 * Skeleton position from the previous frame, used to measure its movement.
	 */
	float prevSkelX;
	float prevSkelY;

	/* Map Variables */
	OrthographicCamera cam = new OrthographicCamera();
	ShapeRenderer debug;
	CamHandler camHandler;

	MoyClone friend;

	/* Constructor */
	public Playroom(Game game) {
		// Sets fixed GUI and world geometry, creates the balls, tweens and camera, then reads
		// saved room items.
		super(game);

		acceptCirc = new Circle(466, 155, 40);
		closeCirc = new Circle(340, 155, 40);
		chatCirc = new Circle(750, 170, 35);
		pvp0Circ = new Circle(122, 383, 35);
		pvp1Circ = new Circle(202, 383, 35);
		exitCirc = new Circle(752, 383, 35);
		shopCirc = new Circle(42, 383, 35);
		// Base hit box 75x85, shrunk below by petScale to 60x68.
		petBounds = new Rectangle(0, 0, 75, 85);
		trampolineRect = new Rectangle(510, 247, 210, 24);

		pets = new Array<Pet>();

		leftCirc = new Circle();
		rightCirc = new Circle();
		upCirc = new Circle();

		cam.setToOrtho(false, 800, 480);
		// IDs 0 and 1 each exist twice: the ourBall copies are kicked locally, the other copies
		// follow BALL messages with the same ID and are only updated and drawn in multiplayer.
		balls.add(new Ball(100, 300, 0, true));
		balls.add(new Ball(-100, 300, 1, true));
		balls.add(new Ball(100, 300, 0, false));
		balls.add(new Ball(-100, 300, 1, false));

		debug = new ShapeRenderer();

		chatTween = new Tweenable();
		moveTween = new Tweenable();

		// Starting at 100 shows the movement bar and lets toggleChat's first branch open the chat.
		moveTween.setX(100);

		// Scaling before MoyClone is built matters because the clone copies petBounds' width and
		// height.
		petScale = 0.8f;
		petBounds.width *= petScale;
		petBounds.height *= petScale;

		leftCirc.set(55, 50, 70);
		// The right button sits 150 units right of the left one.
		rightCirc.set(leftCirc.x + 150, 50, 70);
		upCirc.set(740, 50, 70);

		camHandler = new CamHandler(cam, true);
		// Keeps the camera within the same horizontal range as the play area.
		camHandler.setScreenLimits(MIN_LIM, MAX_LIM, 20, 820);

		gestureDetector = new GestureDetector(gestureAdapter);

		friend = new MoyClone(this);

		// Saved values, when present, replace the initial item and colour fields.
		loadData();
	}

	@Override
	public void dispose() {
		// Releases input and the textures created in loadTextures, so load() must have run first.
		Gdx.input.setInputProcessor(null);
		wallT.dispose();
		floorT.dispose();
		carpetT.dispose();
		atlas.dispose();
	}

	@Override
	public void draw() {
		// World pass: everything until the GUI section uses the scrolling camera.
		b.setProjectionMatrix(camHandler.getCam().combined);

		b.begin();

		/* Environment */
		b.disableBlending();

		// Floor
		if (Tools.arrayContainsValue(Colored.PLAYROOM_FLOOR, floor))
			b.setColor(Colors.FLOOR[floorColor][0] / 255f,
					Colors.FLOOR[floorColor][1] / 255f,
					Colors.FLOOR[floorColor][2] / 255f, 1);
		// Four 480-wide floor tiles starting at -960 cover exactly MIN_LIM to MAX_LIM; the floor
		// is tinted only when its item is listed in Colored.PLAYROOM_FLOOR.
		b.draw(floorR, -960, 20);
		b.draw(floorR, -480, 20);
		b.draw(floorR, 0, 20);
		b.draw(floorR, 480, 20);

		// Wall
		b.setColor(Color.WHITE);
		// Wall tiles are drawn untinted; wallColor is saved but not used for drawing here.
		b.draw(wallR, -960, 240);
		b.draw(wallR, -480, 240);
		b.draw(wallR, 0, 240);
		b.draw(wallR, 480, 240);
		b.setColor(Color.WHITE);

		b.enableBlending();

		/* Skip scoreboard */
		b.draw(skipScoreboardR, -158, 300);
		a.font.getData().setScale(0.5f);
		a.font.setColor(1, 1, 1, .8f);
		// Shows "own - friend" in multiplayer and only the own score otherwise.
		a.font.draw(
				b,
				multiplayer ? skipScore + " - " + friendSkipScore : Integer
						.toString(skipScore), -153, 372, 254, Align.center,
				true);
		a.font.setColor(1, 1, 1, 1f);

		/* Decor */
		b.draw(a.playroomDecLeftR[decLeft], -880, 190);
		b.draw(a.playroomDecRightR[decRight],
				320 - a.w(a.playroomDecRightR[decRight]) / 2f, 200);

		/* Carpet */
		if (Tools.arrayContainsValue(Colored.PLAYROOM_CARPET, carpet))
			b.setColor(Colors.WALL[carpetColor][0] / 255f,
					Colors.WALL[carpetColor][1] / 255f,
					Colors.WALL[carpetColor][2] / 255f, 1);

		// The carpet tint reads the WALL colour table with carpetColor and applies only to items
		// in Colored.PLAYROOM_CARPET.
		b.draw(carpetR, -540 - a.w(carpetR) / 2f, 130);
		b.setColor(Color.WHITE);

		// Rope shadows, the friend's one fainter
		drawJumpingRopeShadow(1f, 0);
		if (multiplayer)
			drawJumpingRopeShadow(.2f, 1);

		/* Trampoline */
		b.draw(a.trampolineR, 484, 196, a.w(a.trampolineR)
				* .8f, a.h(a.trampolineR) * .8f);

		// Draw friend behind rope if hes coming from behind
		if (multiplayer) {
			// At 180 degrees or more the rope is in the back half of its turn and must be drawn
			// before the character; below 180 it is drawn after, so the character appears inside
			// the loop.
			if (ropeDeg[1] >= 180) {
				drawJumpingRope(.2f, 1);
			}

			friend.draw();

			// Draw friend in front
			if (ropeDeg[1] < 180) {
				drawJumpingRope(.2f, 1);
			}
		}

		// Draw your rope behind Moy if hes coming from behind
		if (ropeDeg[0] >= 180)
			drawJumpingRope(1f, 0);

		/* Player */
		float petCenterX = petBounds.x + petBounds.width / 2;
		// Walk animation plays at three quarters speed in mood 0, matching the slower walking
		// speed in moveLeft and moveRight.
		g.chicken.draw(petCenterX, petBounds.y, delta
				* ((g.chicken.mood == 0 && g.chicken.anim("walk")) ? .75f
						: 1f));

		/* Chat Bubble */
		if (chatBubbleT > 0) {
			// The bubble fades out over the last second of chatBubbleT.
			b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
			m.drawTexture(chatBubbleR, petCenterX + 60, petBounds.y + 90);
			m.drawTexture(subjectR[chatSubject], petCenterX + 60,
					petBounds.y + 98);

			b.setColor(Color.WHITE);
		}

		// Draw p1 balls
		for (Ball o : balls) {
			// The friend's ball copies are hidden outside multiplayer.
			if (o.ourBall || multiplayer)
				o.draw();
		}

		// Draw your rope behind Moy if hes coming from front
		if (ropeDeg[0] < 180)
			drawJumpingRope(1f, 0);

		/* Pets */
		for (Pet o : pets)
			o.draw();

		// GUI
		b.end();
		// GUI pass: resets the projection to fixed 800x480 so buttons ignore the camera.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();

		// Exit Button
		b.draw(a.button_exitR,
				exitCirc.x - a.w(a.button_exitR) / 2f, exitCirc.y
						- a.h(a.button_exitR) / 2f);

		// Shop Button
		b.draw(a.button_shopR,
				shopCirc.x - a.w(a.button_shopR) / 2f, shopCirc.y
						- a.h(a.button_shopR) / 2f);

		// PVP Buttons
		if (multiplayer) {
			// The arrow wobbles 10 units at 200 degrees per second.
			pvpArrowDeg += delta * (100f * 2f);

			// The friend counts as off-screen when more than 460 units from the camera centre,
			// slightly past the 400-unit half width; the arrow points to that side.
			if (friend.meepClone.spine.getX() > camHandler.getCam().position.x
					+ 460) {
				m.drawTexture(a.pvpArrowR,
						760 + MathUtils.cosDeg(pvpArrowDeg) * 10, 230);
			} else if (friend.meepClone.spine.getX() < camHandler.getCam().position.x
					- 460) {
				m.drawTexture(a.pvpArrowR,
						40 + MathUtils.cosDeg(pvpArrowDeg) * 10, 230, true,
						false, 1, 0);
			}

			m.drawTexture(pvpDisconnectR, pvp0Circ.x, pvp0Circ.y); // Disconnect
			// The chat and move icons share the chat button spot and grow, shrink and spin with
			// the two tweens, so exactly one is fully visible when a bar is settled.
			m.drawTexture(pvpChatR, chatCirc.x, chatCirc.y, false, false,
					moveTween.getX() / 100f, (moveTween.getX() / 100f) * 360f);
			m.drawTexture(pvpMoveR, chatCirc.x, chatCirc.y, false, false,
					chatTween.getX() / 100f, (chatTween.getX() / 100f) * 360f);

			// The chat bar slides from y -100 (hidden) to 0 (shown) with chatTween.
			float chatBarY = -100 + chatTween.getX();
			b.draw(chatBarR, 0, chatBarY);
			// Subjects sit 100 units apart, matching the slot maths in the gesture tap.
			for (int i = 0; i < SUBJECTS; i++) {
				m.drawTexture(chatBubbleR, i * 100 + 50
						+ menuPos, 50 + chatBarY);
				m.drawTexture(subjectR[i], i * 100 + 50
						+ menuPos, 58 + chatBarY);
			}
		} else {
			if (multiplayerSearch) {
				m.drawTexture(pvpDisconnectR, pvp0Circ.x, pvp0Circ.y); // Disconnect
				m.drawTexture(globeR, 45, 300);

				magDeg -= delta * (100f * 1.5f);
				// The magnifier circles the globe at radius 15 units.
				m.drawTexture(magnifyGlassR, 40 + MathUtils.cosDeg(magDeg)
						* 15, 295 + MathUtils.sinDeg(magDeg) * 15);
			} else {
				// Buttons are dimmed during a session but still react to taps.
				if (inSession)
					b.setColor(1, 1, 1, .4f);
				m.drawTexture(pvpRandomR, pvp0Circ.x, pvp0Circ.y); // Random
				m.drawTexture(pvpFriendR, pvp1Circ.x, pvp1Circ.y); // Friend
				b.setColor(Color.WHITE);
			}
		}

		/* GUI */
		// Movement
		float moveBarY = moveTween.getX() - 100;
		// moveBarY drops the movement buttons 100 units off-screen when moveTween reaches 0.
		b.setColor(1, 1, 1, buttonAlpha[B_LEFT]);
		m.drawTexture(a.moveLeftR, leftCirc.x, leftCirc.y + moveBarY);
		b.setColor(1, 1, 1, buttonAlpha[B_RIGHT]);
		m.drawTexture(a.moveRightR, rightCirc.x, rightCirc.y + moveBarY);
		b.setColor(1, 1, 1, buttonAlpha[B_UP]);
		m.drawTexture(a.moveUpR, upCirc.x, upCirc.y + moveBarY);
		b.setColor(Color.WHITE);

		// The invite overlay darkens the screen; update() routes taps to accept and close while it
		// shows.
		if (showInvite) {
			b.setColor(1, 1, 1, .5f);
			b.draw(a.blackR, 0, 0, 800, 480);
			b.setColor(Color.WHITE);

			m.drawTexture(invitePromptR, 400, 230);

			a.font.getData().setScale(0.4f);
			a.font.setColor(Color.WHITE);
			a.font.draw(b, "Play with\n" + inviteName + "?", 280, 222
					+ 40, 240, Align.center, false);
		}

		b.end();
	}

	public void drawDebug() {
		// Draws the pet and trampoline boxes and ball circles half-transparent in world
		// coordinates.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.setProjectionMatrix(camHandler.getCam().combined);

		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, .5f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.rect(petBounds.x, petBounds.y, petBounds.width, petBounds.height);
		debug.rect(trampolineRect.x, trampolineRect.y, trampolineRect.width,
				trampolineRect.height);

		for (Ball o : balls)
			o.debug();

		debug.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);

	}

	@Override
	public void load() {
		// Entering the room: binds the shared chicken, sets its size, loads textures, rebuilds
		// pets and resets movement state.
		meep = g.chicken;

		g.m.setOrientation(false);

		g.room = this;
		g.chicken.setAnimation("idle0", true);
		// The chicken is drawn at 0.55 times petScale, the same size the clone uses.
		g.chicken.setSize(.55f * petScale);

		updateJumpingRope();
		loadTextures();

		// Pets are rebuilt on each load from the evolved pet levels, so their positions change
		// each visit; petR must already be loaded for their sizes.
		pets.clear();
		for (int i = 0; i < g.petEvolve.pets.size; i++)
			pets.add(new Pet(g.petEvolve.pets.get(i).level));

		// Sort pets back to front
		sorter.sort(pets, new Comparator<Pet>() {
			// Sorts by descending posY so pets farther up the floor are drawn first and nearer
			// ones overlap them.
			public int compare(Pet p1, Pet p2) {
				return (int) (p2.posY - p1.posY);
			}
		});

		onGround = false;
		// Clears any held buttons left from a previous visit.
		leftPointer = rightPointer = upPointer = -1;

		Gdx.input.setInputProcessor(inputAdapter);

		// GOTO center
		petBounds.x = 0;
		petBounds.y = 170;

		camHandler.setValues(petBounds.x + petBounds.width / 2,
				280, 1);

		camHandler.update();
	}

	/**
	 * Dispatches on message[0]; the layout of the other entries depends on the type, e.g. BALL
	 * carries ID, kicker x and y, then ball x, y, velX, velY.
	 */
	public void messageFromPvP(int[] message) {

		int type = message[0];
		// CONNECTED (4) makes this side send its whole state: position and session start (5),
		// appearance (2), mood (8), dirt (9), name (6), and the starting values of our own balls (20).
		if (type == Multi.CONNECTED) {
			sendEncodedMessage(new int[] { Multi.INITIAL_POSITION, (int) petBounds.x,
					(int) petBounds.y });

			sendEncodedMessage(new int[] {
					Multi.APPEARENCE,
					g.chicken.shirt,
					g.chicken.shirtColor,
					g.chicken.hat,
					g.chicken.hatColor,
					g.chicken.glasses,
					g.chicken.glassesColor,
					g.chicken.beard,
					g.chicken.beardColor,
					g.chicken.skin,
					g.chicken.pupils
					});

			sendEncodedMessage(new int[] { Multi.MOOD, g.chicken.mood });
			sendEncodedMessage(new int[] { Multi.DIRT,
					g.chicken.isDirtVisible(0),
					g.chicken.isDirtVisible(1),
					g.chicken.isDirtVisible(2) });

			g.playSound(a.roomConnectS, 1);

			// Non-ASCII characters are stripped. Each remaining char is sent as one int after the
			// type code, and NAME (6) rebuilds the name the same way.
			String name = g.name.replaceAll("[^\\x00-\\x7F]", "");
			int[] nameMsg = new int[1 + name.length()];
			nameMsg[0] = Multi.NAME;
			for (int i = 1; i < nameMsg.length; i++)
				nameMsg[i] = name.charAt(i - 1);

			sendEncodedMessage(nameMsg);
			// A new connection restarts the friend's score display.
			friendSkipScore = 0;

			// Only own balls report their state; the receiver applies it to its non-own copy with
			// the same ID.
			for (Ball o : balls) {
				if (o.ourBall)
					o.sendInitialValues();
			}
		} else if (type == Multi.NAME) {
			// Rebuilds the name one char per int, the reverse of the sending side.
			String name = "";

			for (int i = 1; i < message.length; i++) {
				name += (char) message[i];
			}

			friendsName = name;
		} else if (type == Multi.DIRT) {
			friend.setDirt(message[1], message[2], message[3]);
		} else if (type == Multi.INITIAL_POSITION) {
			// INITIAL_POSITION is what switches this side into multiplayer; the friend's rope is
			// parked at 179 degrees, in front of the friend and not turning.
			multiplayerSearch = false;
			inSession = true;
			multiplayer = true;

			friendsRopeSwinging = false;
			ropeDeg[1] = 179;
			g.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");

			// set position
			friend.setPosition(message[1], message[2]);
		} else if (type == Multi.START_LEFT) {
			// The clone keeps moving each frame until a STOP arrives.
			friend.startMoving(false);
		} else if (type == Multi.START_RIGHT) {
			friend.startMoving(true);
		} else if (type == Multi.JUMP) {
			friend.jump();
		} else if (type == Multi.BALL) {
			// Snaps the clone to where it kicked, then replays the kick with sound on our copy of
			// that ball.
			friend.setPosition(message[2], message[3]);

			for (Ball o : balls) {
				if (!o.ourBall && o.ID == message[1]) {
					o.friendKickBall(message[4], message[5],
							message[6], message[7], true);
				}
			}
		} else if (type == Multi.BALL_INITIAL) {
			// Same ball sync as BALL but without moving the clone or playing sound.
			for (Ball o : balls) {
				if (!o.ourBall && o.ID == message[1]) {
					o.friendKickBall(message[2], message[3],
							message[4], message[5], false);
				}
			}
		} else if (type == Multi.APPEARENCE) {
			friend.setAppearence(message[1], message[2], message[3],
					message[4], message[5], message[6], message[7],
					message[8], message[9], message[10]);
		} else if (type == Multi.MOOD) {
			friend.setMood(message[1]);
		} else if (type == Multi.STOP) {
			// STOP carries the sender's position, which overrides the locally simulated clone.
			friend.stopMoving(message[1], message[2]);
		} else if (type == Multi.TRAMPOLINE) {
			friend.trampoline(message[1], message[2], message[3]);
		} else if (type == Multi.DISCONNECT) {
			// On disconnect the movement bar is restored and multiplayer ends; inSession is left
			// as it is.
			forceMovementBar();

			multiplayerSearch = false;
			multiplayer = false;
		} else if (type == Multi.CHAT) {
			friend.displayChat(message[1]);
		} else if (type == Multi.LEFT_ROOM) {
			// LEFT_ROOM ends the session and restores the movement bar but leaves multiplayer set.
			forceMovementBar();

			inSession = false;
		} else if (type == Multi.SKIP_SCORE) {
			// The friend's rope is simulated locally: score 0 parks it at 179 degrees, score 1
			// restarts it from 180, and higher scores only update the number.
			int score = message[1];
			friendSkipScore = score;

			if (score == 0) {
				ropeDeg[1] = 179;
				friendsRopeSwinging = false;
			} else if (score == 1) {
				ropeDeg[1] = 180;
				friendsRopeSwinging = true;
			}
		}
	}

	public void revokeInvitation() {
		showInvite = false;
	}

	public void saveData() {
		// Keys are "playroom" plus the field name; loadData reads the same keys.
		prefs.putInteger(savePrep + "Floor", floor);
		prefs.putInteger(savePrep + "FloorColor", floorColor);
		prefs.putInteger(savePrep + "Wall", wall);
		prefs.putInteger(savePrep + "WallColor", wallColor);
		prefs.putInteger(savePrep + "Carpet", carpet);
		prefs.putInteger(savePrep + "CarpetColor", carpetColor);
		prefs.putInteger(savePrep + "DecLeft", decLeft);
		prefs.putInteger(savePrep + "DecRight", decRight);
		prefs.putInteger(savePrep + "Ball", ball);
	}

	/**
	 * Sends unconditionally; messageFromPvP uses it on CONNECTED because multiplayer only turns
	 * true later, on INITIAL_POSITION.
	 */
	public void sendEncodedMessage(int[] message) {
		m.pvp.sendMessageToOther(PlayroomEncoding.encodeMessage(message));
	}

	/**
	 * Drops the message unless a multiplayer session is active.
	 */
	public void sendMessageToFriend(int[] message) {
		if (multiplayer)
			sendEncodedMessage(message);
	}

	public void showInvitation(String meepName) {
		showInvite = true;
		inviteName = meepName;
	}

	public void startedSearch() {
		multiplayerSearch = true;

	}

	@Override
	public void update(float delta) {
		// Stores delta for the helpers and inner classes, which all read this field.
		this.delta = delta;

		// Landscape touch coordinates drive every GUI hit test this frame.
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.xLand;
		y = g.m.yLand;

		// UPDATE PET_BRAIN
		for (Pet o : pets)
			o.update();

		/* Update */
		updateSwipe();

		// Converts the touch to world coordinates; on desktop both are printed for each tap.
		mouse.set(x, 480 - y, 0);
		camHandler.getCam().unproject(mouse);

		if (justTouched
				&& Gdx.app.getType() == Application.ApplicationType.Desktop)
			System.out.println("Screen: X: " + x + " Y: " + y
					+ "\nWorld: X: " + mouse.x + " Y: " + mouse.y);

		chatBubbleT -= delta;
		lastMovedT += delta;
		// The ground shadow shows only while the chicken is at or below the ground line.
		meep.setShadowActive(petBounds.y <= 170);

		// Rope and score update before balls and the friend; move() runs last, so the rope sees
		// last frame's position.
		updateButtonAlpha();
		updateJumpingRope();
		if (multiplayer)
			updateFriendJumpingRope();

		// Update balls
		for (Ball o : balls) {
			if (o.ourBall || multiplayer)
				o.update();
		}

		// Friend
		if (multiplayer) {
			friend.update();
		}

		// The camera aims 100 units higher (380 instead of 280) while the chicken is above the
		// trampoline and overlaps it horizontally.
		camHandler.update();

		/*
		 * if Moy is above the trampoline, target screen is aerial view
		 */
		camHandler.setTarget(
				petBounds.width / 2 + petBounds.x,
				(petBounds.x + petBounds.width > trampolineRect.x
						&& petBounds.x < trampolineRect.x + trampolineRect.width && petBounds.y > trampolineRect.y) ? 380
						: 280, 1);

		// Movement runs after the camera update, so the camera follows one frame behind.
		move();

		if (Gdx.input.isKeyPressed(Keys.BACK))
			leave();

		if (justTouched) {
			// While the invite shows, only accept and close respond, and both just hide it.
			if (showInvite) {
				if (acceptCirc.contains(x, y)) {
					showInvite = false;
				} else if (closeCirc.contains(x, y)) {
					showInvite = false;
				}
			} else {
				if (exitCirc.contains(x, y)) {
					leave();
				} else if (shopCirc.contains(x, y)) {
					g.shop.setLoadCustomCategory(Shop.PLAYROOM);
					g.roomToLoad = g.shop;
					g.roomTransition.start(Game.ROOM_TO_ROOM);
				} else if (pvp0Circ.contains(x, y)) {
					// The first PvP button toggles between disconnecting and starting a quick
					// search.
					if (multiplayer || multiplayerSearch) m.pvp.disconnect();
					else {
						startedSearch();
						m.pvp.searchForQuickGame(g.getMultiplayerRoom());
					}
				} else if (pvp1Circ.contains(x, y) && !multiplayer && !multiplayerSearch) {
					// Challenging friends is only offered when neither connected nor searching.
					startedSearch();
					m.pvp.challengeFriends();
				}
			}
		}
	}

	/**
	 * Moves each alpha toward its target at 1.5 per second, or 3 per second for the up button, and
	 * clamps so it never overshoots; at delta 0.1 the left button takes three frames from 0.4 to
	 * 0.8.
	 */
	public void updateButtonAlpha() {
		for (int i = 0; i < 3; i++) {
			if (buttonAlpha[i] < buttonTarAlpha[i]) {
				buttonAlpha[i] += delta * 1.5f * (i == B_UP ? 2f : 1f);
				if (buttonAlpha[i] > buttonTarAlpha[i])
					buttonAlpha[i] = buttonTarAlpha[i];
			} else if (buttonAlpha[i] > buttonTarAlpha[i]) {
				buttonAlpha[i] -= delta * 1.5f * (i == B_UP ? 2f : 1f);
				if (buttonAlpha[i] < buttonTarAlpha[i])
					buttonAlpha[i] = buttonTarAlpha[i];
			}
		}
	}

	/**
	 * True only for touches in the bottom 100 units while the chat bar is fully raised.
	 */
	boolean chatAreaActive() {
		return y < 100 && chatTween.getX() == 100;
	}

	/**
	 * Shows the bubble for 3 seconds locally and forwards the subject in multiplayer.
	 */
	void displayChatSubject(int subject) {
		chatBubbleT = 3f;
		chatSubject = subject;

		sendMessageToFriend(new int[] { Multi.CHAT, subject });
	}

	/**
	 * Brings the movement bar back when it is not fully up: restores the touch adapter, lowers the
	 * chat bar, then raises the movement bar after one tween duration.
	 */
	void forceMovementBar() {
		if (moveTween.getX() != 100) {
			Gdx.input.setInputProcessor(inputAdapter);

			Tween.to(chatTween, 0, TWEEN_DURATION).target(0)
					.ease(TweenEquations.easeInQuint).start(m.tweenManager);
			Tween.to(moveTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION)
					.ease(TweenEquations.easeOutQuint).start(m.tweenManager);
		}
	}

	/**
	 * Allows two jumps before landing; each jump sets 550 upward, lights the up button and
	 * notifies the friend.
	 */
	void jump() {
		/* Enable JUMP */
		if (timesJumped < 2) {
			// jumpAlphaResetT keeps the up button lit for 0.15 seconds before updateJump dims it.
			lastMovedT = 0;
			buttonTarAlpha[B_UP] = .8f;
			jumpAlphaResetT = 0.15f;

			meep.setAnimation("jump", Chicken.ANIMS_JUMP, false);
			// Releasing upPointer means a held button jumps once rather than every frame.
			upPointer = -1;
			onGround = false;

			velocityY = 550;
			timesJumped++;

			sendMessageToFriend(new int[] { Multi.JUMP });
		}
	}

	void loadTextures() {
		// File names embed the item index, so carpet, floor and wall must name existing files.
		atlas = new TextureAtlas(Gdx.files.internal("playroom/items.atlas"));

		// Carpet
		carpetT = new Texture(Gdx.files.internal("playroom/carpet/carpet"
				+ carpet + ".png"));
		// Each texture is cut to a fixed region; for the carpet the size comes from the per-item
		// tables.
		carpetR = new TextureRegion(carpetT, 0, 0, CARPET_WIDTH[carpet],
				CARPET_HEIGHT[carpet]);

		// Floor
		floorT = new Texture(Gdx.files.internal("playroom/floor/floor" + floor
				+ ".png"));
		floorR = new TextureRegion(floorT, 0, 0, 480, 220);

		// Wall
		wallT = new Texture(Gdx.files.internal("playroom/wall/wall" + wall
				+ ".png"));
		wallR = new TextureRegion(wallT, 0, 0, 480, 580);

		invitePromptR = atlas.findRegion("invitePrompt");
		skipScoreboardR = atlas.findRegion("skipScoreboard");
		pvpRandomR = atlas.findRegion("pvpRandom");
		pvpFriendR = atlas.findRegion("pvpFriend");
		jumpRopeR = atlas.findRegion("jumpRope");

		pvpConnectR = atlas.findRegion("pvpConnect");
		pvpDisconnectR = atlas.findRegion("pvpDisconnect");
		globeR = atlas.findRegion("globe");
		magnifyGlassR = atlas.findRegion("magnifyGlass");

		chatBubbleR = atlas.findRegion("chatBubble");
		pvpChatR = atlas.findRegion("pvpChat");
		pvpMoveR = atlas.findRegion("pvpMove");
		chatBarR = atlas.findRegion("chatBar");

		Tools.loadArray(atlas, copterFR, "copterF");
		Tools.loadArray(atlas, copterMR, "copterM");
		Tools.loadArray(atlas, petR, "pet");
		Tools.loadArray(atlas, subjectR, "subject");

	}

	/**
	 * Per-frame movement at 260 units per second: sets default button targets, tracks eye
	 * direction, applies jumps and gravity, checks the trampoline, then steps left or right.
	 */
	void move() {
		speed = 260;
		// Left and right targets drop to 0.4 first; moveLeft or moveRight raises its own to 0.8
		// later in the same call.
		setLowButtonAlpha(0.4f);

		// Eye direction comes from the skeleton's movement since the last frame.
		float ang = MathUtils.radiansToDegrees
				* MathUtils.atan2(meep.spine.getY() - prevSkelY,
						meep.spine.getX() - prevSkelX);
		playerDeltaX = Math.abs(meep.spine.getX() - prevSkelX);
		playerDeltaY = Math.abs(meep.spine.getY() - prevSkelY);

		// For a second after moving, eyes look along the motion with strength 3.2 times the
		// distance moved.
		if (lastMovedT < 1) {
			float mag = (float) Math.sqrt(playerDeltaX * playerDeltaX
					+ playerDeltaY * playerDeltaY);
			meep.moveEyes(ang, mag * 3.2f);
		} else {
			meep.moveEyesRandomly(delta);
		}

		// Stored after the eye maths so the next frame measures against this frame.
		prevSkelX = meep.spine.getX();
		prevSkelY = meep.spine.getY();

		updateJump();
		moveVertically();

		// Bounce only when overlapping, above the trampoline's bottom edge and falling; upward
		// speed becomes 600 to 900.
		if (Intersector.overlaps(petBounds, trampolineRect)
				&& petBounds.y > trampolineRect.y && velocityY < 0) {
			velocityY = MathUtils.random(300) + 600;
			meep.setAnimation("jump", Chicken.ANIMS_JUMP, false);

			g.playSound(a.boingS[MathUtils.random(0, 3)], 0.3f);

			// Setting timesJumped to 2 blocks mid-air jumps after a bounce until the chicken
			// lands.
			timesJumped = 2;
			sendMessageToFriend(new int[] { Multi.TRAMPOLINE, (int) petBounds.x,
					(int) petBounds.y, (int) velocityY });
		}

		// Touch devices read the held pointers; desktop reads the arrow keys.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			boolean moved = false;

			if (rightPointer > -1) {
				moveRight();
				moved = true;
			} else if (leftPointer > -1) {
				moveLeft();
				moved = true;
			}

			// Without movement, the chicken returns to idle unless it is already idle or jumping.
			if (!moved) {
				if (!(meep
						.animationType(Chicken.jumpingAnimations) || meep
						.animationType(Chicken.idleAnimations))) {
					g.chicken.setAnimation("idle0", true);
				}
			}

		} else {
			if (Gdx.input.isKeyPressed(Keys.DPAD_RIGHT)) {
				moveRight();
			} else if (Gdx.input.isKeyPressed(Keys.DPAD_LEFT)) {
				moveLeft();
			} else {
				if (!(meep
						.animationType(Chicken.idleAnimations) || meep
						.animationType(Chicken.jumpingAnimations))) {
					g.chicken.setAnimation("idle0", true);
				}
			}
		}
	}

	void moveLeft() {
		lastMovedT = 0;

		if (!meep.anim("walk") && onGround)
			meep.setAnimation("walk", 0, true);
		// At delta 1/60 a step is about 4.33 units, or 3.25 in mood 0.
		petBounds.x -= (g.chicken.mood == 0 ? .75f : 1)
				* (speed * delta);

		lastMovedRight = false;
		buttonTarAlpha[B_LEFT] = .8f;

		// Keeps the left edge at or right of MIN_LIM.
		petBounds.x = Math.max(petBounds.x, MIN_LIM);
	}

	void moveRight() {
		lastMovedT = 0;

		if (!meep.anim("walk") && onGround)
			meep.setAnimation("walk", 0, true);
		buttonTarAlpha[B_RIGHT] = .8f;

		petBounds.x += (g.chicken.mood == 0 ? .75f : 1)
				* (speed * delta);
		lastMovedRight = true;

		// Keeps the right edge inside MAX_LIM; with the 60-wide box x stops at 900.
		petBounds.x = Math.min(petBounds.x, MAX_LIM - petBounds.width);

	}

	/**
	 * Gravity removes 1500 units per second each second until the fall reaches 700 units per
	 * second; a 550 jump peaks after about 0.37 seconds.
	 */
	void moveVertically() {
		if (velocityY > -700)
			velocityY -= delta * 60 * 25;
		petBounds.y += delta * velocityY;

		if (petBounds.y < 170) {
			petBounds.y = 170;
			onGround = true;
			timesJumped = 0;
		}
	}

	/**
	 * True when the rope is between 175 and 180 degrees, just before its lowest point, and the
	 * chicken either stands outside x -264..169 or is inside it below y 200; the rope only passes
	 * when the chicken is inside and jumping.
	 */
	boolean moyStoppingRope() {
		return (ropeDeg[0] > 175 && ropeDeg[0] < 180)
				&& ((petBounds.x > -264 && petBounds.x < 169 && petBounds.y < 200) || petBounds.x <= -264 || petBounds.x >= 169);
	}

	/**
	 * Any non-zero alpha leaves the up button alone, since updateJump manages its target.
	 */
	void setLowButtonAlpha(float alpha) {
		for (int i = 0; i < 3; i++) {
			if (alpha != 0 && i == B_UP)
				continue;

			buttonTarAlpha[i] = alpha;
		}
	}

	/**
	 * The friend's rope turns at 180 degrees per second only while swinging and wraps to 0 after
	 * 360.
	 */
	void updateFriendJumpingRope() {
		if (friendsRopeSwinging)
			ropeDeg[1] += delta * 180;

		if (ropeDeg[1] > 360) {
			ropeDeg[1] = 0;
		}

		updateRopeProperties(1);
	}

	float jumpAlphaResetT;

	/**
	 * Space or a held up button triggers jump(); after the 0.15-second highlight the up button
	 * target falls back to 0.4.
	 */
	void updateJump() {
		// Up
		if (Gdx.input.isKeyJustPressed(Keys.SPACE) || upPointer > -1)
			jump();

		if (jumpAlphaResetT <= 0) {
			buttonTarAlpha[B_UP] = .4f;
		} else {
			jumpAlphaResetT -= delta;
		}
	}

	/**
	 * The rope turns at 180 degrees per second, one turn per two seconds, scoring once per turn
	 * and resetting the score when it stops at the chicken.
	 */
	void updateJumpingRope() {
		if (!moyStoppingRope()) {
			// The rope advances only when not held at the chicken.
			ropeDeg[0] += delta * 180;

			// Score
			if (ropeDeg[0] > 180 && !countedSkip) {
				// A skip scores only if the chicken is within x -264..169 when the rope passes its
				// lowest point.
				countedSkip = true;

				if (petBounds.x > -264 && petBounds.x < 169) {
					skipScore++;

					sendMessageToFriend(new int[] { Multi.SKIP_SCORE, skipScore });
				}
			}
		} else {
			// A stopped rope resets the run, and the friend is sent a 0 only once.
			if (skipScore > 0) {
				skipScore = 0;
				sendMessageToFriend(new int[] { Multi.SKIP_SCORE, 0 });
			}
		}

		// Full turn done
		if (ropeDeg[0] >= 360) {
			// Wrapping at 360 re-arms scoring for the next turn.
			ropeDeg[0] = 0;
			countedSkip = false;
		}

		updateRopeProperties(0);

		// Copters spin slower while the rope is stopped
		copterT += moyStoppingRope() ? delta * .3f : delta;
		// At 60 frames per second one frame exceeds 0.01, so copters step every frame; while
		// stopped they gain 0.005 per frame and step every other frame.
		if (copterT > 0.01f) {
			copterT = 0;
			copterFrame++;

			if (copterFrame > 5)
				copterFrame = 0;
		}
	}

	void updateRopeProperties(int i) {
		// Rope height runs from 315 at 0 degrees to 175 at 180 degrees.
		ropeY[i] = 245 + MathUtils.cosDeg(ropeDeg[i]) * 70;
		// The front half of the turn gives 0.5..1.5 and the back half 0..0.5; after the remap, 90
		// degrees draws the rope 1.35 tall and 270 degrees 0.3 tall.
		ropeScale[i] = ropeDeg[i] < 180 ? 1.5f
				- Math.abs(MathUtils.cosDeg(ropeDeg[i]))
				: Math.abs(MathUtils.cosDeg(ropeDeg[i])) * 0.5f;
		ropeScale[i] = ropeScale[i] * .7f + .3f;
	}

	void updateSwipe() {
		// Flings move the bar only above 3.5 units per frame, and the speed decays by 7 percent
		// per frame.
		if (flingVel > 3.5f || flingVel < -3.5f)
			menuPos += flingVel;
		flingVel *= 0.93f;

		if (menuPos > 0) {
			menuPos = 0;
			flingVel = 0;
		}
		// With 32 subjects the bar stops at -2400, keeping the last eight 100-unit slots on the
		// 800-wide screen.
		if (menuPos < -(subjectR.length - 8) * 100) {
			menuPos = -(subjectR.length - 8) * 100;
			flingVel = 0;
		}
	}

	/* Private */
	private void drawJumpingRope(float alpha, int i) {
		// The rope is drawn at x -150 and stretched vertically by ropeScale, with a copter at each
		// end scaled between 0.8 and about 1.1.
		b.setColor(1, 1, 1, alpha);
		b.draw(jumpRopeR, -150, ropeY[i], a.w(jumpRopeR) / 2,
				a.h(jumpRopeR) / 2, a.w(jumpRopeR),
				a.h(jumpRopeR), 1, ropeScale[i], 0);

		float scale = 0.8f + ropeScale[i] * 0.2f;
		b.draw(copterFR[copterFrame], -212, ropeY[i] - 20,
				a.w(copterMR[0]) / 2, a.h(copterMR[0]) / 2,
				a.w(copterMR[0]), a.h(copterMR[0]), scale, scale, 0);

		b.draw(copterMR[copterFrame], 95, ropeY[i] - 20,
				a.w(copterFR[0]) / 2, a.h(copterFR[0]) / 2,
				a.w(copterFR[0]), a.h(copterFR[0]), scale, scale, 0);

		b.setColor(1, 1, 1, 1);
	}

	private void drawJumpingRopeShadow(float alpha, int i) {
		// Shadows are black at 20 percent of the given alpha.
		b.setColor(0, 0, 0, .2f * (alpha));
		// The shadow sways around the floor and grows as the rope drops; its vertical scale goes
		// from 0.3 at rope height 315 to 0.7 at 175.
		b.draw(jumpRopeR, -150, MathUtils.cosDeg(ropeDeg[i] + 90) * 90
				* 0.3f + 160, a.w(jumpRopeR) / 2, a.h(jumpRopeR) / 2,
				a.w(jumpRopeR), a.h(jumpRopeR), 1, 0.3f
						+ (1 - (ropeY[i] - 175) / 140f) * 0.4f,
				0);
		b.draw(copterMR[copterFrame], -212, MathUtils.cosDeg(ropeDeg[i] + 90)
				* 90 * 0.3f + 130, a.w(copterMR[0]) / 2, a.h(copterMR[0]) / 2,
				a.w(copterMR[0]), a.h(copterMR[0]), 1, 0.3f
						+ (1 - (ropeY[i] - 175) / 140f) * 0.4f,
				0);

		b.draw(copterMR[copterFrame], 95, MathUtils.cosDeg(ropeDeg[i] + 90)
				* 90 * 0.3f + 130, a.w(copterMR[0]) / 2,
				a.h(copterMR[0]) / 2, a.w(copterMR[0]),
				a.h(copterMR[0]), 1, 0.3f
						+ (1 - (ropeY[i] - 175) / 140f) * 0.4f,
				0);
		b.setColor(1, 1, 1, 1);
	}

	/**
	 * Hides the invite and detaches input before the room transition.
	 */
	private void leave() {
		showInvite = false;
		Gdx.input.setInputProcessor(null);
		g.roomTransition.start(Game.ROOM_TO_GAME);
	}

	private void loadData() {
		// The floor key marks a save; without it every item and colour keeps its default.
		if (prefs.contains(savePrep + "Floor")) {
			this.floor = prefs.getInteger(savePrep + "Floor");
			this.floorColor = prefs.getInteger(savePrep + "FloorColor");

			this.wall = prefs.getInteger(savePrep + "Wall");
			this.wallColor = prefs.getInteger(savePrep + "WallColor");

			this.carpet = prefs.getInteger(savePrep + "Carpet");
			this.carpetColor = prefs.getInteger(savePrep + "CarpetColor");

			this.decLeft = prefs.getInteger(savePrep + "DecLeft");
			this.decRight = prefs.getInteger(savePrep + "DecRight");

			this.ball = prefs.getInteger(savePrep + "Ball");
		}
	}

	private void toggleChat() {
		// Acts only when one bar is fully up, so taps during a transition are ignored; input
		// switches first, one bar hides over 0.3 seconds, then the other rises after a 0.3-second
		// delay.
		if (moveTween.getX() == 100) {
			Gdx.input.setInputProcessor(gestureDetector);
			Tween.to(moveTween, 0, TWEEN_DURATION).target(0)
					.ease(TweenEquations.easeInQuint).start(m.tweenManager);
			Tween.to(chatTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION)
					.ease(TweenEquations.easeOutQuint).start(m.tweenManager);
		} else if (chatTween.getX() == 100) {
			Gdx.input.setInputProcessor(inputAdapter);
			Tween.to(chatTween, 0, TWEEN_DURATION).target(0)
					.ease(TweenEquations.easeInQuint).start(m.tweenManager);
			Tween.to(moveTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION)
					.ease(TweenEquations.easeOutQuint).start(m.tweenManager);
		}
	}

	/**
	 * A ball of radius 21 with simple physics; own copies are kicked by the chicken and report
	 * kicks, other copies replay the friend's kicks.
	 */
	class Ball {
		Circle ballBounds;

		float rotSpd;
		float ballShotT;
		boolean ballShot;
		int ID;
		boolean ourBall;

		float rot;
		float velX;
		float velY;

		Ball(float x, float y, int ID, boolean ourBall) {
			ballBounds = new Circle();
			ballBounds.set(x, y, 21);

			this.ID = ID;
			this.ourBall = ourBall;
		}

		/**
		 * Positions and velocities are truncated to ints for sending.
		 */
		public void sendInitialValues() {
			sendEncodedMessage(new int[] { Multi.BALL_INITIAL, ID, (int) ballBounds.x,
					(int) ballBounds.y, (int) velX, (int) velY });
		}

		void debug() {
			debug.circle(ballBounds.x, ballBounds.y, ballBounds.radius);
		}

		void draw() {
			// Ball

			b.setColor(1, 1, 1, ourBall ? 1 : .5f);
			// The friend's copies are drawn half-transparent and rotated by rot.
			b.draw(
					a.footballR[ball],
					ballBounds.x
							- a.w(a.footballR[ball]) / 2f,
					ballBounds.y
							- a.h(a.footballR[ball]) / 2f,
					a.w(a.footballR[ball]) / 2f,
					a.h(a.footballR[ball]) / 2f,
					a.w(a.footballR[ball]),
					a.h(a.footballR[ball]), 1, 1, rot);
			b.setColor(1, 1, 1, 1f);
		}

		void friendKickBall(float x, float y, float velX, float velY,
				boolean sound) {
			// Takes the sender's position and velocity and spins against the horizontal direction.
			ballBounds.x = x;
			ballBounds.y = y;

			rotSpd = velX * 0.2f * -1;

			if (sound)
				g.playSound(
						a.basketS[MathUtils.random(2)], 0.5f);

			this.velX = velX;
			this.velY = velY;
		}

		void update() {
			// Rotation, motion and the same 1500-unit gravity as the chicken.
			rot += rotSpd * delta * 10;

			// Gravity
			ballBounds.x += velX * delta;
			ballBounds.y += velY * delta;

			velY -= delta * 60 * 25;

			// Walls bounce with 80 percent of horizontal speed and halve and reverse the spin.
			if (ballBounds.x > MAX_LIM - ballBounds.radius) {
				velX *= -.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MAX_LIM - ballBounds.radius;
			}
			if (ballBounds.x < MIN_LIM + ballBounds.radius) {
				velX *= -.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MIN_LIM + ballBounds.radius;
			}

			if (ballBounds.y < 170 + ballBounds.radius) {
				velY *= -.5f;
				velX *= 0.9f;
				ballBounds.y = 170 + ballBounds.radius;

				// The floor bounces with half the vertical speed and keeps 90 percent of the
				// horizontal speed; a rebound under 80 settles the ball at rest.
				rotSpd = -velX * 0.2f;

				if (velY < 80)
					velY = 0;
			}

			boolean touchingBounds = Intersector.overlaps(ballBounds, petBounds);
			// Only own balls react, and only once per contact while ballShot is clear.
			if (touchingBounds && !ballShot && ourBall) {
				// highBall means the ball is above the middle of the pet box; onLeft decides the
				// kick direction.
				boolean highBall = ballBounds.y > petBounds.y + petBounds.height / 2;
				boolean onLeft = ballBounds.x < petBounds.x + petBounds.width / 2;

				// Horizontal kick is 400..600 times the offset from the pet's centre over its
				// width, times at least 0.3; a standing pet 30 units off-centre gives about 500 *
				// 0.5 * 0.3 = 75.
				float kickX = (MathUtils.random(200) + 400)
						* (Math.abs(ballBounds.x - (petBounds.x + petBounds.width / 2)) / petBounds.width)
						* Math.max(0.3f, playerDeltaX / 4.4f);
				// Vertical kick is 500..700 scaled by at least 0.8 when the pet moves sideways,
				// otherwise at least 0.5.
				float kickY = (MathUtils.random(200) + 500) * (playerDeltaX > 0
						? Math.max(0.8f, playerDeltaY / 6.4f)
						: Math.max(0.5f, playerDeltaY / 6.4f));

				// PLAYER ON SIDES
				if ((onLeft && petBounds.x < MIN_LIM + 100)
						|| (!onLeft && petBounds.x + petBounds.width > MAX_LIM
								- 100)) {
					// Near a wall with the ball on the wall side, a fixed strong kick replaces the
					// computed one.
					kickX = MathUtils.random(50) + 200;
					kickY = MathUtils.random(100) + 700;
				}

				// The ball flies away from the pet's centre; low balls get 70 percent of the lift.
				if (highBall) {
					this.velX = onLeft ? -kickX : kickX;
					this.velY = kickY;
				} else {
					this.velX = onLeft
							? -kickX
							: kickX;

					this.velY = kickY * 0.7f;
				}

				// The kick is sent with the pet's position so the friend's side also moves the
				// clone there.
				sendMessageToFriend(new int[] { Multi.BALL, ID,
						(int) petBounds.x, (int) petBounds.y,
						(int) ballBounds.x, (int) ballBounds.y, (int) velX,
						(int) velY });

				g.playSound(a.basketS[MathUtils.random(2)],
						1f);

				// ballShotT starts the cooldown that stops one contact from kicking repeatedly.
				ballShot = true;
				rotSpd = velX * 0.2f * -1;
				ballShotT = 0;
			}

			// The cooldown ends once the ball leaves the pet, or after a second if the pet stands
			// still.
			if (ballShot) {
				ballShotT += delta;

				// While the ball still overlaps the pet, wait up to a second
				// or as long as the pet keeps moving
				if (!(touchingBounds && (ballShotT <= 1 || playerDeltaX > 0)))
					ballShot = false;
			}
		}
	}

	/**
	 * Simulates the remote player from messages: direction flags and jump or bounce velocities
	 * drive its own bounds, gravity and eye tracking, using the room's delta and speed.
	 */
	class MoyClone {
		private Chicken meepClone;

		private Rectangle cloneBounds;

		private boolean movingRight;
		private boolean movingLeft;

		private float velY;

		private boolean onGround;

		private float lastMovedT;

		private float chatBubbleT;
		private int chatSubject;

		private float playerDeltaX;
		private float playerDeltaY;

		private float prevSkelX;
		private float prevSkelY;

		/**
		 * Takes the room's already scaled pet size, so it depends on the constructor's scaling
		 * order.
		 */
		MoyClone(Playroom p) {
			meepClone = new Chicken(p.g);
			meepClone.setAnimation("idle0", true);
			meepClone.setSize(.55f * petScale);

			cloneBounds = new Rectangle();
			cloneBounds.width = petBounds.width;
			cloneBounds.height = petBounds.height;

			onGround = true;
		}

		public void displayChat(int subject) {
			chatBubbleT = 3f;
			chatSubject = subject;
		}

		public void setAppearence(int shirt, int shirtColor, int hat,
				int hatColor, int glasses, int glassesColor, int beard,
				int beardColor, int skin, int pupils) {

			meepClone.equipShirt(shirt, shirtColor);

			meepClone.equipHat(hat, hatColor);

			meepClone.equipGlasses(glasses, glassesColor);

			meepClone.equipBeard(beard, beardColor);

			meepClone.equipSkin(skin);

			meepClone.equipPupils(pupils);
		}

		/**
		 * The name label shows only when no chat bubble is shown.
		 */
		void draw() {
			meepClone.draw(cloneBounds.x + cloneBounds.width / 2,
					cloneBounds.y,
					((meepClone.mood == 0 && meepClone.anim("walk"))
							? .75f
							: 1f)
							* delta);

			// Subjects outside the icon range are not drawn.
			if (chatBubbleT > 0 && chatSubject < SUBJECTS) {
				b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
				m.drawTexture(chatBubbleR,
						cloneBounds.x + cloneBounds.width / 2 + 60,
						cloneBounds.y + 90);
				m.drawTexture(subjectR[chatSubject],
						cloneBounds.x + cloneBounds.width / 2 + 60,
						cloneBounds.y + 98);

				b.setColor(Color.WHITE);
			} else {
				if (friendsName != null) {
					a.font.setColor(Color.WHITE);
					a.font.getData().setScale(0.5f);
					a.font.draw(b, friendsName, meepClone.spine.getX()
							- 150, cloneBounds.y + 120, 300, Align.center,
							true);
				}
			}
		}

		/**
		 * Unlike the local jump there is no jump count; every JUMP message sets 550 upward.
		 */
		void jump() {
			onGround = false;
			velY = 550;

			meepClone.setAnimation("jump", Chicken.ANIMS_JUMP, false);
		}

		/**
		 * Runs gravity first, then eyes, horizontal motion with the same clamps as the local
		 * chicken, and animation choice.
		 */
		void move() {
			moveVertically();

			float ang = MathUtils.radiansToDegrees
					* MathUtils.atan2(meepClone.spine.getY() - prevSkelY,
							meepClone.spine.getX() - prevSkelX);

			// Same skeleton-based eye tracking as the local move().
			playerDeltaX = Math.abs(meepClone.spine.getX() - prevSkelX);
			playerDeltaY = Math.abs(meepClone.spine.getY() - prevSkelY);
			if (lastMovedT < 1) {
				float mag = (float) Math.sqrt(playerDeltaX * playerDeltaX
						+ playerDeltaY * playerDeltaY);
				meepClone.moveEyes(ang, mag * 3.2f);
			} else {
				meepClone.moveEyesRandomly(delta);
			}

			prevSkelX = meepClone.spine.getX();
			prevSkelY = meepClone.spine.getY();

			// Left wins if both flags were somehow set; startMoving keeps them exclusive.
			if (movingLeft) {
				cloneBounds.x -= (delta * speed)
						* (meepClone.mood == 0 ? .75f : 1);
				cloneBounds.x = Math.max(cloneBounds.x, MIN_LIM);
			} else if (movingRight) {
				cloneBounds.x += (delta * speed)
						* (meepClone.mood == 0 ? .75f : 1);
				cloneBounds.x = Math.min(cloneBounds.x, MAX_LIM
						- cloneBounds.width);
			}

			// Walk starts only on the ground and not during a jump animation; idle returns only on
			// the ground.
			if (movingRight) {
				if (!meepClone.animationType(Chicken.jumpingAnimations)) {
					if (onGround)
						meepClone.setAnimation("walk", 0, true);
				}
			} else if (movingLeft) {
				if (!meepClone.animationType(Chicken.jumpingAnimations)) {
					if (onGround)
						meepClone.setAnimation("walk", 0, true);
				}
			} else {
				if (!(meepClone
						.animationType(Chicken.idleAnimations) || meepClone
						.animationType(Chicken.jumpingAnimations))) {
					if (onGround)
						meepClone.setAnimation("idle0", true);
				}
			}

			// TRAMPOLINE ANIMATION
			if (Intersector.overlaps(trampolineRect, cloneBounds)
					&& cloneBounds.y > trampolineRect.y && velY < 0) {
				// Cancels the fall on the trampoline each frame; the bounce itself arrives through
				// trampoline().
				velY = 0;
			}
		}

		/**
		 * Same gravity, fall cap and ground line as the local chicken.
		 */
		void moveVertically() {
			if (velY > -700)
				velY -= delta * 60 * 25;

			cloneBounds.y += delta * velY;

			if (cloneBounds.y < 170) {
				cloneBounds.y = 170;
				onGround = true;
			}
		}

		void setDirt(int dirt1, int dirt2, int dirt3) {
			// Received dirt flags are stored as dirt alphas before the visuals refresh.
			meepClone.dirtAlpha[0] = dirt1;
			meepClone.dirtAlpha[1] = dirt2;
			meepClone.dirtAlpha[2] = dirt3;

			meepClone.updateDirtVisuals();
		}

		/**
		 * Applies the mood and switches to its idle animation.
		 */
		void setMood(int mood) {
			meepClone.mood = mood;

			meepClone.setIdle();
		}

		void setPosition(float x, float y) {
			cloneBounds.x = x;
			cloneBounds.y = y;
		}

		void startMoving(boolean right) {
			// Directions are exclusive; stopMoving clears both.
			movingRight = right;
			movingLeft = !right;
		}

		void stopMoving(int x, int y) {
			// Snaps to the sender's position when stopping.
			movingLeft = movingRight = false;
			cloneBounds.x = x;
			cloneBounds.y = y;
		}

		void trampoline(float x, float y, float velY) {
			// Reproduces the sender's bounce with its exact position and velocity.
			setPosition(x, y);

			meepClone.setAnimation("jump", Chicken.ANIMS_JUMP, false);
			this.velY = velY;
			onGround = false;
		}

		void update() {
			// Shadow shows only at ground height.
			meepClone.setShadowActive(cloneBounds.y <= 170);

			chatBubbleT -= delta;

			move();
		}
	}

	/* Pets */
	class Pet {
		/**
		 * The tween value drives both the animation and, for higher levels, the walking speed.
		 */
		Tweenable tween;

		float posX;
		float posY;

		/**
		 * Pets roam ±860, inside the ±960 play area.
		 */
		float maxX = 860;
		float minX = -860;

		float angle;
		float angleT;

		float width;
		float height;

		int level;

		Pet(int lvl) {
			this.level = lvl;
			// petR must be loaded before a Pet is built, and level must index it.
			this.width = petR[level].getRegionWidth();
			this.height = petR[level].getRegionHeight();

			// Random start along the floor; posY also fixes draw order.
			posX = MathUtils.random(minX, maxX);
			posY = MathUtils.random(42f, 115f);

			tween = new Tweenable();

			setAnimation();
		}

		void draw() {
			// Levels 0 and 1 rock between -15 degrees at tween 0 and 21 degrees at 1.2; higher
			// levels squash from 0.8 wide and 0.4 tall toward narrow and tall.
			if (level < 2)
				b.draw(petR[level], posX - width / 2, posY, width / 2, 0, width, height, 1, 1, tween.getX() * 30 - 15);
			else
				b.draw(petR[level], posX - width / 2, posY, width / 2, 0, width, height, (1-tween.getX())*0.2f + 0.8f, tween.getX() * 0.4f + 0.4f, 0);
		}

		/**
		 * Restarts an endless yoyo tween with a random duration and target.
		 */
		void setAnimation() {
			if (level < 2) {
				// Killing earlier tweens on this target prevents several tweens from stacking.
				m.tweenManager.killTarget(tween);

				tween.setX(0);
				Tween.to(tween, 0, MathUtils.random(0.6f, 2.4f))
						.target(MathUtils.random(0.3f, 1.2f)).repeatYoyo(-1, 0f)
						.ease(MathUtils.randomBoolean() ? TweenEquations.easeInOutBounce : TweenEquations.easeInOutElastic)
						.start(m.tweenManager);
			} else {
				m.tweenManager.killTarget(tween);

				tween.setX(0);
				Tween.to(tween, 0, MathUtils.random(0.4f, 0.8f))
						.target(MathUtils.random(0.8f, 1.2f)).repeatYoyo(-1, 0f)
						.ease(TweenEquations.easeOutBack).start(m.tweenManager);
			}
		}

		/**
		 * Only levels 2 and up walk.
		 */
		void update() {
			if (level >= 2)
				move();
		}

		private void move() {
			// Pets move only while squashed, at tween below 0.8; tween 0.3 gives 0.5 * 60 = 30
			// units per second.
			float speedFactor = .8f - tween.getX();
			if (speedFactor < 0)
				speedFactor = 0;

			posX += delta * 60 * speedFactor
					* MathUtils.cosDeg(angle);

			// Reaching an edge turns the pet back inward.
			if (posX >= maxX)
				angle = 180;
			else if (posX <= minX)
				angle = 0;

			posX = MathUtils.clamp(posX, minX, maxX);
			angleT -= delta;
			if (angleT < 0) {
				// Every 5 to 12 seconds the pet picks a new random direction.
				angleT = MathUtils.random(5f, 12f);
				angle = MathUtils.randomBoolean() ? 0 : 180;
			}
		}
	}
}
