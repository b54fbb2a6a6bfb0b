/*
 * A game room where the player runs a timed machine that turns time into one unit of a chosen
 * material, then spends materials on toys that wander about the screen. Assets load in the
 * background: load() queues them, and update() polls updateAssets() each frame until the machine
 * and toy skeletons exist, and only then runs game logic. update() reads touches to select, start
 * or cancel crafting and to buy toys from a sliding blueprint panel, whose scroll comes from the
 * gesture adapter through updateSwipe(). Crafting progress advances only through updateAlways(),
 * fed by elapseTime(), and saveData() and loadData() keep materials, toys and unlock flags in
 * prefs.
 */
package com.briladex.mypet6.rooms;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.SkeletonData;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.SpineObject;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Tweenable;

import java.util.Comparator;

public class Toys extends RoomHandler {

	/**
	 * Its x goes from 0 (panel retracted) to 1 (panel open); x times 210 is the horizontal offset
	 * of the blueprint panel, the retract button and blueprintCirc.
	 */
	Tweenable menuTween;
	GestureDetector detector;
	AssetManager manager;
	ShapeRenderer debug;

	boolean justTouched, isTouched;
	/**
	 * x and y are the landscape touch position copied each frame in update(), delta is the frame
	 * time that Toy uses, craftTimer is the seconds left on the machine, and drawOrderT counts
	 * down to the next re-sort.
	 */
	float x, y, delta, flingVel, craftTimer, drawOrderT;
	boolean craftingMaterial;
	/**
	 * Index into matR, machineMatR and craft_time; the selector arrows wrap it within 0 to 5.
	 */
	int matToCraft;

	PolygonSpriteBatch polyBatch = new PolygonSpriteBatch();
	Sort sorter = new Sort();

	// ATLASES AND ARRAYS
	static final int HEIGHT = 480, WIDTH = 800;
	static final boolean PORTRAIT = false;

	TextureRegion backgroundR;
	TextureAtlas atlas, machineA;
	SkeletonData machineD;
	static protected final String folder = "room_toys";
	static final float MENU_DST = 0f;
	TextureRegion constructR;
	TextureRegion spinnerR;
	/**
	 * Holds ten entries for toy types 1 to 10, so a toy of type t uses toyD[t - 1]; type 0 is the
	 * spinner and has no skeleton.
	 */
	TextureAtlas[] toyA = new TextureAtlas[10];
	TextureRegion[] matR = new TextureRegion[6];
	TextureRegion[] machineMatR = new TextureRegion[matR.length];
	TextureRegion[] toyR = new TextureRegion[11];

	TextureRegion inventoryR, retractButtonR, retractR, blueprintR;

	SkeletonData[] toyD = new SkeletonData[10];
	SpineObject machine = null;

	int[] material = new int[6];
	/**
	 * Vertical scroll of the blueprint list; items are drawn at their y minus menuPos, and
	 * updateSwipe() keeps it between -1280 and 50.
	 */
	float menuPos = 50;

	// Materials needed for each toy; SPEC_MATERIAL holds the toy type consumed when crafting it, or -1 for none
	static int[] toy0Mats = {2, 0, 0, 1, 0, 0}, toy1Mats = {1, 1, 0, 0, 2, 0}, toy2Mats = {1, 1, 0, 0, 1, 2}, toy3Mats = {2, 3, 2, 0, 0, 0}, toy4Mats = {3, 0, 1, 0, 2, 3}, toy5Mats = {0, 4, 2, 0, 2, 0}, toy6Mats =
			{4, 5, 2, 0, 0, 0}, toy7Mats = {5, 3, 2, 0, 3, 0}, toy8Mats = {0, 0, 2, 3, 4, 0}, toy9Mats = {0, 3, 1, 2, 0, 3}, toy10Mats =
			{4, 3, 0, 0, 3, 0}, TOY_MATERIALS[] = {toy0Mats, toy1Mats, toy2Mats, toy3Mats, toy4Mats, toy5Mats, toy6Mats, toy7Mats, toy8Mats, toy9Mats, toy10Mats}, SPEC_MATERIAL =
			{-1, 0, -1, 2, -1, 4, 5, -1, 0, -1, 9};

