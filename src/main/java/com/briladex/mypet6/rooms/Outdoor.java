/*
 * Runs the outdoor yard where the player's pet walks between x -1200 and 1680, jumps, climbs a
 * ladder, rides a slide, bounces on a trampoline and skateboard, and kicks basketballs at a hoop,
 * with an optional friend's pet mirrored over a multiplayer link. Each frame update() reads input,
 * moves balls, pet, clone and skateboards and steers the camera, and draw() then paints the world
 * through the camera and the interface in a fixed 800x480 space. Local actions send int arrays
 * whose first value is a Multi type, and messageFromPvP dispatches arriving arrays on that type to
 * the ChickenClone and the friend's copies of the balls. The constructor reads saved indices
 * through loadData, and load() must run before the first update or draw because it sets meep and
 * creates every texture.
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
import com.briladex.mypet6.Chicken;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.CamHandler;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.Coin;
import com.briladex.mypet6.utils.ObjectShaker;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Tweenable;
import com.briladex.mypet6.utils.multiplayer.Multi;
import com.briladex.mypet6.utils.multiplayer.OutdoorEncoding;

import java.util.ArrayList;

/**
 * Ball and ChickenClone read this room's fields (delta, bounds, limits, goal shapes) directly, so
 * their update methods depend on update() having stored the current delta first.
 */
public class Outdoor extends RoomHandler{

	/**
	 * Set to 0.8 in the constructor, where it shrinks bounds to 60x68 and sizes the pet at 0.55 *
	 * 0.8 = 0.44.
	 */
	float petScale;

	/**
	 * One basketball. Balls with ourBall true are simulated, kicked and scored locally; balls with
	 * ourBall false are copies moved by the friend's BALL and BALL_INITIAL messages and only drawn
	 * in multiplayer.
	 */
	class Ball {
		/**
		 * Together with scored this arms scoring: it turns true on a floor bounce or a kick, turns
		 * false on a score, and scored is cleared only while it is true and the ball is above y
		 * 410.
		 */
		boolean ableToScore;
		/**
		 * Set on a kick and cleared once the ball leaves the pet, so staying in contact for
		 * several frames does not kick again.
		 */
		boolean ballShot;
		/**
		 * ballShotT counts seconds since the last kick; the two bounced timers block a second rim
		 * bounce for 0.15 s while the ball still overlaps that rim.
		 */
		float ballShotT, bouncedLeftT,
		bouncedRightT;

		Circle ballBounds = new Circle();
		boolean scored;
		int ID;
		boolean ourBall;
		float rot, rotSpd, velX, velY;
		/**
		 * Counts down every frame; a kick sound plays only when it is below zero and resets it to
		 * 0.3 s.
		 */
		float playSoundCD;

		Ball(float x, float y, int ID, boolean ourBall) {

			// Radius 21 is also the margin used when clamping against the side walls and the
			// floor.
			ballBounds.set(x, y, 21);
			this.ID = ID;
			this.ourBall = ourBall;
		}

		public void sendInitialValues() {
			// Position and velocity are cast to int, so the friend's copy starts from truncated
			// values.
			sendEncodedMessage(new int[]{Multi.BALL_INITIAL, ID, (int)ballBounds.x, (int)ballBounds.y, (int)velX, (int)velY});
		}

		void debug() {
			debug.circle(ballBounds.x, ballBounds.y, ballBounds.radius);
		}

		void draw() {

			// The friend's copies are drawn at half opacity.
			b.setColor(1, 1, 1, ourBall ? 1 : 0.5f);
			// The region chosen by the room's ball index is centred on the circle, with its origin
			// at the centre so rot spins it in place.
			b.draw(a.basketBallR[ball], ballBounds.x - a.w(a.basketBallR[ball]) / 2f,
					ballBounds.y - a.h(a.basketBallR[ball]) / 2f, a.w(a.basketBallR[ball]) / 2f,
					a.h(a.basketBallR[ball]) / 2f, a.w(a.basketBallR[ball]), a.h(a.basketBallR[ball]),
					1, 1, rot);
			b.setColor(Color.WHITE);
		}

		/**
		 * Overwrites position and velocity with the friend's values and derives spin the same way
		 * as a local kick, e.g. velX 300 gives rotSpd -60.
		 */
		void friendKickBall(float posX, float posY, float velX, float velY, boolean playSound) {
			ballBounds.x = posX;
			ballBounds.y = posY;
			rotSpd = 0.2F * -velX;

			if(playSound) {
				g.playSound(a.basketS[MathUtils.random(2)], 0.5f);
			}

			this.velX = velX;
			this.velY = velY;
		}

		/**
		 * Integrates one frame, then resolves walls, floor, both rims, the net and a kick by the
		 * local pet, in that order.
		 */
		void update() {

			rot += rotSpd * delta * 10f;

			ballBounds.x += velX * delta;
			ballBounds.y += velY * delta;
			// Gravity of 60 * 25 = 1500 units per second squared, with no cap on falling speed.
			velY -= delta * 60 * 25;

			// Side walls reflect the ball with 80% of its horizontal speed and push it back inside
			// by its radius.
			if (ballBounds.x > MAX_LIM - ballBounds.radius) {
				velX *= -0.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MAX_LIM - ballBounds.radius;
			}

			if (ballBounds.x < MIN_LIM + ballBounds.radius) {
				velX *= -0.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MIN_LIM + ballBounds.radius;
			}

			// The floor is y 170, the same ground line the pets use.
			if (ballBounds.y < 170 + ballBounds.radius) {

				ableToScore = true;

				// The check uses the speed before flipping: falling at -600 bounces up at 420
				// (70%), falling at -300 bounces at 150 (50%).
				velY *= velY < -400 ? -0.7f : -0.5f;
				velX *= 0.7f;
				ballBounds.y = 170 + ballBounds.radius;
				rotSpd = -velX * 0.2f;

				// A bounce slower than 80 is zeroed so the ball settles; falling at -100 gives 50,
				// which becomes 0.
				if (velY < 80) {
					velY = 0;
				}
			}

			float dampen = 0.3f;

			// Left rim circle. The 0.15 s timer lets one bounce happen per contact.
			bouncedLeftT -= delta;
			if (Intersector.overlaps(ballBounds, basketGoalLeft) && bouncedLeftT < 0) {

				bouncedLeftT = 0.15f;

				hoopShaker.shake(1, 1);

				g.playSound(a.rimS, 1);

				// A slow falling ball is pushed 120 further in its direction of travel; with velX
				// exactly 0 the push is -120.
				if (Math.abs(velX) < 120 && velY < 0) {
					velX += velX > 0 ? 120 : -120;
				}

				// Moving right, a ball centred right of the rim keeps going at 30%, otherwise it
				// reverses at 60%; e.g. velX 200 on the rim's left side becomes -120.
				if (velX > 0) {
					velX *= ballBounds.x > basketGoalLeft.x ? dampen : -0.6f;
				}

				else {
					velX *= ballBounds.x > basketGoalLeft.x ? -dampen : 0.6f;
				}

				// Vertical speed reverses at 30%, so a ball falling at -500 leaves at 150.
				velY *= -0.3f;
			}

			// Right rim, mirrored: a ball moving left reverses at 60% when centred right of the
			// rim and keeps 30% otherwise.
			bouncedRightT -= delta;
			if (Intersector.overlaps(ballBounds, basketGoalRight) && bouncedRightT < 0) {

				bouncedRightT = 0.15f;

				hoopShaker.shake(1, 1);

				g.playSound(a.rimS, 1);

				if (Math.abs(velX) < 120 && velY < 0) {
					velX += velX > 0 ? 120 : -120;
				}

				if (velX < 0) {
					velX *= ballBounds.x > basketGoalRight.x ? -0.6f : dampen;
				}

				else {
					velX *= ballBounds.x > basketGoalRight.x ? 0.6f : -dampen;
				}

				velY *= -0.3f;
			}

			// A point needs the ball to overlap the net rectangle between the rims (y 377 to 387),
			// to be a local ball, to be armed, and its centre below y 389.
			if (Intersector.overlaps(ballBounds, basketGoalBottom) && ourBall && !scored && ballBounds.y < 389) {

				scored = true;
				ableToScore = false;

				hoopShaker.shake(1.5F, 1);

				// The whole score is sent, so the friend overwrites friendBasketScore and a lost
				// message does not leave a lasting offset.
				basketScore++;
				sendMessageToFriend(new int[]{Multi.BASKET_SCORE, basketScore});

				g.playSound(a.coinS, 0.5f);
				g.playSound(a.basketball_netS, 1);

				// Each basket gives one coin, raises stat 1 by 0.01 and spawns a flying coin at
				// the ball.
				g.addCoins(1);
				g.stats.modifyStat(1, 0.01f);

				for (int c = 0; c < 1; c++) {
					g.coinArray.add(new Coin(g, ballBounds.x, ballBounds.y));
				}
			}

			// After a score ableToScore is false, so the ball must first touch the floor or be
			// kicked and then rise above 410 before it can score again.
			if (ballBounds.y > 410 && ableToScore) {
				scored = false;
			}

			// bounds is the local pet's rectangle; contact with it is what kicks a ball.
			boolean touchingBounds = Intersector.overlaps(ballBounds, bounds);

			// Only local balls can be kicked, and not while the previous kick is still in contact.
			if (touchingBounds && !ballShot && ourBall) {

				// ballAbove is true when the ball centre is above the middle of the player box. That
				// case gets the full kickY, and the other case gets 70%.
				boolean ballAbove = ballBounds.y > bounds.y + bounds.height / 2f;
				// A ball left of the pet's centre is sent left, so it always goes away from the
				// pet.
				boolean leftSide = ballBounds.x < bounds.x + bounds.width / 2f;

				// Horizontal strength scales with how far off-centre the ball is and how fast the
				// pet moves: 30 units off-centre on a 60-wide box is 0.5, and absDeltaX 2.2 gives
				// max(0.3, 0.5) = 0.5, so base 300 yields 75.
				float kickX = (300 + MathUtils.random(50)) * (Math.abs(ballBounds.x - (bounds.x + bounds.width / 2f)) / bounds.width)
						* Math.max(0.3F, absDeltaX / 4.4F);
				// Vertical strength uses absDeltaY; standing still it is 550 * 0.4 = 220, while
				// moving horizontally the floor is 0.8, giving at least 440.
				float kickY = (550 + MathUtils.random(100)) * (absDeltaX > 0 ? Math.max(0.8f, absDeltaY / 5.4F) : Math.max(0.4f, absDeltaY / 5.4F));

				// With the pet near the world edges (x below -1100 with the ball on its left, or
				// right side beyond 1580) both strengths are replaced by fixed ranges of 200 to
				// 250 and 500 to 600; && binds before ||.
				if (leftSide && bounds.x < -1100 || !leftSide && bounds.x + bounds.width > 1580) {
					kickX = MathUtils.random(50) + 200;
					kickY = MathUtils.random(100) + 500;
				}

				ableToScore = true;

				if(ballAbove) {
					velX = leftSide ? -kickX : kickX;
					velY = kickY;
				}

				else {
					velX = leftSide ? -kickX : kickX;
					velY = kickY * 0.7f;
				}

				// The pet's own position rides along so the friend's BALL handler can also snap
				// the clone there.
				sendMessageToFriend(new int[]{Multi.BALL, ID, (int)bounds.x, (int)bounds.y, (int)ballBounds.x, (int)ballBounds.y, (int)velX, (int)velY});

				if(playSoundCD < 0) { // We do this to prevent playing a lot of sounds at once.
				g.playSound(a.basketS[MathUtils.random(2)], 1);
				playSoundCD = 0.3f;
				}

				// Spin opposes horizontal speed, 0.2 degrees per unit, matching friendKickBall and
				// the floor bounce.
				rotSpd = 0.2f * -velX;

				ballShotT = 0;
				ballShot = true;
			}

			// The cooldown ends when the ball no longer touches the pet, or after 0.5 s if the
			// pet's skeleton moved in +x this frame (playerDeltaX is signed).
			if(ballShot) {
				ballShotT += delta;
				if (!touchingBounds || playerDeltaX > 0 && ballShotT > 0.5F) {
					ballShot = false;
				}
			}

			// Decremented after the kick check, so a sound can follow 0.3 s after the previous
			// one.
			playSoundCD -= delta;
		}
	}

