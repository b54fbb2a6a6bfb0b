/*
 * Each update moves the coin straight at its target at up to 900 units per second; within 10 units
 * it stops and shrinks by 4 per second, with alpha equal to scale.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.briladex.mypet6.Game;

/**
 * A coin that flies from where it was earned to the coin counter, then shrinks away.
 */
public class Coin{
	static final float SPEED = 900;
	public float alpha = 1, scale = 1;
	Game g;
	Vector2 pos = new Vector2(), target = new Vector2(30, 518);

	public Coin(Game g, float x, float y){
		this.g = g;
		pos.set(x, y);
	}

	public void draw(){
		g.b.setColor(1, 1, 1, alpha);
		g.m.drawTexture(g.a.coinR[0], pos.x, pos.y, false, false, scale, 0);
		g.b.setColor(1, 1, 1, 1);
	}

	/**
	 * Flies to the counter of the main room.
	 */
	public void update(float delta){
		float d = pos.dst(target);
		// Capping the step at d prevents overshoot; at delta 0.016 a step is 14.4 units.
		if (d > 10) pos.add(target.cpy().sub(pos).nor().scl(Math.min(d, SPEED * delta)));
		else{
			scale = MathUtils.clamp(scale - delta * 4, 0, 1);
			alpha = scale;
		}
	}

	/**
	 * Flies to a counter at the given height.
	 */
	public void update(float delta, float y){
		target.y = y;
		update(delta);
	}
}
