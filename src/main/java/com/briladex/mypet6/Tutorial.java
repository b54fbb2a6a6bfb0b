/*
 * Runs a scripted first-play walkthrough as a numbered stage machine: buying a vegetable in the
 * shop, dragging food to the pet, poking it, putting it to sleep until sleep is full, and waking
 * it. Each frame, update copies the input state, forwards delta to the game parts it needs, then
 * runs the current stage. A stage either glides the highlight toward target or waits for a tap
 * inside a 50-pixel circle around it. stoppedDraggingFood moves the feeding stages on or back, and
 * getStatsToDraw makes Stats reveal one more bar as stages pass. draw dims all but the highlighted
 * spot.
 */
package com.briladex.mypet6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.briladex.mypet6.rooms.Shop;
import com.briladex.mypet6.utils.BaseClass;
import com.briladex.mypet6.utils.SpineObject;
import com.briladex.mypet6.utils.Tweenable;

public class Tutorial extends BaseClass {

	/**
	 * Each frame the highlight covers 5% of the remaining distance, so it slows as it nears;
	 * stages move on once it is within 5 or 3 pixels.
	 */
	static final float LERP_SPEED = .05f;

	boolean isTouched, justTouched;

	int stage;

	public boolean active;
	public boolean drawHand;

	float deg,
			delta,
			timer,
			x,
			y;

	/**
	 * Step of the stage 7 drag demo: 0 plays drag_down, 1 moves down to y 325 and plays drag_up, 2
	 * returns to the food.
	 */
	int foodPhase;

	Vector2 highlight = new Vector2(184, 639), origin = new Vector2(highlight), // Follow
			target = new Vector2(59, 53); // Lerp

	Circle bounds = new Circle();

	Texture circleT;
	TextureRegion circleR;

	SpineObject hand;
	Tweenable tutorialTween;

	public Tutorial(Game g) {
		super(g);

		hand = new SpineObject(g, a.tutorialD);
		hand.setAnimation("push", true);

		tutorialTween = new Tweenable();
	}

	/**
	 * Hunger alone until stage 10, then fun, and sleep from stage 14, matching the stages that
	 * point at each bar.
	 */
	public int getStatsToDraw() {

		int n;

		if (stage < 10)
			n = 1;
		else if (stage < 14)
			n = 2;
		else
			n = 3;

		return n;
	}

	/**
	 * Must run before draw, which needs circleR.
	 */
	public void load() {

		active = true;

		circleT = new Texture(Gdx.files.internal("tutorial/tutorialCircle.png"));
		circleR = new TextureRegion(circleT, 0, 0, 200, 200);
	}

	/**
	 * A meal moves the spotlight to the hunger bar at (185, 644); a miss sends it back to stage 6
	 * to replay the drag demo.
	 */
	public void stoppedDraggingFood(boolean ateFood) {

		if (active) {
			if (ateFood) {
				target.set(185, 644);
				stage = 8;
			} else {
				target.set(240, 223);
				stage = 6;
			}
		}
	}