	/**
	 * The friend's pet. It moves by itself between messages using the same speeds, gravity, ladder
	 * zone and slide as the local pet, while STOP, STOP_VERTICALLY, BALL, SKATEBOARD and
	 * TRAMPOLINE messages snap it to the friend's reported position.
	 */
	class ChickenClone {
		public boolean onLadder, onSkateboard, sliding;
		/**
		 * Given the local pet's scaled size in the constructor, so collision tests match on both
		 * sides.
		 */
		private Rectangle cloneBounds = new Rectangle();
		private Chicken chickenClone;
		private float chatBubbleT;
		private int chatSubject;
		private boolean movingDown;
		private boolean movingLeft;
		private boolean movingRight;
		private boolean movingUp;
		private boolean onGround;
		private float playerDeltaX;
		private float playerDeltaY;
		private float prevSkelX;
		private float prevSkelY;
		private float lastMovedT;
		private float velY;

		/**
		 * Reads bounds and petScale, so it must be constructed after the room's constructor has
		 * scaled bounds.
		 */
		ChickenClone() {

			chickenClone = new Chicken(g);
			chickenClone.setAnimation("idle0", true);
			chickenClone.setSize(0.55f * petScale);

			cloneBounds.width = bounds.width;
			cloneBounds.height = bounds.height;
			onGround = true;
		}

		/**
		 * The bubble shows for 3 seconds and fades during its last second, as draw clamps the
		 * timer into the alpha.
		 */
		public void displayChat(int subject) {
			chatBubbleT = 3;
			chatSubject = subject;
		}

		public void setAppearence(int shirt, int shirtColor, int hat, int hatColor,
				int glasses, int glassesColor, int beard, int beardColor, int skin, int pupils) {

			chickenClone.equipShirt(shirt, shirtColor);
			chickenClone.equipHat(hat, hatColor);
			chickenClone.equipGlasses(glasses, glassesColor);
			chickenClone.equipBeard(beard, beardColor);
			chickenClone.equipSkin(skin);
			chickenClone.equipPupils(pupils);
		}

		/**
		 * The pet is drawn at its horizontal centre, and its animation runs at 75% speed while
		 * walking in mood 0, matching the slower walk in move().
		 */
		void draw() {

			float bubbleOffset = 60;
			float x = cloneBounds.x + cloneBounds.width / 2;
			chickenClone.draw(x , cloneBounds.y, delta * (chickenClone.mood == 0 &&
					chickenClone.anim("walk") ? 0.75f : 1));

			// A bubble appears only for a subject index below SUBJECTS; otherwise the friend's
			// name, once received, is drawn in a 300-wide box centred on the skeleton.
			if(chatBubbleT > 0 && chatSubject < SUBJECTS) {

				b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
				m.drawTexture(chatBubbleR, x + bubbleOffset, cloneBounds.y + 90);
				m.drawTexture(subjectR[chatSubject], x + bubbleOffset, cloneBounds.y + 98);
				b.setColor(Color.WHITE);
			}

			else if(friendsName != null) {
				a.font.setColor(Color.WHITE);
				a.font.getData().setScale(0.5f);
				a.font.draw(b, friendsName,  chickenClone.spine.getX() - 150, cloneBounds.y + 120, 300, Align.center, true);
			}
		}

		/**
		 * Same launch speed of 550 as the local jump.
		 */
		void jump() {
			onGround = false;
			onSkateboard = false;
			velY = 550;
			chickenClone.setAnimation("jump", Chicken.ANIMS_JUMP, false);
		}

		void move() {

			moveVertically();

			// Eye direction comes from how far the skeleton moved since the previous frame.
			float angleSkel = MathUtils.radiansToDegrees * MathUtils.atan2(chickenClone.spine.getY() - prevSkelY, chickenClone.spine.getX() - prevSkelX);
			playerDeltaX = Math.abs(chickenClone.spine.getX() - prevSkelX);
			playerDeltaY = Math.abs(chickenClone.spine.getY() - prevSkelY);

			if (lastMovedT < 1) {
				chickenClone.moveEyes(angleSkel, (float)Math.sqrt(playerDeltaX * playerDeltaX + playerDeltaY * playerDeltaY) * 3.2f);
			}

			else {
				chickenClone.moveEyesRandomly(delta);
			}

			prevSkelX = chickenClone.spine.getX();
			prevSkelY = chickenClone.spine.getY();

			// Walking is 260 units per second, 195 in mood 0, clamped to the world limits minus
			// the pet's width on the right.
			if (movingLeft) {
				cloneBounds.x -= delta * 260 * (chickenClone.mood == 0 ? 0.75f : 1);
				cloneBounds.x = Math.max(cloneBounds.x, MIN_LIM);
			}

			else if (movingRight) {
				cloneBounds.x += delta * 260 * (chickenClone.mood == 0 ? 0.75f : 1);
				cloneBounds.x = Math.min(cloneBounds.x, MAX_LIM - cloneBounds.width);
			}

			// Climbing is clamped to 170..391; unlike the local moveUp, reaching the top does not
			// start a slide, which comes only from a START_SLIDING message.
			if (movingUp) {
				cloneBounds.y += delta * 260 * (chickenClone.mood == 0 ? 0.75f : 1);
				if (cloneBounds.y > 391) {
					cloneBounds.y = 391;
				}
			}

			else if (movingDown) {
				cloneBounds.y -= delta * 260 * (chickenClone.mood == 0 ? 0.75f : 1);
				if (cloneBounds.y < 170) {
					cloneBounds.y = 170;
				}
			}

			// Walking plays unless a jump animation is running or the clone is airborne.
			if (movingRight || movingLeft) {

				if (!chickenClone.animationType(Chicken.jumpingAnimations)) {
					if(onGround) {
						chickenClone.setAnimation("walk", 0, true);
					}
				}
			}

			else {
				// Idle is chosen unless the clone is climbing (moving up, or moving down while
				// above the ground) and no jump is playing; climbing plays the walk animation.
				if (!(movingUp || movingDown && cloneBounds.y > 170) || chickenClone.animationType(Chicken.jumpingAnimations)) {

					if (!chickenClone.animationType(Chicken.idleAnimations) && !chickenClone.animationType(Chicken.jumpingAnimations)) {
						if(onGround || onLadder) {
							chickenClone.setAnimation("idle0", true);
						}
					}
				}

				else {
					chickenClone.setAnimation("walk", 0, true);
				}
			}

			// Landing on the trampoline only cancels downward speed here; the bounce itself comes
			// from trampoline() with the friend's random velocity.
			if (Intersector.overlaps(trampolineRect, cloneBounds)) {

				if (cloneBounds.y > trampolineRect.y) {
					if (velY < 0) {
						velY = 0;

					}
				}
			}
		}

