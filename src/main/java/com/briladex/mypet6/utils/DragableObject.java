/*
 * Holds a position and a home origin. While dragged, update copies the touch into pos; the first
 * update without a touch ends the drag and sends the release point to the listener, after which
 * pos eases back toward origin.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.interfaces.DragableListener;

/**
 * Follows the touch while dragged; on release it tells the listener and slides back to its origin.
 */
public class DragableObject{
	Game g;
	DragableListener listener;
	Vector2 pos = new Vector2(), origin = new Vector2();
	boolean draging;

	public DragableObject(Game g){
		this.g = g;
	}

	public DragableObject(Game g, float x, float y){
		this(g);
		forcePosition(x, y);
	}

	public boolean atOrigin(){
		return pos.epsilonEquals(origin, 1);
	}

	public void draw(TextureRegion region, float scale, float rotation){
		g.m.drawTexture(region, pos.x, pos.y, false, false, scale, rotation);
	}

	public boolean draging(){
		return draging;
	}

	/**
	 * Moves both the object and its origin.
	 */
	public void forcePosition(float x, float y){
		pos.set(x, y);
		origin.set(x, y);
	}

	public float getX(){
		return pos.x;
	}

	public float getY(){
		return pos.y;
	}

	public void reset(){
		draging = false;
		pos.set(origin);
	}

	public void setListener(DragableListener listener){
		this.listener = listener;
	}

	public void startDraging(){
		// Only this call starts a drag; update never begins one by itself.
		draging = true;
	}

	public void update(float delta, float x, float y, boolean isTouched){
		if (draging){
			if (isTouched) pos.set(x, y);
			else{
				draging = false;
				// The listener gets the touch point of the releasing frame, while pos stays where
				// the last touched frame put it.
				if (listener != null) listener.releasedObject(x, y);
			}
		}
		else pos.lerp(origin, Math.min(1, delta * 10));
	}
}