	public void update(float delta) {

		this.delta = delta;
		x = m.x;
		y = m.y;
		justTouched = m.justTouched;
		isTouched = m.isTouched;

		g.stats.updateExperience(delta);
		g.mainRoom.update(delta);
		g.menu.delta = delta;
		g.updateCurrencyVisuals();

		// The room transition is held back while a room is still loading its assets.
		if (g.room == null || !g.room.loadingAssets)
			g.roomTransition.update(delta);

		g.shop.updateGhostItems(delta);

		// Set before the stage logic, so taps this frame are tested against the highlight's
		// position from the last frame.
		bounds.set(highlight.x, highlight.y, 50);
		deg += 450 * delta;
		timer += delta;

		hand.setPosition(highlight.x + 30, highlight.y);

		switch (stage) {
		case 0:

			// Spirals inward: the radius starts at 35 pixels and shrinks by 10 each second while
			// deg turns 450 degrees a second; at timer 1 the radius is 25.
			if (timer <= 3.5f) {
				highlight.x = origin.x + MathUtils.cosDeg(deg) * (3.5f - timer) * 10;
				highlight.y = origin.y + MathUtils.sinDeg(deg) * (3.5f - timer) * 10;
			} else {
				if (highlight.dst(target) > 5)
					highlight.lerp(target, LERP_SPEED);
				else {
					drawHand = true;

					if (justTouched && bounds.contains(x, y)) {

						g.roomToLoad = g.shop;
						g.roomTransition.start(Game.GAME_TO_ROOM);
						drawHand = false;
						// Moving the highlight far off screen hides the spotlight and keeps stray
						// taps out of bounds until the next stage places it.
						highlight.set(-500, -500);
						stage++;
					}
				}
			}

			break;
		case 1:

			// Keeps the shop loading while the tutorial owns the update loop.
			if (g.room != null && g.room.loadingAssets)
				g.room.update(delta);

			if (!g.roomTransition.active() && !g.room.loadingAssets) {

				highlight.set(400, 517);
				drawHand = true;

				if (justTouched && bounds.contains(x, y)) {

					g.shop.transition.start(Shop.FOOD);

					highlight.set(-500, -500);
					drawHand = false;
					hand.clearAnimations();
					stage++;
				}
			}

			break;
		case 2:

			g.shop.transition.update(delta);
			if (!g.shop.transition.active()) {

				highlight.set(77, 518);
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.shop.transition.start(Shop.FOOD_VEGETABLE);
					highlight.set(-500, -500);
					drawHand = false;
					hand.clearAnimations();

					stage++;
				}
			}
			break;
		case 3:

			g.shop.transition.update(delta);
			if (!g.shop.transition.active()) {

				highlight.set(408, 515);
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					// Clicks the shop item at index 2, as if the player had tapped it.
					g.shop.clickedOnItem(2);

					drawHand = false;
					hand.clearAnimations();
					stage++;
					target.set(442, 673);
				}
			}
			break;

		case 4:

			if (highlight.dst(target) > 5)
				highlight.lerp(target, LERP_SPEED);
			else {
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					// Leaves only while the shop is the current room; otherwise the tap is ignored
					// and the stage waits.
					if (g.room == g.shop) {

						g.shop.leave();
						highlight.set(-500, -500);
						drawHand = false;
						hand.clearAnimations();
						stage++;
					}
				}
			}
			break;

		case 5:

			if (!g.roomTransition.active()) {
				highlight.set(307, 59);
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.mainRoom.toggleFood();
					g.menu.toggleFoodAnimation(true);
					drawHand = false;
					hand.clearAnimations();
					target.set(240, 223);
					stage++;
				}
			}

			break;

		case 6:

			if (highlight.dst(target) > 5)
				highlight.lerp(target, LERP_SPEED);
			else
				stage++;
			break;

		case 7:

			// While the player drags the food, the spotlight follows 30 pixels above the finger,
			// and foodPhase resets so the demo restarts on release.
			if (isTouched && g.mainRoom.dragableFood.draging()) {

				foodPhase = 0;

				drawHand = false;
				highlight.set(x, y + 30);
			} else {

				if (foodPhase == 0) {

					if (!drawHand) {
						drawHand = true;
						hand.setAnimation("drag_down", false);
						hand.addAnimation("drag_idle", true);
					}

					if (hand.animationActive("drag_idle")) {

						foodPhase++;
						target.set(240, 325);
					}

				} else if (foodPhase == 1) {

					if (highlight.dst(target) > 5)
						highlight.lerp(target, LERP_SPEED);
					else {

						hand.setAnimation("drag_up", false);
						// Waits for drag_up to finish before heading back to the food at (240,
						// 223).
						if (hand.isComplete()) {
							foodPhase++;
							target.set(240, 223);

							drawHand = false;
							hand.clearAnimations();
						}
					}

				} else if (foodPhase == 2) {

					if (highlight.dst(target) > 5)
						highlight.lerp(target, LERP_SPEED);
					else
						foodPhase = 0;
				}
			}

			break;

		case 8:
			if (highlight.dst(target) > 3) {
				highlight.lerp(target, LERP_SPEED);
				// Resetting the timer while moving means the pause only counts after arrival;
				// timer also rises at the top of update, so .5 is reached after about .25 seconds.
				timer = 0;
			} else {
				timer += delta;
				if (timer > .5f) {
					stage++;
					target.set(303, 57);
				}
			}
			break;

		case 9:

			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.mainRoom.toggleFood();
					g.menu.toggleFoodAnimation(false);
					stage++;
					target.set(300, 644);

					drawHand = false;
					hand.clearAnimations();
				}
			}

			break;

		case 10:
			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				stage++;
				timer = 0;
				origin.set(highlight);
			}
			break;

		case 11:

			timer += delta;
			// timer rises twice a frame here, so this wobble lasts about 1.5 seconds; the radius
			// grows to 15, then shrinks from 16.5 to 0.
			if (timer <= 3) {
				float dist;
				if (timer < 1.5f)
					dist = timer * 10;
				else
					dist = (3 - timer) * 11;
				highlight.x = origin.x + MathUtils.cosDeg(deg) * dist;
				highlight.y = origin.y + MathUtils.sinDeg(deg) * dist;
			} else {
				stage++;
				target.set(240, 352);
			}
			break;
		case 12:
			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.chicken.poke();

					stage++;
					target.set(300, 644);
					drawHand = false;
					hand.clearAnimations();
					timer = 0;
				}
			}
			break;

		case 13:

			g.chicken.updatePoked();

			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else
				timer += delta;

			// timer was zeroed on the poke and keeps rising at the top of update, so the stage
			// moves on about 3 seconds later.
			if (timer > 3) {
				stage++;
				target.set(415, 644);
			}
			break;
		case 14:
			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				stage++;
				timer = 0;
				origin.set(highlight);
			}
			break;

		case 15:

			timer += delta;
			if (timer <= 3) {
				float dist;
				if (timer < 1.5f)
					dist = timer * 10;
				else
					dist = (3 - timer) * 11;
				highlight.x = origin.x + MathUtils.cosDeg(deg) * dist;
				highlight.y = origin.y + MathUtils.sinDeg(deg) * dist;
			} else {
				stage++;
				target.set(420, 61);
			}

			break;

		case 16:

			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.menu.setSleeping(true);

					drawHand = false;
					hand.clearAnimations();

					target.set(415, 644);
					stage++;
				}
			}

			break;

		case 17:

			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);

			g.updateSleep();
			// Fills sleep by .0008 a frame; from .6 that takes 500 frames. The clamp in modifyStat
			// sets the value to exactly 1, so the equality test is reached.
			g.stats.modifyStat(Stats.SLEEP, .0008f);
			if (g.stats.stat[Stats.SLEEP] == 1) {
				stage++;
				target.set(240, 352);
			}

			break;

		case 18:

			if (highlight.dst(target) > 3)
				highlight.lerp(target, LERP_SPEED);
			else {
				drawHand = true;
				hand.setAnimation("push", true);

				if (justTouched && bounds.contains(x, y)) {

					g.menu.setSleeping(false);
					tutorialDone();
				}
			}

			break;
		}
	}

	void draw() {

		b.begin();

		if (drawHand)
			hand.render(delta);

		// Dims the 480 by 800 screen with four rectangles around a 200-pixel square centred on the
		// highlight, then draws the circle image over that square.
		int x = (int) highlight.x,
				y = (int) highlight.y,
				spacing = 100;

		/* Darken sides */

		b.setColor(1, 1, 1, .4f);
		b.draw(a.blackR, 0, 0, 480, y - spacing);
		b.draw(a.blackR, 0, y + spacing, 480, 800 - (y + spacing));
		b.draw(a.blackR, 0, y - spacing, x - spacing, spacing * 2);
		b.draw(a.blackR, x + spacing, y - spacing, 480 - (x + spacing), spacing * 2);

		b.draw(circleR, x - spacing, y - spacing, spacing * 2, spacing * 2);
		b.setColor(Color.WHITE);

		b.end();
	}

	void tutorialDone() {

		active = false;
		// Pays 300 experience and saves the completion flag, so that the tutorial is marked
		// finished in prefs.
		g.stats.addExperience(300);
		prefs.putBoolean("tutorialCompleted", true);
		g.setName(true);
	}
}
