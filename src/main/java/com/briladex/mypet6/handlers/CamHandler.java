/*
 * Wraps an OrthographicCamera that can ease toward a target position and zoom while staying inside
 * optional world bounds. setTarget changes only the targets, and setValues moves the camera, the
 * eased state and the targets together. update, called each frame, eases when enabled, then
 * clamps, then rebuilds the camera matrices.
 */
package com.briladex.mypet6.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CamHandler{
	static final float DEFAULT_LERP = .085f;
	private boolean limitHorizontal, limitVertical;
	private float minX, maxX, minY, maxY, camOffsetX, camOffsetY;
	private float lerpSpd = DEFAULT_LERP;
	private OrthographicCamera cam;
	boolean lerpEnabled;
	/**
	 * lerpZoom and lerpZoomTarget keep zoom in x only, so the same Vector2.lerp call eases it.
	 */
	Vector2 lerp = new Vector2(), lerpZoom = new Vector2(), lerpTarget = new Vector2(), lerpZoomTarget = new Vector2();

	public CamHandler(OrthographicCamera cam, boolean lerpEnabled){
		this.cam = cam;
		this.lerpEnabled = lerpEnabled;
	}

	void limits(){
		// Half the visible width in world units: with a viewport of 800 and zoom 1, w is 400, so
		// limits of 0 to 2000 keep x between 400 and 1600.
		float w = cam.viewportWidth / 2f * cam.zoom;
		float h = cam.viewportHeight / 2f * cam.zoom;

		// horizontal limit for camera
		if(limitHorizontal) cam.position.x = MathUtils.clamp(cam.position.x, minX + w, maxX - w);
		// vertical limit for camera
		if(limitVertical) cam.position.y = MathUtils.clamp(cam.position.y, minY + h, maxY - h);
	}

	public OrthographicCamera getCam(){
		return cam;
	}

	public float getX(){
		return cam.position.x;
	}

	public float getY(){
		return cam.position.y;
	}

	// set horizontal limit
	public void setHorizontalLimit(float min, float max){
		limitHorizontal = true;
		this.minX = min;
		this.maxX = max;
	}

	public void setLerpSpeed(float spd){
		lerpSpd = spd;
	}

	// set the screen limit in a rectangle
	public void setScreenLimits(float xmin, float xmax, float ymin, float ymax){
		setVerticalLimit(ymin, ymax);
		setHorizontalLimit(xmin, xmax);
	}

	public void setTarget(float x, float y){
		setTarget(x, y, 1);
	}

	public void setTarget(float x, float y, float zoom){
		lerpTarget.x = x;
		lerpTarget.y = y;
		lerpZoomTarget.x = zoom;
	}

	public void setValues(float x, float y, float zoom){
		cam.position.x = x;
		cam.position.y = y;
		// Setting the eased state here stops a later update from easing in from the origin, where
		// these vectors start.
		lerpTarget.x = lerp.x = x;
		lerpTarget.y = lerp.y = y;
		lerpZoom.x = lerpZoomTarget.x = cam.zoom = zoom;
	}

	// set vertical limit
	public void setVerticalLimit(float min, float max){
		limitVertical = true;
		this.minY = min;
		this.maxY = max;
	}

	// update camera
	public void update(){
		// If lerp is enabled then use the lerp.
		if (lerpEnabled){
			// Moves a fixed fraction per call, not scaled by frame time: at a speed of .085, a
			// 100-unit gap shrinks to 91.5.
			lerp.lerp(lerpTarget, lerpSpd);
			lerpZoom.lerp(lerpZoomTarget, lerpSpd);
			cam.position.x = lerp.x;
			cam.position.y = lerp.y;
			cam.zoom = lerpZoom.x;
		}
		// Clamping runs after easing and changes only cam.position, so lerp can stay outside the
		// bounds.
		limits();
		cam.update();
	}
}