		/**
		 * Gravity of 1500 per second squared stops adding once velY reaches -700; the check runs
		 * before subtracting, so at 60 fps it can reach -724.
		 */
		void moveVertically() {
			if (!sliding && !onLadder && !onSkateboard) {

				if (velY > -700) {
					velY -= delta * 60 * 25;
				}

				cloneBounds.y += delta * velY;

				if (!(cloneBounds.y > 170)) {
					cloneBounds.y = 170;
					onGround = true;
				}
			}
		}


		/**
		 * Snaps the clone and its board to the friend's values and keeps its feet at least 14
		 * above the board's y (212 + 14 = 226).
		 */
		void onSkateboard(int correctPosX, int correctPosY, int skateboardPosX, int skateboardVel) {
			cloneBounds.x = correctPosX;
			cloneBounds.y = correctPosY;
			cloneSkateVel = skateboardVel;
			cloneSkateRect.x = skateboardPosX;
			onSkateboard = true;
			onGround = true;

			if (cloneBounds.y < cloneSkateRect.y + 14) {
				cloneBounds.y = cloneSkateRect.y + 14;
			}
		}

		/**
		 * The three values are the friend's isDirtVisible results, applied and then redrawn on the
		 * clone.
		 */
		void setDirt(int dirt0, int dirt1, int dirt2) {
			chickenClone.dirtAlpha[0] = dirt0;
			chickenClone.dirtAlpha[1] = dirt1;
			chickenClone.dirtAlpha[2] = dirt2;
			chickenClone.updateDirtVisuals();
		}

		void setMood(int mood) {
			chickenClone.mood = mood;
			chickenClone.setIdle();
		}

		void setPosition(float x, float y) {
			cloneBounds.x = x;
			cloneBounds.y = y;
		}

		/**
		 * Left and right are exclusive, so a new direction replaces the old one.
		 */
		void startMoving(boolean right) {
			movingRight = right;
			movingLeft = !right;
		}

		void startMovingVertically(boolean up) {
			movingUp = up;
			movingDown = !up;
		}

		/**
		 * Clears vertical movement and places the clone at the friend's start point, after which
		 * slide() moves it locally.
		 */
		void startSliding(int correctPosX, int correctPosY) {
			sliding = true;
			movingUp = false;
			movingDown = false;
			cloneBounds.x = correctPosX;
			cloneBounds.y = correctPosY;
			chickenClone.setAnimation("idle0", true);
		}

		/**
		 * Position correction is skipped while sliding because the slide path is computed locally.
		 */
		void stopMoving(int correctPosX, int correctPosY) {
			movingLeft = false;
			movingRight = false;

			if (!sliding) {
				cloneBounds.x = correctPosX;
				cloneBounds.y = correctPosY;
			}
		}

		void stopMovingVertically(int correctPosX, int correctPosY) {
			movingUp = false;
			movingDown = false;

			if (!sliding) {
				cloneBounds.x = correctPosX;
				cloneBounds.y = correctPosY;
			}
		}

		/**
		 * Uses the velocity the friend rolled, so both screens show the same arc.
		 */
		void trampoline(float x, float y, float vel) {
			setPosition(x, y);
			chickenClone.setAnimation("jump", Chicken.ANIMS_JUMP, false);
			velY = vel;
			onGround = false;
		}

		/**
		 * The ladder zone is x strictly between 1378 and 1434, the same test as the local pet.
		 */
		void update() {
			chickenClone.setShadowActive(cloneBounds.y <= 170);
			chatBubbleT -= delta;
			onLadder = cloneBounds.x > 1378 && cloneBounds.x < 1434;

			if (sliding) {
				slide();
			}

			else {
				move();
			}
		}

		/**
		 * Moves at 520 units per second along slideAngle until it reaches the ground, then ends
		 * the slide.
		 */
		private void slide() {
			cloneBounds.x += delta * 260 * 2 * MathUtils.cosDeg(slideAngle);
			cloneBounds.y += delta * 260 * 2 * MathUtils.sinDeg(slideAngle);

			if (cloneBounds.y < 170) {
				cloneBounds.y = 170;
				onGround = true;
				sliding = false;
			}
		}
	}

	/**
	 * Indices into buttonAlpha and buttonTarAlpha.
	 */
	public static final int B_LEFT = 0, B_RIGHT = 1, B_UP = 2, B_DOWN = 3;
	/**
	 * The horizontal world limits, also given to the camera; SUBJECTS sizes the chat icon array.
	 */
	static final int MAX_LIM = 1680, MIN_LIM = -1200, SUBJECTS = 33;
	public static final float GROUND = 0, GRAVITY = 0;

	/**
	 * Seconds for each half of the chat/movement bar swap.
	 */
	static final float TWEEN_DURATION = 0.3f, CHAT_DST = 0, SPEED = 0;

	/**
	 * Height of the region cut from each decoration image, indexed by decRight with the matching
	 * DECORATION_WIDTH entry.
	 */
	static final int[] DECORATION_HEIGHT = new int[] { 136, 282, 292, 334, 272, 125, 280, 390, 259, 125, 383, 130, 152, 383,
	};

	/**
	 * Prefix of the saved keys, e.g. "outdoorRoof".
	 */
	static final String savePrep = "outdoor";

	/**
	 * Width of the region cut from each decoration image; both tables have 14 entries.
	 */
	static final int[] DECORATION_WIDTH = new int[] { 266, 179, 193, 408, 236, 162, 249, 276, 273, 162, 319, 283, 96, 257,
	};


	/** Hold the dimensions for each object. */
	static final int[] ROOF_HEIGHT = new int[]{ 94, 74, 119, 136, 45}, ROOF_WIDTH = new int[]{ 506, 505, 536, 499, 502}, WALL_HEIGHT = new int[]{
			230, 234, 248, 243, 234
	}, WALL_WIDTH = new int[]{ 455, 461, 479, 477, 469};

	public static final float SLIDE_TOP = 0;
	/**
	 * Created in loadTextures and released in dispose.
	 */
	TextureAtlas atlas;
	Texture backgroundT, roofT, wallT, decorationT, slideT;
	TextureRegion backgroundR, roofR, wallR, decorationR, slideR;
	/**
	 * Saved indices into asset arrays and the size tables; ball picks the basketball image for all
	 * eight balls.
	 */
	public int door, window, decLeft, decRight, ball;
	public int roof;

	public int wall;
	/**
	 * Set when the friend's INITIAL_POSITION arrives and cleared by LEFT_ROOM; it dims the search
	 * buttons.
	 */
	public boolean inSession;
	/**
	 * True from starting a search until the session begins or the link drops.
	 */
	public boolean multiplayerSearch;

	/**
	 * Eight balls: four local and four friend copies, paired by ID.
	 */
	ArrayList<Ball> balls = new ArrayList<Ball>();
	/**
	 * The touch point unprojected to world space, printed on desktop when touched.
	 */
	Vector3 mouse = new Vector3();
	TextureRegion chatBubbleR;
	float chatBubbleT;
	int chatSubject;
	TextureRegion globeR;
	TextureRegion invitePromptR;
	boolean justTouched;
	boolean isTouched;
	/**
	 * Pointer id holding each direction button, or -1 when none; handleInput treats any value
	 * above -1 as held.
	 */
	int leftPointer, rightPointer, upPointer, downPointer;
	TextureRegion magnifyGlassR;
	
	TextureRegion pvpChatR, pvpConnectR, pvpDisconnectR, pvpRandomR, pvpMoveR, pvpFriendR, chatBarR;
	TextureRegion scoreBoardR;
	boolean showInvite;
	TextureRegion[] subjectR = new TextureRegion[SUBJECTS];

	/** The name of the friend you're currently playing with. */
	String friendsName = null;
	boolean onGround, onLadder, skateboardAllowed, onSkateboard;

	

