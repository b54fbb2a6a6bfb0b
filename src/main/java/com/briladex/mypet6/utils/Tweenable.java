/*
 * Wraps one float so the tween engine can animate it through Accessor, which reads and writes only
 * x, whatever tween type is asked for.
 */
package com.briladex.mypet6.utils;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * One float for the tween engine to animate; tween type 0 is x. Main registers the Accessor.
 */
public class Tweenable{
	float x;

	public float getX(){
		return x;
	}

	public void setX(float x){
		this.x = x;
	}

	public static class Accessor implements TweenAccessor<Tweenable>{
		@Override
		public int getValues(Tweenable target, int tweenType, float[] returnValues){
			returnValues[0] = target.x;
			// Returning 1 tells the engine that one value is in use.
			return 1;
		}

		@Override
		public void setValues(Tweenable target, int tweenType, float[] newValues){
			target.x = newValues[0];
		}
	}
}
