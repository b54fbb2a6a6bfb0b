/*
 * update walks three phases: alpha rises by speed per second up to 1 and the listeners get the
 * event, black holds for blackoutDuration seconds, then alpha falls back to 0 and active clears.
 * With speed 2, each fade takes half a second. draw paints the black quad whenever alpha is above
 * 0.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.interfaces.TransitionListener;

/**
 * A fade to black and back. The listeners get the event passed to start while the screen is
 * black, then the black stays for the blackout duration and fades out.
 */
public class Transition{
	Game g;
	Array<TransitionListener> listeners = new Array<TransitionListener>();
	float alpha, speed = 1, blackoutDuration, blackoutT;
	int event, phase;
	boolean active;

	public Transition(Game g){
		this.g = g;
	}

	public boolean active(){
		return active;
	}

	public void addListener(TransitionListener listener){
		listeners.add(listener);
	}

	/**
	 * Draws the black with the batch's projection; begins and ends the batch itself.
	 */
	public void draw(){
		if (alpha <= 0) return;
		SpriteBatch b = g.b;
		b.begin();
		b.setColor(1, 1, 1, Math.min(alpha, 1));
		// Covers 0 to 800 on both axes in the batch's current coordinates.
		b.draw(g.a.blackR, 0, 0, 800, 800);
		b.setColor(1, 1, 1, 1);
		b.end();
	}

	public void setBlackoutDuration(float duration){
		blackoutDuration = duration;
	}

	public void setSpeed(float speed){
		this.speed = speed;
	}

	public void start(int event){
		// A start during a running transition is ignored, so its event is never delivered.
		if (active) return;
		this.event = event;
		active = true;
		phase = 0;
		alpha = 0;
	}

	public void update(float delta){
		if (!active) return;
		if (phase == 0){
			alpha += delta * speed;
			if (alpha >= 1){
				alpha = 1;
				phase = 1;
				blackoutT = blackoutDuration;
				// Listeners run once, in the frame alpha reaches 1, while the screen is fully
				// covered.
				for (TransitionListener l : listeners) l.transitionDone(event);
			}
		}
		else if (phase == 1){
			blackoutT -= delta;
			if (blackoutT <= 0) phase = 2;
		}
		else{
			alpha -= delta * speed;
			if (alpha <= 0){
				alpha = 0;
				active = false;
			}
		}
	}
}
