package com.briladex.mypet6.utils;

import com.badlogic.gdx.math.MathUtils;

/**
 * An offset (x, y) that jitters by up to the given power and settles to 0 over the duration in
 * seconds.
 */
public class ObjectShaker{
	public float x, y;
	float power, duration, time;

	public void shake(float power, float duration){
		this.power = power;
		this.duration = duration;
		time = duration;
	}

	public void update(float delta){
		// This also covers a duration of 0, since shake then sets time to 0 and this returns
		// before any division by it.
		if (time <= 0){
			x = y = 0;
			return;
		}
		time -= delta;
		// The offset falls off linearly: power 10, duration 1, at time 0.5 gives up to ±5.
		float p = power * Math.max(time, 0) / duration;
		x = MathUtils.random(-p, p);
		y = MathUtils.random(-p, p);
	}
}
