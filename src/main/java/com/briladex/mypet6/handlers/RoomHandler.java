/*
 * Abstract base for a room. The constructor copies the shared batch, assets, main, preferences and
 * communicator from the Game so subclasses can use them directly. Subclasses supply load, update
 * with frame delta, draw and dispose.
 */
package com.briladex.mypet6.handlers;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.Main;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.utils.Assets;

public abstract class RoomHandler {
	public Game g;
	public Main m;
	public SpriteBatch b;
	public Preferences prefs;
	public Assets a;
	public Communicator communicator;
	public boolean landscape;
	public boolean loadingAssets;
	public float loadingProgress;

	public RoomHandler(Game g){
		this.g = g;
		this.b = g.b;
		this.a = g.a;
		this.m = g.m;
		this.prefs = g.prefs;
		this.communicator = g.communicator;
	}
	public abstract void dispose();
	public abstract void draw();
	public abstract void load();
	public abstract void update(float delta);
}