	/**
	 * Draws translucent hit areas; Ball.debug draws inside the begin/end pair opened here.
	 */
	public void drawDebug() {

		Gdx.gl.glEnable(GL20.GL_BLEND);

		debug.setProjectionMatrix(camHandler.getCam().combined);
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.5f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.rect(bounds.x, bounds.y, bounds.width, bounds.height);
		debug.rect(trampolineRect.x, trampolineRect.y, trampolineRect.width, trampolineRect.height);
		debug.rect(skateRect.x, skateRect.y, skateRect.width, skateRect.height);

		debug.setColor(Color.YELLOW.r, Color.YELLOW.g, Color.YELLOW.b, 0.8f);
		debug.circle(basketGoalLeft.x, basketGoalLeft.y, basketGoalLeft.radius);
		debug.circle(basketGoalRight.x, basketGoalRight.y, basketGoalRight.radius);
		debug.setColor(Color.BLUE.r, Color.BLUE.g, Color.BLUE.b, 0.8f);
		debug.rect(basketGoalBottom.x, basketGoalBottom.y, basketGoalBottom.width, basketGoalBottom.height);

		for (Ball ball : balls) {
			ball.debug();
		}

		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/** Whether or not to draw friend's clone. */
	boolean multiplayer;

	/**
	 * Current and target alphas for the four buttons; targets are reset each frame and eased
	 * toward in updateButtonAlpha.
	 */
	public float[] buttonAlpha = new float[4], buttonTarAlpha = new float[4];

	/**
	 * Keeps the up button bright for 0.15 s after a jump.
	 */
	float jumpAlphaResetT;
	/**
	 * Anchor for the hoop's hit shapes and sprites; the shapes are built from it once at
	 * construction.
	 */
	float basketGoalX = -677, basketGoalY = 392;


	float clonePrevSampleX;

	float cloneSampleT;

	/** Velocity of the friend's skateboard. */
	float cloneSkateVel;
	/**
	 * exitCirc, shopCirc and the invite, chat and search circles below are in the fixed 800x480
	 * screen space.
	 */
	Circle exitCirc = new Circle(752, 383, 40);

	Circle shopCirc = new Circle(42, 383, 40);

	/**
	 * The local pet's box; y 170 is the ground, and its size becomes 60x68 after scaling.
	 */
	Rectangle bounds = new Rectangle(0, 170, 75, 85);
	/**
	 * World-space trampoline surface; its top edge is y 284.
	 */
	Rectangle trampolineRect = new Rectangle(560, 257, 265, 27);
	/**
	 * Positions and radius 70 are set in the constructor.
	 */
	public Circle leftCirc = new Circle(), rightCirc = new Circle(), upCirc = new Circle(), downCirc = new Circle();
	Circle acceptCirc = new Circle(466, 155, 40);

	Circle closeCirc = new Circle(340, 155, 40);
	Circle chatCirc = new Circle(750, 170, 35);

	/**
	 * pvp0Circ is random match or disconnect; pvp1Circ invites a friend.
	 */
	Circle pvp0Circ = new Circle(122, 383, 35);
	Circle pvp1Circ = new Circle(202, 383, 35);

	/**
	 * Rims at x -677 and -607, y 392, radius 5; the net rectangle spans x -669 to -622 and y 377
	 * to 387 between them.
	 */
	Circle basketGoalLeft = new Circle(basketGoalX, basketGoalY, 5);
	Circle basketGoalRight = new Circle(basketGoalX + 70, basketGoalY, 5);
	Rectangle basketGoalBottom = new Rectangle(basketGoalLeft.x + 8, basketGoalY - 15, 47, 10);

	/**
	 * Board y 212 sets the mount height; cloneSkateRect is the friend's board.
	 */
	Rectangle skateRect = new Rectangle(0, 212, 150, 22);
	Rectangle cloneSkateRect = new Rectangle(0, 212, 150, 22);

	/**
	 * Multitouch movement: each pointer that lands on a direction button is remembered so it can
	 * be moved to another button or released separately.
	 */
	InputAdapter inputAdapter = new InputAdapter() {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {

			// Screen pixels become the 800x480 virtual space with y up; the x expression uses int
			// arithmetic, so it is truncated to whole units.
			float x = (screenX * 800) / Gdx.graphics.getWidth();
			float y = (Gdx.graphics.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();

			// The chat button wins over movement and clears every held direction.
			if(multiplayer && chatCirc.contains(x, y)) {
				toggleChat();
				leftPointer = rightPointer = downPointer = upPointer = -1;
			}

			else {

				if (leftCirc.contains(x, y)) {
					leftPointer = pointer;
					sendMessageToFriend(new int[]{ Multi.START_LEFT });
				}

				if (rightCirc.contains(x, y)) {
					rightPointer = pointer;
					sendMessageToFriend(new int[]{ Multi.START_RIGHT });
				}

				// Up and down are only sent while on the ladder; off it, up means a jump, and
				// jump() sends JUMP itself.
				if (upCirc.contains(x, y)) {
					upPointer = pointer;

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.START_UP });
					}
				}

				if (downCirc.contains(x, y)) {
					downPointer = pointer;

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.START_DOWN });
					}
				}
			}

			return true;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {

			float x = (screenX * 800) / Gdx.graphics.getWidth();
			float y = (Gdx.graphics.getHeight() - screenY) * 480 / Gdx.graphics.getHeight();

			// Sliding a finger from right to left switches direction, sending STOP with the
			// current position first so the clone is corrected before it turns.
			if (pointer == rightPointer) {

				if (leftCirc.contains(x, y)) {
					leftPointer = pointer;
					rightPointer = -1;
					sendMessageToFriend(new int[]{ Multi.STOP, (int)bounds.x, (int)bounds.y });
					sendMessageToFriend(new int[]{ Multi.START_LEFT });
				}
			}

			else if (pointer == leftPointer) {

				if (rightCirc.contains(x, y)) {
					rightPointer = pointer;
					leftPointer = -1;
					sendMessageToFriend(new int[]{ Multi.STOP, (int)bounds.x, (int)bounds.y });
					sendMessageToFriend(new int[]{ Multi.START_RIGHT });
				}
			}

			// Same transfer for the vertical buttons, sent only while on the ladder.
			if (pointer == upPointer) {

				if (downCirc.contains(x, y)) {
					downPointer = pointer;
					upPointer = -1;

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.STOP_VERTICALLY, (int)bounds.x, (int)bounds.y });
					}

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.START_DOWN });
					}
				}

			}

			else if (pointer == downPointer) {

				if (upCirc.contains(x, y)) {
					upPointer = pointer;
					downPointer = -1;

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.STOP_VERTICALLY, (int)bounds.x, (int)bounds.y });
					}

					if (onLadder) {
						sendMessageToFriend(new int[]{ Multi.START_UP });
					}
				}
			}

			return true;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {

			// Releasing a held direction sends STOP with the current position, so the clone ends
			// where the pet ended.
			if (leftPointer == pointer) {
				leftPointer = -1;
				sendMessageToFriend(new int[]{ Multi.STOP, (int)bounds.x, (int)bounds.y });
			}

			if (rightPointer == pointer) {
				rightPointer = -1;
				sendMessageToFriend(new int[]{ Multi.STOP, (int)bounds.x, (int)bounds.y });
			}

			if (upPointer == pointer) {
				upPointer = -1;

				if (onLadder) {
					sendMessageToFriend(new int[]{ Multi.STOP_VERTICALLY, (int)bounds.x, (int)bounds.y });
				}
			}

			if (downPointer == pointer) {
				downPointer = -1;

				if (onLadder) {
					sendMessageToFriend(new int[]{ Multi.STOP_VERTICALLY, (int)bounds.x, (int)bounds.y });
				}
			}

			return true;
		}
	};
	
	/**
	 * lastMovedT counts seconds since the last walk or jump; below 1 the eyes follow movement,
	 * otherwise they wander.
	 */
	float delta, lastMovedT;

	/**
	 * Per-frame skeleton movement from moveEyes; balls update before moveEyes, so kicks use the
	 * previous frame's values.
	 */
	float absDeltaX, absDeltaY;
	/**
	 * Installed while the chat bar is shown; it reads the room's x and y instead of the gesture's
	 * own coordinates.
	 */
	GestureDetector.GestureAdapter gestureAdapter = new GestureDetector.GestureAdapter() {

		@Override
		public boolean tap(float x, float y, int count, int button) {

			if(chatAreaActive()) {
				// Each bubble is 100 wide starting at menuPos, e.g. menuPos -250 and x 320 gives
				// subject floor(570 / 100) = 5.
				displayChatSubject(MathUtils.floor((Outdoor.this.x - menuPos) / 100f));
			}

			if(chatCirc.contains(Outdoor.this.x, Outdoor.this.y)) {
				toggleChat();
			}
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY, int button) {

			if(chatAreaActive()) {
				// The fling becomes a per-frame step that updateSwipe applies and decays.
				flingVel = velocityX / 35F / Tools.Sx;
			}

			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {

			if(chatAreaActive()) {
				menuPos += deltaX / Tools.Sx;
			}

			return false;
		}

		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {

			if(chatAreaActive()) {
				// Touching the bar stops any running fling.
				flingVel = 0;
			}
			return false;
		}
	};

	/** The velocity that the menu has when swiped. */
	float flingVel, menuPos, playerDeltaX, playerDeltaY, prevSkelX, prevSkelY;

	/** The angle of the slide. */
	float slideAngle = MathUtils.radiansToDegrees * MathUtils.atan2(-208, -397) + 360;

	/** Player is sliding down the slide. */
	boolean sliding;
	/** The amount of times the player has jumped. */
	int timesJumped;
	float velocityY;
	/**
	 * Viewport of 800x480 world units, moved by camHandler.
	 */
	OrthographicCamera cam = new OrthographicCamera();
	/**
	 * Progress values from 0 to 100: moveTween for the movement buttons, which starts shown at
	 * 100, and chatTween for the chat bar.
	 */
	Tweenable chatTween, moveTween;
	/**
	 * x and y are the touch position copied each frame from xLand and yLand.
	 */
	float x, y, tween;
	GestureDetector gestureDetector;
	ShapeRenderer debug;
	ObjectShaker hoopShaker;
	/** The name showed with the invitation. */
	String inviteName = "Meep";


	/** The score shown on the basket. */
	int basketScore;

	/** The score of your friend. */
	int friendBasketScore;
	float cloneSampledDeltaX;
	/**
	 * The skeleton's x is sampled every 0.3 s, and the change, clamped to ±265, sets the
	 * skateboard speed when the pet barely moves that frame.
	 */
	float prevSampleX, sampleT, sampledDeltaX;
	/**
	 * Units per second, multiplied by 0.994 each frame.
	 */
	float skateVel;
	float connectDeg, magDeg, pvpArrowDeg;
	/**
	 * Set in load from g.chicken.
	 */
	Chicken meep;
	ChickenClone friend;
	CamHandler camHandler;

	/**
	 * Builds the eight balls, sizes the pet and its clone, places the buttons and camera limits,
	 * then reads the saved indices that load() uses for textures.
	 */
	public Outdoor(Game game) {
		super(game);
		cam.setToOrtho(false, 800, 480);

		// Local and friend balls share IDs 0 to 3 and start spots, so a message with an ID finds
		// the matching copy.
		balls.add(new Ball(100, 500, 0, true));
		balls.add(new Ball(-200, 300, 1, true));
		balls.add(new Ball(-644, 300, 2, true));
		balls.add(new Ball(700, 300, 3, true));

		balls.add(new Ball(100, 500, 0, false));
		balls.add(new Ball(-200, 300, 1, false));
		balls.add(new Ball(-644, 300, 2, false));
		balls.add(new Ball(700, 300, 3, false));

		chatTween = new Tweenable();
		moveTween = new Tweenable();

		moveTween.setX(100);

		gestureDetector = new GestureDetector(gestureAdapter);

		debug = new ShapeRenderer();
		hoopShaker = new ObjectShaker();
		petScale = 0.8f;

		// Scaling must happen before the clone is created, since it copies this size.
		bounds.width *= petScale;
		bounds.height *= petScale;
		friend = new ChickenClone();

		leftCirc.set(55, 50, 70);
		rightCirc.set(leftCirc.x + 150, 50, 70);
		upCirc.set(740, 50, 70);
		downCirc.set(upCirc.x - 150, 50, 70);
		camHandler = new CamHandler(cam, true);
		camHandler.setScreenLimits(MIN_LIM, MAX_LIM, 0, 800);

		loadData();
	}

	/**
	 * Clears input first so no handler runs against disposed textures.
	 */
	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		backgroundT.dispose();
		roofT.dispose();
		wallT.dispose();
		decorationT.dispose();
		slideT.dispose();
		atlas.dispose();
	}

	/**
	 * Two passes: the world through the camera, then the interface in fixed 800x480 space. Order
	 * sets layering: background, house, boards, sliding pets, slide, other pets, balls, coins,
	 * then net and hoop over the balls.
	 */
	@Override
	public void draw() {
		b.setProjectionMatrix(camHandler.getCam().combined);
		b.begin();
		{
			// Six opaque tiles, 480 apart, cover x -1200 to 1680, so blending is off while they
			// draw.
			b.disableBlending();
			b.draw(backgroundR, -1200, 0);
			b.draw(backgroundR, -720, 0);
			b.draw(backgroundR, -240, 0);
			b.draw(backgroundR, 240, 0);
			b.draw(backgroundR, 720, 0);
			b.draw(backgroundR, 1200, 0);
			b.enableBlending();

			b.draw(decorationR, 280, 260);
			b.draw(wallR, -260, 240);
			// The roof is centred over the wall and lowered into it by 30% of its height.
			b.draw(roofR, -260 + a.w(wallR) / 2f - a.w(roofR) / 2f,
					240 + WALL_HEIGHT[wall] - ROOF_HEIGHT[roof] * 0.3F);
			b.draw(a.windowR[window], 68 - a.w(a.windowR[window]) / 2f, 360 - a.h(a.windowR[window]) / 2f);
			b.draw(a.doorR[door], -180, 240);
			b.draw(a.outdoorDecSmallR[decLeft], -420 - a.w(a.outdoorDecSmallR[decLeft]) / 2f, 260);
			b.draw(a.trampolineR, trampolineRect.x - 30, trampolineRect.y - 65, a.w(a.trampolineR),
					a.h(a.trampolineR));
			b.draw(a.basketPoleR, basketGoalX - 38, basketGoalY - 180);
			b.draw(a.basketBoardR, basketGoalX - 34, basketGoalY - 9);
			b.draw(scoreBoardR, -1030, 240);

			a.font.getData().setScale(0.6f);
			a.font.setColor(Color.WHITE);
			// Shows "own - friend" in multiplayer, otherwise only the local score.
			a.font.draw(b, multiplayer
					? String.valueOf(basketScore) + " - " + friendBasketScore
					: Integer.toString(basketScore), -1018, 358, 236, Align.center, true);

			if (multiplayer) {
				b.setColor(1, 1, 1, 0.7f);
				b.draw(a.skateboardR, cloneSkateRect.x, cloneSkateRect.y);
				g.m.drawTexture(a.skateboardWheelR, cloneSkateRect.x + 33, cloneSkateRect.y - 5, false, false, 1,
						cloneSkateVel * 10);
				g.m.drawTexture(a.skateboardWheelR, cloneSkateRect.x + 118, cloneSkateRect.y - 5, false, false, 1,
						cloneSkateVel * 10);
				b.setColor(Color.WHITE);
			}

			b.draw(a.skateboardR, skateRect.x, skateRect.y);
			g.m.drawTexture(a.skateboardWheelR, skateRect.x + 33, skateRect.y - 5, false, false, 1, skateVel * 10);
			g.m.drawTexture(a.skateboardWheelR, skateRect.x + 118, skateRect.y - 5, false, false, 1, skateVel * 10);

			// A pet on the slide is drawn before the slide image so it appears behind it; other
			// pets are drawn after.
			if (multiplayer) {
				if (friend.sliding) {
					friend.draw();
				}
			}

			if (sliding) {
				meep.draw(bounds.width / 2 + bounds.x , bounds.y, delta * (g.chicken.mood == 0 && g.chicken.anim("walk") ? 0.75f : 1));
			}


			b.draw(slideR, 980, 164);
			if(multiplayer) {
				if(!friend.sliding) {
					friend.draw();
				}
			}

			if (!sliding) {
				meep.draw(bounds.width / 2 + bounds.x , bounds.y, delta * (g.chicken.mood == 0 && g.chicken.anim("walk") ? 0.75f : 1));
			}

			for(Ball ball : balls) {

				// Friend copies are drawn only in multiplayer.
				if(ball.ourBall || multiplayer) {
					ball.draw();
				}
			}

			g.renderFlyingCoins();

			// Net and hoop go over the balls and move with the shaker offset.
			b.draw(a.basketNetR, basketGoalX - 2 + hoopShaker.x, basketGoalY - 44 + hoopShaker.y);
			b.draw(a.basketHoopR, basketGoalX - 9 + hoopShaker.x, basketGoalY - 6 + hoopShaker.y);

			float petCenterX = bounds.x + bounds.width / 2;

			if (chatBubbleT > 0) {
				b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
				m.drawTexture(chatBubbleR, petCenterX + 60, bounds.y + 90);
				m.drawTexture(subjectR[chatSubject], petCenterX + 60, bounds.y + 98);
				b.setColor(Color.WHITE);
			}


		}
		b.end();
		// The projection is reset to fixed screen space, so the interface ignores the camera.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();
		{
			b.draw(a.button_exitR,  exitCirc.x - a.w(a.button_exitR) / 2f + tween, exitCirc.y - a.h(a.button_exitR) / 2f);
			b.draw(a.button_shopR,  shopCirc.x - a.w(a.button_shopR) / 2f, shopCirc.y - a.h(a.button_shopR) / 2f);


			if (multiplayer) {
				pvpArrowDeg += delta * 200;

				// An arrow points to the friend when its skeleton is more than 460 from the camera
				// centre, bobbing ±10 with pvpArrowDeg.
				if (friend.chickenClone.spine.getX() > camHandler.getCam().position.x + 460) {
					m.drawTexture(a.pvpArrowR, 760 + MathUtils.cosDeg(pvpArrowDeg) * 10, 230);
				}

				else if (friend.chickenClone.spine.getX() < camHandler.getCam().position.x - 460) {
					m.drawTexture(a.pvpArrowR, 40 + MathUtils.cosDeg(pvpArrowDeg) * 10, 230, true, false, 1, 0);
				}

				m.drawTexture(pvpDisconnectR, pvp0Circ.x, pvp0Circ.y);
				// The chat and move icons share one spot, scaled and spun by their tween progress,
				// e.g. 100 gives scale 1 and 360 degrees, 0 hides the icon.
				m.drawTexture(pvpChatR, chatCirc.x, chatCirc.y, false, false, moveTween.getX() / 100, (moveTween.getX() / 100) * 360);
				m.drawTexture(pvpMoveR, chatCirc.x, chatCirc.y, false, false, chatTween.getX() / 100, (chatTween.getX() / 100) * 360);

				// The bar sits at y -100 when chatTween is 0 and at 0 when it is 100.
				float chatBarY = -100 + chatTween.getX();

				b.draw(chatBarR, 0, chatBarY);

				for (int c = 0; c < SUBJECTS; c++) {

					m.drawTexture(chatBubbleR, (c * 100) + 50 + menuPos, 50 + chatBarY);
					m.drawTexture(subjectR[c], (c * 100) + 50 + menuPos, 58 + chatBarY);
				}
			}

			else {

				if (inSession) {
					b.setColor(1, 1, 1, 0.4f);
				}

				m.drawTexture(pvpRandomR, pvp0Circ.x, pvp0Circ.y);
				m.drawTexture(pvpFriendR, pvp1Circ.x, pvp1Circ.y);
				b.setColor(Color.WHITE);
			}

			// The movement buttons drop 100 below the screen as moveTween goes to 0.
			float moveBarY = moveTween.getX() - 100;

		
			b.setColor(1, 1, 1, buttonAlpha[B_LEFT]);
			m.drawTexture(a.moveLeftR, leftCirc.x, leftCirc.y + moveBarY);
			b.setColor(1, 1, 1, buttonAlpha[B_RIGHT]);
			m.drawTexture(a.moveRightR, rightCirc.x, rightCirc.y + moveBarY);
			b.setColor(1, 1, 1, buttonAlpha[B_UP]);
			m.drawTexture(a.moveUpR, upCirc.x, upCirc.y + moveBarY);
			b.setColor(1, 1, 1, buttonAlpha[B_DOWN]);
			m.drawTexture(a.moveDownR, downCirc.x, downCirc.y + moveBarY);
			b.setColor(Color.WHITE);

			if (showInvite) {
				b.setColor(1, 1, 1, 0.5f);
				b.draw(a.blackR, 0, 0, 800, 480);
				b.setColor(Color.WHITE);
				m.drawTexture(invitePromptR, 400, 230);
				a.font.getData().setScale(0.4f);
				a.font.setColor(Color.WHITE);
				a.font.draw(b, "Play with\n" + inviteName + "?", 280, 262, 240, Align.center, false);
			}
		}
		b.end();
	}

	/**
	 * Resets the score, creates textures, clears held pointers, installs the movement input and
	 * centres the camera on the pet.
	 */
	@Override
	public void load() {
		meep = g.chicken;
		g.m.setOrientation(false);
		g.room = this;

		g.chicken.setAnimation("idle0", true);
		g.chicken.setSize(0.55f * petScale);

		basketScore = 0;

		loadTextures();
		rightPointer = leftPointer = upPointer = downPointer = -1;
		Gdx.input.setInputProcessor(inputAdapter);

		camHandler.setValues(bounds.x + bounds.width / 2, 300, 1);
		camHandler.update();
	}

	/**
	 * values[0] is the message type; each branch reads the layout its sender in this class writes.
	 */
	public void messageFromPvP(int[] values) {

		int type = values[0];

		// Sends a full snapshot with sendEncodedMessage, which skips the multiplayer check,
		// because multiplayer turns true only when the friend's INITIAL_POSITION arrives.
		if (type == Multi.CONNECTED) {
			sendEncodedMessage(new int[]{ Multi.INITIAL_POSITION, (int)bounds.x, (int)bounds.y });
			sendEncodedMessage(new int[]{ Multi.APPEARENCE, g.chicken.shirt, g.chicken.shirtColor, g.chicken.hat, g.chicken.hatColor,
					g.chicken.glasses, g.chicken.glassesColor, g.chicken.beard, g.chicken.beardColor, g.chicken.skin,
					g.chicken.pupils });

			sendEncodedMessage(new int[]{ Multi.MOOD, g.chicken.mood });
			sendEncodedMessage(new int[]{ Multi.DIRT, g.chicken.isDirtVisible(0), g.chicken.isDirtVisible(1),
					g.chicken.isDirtVisible(2)
			});

			sendEncodedMessage(new int[]{ Multi.SKATEBOARD_INITIAL, (int)skateRect.x, (int)skateVel });

			if(onSkateboard) {
				sendEncodedMessage(new int[]{ Multi.ON_SKATEBOARD, (int)bounds.x, (int)bounds.y, (int)skateRect.x, (int)skateVel });
			}

			g.playSound(a.roomConnectS, 1);

			// Non-ASCII characters are removed and each remaining character becomes one int after
			// the type, so "Ann" becomes four values.
			String name = g.name.replaceAll("[^\\x00-\\x7F]", "");
			int[] nameNum = new int[name.length() + 1];

			nameNum[0] = Multi.NAME;

			for(int i = 1; i < nameNum.length; i++) {
				nameNum[i] = name.charAt(i - 1);
			}

			sendEncodedMessage(nameNum);

			for(Ball ball : balls) {

				if(ball.ourBall) {
					ball.sendInitialValues();
				}
			}
		}

		else if (type == Multi.NAME) {

			// Rebuilds the name from every value after the type.
			String name = "";

			for(int i = 1; i < values.length; i ++) {
				name += (char)values[i];
			}

			friendsName = name;
		}

		else if (type == Multi.DIRT) {
			friend.setDirt(values[1], values[2], values[3]);
		}

		else if (type == Multi.INITIAL_POSITION) {
			// The friend's first position starts the session and makes the clone visible.
			g.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
			multiplayerSearch = false;
			inSession = true;
			multiplayer = true;
			friend.setPosition(values[1], values[2]);
		}

		else if (type == Multi.START_LEFT) {
			friend.startMoving(false);
		}

		else if (type == Multi.START_RIGHT) {
			friend.startMoving(true);
		}

		else if (type == Multi.JUMP) {
			friend.jump();
		}

		else if(type == Multi.BALL) {
			// Layout matches the kick message: ID, pet x and y, ball x and y, velocity x and y.
			friend.setPosition(values[2], values[3]);

			for(Ball ball : balls) {
				if(!ball.ourBall && ball.ID == values[1]) {
					ball.friendKickBall(values[4], values[5], values[6], values[7], true);
				}
			}
		}

		else if(type == Multi.BALL_INITIAL) {

			for(Ball ball : balls) {
				if(!ball.ourBall && ball.ID == values[1]) {
					ball.friendKickBall(values[2], values[3], values[4], values[5], false);
				}
			}
		}

		else if (type == Multi.APPEARENCE) {
			friend.setAppearence(values[1], values[2], values[3], values[4], values[5], values[6], values[7],
					values[8], values[9], values[10]);
		}

		else if (type == Multi.MOOD) {
			friend.setMood(values[1]);
		}

		else if (type == Multi.STOP) {
			friend.stopMoving(values[1], values[2]);
		}

		else if(type == Multi.TRAMPOLINE) {
			friend.trampoline(values[1], values[2], values[3]);
		}

		else if (type == Multi.DISCONNECT) {
			// Restores the movement bar and hides the clone.
			forceMovementBar();
			multiplayerSearch = false;
			multiplayer = false;
		}

		else if(type == Multi.ON_SKATEBOARD) {
			friend.onSkateboard(values[1], values[2], values[3], values[4]);
		}

		else if(type == Multi.SKATEBOARD_INITIAL) {
			cloneSkateRect.x = values[1];
			cloneSkateVel = values[2];
		}

		else if(type == Multi.CHAT) {
			friend.displayChat(values[1]);
		}

		else if(type == Multi.START_SLIDING) {
			friend.startSliding(values[1], values[2]);
		}

		else if(type == Multi.START_UP) {
			friend.startMovingVertically(true);
		}

		else if(type == Multi.START_DOWN) {
			friend.startMovingVertically(false);
		}

		else if(type == Multi.STOP_VERTICALLY) {
			friend.stopMovingVertically(values[1], values[2]);
		}

		else if (type == Multi.LEFT_ROOM) {
			// Only inSession is cleared; multiplayer keeps its value.
			forceMovementBar();
			inSession = false;
		}

		else if(type == Multi.BASKET_SCORE) {
			// Holds the friend's whole score, not an increment.
			friendBasketScore = values[1];
		}
	}

	public void revokeInvitation() {
		showInvite = false;
	}

	/**
	 * Keys match the ones read in loadData.
	 */
	public void saveData() {
		prefs.putInteger(savePrep + "Roof", roof);
		prefs.putInteger(savePrep + "Wall", wall);
		prefs.putInteger(savePrep + "Door", door);
		prefs.putInteger(savePrep + "Window", window);
		prefs.putInteger(savePrep + "DecRight", decRight);
		prefs.putInteger(savePrep + "DecLeft", decLeft);
		prefs.putInteger(savePrep + "Ball", ball);
	}

	/**
	 * Sends regardless of the multiplayer flag.
	 */
	public void sendEncodedMessage(int[] values) {
		m.pvp.sendMessageToOther(OutdoorEncoding.encodeMessage(values));
	}

	/**
	 * Drops the message unless a session is running.
	 */
	public void sendMessageToFriend(int[] numbers) {

		if (multiplayer) {
			sendEncodedMessage(numbers);
		}
	}

	public void showInvitation(String name) {
		showInvite = true;
		inviteName = name;
	}

	public void startedSearch() {
		multiplayerSearch = true;
	}

	/**
	 * Order matters: targets are reset before input raises them, balls move before moveEyes
	 * refreshes deltas, and onLadder is recomputed before input and gravity use it.
	 */
	@Override
	public void update(float delta) {

		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;

		x = g.m.xLand;
		y = g.m.yLand;

		hoopShaker.update(delta);

		mouse.set(x, 480 - y, 0);
		camHandler.getCam().unproject(mouse);

		if(justTouched) {
			if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
				System.out.println("Screen: X: " + x + " Y: " + y + "\nWorld: X: " +mouse.x + " Y: " + mouse.y);
			}
		}

		lastMovedT += delta;
		// Resets targets to 0.4 each frame, so a held button stays at 0.8 only because a move
		// method raises it later in this same frame.
		setButtonAlpha(0.4f);

		meep.setShadowActive(bounds.y <= 170);

		for(Ball ball : balls) {
			ball.update();
		}

		chatBubbleT -= delta;

		updateSwipe();

		if (multiplayer) {
			friend.update();
			updateCloneSkateboard();
		}

		camHandler.update();
		// The camera aims 80 higher (380) while the pet is above the trampoline's span.
		camHandler.setTarget(bounds.width / 2 + bounds.x, (bounds.x + bounds.width > trampolineRect.x && bounds.x < trampolineRect.x + trampolineRect.width) && bounds.y > trampolineRect.y
				? 380
				: 300, 1);

		moveEyes();

		onLadder = bounds.x > 1378 && bounds.x < 1434;

		if (sliding) {
			slide();
		}

		else {
			handleInput();
			moveVertically();
		}

		updateButtonAlpha();
		updateSkateboard();

		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			leave();
		}

		if (justTouched) {

			// Both invite buttons only close the prompt.
			if (showInvite) {

				if (acceptCirc.contains(x, y)) {
					showInvite = false;
				}

				else if (closeCirc.contains(x, y)) {
					showInvite = false;
				}
			}

			else {

				if (exitCirc.contains(x, y)) {
					leave();
				}

				else if (shopCirc.contains(x, y)) {
					g.shop.setLoadCustomCategory(Shop.OUTDOOR);
					g.roomToLoad = g.shop;
					g.roomTransition.start(Game.ROOM_TO_ROOM);
				}

				else if (pvp0Circ.contains(x, y)) {
					// pvp0 disconnects an active or pending session, otherwise starts a
					// quick-match search.
					if (multiplayer || multiplayerSearch) m.pvp.disconnect();
					else {
						startedSearch();
						m.pvp.searchForQuickGame(g.getMultiplayerRoom());
					}
				}

				else if (pvp1Circ.contains(x, y) && !multiplayer && !multiplayerSearch) {
					startedSearch();
					m.pvp.challengeFriends();
				}
			}
		}
	}

	/**
	 * The up target returns to 0.4 only after jumpAlphaResetT runs out, since setButtonAlpha never
	 * sets it. Alphas move 1.5 per second, vertical ones 3, so 0.4 to 0.8 takes about 0.27 s for
	 * left and 0.13 s for up.
	 */
	public void updateButtonAlpha() {

		if (jumpAlphaResetT <= 0) {
			buttonTarAlpha[B_UP] = 0.4f;
		}

		else {
			jumpAlphaResetT -= delta;
		}

		float spd = 1.5f;

		for (int c = 0; c < 4; c++) {

			if (buttonAlpha[c] < buttonTarAlpha[c]) {
				buttonAlpha[c] += delta * spd * (c == B_UP || c == B_DOWN ? 2 : 1);

				if (buttonAlpha[c] > buttonTarAlpha[c]) {
					buttonAlpha[c] = buttonTarAlpha[c];
				}
			}

			else if (buttonAlpha[c] > buttonTarAlpha[c]) {
				buttonAlpha[c] -= delta * spd * (c == B_UP || c == B_DOWN ? 2 : 1);

				if (buttonAlpha[c] < buttonTarAlpha[c]) {
					buttonAlpha[c] = buttonTarAlpha[c];
				}
			}
		}
	}
	
	/**
	 * True only for touches in the bottom 100 units while the chat bar is fully shown.
	 */
	boolean chatAreaActive() {
		return y < 100 && chatTween.getX() == 100;
	}

	void displayChatSubject(int subject) {
		chatBubbleT = 3;
		chatSubject = subject;
		sendMessageToFriend(new int[]{ Multi.CHAT, subject });
	}

	/**
	 * Like toggleChat's closing branch, but it runs whenever the movement bar is not fully shown.
	 */
	void forceMovementBar() {

		if(moveTween.getX() != 100) {

			Gdx.input.setInputProcessor(inputAdapter);

			Tween.to(chatTween, 0, TWEEN_DURATION).target(0).ease(TweenEquations.easeInQuint).start(m.tweenManager);
			Tween.to(moveTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION)
					.ease(TweenEquations.easeOutQuint).start(m.tweenManager);

		}
	}

	/**
	 * Allows two jumps before landing; the count is reset by landing or mounting the board, and a
	 * trampoline bounce sets it to 2. Clearing upPointer means the button must be pressed again.
	 */
	void jump() {

		if(timesJumped < 2) {
			lastMovedT = 0;
			buttonTarAlpha[B_UP] = 0.8f;
			jumpAlphaResetT = 0.15f;
			meep.setAnimation("jump", Chicken.ANIMS_JUMP, false);
			upPointer = -1;
			onGround = false;
			onSkateboard = false;
			skateboardAllowed = true;
			velocityY = 550;
			timesJumped++;
			sendMessageToFriend(new int[]{Multi.JUMP});
		}
	}

	/**
	 * decoration must index the 14-entry size tables; the region size comes from them.
	 */
	void loadDecoration(int decoration) {
		decorationT = new Texture("outdoor/decoration/decoration" + decoration + ".png");
		decorationT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		decorationR = new TextureRegion(decorationT, 0, 0, DECORATION_WIDTH[decoration], DECORATION_HEIGHT[decoration]);
	}

	/**
	 * roof must index the 5-entry roof tables.
	 */
	void loadRoof(int roof) {
		roofT = new Texture("outdoor/roof/roof" + roof + ".png");
		roofT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		roofR = new TextureRegion(roofT, 0, 0, ROOF_WIDTH[roof], ROOF_HEIGHT[roof]);
	}

	void loadTextures() {
		atlas = new TextureAtlas(Gdx.files.internal("outdoor/items.atlas"));

		backgroundT = new Texture("outdoor/outdoor.png");
		// A 480-wide tile, matching the 480 spacing in draw.
		backgroundR = new TextureRegion(backgroundT, 0, 0, 480, 800);

		slideT = new Texture(Gdx.files.internal("outdoor/slide.png"));
		slideT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		slideR = new TextureRegion(slideT, 0, 0, 512, 256);

		invitePromptR = atlas.findRegion("invitePrompt");

		pvpRandomR = atlas.findRegion("pvpRandom");
		pvpFriendR = atlas.findRegion("pvpFriend");
		pvpConnectR = atlas.findRegion("pvpConnect");
		pvpDisconnectR = atlas.findRegion("pvpDisconnect");

		globeR = atlas.findRegion("globe");
		magnifyGlassR = atlas.findRegion("magnifyGlass");
		chatBubbleR = atlas.findRegion("chatBubble");
		pvpChatR = atlas.findRegion("pvpChat");
		pvpMoveR = atlas.findRegion("pvpMove");
		chatBarR = atlas.findRegion("chatBar");

		scoreBoardR = atlas.findRegion("scoreBoard");

		Tools.loadArray(atlas, subjectR, "subject");

		// Uses the indices read by loadData.
		loadRoof(roof);
		loadWall(wall);
		loadDecoration(decRight);
	}

	void loadWall(int wall) {
		wallT = new Texture("outdoor/wall/wall" + wall + ".png");
		wallT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		wallR = new TextureRegion(wallT, 0, 0, WALL_WIDTH[wall], WALL_HEIGHT[wall]);
	}

	/**
	 * Walks left at 260 per second (195 in mood 0), not past MIN_LIM.
	 */
	void moveLeft() {
		lastMovedT = 0;

		if (onGround) {
			meep.setAnimation("walk", 0, true);
		}

		bounds.x -= delta * 260 * (g.chicken.mood == 0 ? 0.75f : 1);
		buttonTarAlpha[B_LEFT] = 0.8f;
		bounds.x = Math.max(bounds.x, MIN_LIM);
	}

	/**
	 * The right edge stops at MAX_LIM minus the pet's width.
	 */
	void moveRight() {
		lastMovedT = 0;

		if (onGround) {
			meep.setAnimation("walk", 0, true);
		}

		buttonTarAlpha[B_RIGHT] = 0.8f;
		bounds.x += delta * 260 * (g.chicken.mood == 0 ? 0.75f : 1);
		bounds.x = Math.min(bounds.x, MAX_LIM - bounds.width);
	}

	/**
	 * Skipped on the ladder, slide or board. Landing at y 170 resets the jump count and allows
	 * boarding again.
	 */
	void moveVertically() {

		if (!sliding && !onLadder && !onSkateboard) {

			if (velocityY > -700) {
				velocityY -= delta * 60 * 25;
			}

			bounds.y += delta * velocityY;

			if (bounds.y < 170) {
				bounds.y = 170;
				onGround = true;
				skateboardAllowed = true;
				timesJumped = 0;
			}
			
			// Falling onto the trampoline from above its y launches the pet at 500 to 1000 and
			// sends that speed to the friend.
			if (Intersector.overlaps(bounds, trampolineRect)) {

				if (bounds.y > trampolineRect.y) {
					if (velocityY < 0) {
						int velY = MathUtils.random(500) + 500;
						velocityY = velY;
						meep.setAnimation("jump", Chicken.ANIMS_JUMP, false);
						g.playSound(a.boingS[MathUtils.random(0, 3)], 0.3f);
						timesJumped = 2;
						sendMessageToFriend(new int[]{ Multi.TRAMPOLINE, (int)bounds.x, (int)bounds.y, velY });
					}
				}
			}
		}
	}

	/**
	 * Sets every target to value except up, which jump timing controls, and down, which is hidden
	 * off the ladder.
	 */
	void setButtonAlpha(float value) {

		for (int c = 0; c < 4; c++) {

			if (!onLadder && c == B_DOWN) {
				buttonTarAlpha[c] = 0;
			}

			else {

				if(c != B_UP) {
					buttonTarAlpha[c] = value;
				}
			}
		}
	}

	/**
	 * Fling steps under 3.5 are ignored and decay 7% per frame. The menu is clamped between 0 and
	 * -(33 - 8) * 100 = -2500, so the last eight bubbles fill the 800-wide bar.
	 */
	void updateSwipe() {

		if(flingVel > 3.5F || flingVel < -3.5F) {
			menuPos += flingVel;
		}

		flingVel *= 0.93F;

		if(menuPos > 0) {
			menuPos = 0;
			flingVel = 0;
		}

		if(menuPos < -(subjectR.length - 8) * 100) {
			menuPos = -(subjectR.length - 8) * 100;
			flingVel = 0;
		}
	}

	/**
	 * Touch devices use held pointers, desktop uses keys; right wins over left. Up climbs on the
	 * ladder with velocityY held at 0, otherwise it jumps. With no movement and no jump or idle
	 * animation running, the idle animation starts.
	 */
	private void handleInput() {

		boolean move = false;

		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {

			if (rightPointer > -1) {
				moveRight();
				move = true;
			}

			else if (leftPointer > -1) {
				moveLeft();
				move = true;
			}

			if (upPointer > -1) {

				if (onLadder) {
					velocityY = 0;
					moveUp();
					move = true;
				}

				else {
					jump();
				}

			}

			else if (downPointer > -1 && onLadder && bounds.y > 170) {
				moveDown();
				move = true;

			}
		}

		else {

			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				move = true;
				moveRight();
			}

			else if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				move = true;
				moveLeft();
			}

			if (onLadder) {
				velocityY = 0;

				if (Gdx.input.isKeyPressed(Keys.UP)) {
					move = true;
					moveUp();
				}

				else if (Gdx.input.isKeyPressed(Keys.DOWN) && bounds.y > 170) {
					move = true;
					moveDown();
				}
			}

			else if(Gdx.input.isKeyJustPressed(Keys.SPACE)) {
				jump();
			}
		}

		if(!move && !meep.animationType(Chicken.jumpingAnimations) && !meep.animationType(Chicken.idleAnimations)) {
			meep.setAnimation("idle0", true);
		}
	}

	/**
	 * Clears input before the transition so no handler runs during it.
	 */
	private void leave() {
		showInvite = false;
		Gdx.input.setInputProcessor(null);
		g.roomTransition.start(Game.ROOM_TO_GAME);
	}

	private void loadData() {

		roof = prefs.getInteger(savePrep + "Roof");
		wall = prefs.getInteger(savePrep + "Wall");
		door = prefs.getInteger(savePrep + "Door");
		window = prefs.getInteger(savePrep + "Window");
		decRight = prefs.getInteger(savePrep + "DecRight");
		decLeft = prefs.getInteger(savePrep + "DecLeft");
		ball = prefs.getInteger(savePrep + "Ball");
	}

	/**
	 * Climbs down at 260 per second and lands at y 170.
	 */
	private void moveDown() {
		buttonTarAlpha[B_DOWN] = 0.8f;
		meep.setAnimation("walk", 0, true);

		bounds.y -= delta * 260 * (g.chicken.mood == 0 ? 0.75f : 1);

		if (bounds.y < 170) {
			onGround = true;
			bounds.y = 170;
		}
	}

	/**
	 * Stores signed per-frame movement for the skateboard and their magnitudes for ball kicks,
	 * then saves the skeleton's position for the next frame.
	 */
	private void moveEyes() {

		float angleSkel = MathUtils.radiansToDegrees * MathUtils.atan2(meep.spine.getY() - prevSkelY, meep.spine.getX() - prevSkelX);
		playerDeltaX = meep.spine.getX() - prevSkelX;
		playerDeltaY = meep.spine.getY() - prevSkelY;

		absDeltaX = Math.abs(playerDeltaX);
		absDeltaY = Math.abs(playerDeltaY);

		if (lastMovedT < 1) {
			meep.moveEyes(angleSkel, (float)Math.sqrt(absDeltaX * absDeltaX + absDeltaY * absDeltaY) * 3.2f);
		}

		else {
			meep.moveEyesRandomly(delta);
		}

		prevSkelX = meep.spine.getX();
		prevSkelY = meep.spine.getY();
	}

	/** Move upwards and check if we can slide. */
	private void moveUp() {
		// Reaching y 391 starts the slide once, pins the pet at the top and tells the friend where
		// it started.
		buttonTarAlpha[B_UP] = 0.8f;
		meep.setAnimation("walk", 0, true);
		bounds.y += delta * 260 * (g.chicken.mood == 0 ? 0.75f : 1);

		if (bounds.y > 391 && !sliding) {
			sliding = true;
			g.playSound(a.slideS, 1);
			bounds.y = 391;
			meep.setAnimation("idle0", true);
			sendMessageToFriend(new int[]{ Multi.START_SLIDING, (int)bounds.x, (int)bounds.y });
		}
	}

	/**
	 * slideAngle is about 207.6 degrees, so the pet moves about 461 left and 241 down per second;
	 * from y 391 it lands after about 0.92 s, about 422 units left.
	 */
	private void slide() {
		bounds.x += delta * 260 * 2 * MathUtils.cosDeg(slideAngle);
		bounds.y += delta * 260 * 2 * MathUtils.sinDeg(slideAngle);

		if (bounds.y < 170) {
			bounds.y = 170;
			onGround = true;
			sliding = false;
		}
	}

	/**
	 * Acts only when one bar is fully in place, so taps during the swap are ignored; the input
	 * processor changes at once.
	 */
	private void toggleChat() {

		if(moveTween.getX() == 100) {
			Gdx.input.setInputProcessor(gestureDetector);
			Tween.to(moveTween, 0, TWEEN_DURATION).target(0).ease(TweenEquations.easeInQuint).start(m.tweenManager);
			Tween.to(chatTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION).ease(TweenEquations.easeOutQuint).start(m.tweenManager);
		}

		else {

			if(chatTween.getX() == 100) {
				Gdx.input.setInputProcessor(inputAdapter);
				Tween.to(chatTween, 0, TWEEN_DURATION).target(0).ease(TweenEquations.easeInQuint).start(m.tweenManager);
				Tween.to(moveTween, 0, TWEEN_DURATION).target(100).delay(TWEEN_DURATION).ease(TweenEquations.easeOutQuint).start(m.tweenManager);
			}
		}
	}

	/**
	 * Mirrors updateSkateboard for the friend's board without mounting, which happens only through
	 * ON_SKATEBOARD messages.
	 */
	private void updateCloneSkateboard() {

		cloneSampleT += delta;

		if (cloneSampleT > 0.3f) {
			cloneSampleT = 0;

			cloneSampledDeltaX = MathUtils.clamp(friend.chickenClone.spine.getX() - clonePrevSampleX, -265, 265);
			clonePrevSampleX = friend.chickenClone.spine.getX();
		}

		cloneSkateVel *= 0.994f;
		cloneSkateRect.x += cloneSkateVel * delta;

		if (friend.onSkateboard) {
			friend.cloneBounds.x += cloneSkateVel * delta;

			// Leaving the board makes the clone fall from zero vertical speed.
			if (!Intersector.overlaps(friend.cloneBounds, cloneSkateRect)) {
				friend.onSkateboard = false;
				friend.onGround = false;
				friend.velY = 0;

			}
		}

		// The board bounces between x -1202 and 390.
		if (cloneSkateRect.x < -1202) {
			cloneSkateRect.x = -1202;
			cloneSkateVel *= -1;
		}

		if (cloneSkateRect.x > 390) {
			cloneSkateRect.x = 390;
			cloneSkateVel *= -1;

		}
	}

	/**
	 * Moves the local board with 0.994 friction per frame, mounts the pet, carries it, and bounces
	 * the board off its limits.
	 */
	private void updateSkateboard() {

		sampleT += delta;

		if (sampleT > 0.3f) {
			sampleT = 0;

			sampledDeltaX = MathUtils.clamp(meep.spine.getX() - prevSampleX, -265, 265);
			prevSampleX = meep.spine.getX();
		}

		skateVel *= 0.994f;
		skateRect.x += skateVel * delta;

		if (!onSkateboard && Intersector.overlaps(bounds, skateRect)) {

			// Mounting needs the pet falling onto the board with its feet from just above the
			// board's y up to 14 higher, and boarding allowed.
			if (bounds.y <= skateRect.y + 14 && bounds.y > skateRect.y) {

				if (velocityY < 0) {

					if (skateboardAllowed) {
						onSkateboard = true;
						onGround = true;

						// Moving more than 1 per frame, the speed is that movement times 60, e.g.
						// 3 gives 180; otherwise the sampled 0.3 s change is used.
						skateVel = playerDeltaX > 1 || playerDeltaX < -1 ? playerDeltaX * 60 : sampledDeltaX;
						sendMessageToFriend(new int[]{ Multi.ON_SKATEBOARD, (int)bounds.x, (int)bounds.y, (int)skateRect.x, (int)skateVel });

						timesJumped = 0;

						if(bounds.y < skateRect.y + 14) {
							bounds.y = skateRect.y + 14;
						}
					}
				}
			}
		}

		if(onSkateboard) {

			bounds.x += skateVel * delta;

			// Leaving the board blocks boarding again until the pet lands or jumps.
			if (!Intersector.overlaps(bounds, skateRect)) {
				onSkateboard = false;
				onGround = false;
				skateboardAllowed = false;
				velocityY = 0;

			}
		}

		if (skateRect.x < -1202) {
			skateRect.x = -1202;
			skateVel *= -1;
		}

		if (skateRect.x > 390) {
			skateRect.x = 390;
			skateVel *= -1;
		}
	}
}