	/**
	 * A locked toy is drawn dimmed in the blueprint list; craftToy() clears flags as toys are
	 * made.
	 */
	boolean[] toyLocked = new boolean[toyR.length];
	Circle exitCirc = new Circle(752, 383, 40), blueprintCirc = new Circle(53, 32, 40), nextMatCirc = new Circle(768, 174, 40), prevMatCirc = new Circle(653, 174, 40), craftCirc =
			new Circle(709, 124, 40);
	Array<Toy> toys = new Array<Toy>();
	/**
	 * Each frame, drawBlueprintItem() moves these circles onto the drawn construct buttons, so
	 * taps in update() line up with what is shown.
	 */
	Circle[] blueprintCraftCirc = new Circle[toyR.length];

	/**
	 * Seconds per material index; draw() shows them as minutes and seconds, so 300 reads 5:00.
	 */
	static int[] craft_time = {300, 600, 1500, 1800, 1500, 1200};// 5mins, 10mins, 25mins, 30mins, 25min, 20min
	static final String save_prep = "toys_";
	/**
	 * Each handler acts only when blueprintActive() holds. All of them return false, so the event
	 * is not consumed.
	 */
	GestureDetector.GestureAdapter adapter = new GestureDetector.GestureAdapter() {
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			if (blueprintActive()) {
				flingVel = 0;
			}
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			if (blueprintActive()) {
				// Dragging changes menuPos by the scaled deltaY, which shifts every blueprint row
				// the same way.
				menuPos += deltaY / Tools.Sy;
			}
			return false;
		}

