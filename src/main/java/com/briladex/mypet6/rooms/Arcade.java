/*
 * A portrait room where the pet throws a ball at a hoop. A tap starts the pet's basket animation,
 * and the pet's event calls throwBall. throwBall sets a velocity that brings the ball to the
 * hoop's height, falling, after exactly FLIGHT_TIME. update moves the ball each frame and judges
 * it once, at that moment, by its distance from the hoop's centre.
 */
package com.briladex.mypet6.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.Stats;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.Coin;
import com.briladex.mypet6.utils.Tools;

/**
 * The arcade's games; the menu's rooms list reaches the basket.
 */
public class Arcade{
	Game g;
	public Basket basket;

	public Arcade(Game g){
		this.g = g;
		basket = new Basket(g);
	}

	/**
	 * A tap makes the pet play its basket animation; its basket event throws the ball at the hoop.
	 * A basket gives a coin and some fun.
	 */
	public static class Basket extends RoomHandler{
		static final float GRAVITY = 900, FLIGHT_TIME = 1, PET_X = 240, PET_Y = 100;
		static final float HOOP_X = 240, HOOP_Y = 560, HOOP_RADIUS = 28, MAX_MISS = 70;
		static final String folder = "arcade";

		public int score;
		/**
		 * The ball in flight, from the pet's hands; flightT counts up to FLIGHT_TIME, when it
		 * reaches the height of the hoop on its way down.
		 */
		public boolean ballActive;
		float ballX, ballY, velX, velY, flightT, delta;
		AssetManager manager = new AssetManager();
		TextureRegion backgroundR;
		Circle exitCirc = new Circle(430, 750, 35);

		public Basket(Game g){
			super(g);
		}

		/**
		 * Called by the pet's basket event: aims at the hoop, off by up to MAX_MISS.
		 */
		public void throwBall(){
			ballActive = true;
			flightT = 0;
			ballX = PET_X;
			ballY = PET_Y + 200;
			// The aim is off by up to 70 either way, and x moves linearly, so the ball's x at the
			// hoop's height is this target.
			float targetX = HOOP_X + MathUtils.random(-MAX_MISS, MAX_MISS);
			velX = (targetX - ballX) / FLIGHT_TIME;
			// Solves y(T) = HOOP_Y from a start of 300: velY = (560 - 300 + 900 / 2) / 1 = 710,
			// peaking near t = 0.79, so the ball is falling at t = 1.
			velY = (HOOP_Y - ballY + GRAVITY * FLIGHT_TIME * FLIGHT_TIME / 2) / FLIGHT_TIME;
			g.playSound(a.basketS[MathUtils.random(2)], .5f);
		}

		@Override
		public void dispose(){
			manager.clear();
			// Drops a ball still in flight, so a later visit starts without one.
			ballActive = false;
		}

		@Override
		public void draw(){
			float goalX = HOOP_X - 35, goalY = HOOP_Y;
			b.begin();
			b.disableBlending();
			b.draw(backgroundR, 0, 0, 480, 800);
			b.enableBlending();

			// The hoop as the outdoor room draws it
			b.draw(a.basketPoleR, goalX - 38, goalY - 180);
			b.draw(a.basketBoardR, goalX - 34, goalY - 9);
			g.chicken.draw(PET_X, PET_Y, delta);
			if (ballActive) m.drawTexture(a.basketBallR[0], ballX, ballY);
			// Net and ring are drawn over the ball, so it passes behind the front of the hoop.
			b.draw(a.basketNetR, goalX - 2, goalY - 44);
			b.draw(a.basketHoopR, goalX - 9, goalY - 6);

			a.font.getData().setScale(.5f);
			a.font.setColor(Color.WHITE);
			a.font.draw(b, Integer.toString(score), HOOP_X - 60, 680, 120, Align.center, false);
			g.drawCoins(0, 250, false);
			g.renderFlyingCoins(768);
			m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
			b.end();
		}

		@Override
		public void load(){
			g.m.setOrientation(true);
			g.room = this;
			loadingAssets = true;
			Tools.setupLoadingScreen(g.chicken);
			g.chicken.setSize(.8f);
			manager.load(folder + "/items.atlas", TextureAtlas.class);
			// The score counts baskets on this visit only.
			score = 0;
		}

		@Override
		public void update(float delta){
			this.delta = delta;
			if (loadingAssets){
				loadingProgress = manager.getProgress();
				if (manager.update()){
					backgroundR = manager.get(folder + "/items.atlas", TextureAtlas.class).findRegion("background");
					loadingAssets = false;
				}
				return;
			}
			if (ballActive) updateBall();

			if (Gdx.input.isKeyPressed(Keys.BACK)) leave();
			else if (m.justTouched){
				if (exitCirc.contains(m.x, m.y)) leave();
				else if (!ballActive && !g.chicken.anim("basket")){
					g.chicken.setAnimation("basket", false);
					g.chicken.queueIdle();
				}
			}
		}

		void leave(){
			if (!g.roomTransition.active()) g.roomTransition.start(Game.ROOM_TO_GAME);
		}

		void updateBall(){
			float before = flightT;
			flightT += delta;
			ballX += velX * delta;
			velY -= GRAVITY * delta;
			ballY += velY * delta;
			// At the hoop's height on the way down: in the ring is a basket, otherwise it hits the rim or misses.
			if (before < FLIGHT_TIME && flightT >= FLIGHT_TIME){
				if (Math.abs(ballX - HOOP_X) < HOOP_RADIUS){
					score++;
					g.addCoins(1);
					g.stats.modifyStat(Stats.FUN, .01f);
					g.coinArray.add(new Coin(g, ballX, ballY));
					g.playSound(a.coinS, .5f);
					g.playSound(a.basketball_netS, 1);
				} else if (Math.abs(ballX - HOOP_X) < HOOP_RADIUS + 15) g.playSound(a.rimS, 1);
			}
			// Once below the screen the ball is gone and the next throw is allowed.
			if (ballY < -50) ballActive = false;
		}
	}
}