		@Override
		public boolean fling(float velX, float velY, int button) {
			if (blueprintActive()) {
				// Stores a per-frame scroll step; updateSwipe() applies it only while its size is
				// above 3.5.
				flingVel = ((velY / 35) / Tools.Sy);
			}
			return false;
		}

	};

	class Toy {
		Vector2 pos = new Vector2();
		float hMult, vMult, deg;
		boolean flip, moveRight, moveUp, consumed;
		SpineObject spine;
		int type;

		Toy(int type) {
			this.type = type;
			hMult = MathUtils.random(0.6f, 1.4f);
			vMult = MathUtils.random(0.6f, 1.4f);
			flip = MathUtils.randomBoolean();
			// New toys start at a random point with x from 262 to 588 and y from 114 to 308.
			pos.set(MathUtils.random(262f, 262f + 326), MathUtils.random(114f, 114f + 194));
		}

		void createSpineObject() {
			// Type 0 is drawn from spinnerR, so it gets no SpineObject, and any code that uses
			// spine checks type > 0 first.
			if (type > 0) {
				spine = new SpineObject(g, toyD[type - 1], pos.x, pos.y, "action", 0, null);
				if (flip) {
					spine.setFlipX(true);
				}
			}
		}

		void draw() {
			if (type == 0) {
				// The spinner's height scale swings between 0.8 and 1.0 and its rotation between
				// -40 and 40 degrees; sinDeg(deg - 90) keeps the rotation a quarter cycle behind
				// the scale.
				b.draw(spinnerR, pos.x - a.w(spinnerR) / 2, pos.y, a.w(spinnerR) / 2, 0, a.w(spinnerR), a.h(spinnerR), 1, 0.9f + MathUtils.sinDeg(deg) * 0.1f,
						MathUtils.sinDeg(deg - 90) * 40);
			} else if (type == 7) {// This toy is drawn with the polygon batch
				// The two batches can't both be drawing at once, so b is ended before polyBatch
				// begins and restarted afterwards for the caller's loop.
				b.end();
				polyBatch.begin();
				spine.draw(polyBatch, delta);
				polyBatch.end();
				b.begin();
			} else {
				spine.draw();
			}
		}

		void update() {
			if (type == 0) {
				// At 90 degrees a second, the spinner's motion repeats every 4 seconds.
				deg += delta * 90;
			} else if (type == 1) {
				if (!flip) {
					pos.x += delta * 25;
					// Type 1 wraps around off screen at -50 or 850 and comes back on a random row.
					if (pos.x > 850) {
						pos.x = -50;
						pos.y = MathUtils.random(12f, 308f);
					}
				} else {
					pos.x -= delta * 25;
					if (pos.x < -50) {
						pos.x = 850;
						pos.y = MathUtils.random(12f, 308f);
					}
				}
			} else if (type >= 2 && type <= 3) {
				float speed = 20;
				// Scale shrinks with height to suggest depth, from 1.0 at y = 0 to 0.5 at y = 324;
				// y = 162 gives 0.75.
				spine.setSize(0.5f + (1 - pos.y / 324) * 0.5f);
				if (moveRight) {
					pos.x += delta * speed * hMult;
					// Types 2 and 3 bounce inside x 40 to 580 and y 40 to 324, and pick a new
					// speed factor at each bounce.
					if (pos.x > 580) {
						moveRight = false;
						hMult = MathUtils.random(0.6f, 1.4f);
					}
				} else {
					pos.x -= delta * speed * hMult;
					if (pos.x < 40) {
						moveRight = true;
						hMult = MathUtils.random(0.6f, 1.4f);
					}
				}
				if (moveUp) {
					pos.y += delta * speed * vMult;
					if (pos.y > 324) {
						moveUp = false;
						vMult = MathUtils.random(0.8f, 1.2f);
					}
				} else {
					pos.y -= delta * speed * vMult;
					if (pos.y < 40) {
						moveUp = true;
						vMult = MathUtils.random(0.8f, 1.2f);
					}

				}
			} else if (type >= 4 && type <= 6) {
				if (!flip) {
					// Speed grows with type: 65, 81.25 and 97.5 px/s for types 4, 5 and 6.
					pos.x += delta * 65 * (type / 4.0f);
					if (pos.x > WIDTH + 70) {
						pos.x = -70;
						pos.y = MathUtils.random(12f, 308f);
					}
				} else {
					pos.x -= delta * 65 * (type / 4.0f);
					if (pos.x < -70) {
						pos.x = WIDTH + 70;
						pos.y = MathUtils.random(12f, 308f);
					}
				}
			} else if (type >= 9 && type <= 10) {
				if (!flip) {
					// Type 9 moves at 125 px/s and type 10 at about 138.9 px/s, on rows from 76 to
					// 380.
					pos.x += delta * 125 * (type / 9.0f);
					if (pos.x > WIDTH + 70) {
						pos.x = -70;
						pos.y = MathUtils.random(76f, 380f);
					}
				} else {
					pos.x -= delta * 125 * (type / 9.0f);
					if (pos.x < -70) {
						pos.x = WIDTH + 70;
						pos.y = MathUtils.random(76f, 380f);
					}
				}
			}
			// Types 7 and 8 have no movement case, so they stay where they were created and only
			// animate.
			if (type > 0) {
				spine.setPosition(pos.x, pos.y);
				spine.update(delta);
			}
		}
	}
	
	/**
	 * loadData() runs here, before any skeletons exist, so the saved toys have no SpineObject
	 * until updateAssets() creates them.
	 */
	public Toys(final Game game) {
		super(game);
		// Matches polyBatch to the 800x480 landscape coordinates that every position in this class
		// uses.
		polyBatch.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		detector = new GestureDetector(adapter);
		menuTween = new Tweenable();
		manager = new AssetManager();
		debug = new ShapeRenderer();
		landscape = true;
		for (int i = 0; i < blueprintCraftCirc.length; i++) {
			blueprintCraftCirc[i] = new Circle(190, 0, 35);
		}
		loadData();
	}

	public void dispose() {
		manager.clear();
		// updateAlways() checks machine for null, so a timer that finishes after dispose does not
		// touch a released object.
		machine = null;
	}

	public void draw() {
		b.begin();
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();

		// Draw the background toys
		for (Toy toy : toys) {
			// Toys at y 75 or above are drawn before the machine and appear behind it, and lower
			// toys are drawn after it. The descending-y sort also paints farther toys first.
			if (toy.pos.y >= 75) {
				if (toy.type < 9) {
					toy.draw();
				}
			}
		}

		// Draw the machine
		machine.setSize(0.8f);
		machine.setPosition(710, 75);
		machine.draw();
		m.drawTexture(machineMatR[matToCraft], 708, 236);

		// While crafting, the countdown is shown truncated to whole seconds (95.7 shows 1:35);
		// otherwise the full time for the selected material is shown.
		int timer = craftingMaterial ? (int) craftTimer : craft_time[matToCraft];
		String secsText = timer % 60 < 10 ? "0" + (timer % 60) : Integer.toString(timer % 60);
		String minsText = Integer.toString((timer / 60) % 60);

		a.font.getData().setScale(craftingMaterial ? 0.43f : 0.33f);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, minsText + ":" + secsText, 610, craftingMaterial ? 185 : 180, 200, Align.center, false);
		// Draw foreground toys
		for (Toy toy : toys) {
			if (toy.pos.y < 75) {
				if (toy.type < 9) {
					toy.draw();
				}
			}
		}
		// Draw toys of type 9 and 10 above the others
		for (Toy toy : toys) {
			if (toy.type >= 9 && toy.type <= 10) {
				toy.draw();
			}
		}
		float tweenX = menuTween.getX() * 210;
		// ceil(11 / 3) + 1 = 5 panels, each HEIGHT tall and stacked downward. Panel 0 holds no
		// items and the others hold three each, so indices 0 to 11 are requested and
		// drawBlueprintItem() skips 11.
		for (int i = 0; i < MathUtils.ceil(toyR.length / 3f) + 1; i++) {
			b.draw(blueprintR, -230 + tweenX, HEIGHT + i * -HEIGHT - menuPos);
			if (i > 0) {
				for (int j = 0; j < 3; j++) {
					drawBlueprintItem(tweenX, (i - 1) * 3 + j);
				}
			}
		}

		// Draw interface
		b.draw(retractR, 20 + tweenX, 0);
		// The retract button turns from 180 to 360 degrees as the panel opens.
		m.drawTexture(retractButtonR, 53 + tweenX, 29, false, false, 1, 180 + menuTween.getX() * 180);

		b.draw(inventoryR, WIDTH - a.w(inventoryR), 0);
		a.font.getData().setScale(0.37f);
		a.font.setColor(Color.WHITE);
		for (int i = 0; i < 6; i++) {
			a.font.draw(b, Integer.toString(material[i]), 437 + i * 61.5f, 56, 50, Align.center, false);
		}

		b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y - a.h(a.button_exitR) / 2);

		b.end();
	}

	public void elapseTime(int minutesElapsed) {
		// Converts minutes to seconds, so time spent elsewhere is charged against the craft timer.
		updateAlways(minutesElapsed * 60);
	}

	public void load() {
		g.m.setOrientation(PORTRAIT);
		g.room = this;
		// The gesture detector becomes the input processor here, which is what drives panel
		// scrolling.
		Gdx.input.setInputProcessor(detector);
		loadAssets();

	}

	public void saveData() {
		// Writing this key makes loadData() skip the starter setup from then on.
		prefs.putBoolean(save_prep + "firstTime", false);
		prefs.putFloat("craftTimer", craftTimer);
		prefs.putInteger("matToCraft", matToCraft);
		prefs.putBoolean("craftingMaterial", craftingMaterial);
		for (int i = 0; i < toyLocked.length; i++) {
			prefs.putBoolean(save_prep + "toyLocked" + i, toyLocked[i]);
		}
		for (int i = 0; i < 6; i++) {
			prefs.putInteger(save_prep + "material" + i, material[i]);
		}
		prefs.putInteger(save_prep + "toysMade", toys.size);
		// The loop bound rereads the count just written, which equals toys.size.
		for (int i = 0; i < prefs.getInteger(save_prep + "toysMade"); i++) {
			prefs.putInteger(save_prep + "toyType" + i, toys.get(i).type);
		}
	}

	public void update(float delta) {
		this.delta = delta;

		isTouched = m.isTouched;
		justTouched = m.justTouched;
		x = m.xLand;
		y = m.yLand;

		// While loading, no other logic runs, because the machine and toy skeletons don't exist
		// yet.
		if (loadingAssets) {
			updateAssets();
		} else {
			// Re-sort by Y every half second
			drawOrderT -= delta;
			if (drawOrderT < 0) {
				drawOrderT = 0.5f;
				arrangeDrawOrder();
			}
			machine.update(delta);
			updateSwipe();

			blueprintCirc.x = 56 + menuTween.getX() * 210;
			if (Gdx.input.isKeyPressed(Keys.BACK)) {
				leave();
			}
			// Iterates backwards so that removeIndex() doesn't skip the toy after a removed one; a
			// consumed toy gets one last update before it is removed.
			for (int i = toys.size - 1; i >= 0; i--) {
				Toy toy = toys.get(i);
				toy.update();
				if (toy.consumed) {
					toys.removeIndex(i);
				}
			}
			if (justTouched) {
				if (exitCirc.contains(x, y)) {
					leave();
				} else {
					if (blueprintCirc.contains(x, y)) {
						toggleBlueprints();
					}
				}
				// Crafting taps count only when the panel is fully open, and only for toys the
				// player can pay for.
				if (menuTween.getX() == 1) {
					for (int i = 0; i < blueprintCraftCirc.length; i++) {
						if (gotMatsForItem(i)) {
							if (blueprintCraftCirc[i].contains(x, y)) {
								craftToy(i);
							}
						}
					}
				}
				// The arrows work only while the machine is idle; return ends this frame's
				// handling so the same tap can't also reach the craft button.
				if (!craftingMaterial) {
					if (prevMatCirc.contains(x, y)) {
						matToCraft--;
						if (matToCraft < 0) {
							matToCraft = matR.length - 1;
						}
						return;
					} else {
						if (nextMatCirc.contains(x, y)) {
							matToCraft++;
							if (matToCraft >= matR.length) {
								matToCraft = 0;
							}
							return;
						}
					}
					// Starting resets the timer to the full time. Tapping the button while
					// crafting cancels it and gives nothing, and the next start resets the timer.
					if (craftCirc.contains(x, y)) {
						machine.setAnimation("active", true);
						craftingMaterial = true;
						craftTimer = craft_time[matToCraft];
					}
				} else {
					if (craftCirc.contains(x, y)) {
						machine.setAnimation("idle", true);
						craftingMaterial = false;
					}
				}

			}
		}
	}

	/**
	 * Counts down in seconds, and when the timer reaches zero it adds exactly one unit, whatever
	 * the overshoot; 100 s left plus a 5-minute elapse still gives one unit.
	 */
	public void updateAlways(float seconds) {
		if (craftingMaterial) {
			craftTimer -= seconds;
			if (craftTimer <= 0) {
				craftingMaterial = false;
				material[matToCraft]++;
				// The machine animation changes only when this room is current and its machine
				// exists.
				if (g.room == this) {
					if (machine != null) {
						machine.setAnimation("idle", false);
					}
				}
			}
		}
	}

	void arrangeDrawOrder() {
		sorter.sort(toys, new Comparator<Toy>() {
			public int compare(Toy toy0, Toy toy1) {
				// The difference is cast to int, so toys less than one unit apart in y compare as
				// equal.
				return (int) (toy1.pos.y - toy0.pos.y);
			}
		});
	}

	boolean blueprintActive() {
		// x is the latest touch position copied in update(), so gestures act only over the left
		// strip that the open panel covers.
		return menuTween.getX() == 1 && x < 225;
	}

	int getToyQuantity(int toyType) {
		int count = 0;
		for (Toy toy : toys) {
			if (toy.type == toyType) {
				count++;
			}
		}
		return count;

	}

	/**
	 * A toy with a special material needs at least one toy of that type, plus every listed
	 * material count.
	 */
	boolean gotMatsForItem(int toy) {
		int[] mats = TOY_MATERIALS[toy];
		int spec = SPEC_MATERIAL[toy];
		if (spec > -1) {
			if (getToyQuantity(spec) == 0) {
				return false;
			}
		}
		for (int j = 0; j < 6; j++) {
			if (material[j] < mats[j]) {
				return false;
			}
		}
		return true;
	}

	void loadData() {
		craftTimer = prefs.getFloat("craftTimer");
		matToCraft = prefs.getInteger("matToCraft");
		craftingMaterial = prefs.getBoolean("craftingMaterial");
		for (int i = 0; i < 6; i++) {
			material[i] = prefs.getInteger(save_prep + "material" + i);
		}
		// Missing keys read as 0 or false, so a first run loads no toys and no materials.
		for (int i = 0; i < prefs.getInteger(save_prep + "toysMade"); i++) {
			toys.add(new Toy(prefs.getInteger(save_prep + "toyType" + i)));
		}
		for (int i = 0; i < toyLocked.length; i++) {
			toyLocked[i] = prefs.getBoolean(save_prep + "toyLocked" + i);
		}
		// Only a fresh save gets the starter materials and locks; toys 0, 2, 4, 7 and 9 start
		// unlocked.
		if (!prefs.contains(save_prep + "firstTime")) {
			material[0] = 1;
			material[3] = 1;
			toyLocked[1] = true;
			toyLocked[3] = true;
			toyLocked[5] = true;
			toyLocked[6] = true;
			toyLocked[8] = true;
			toyLocked[10] = true;
		}
	}

	void updateSwipe() {
		float maxPos = 50;
		float rowsVisible = 3;
		if (flingVel > 3.5f || flingVel < -3.5f) {
			menuPos += flingVel;
		}
		// A fling decays 7% per frame; a step of 10 falls below the 3.5 threshold after about 15
		// frames.
		flingVel *= 0.93f;
		if (menuPos > maxPos) {
			menuPos = maxPos;
			flingVel = 0;
		}
		// The lower limit is -(11 - 3) * 480 / 3 = -1280, so the list can scroll until its last
		// rows show.
		if (menuPos < -(toyR.length - rowsVisible) * HEIGHT / rowsVisible) {
			menuPos = -(toyR.length - rowsVisible) * HEIGHT / rowsVisible;
			flingVel = 0;
		}
	}

	/**
	 * Deducts the recipe and flags the first owned toy of the special type, which update() removes
	 * later. It then adds the new toy with its skeleton and unlocks the next toys: 0 unlocks 1 and
	 * 8, 2 unlocks 3, 4 unlocks 5, 5 unlocks 6, and 9 unlocks 10.
	 */
	private void craftToy(int toy) {
		int[] mats = TOY_MATERIALS[toy];
		for (int i = 0; i < 6; i++) {
			material[i] -= mats[i];
		}
		if (SPEC_MATERIAL[toy] > -1) {
			int spec = SPEC_MATERIAL[toy];
			for (Toy e : toys) {
				if (e.type == spec) {
					e.consumed = true;
					break;
				}
			}
		}
		Toy newToy = new Toy(toy);
		newToy.createSpineObject();
		toys.add(newToy);
		if (toy == 0) {
			toyLocked[1] = false;
			toyLocked[8] = false;
		} else {
			if (toy == 2) {
				toyLocked[3] = false;

			} else {
				if (toy == 4) {
					toyLocked[5] = false;
				} else {
					if (toy == 5) {
						toyLocked[6] = false;
					} else {
						if (toy == 9) {
							toyLocked[10] = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Each item sits 160 px below the one before, shifted by the panel offset and menuPos. A
	 * locked toy is tinted half black, and the construct button is half transparent when the
	 * player can't afford it.
	 */
	private void drawBlueprintItem(float tweenX, int toy) {
		if (toy < toyR.length) {

			if (toyLocked[toy]) {
				b.setColor(0, 0, 0, 0.5f);
			}
			m.drawTexture(toyR[toy], -102 + tweenX, 570 - 145 + toy * -160 - menuPos);
			b.setColor(Color.WHITE);
			if (!gotMatsForItem(toy)) {
				b.setColor(1, 1, 1, 0.5f);
			}
			m.drawTexture(constructR, -19 + tweenX, 593 - 145 + toy * -160 - menuPos);
			b.setColor(Color.WHITE);
			blueprintCraftCirc[toy].y = 593 - 145 + toy * -160 - menuPos;
			blueprintCraftCirc[toy].x = -19 + tweenX;
			a.font.getData().setScale(0.3f);
			float matX = 50;
			for (int k = 0; k < 6; k++) {
				// Only materials the recipe needs are listed, 60 px apart, and a count turns green
				// once the stock covers it.
				if (TOY_MATERIALS[toy][k] > 0) {
					if (material[k] >= TOY_MATERIALS[toy][k]) {
						a.font.setColor(Color.GREEN);
					} else {
						a.font.setColor(Color.WHITE);
					}
					m.drawTexture(matR[k], -239 + tweenX + matX, 340 + toy * -160 - menuPos);
					a.font.draw(b, material[k] + "/" + TOY_MATERIALS[toy][k], -263 + tweenX + matX, 375 + toy * -160 - menuPos, 50, Align.center, false);
					matX += 60;
				}
			}
			if (SPEC_MATERIAL[toy] > -1) {
				int specType = SPEC_MATERIAL[toy];
				int specCount = getToyQuantity(specType);
				if (specCount >= 1) {
					a.font.setColor(Color.GREEN);
				} else {
					a.font.setColor(Color.WHITE);
				}
				if (toyLocked[specType]) {
					b.setColor(0, 0, 0, 0.5f);
				}
				// The required toy is drawn as a 0.45-scale icon with an owned/1 count, dimmed if
				// that toy is still locked.
				m.drawTexture(toyR[specType], -239 + tweenX + matX, 340 + toy * -160 - menuPos, false, false, 0.45f, 0);
				b.setColor(Color.WHITE);
				a.font.draw(b, specCount + "/1", -263 + tweenX + matX, 375 + toy * -160 - menuPos, 50, Align.center, false);
			}
		}

	}

	/**
	 * Fills every blueprint craft circle and the panel toggle circle in translucent red, in the
	 * same 800x480 coordinates, to check hit areas.
	 */
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND); // Enable the translucency

		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		for (int i = 0; i < blueprintCraftCirc.length; i++) {
			debug.circle(blueprintCraftCirc[i].x, blueprintCraftCirc[i].y, blueprintCraftCirc[i].radius);
		}
		debug.circle(blueprintCirc.x, blueprintCirc.y, blueprintCirc.radius);
		debug.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);// Disable
	}

	private void leave() {
		g.roomTransition.start(Game.ROOM_TO_GAME);
		// Clearing the input processor stops the gesture adapter from moving the panel during the
		// transition.
		Gdx.input.setInputProcessor(null);
	}

	private void loadAssets() {
		// Queues ten toy atlases plus the item and machine atlases; skeleton data is built from
		// them later in updateAssets().
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		for (int i = 0; i < toyA.length; i++) {
			manager.load(folder + "/toy" + i + "/skeleton.atlas", TextureAtlas.class);
		}
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/machine/skeleton.atlas", TextureAtlas.class);
	}

	private void toggleBlueprints() {
		// Tweens x to 1 when it is at or below 0 and to 0 otherwise, over one second with
		// overshoot. Until x is exactly 1, craft taps and gestures are ignored.
		Tween.to(menuTween, 0, 1f).ease(TweenEquations.easeOutBack).target(menuTween.getX() <= 0 ? 1 : 0).start(m.tweenManager);
	}

	private void updateAssets() {
		float scale = 1f;
		loadingProgress = manager.getProgress();
		// manager.update() returns true once every queued asset has loaded. Only then are regions
		// and skeletons fetched, and the machine starts in the animation that matches the saved
		// craft state.
		if (manager.update()) {
			TextureAtlas items = manager.get(folder + "/items.atlas", TextureAtlas.class);
			machineA = manager.get(folder + "/machine/skeleton.atlas", TextureAtlas.class);
			machineD = a.createSkeletonData(machineA, folder + "/machine", scale);
			machine = new SpineObject(g, machineD, craftingMaterial ? "active" : "idle");

			for (int i = 0; i < toyA.length; i++) {
				toyA[i] = manager.get(folder + "/toy" + i + "/skeleton.atlas", TextureAtlas.class);
				toyD[i] = a.createSkeletonData(toyA[i], folder + "/toy" + i, scale);
			}

			spinnerR = items.findRegion("spinner");
			backgroundR = items.findRegion("background");
			inventoryR = items.findRegion("inventory");
			constructR = items.findRegion("construct");
			retractButtonR = items.findRegion("retractButton");
			retractR = items.findRegion("retract");
			blueprintR = items.findRegion("blueprint");

			Tools.loadArray(items, matR, "mat");
			Tools.loadArray(items, machineMatR, "machineMat");
			Tools.loadArray(items, toyR, "toy");

			// Toys restored by loadData() get their skeletons here, now that toyD is filled.
			for (Toy toy : toys) {
				toy.createSpineObject();
			}

			loadingAssets = false;
		}
	}

}
