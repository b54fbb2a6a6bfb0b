/*
 * Subclasses reach the game's shared objects through short fields copied once at construction; if
 * Game later replaces one of them, these still hold the old reference.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.Main;

/**
 * Copies the game, main, assets, batch and preferences from the Game, like RoomHandler.
 */
public class BaseClass{
	public Game g;
	public Main m;
	public Assets a;
	public SpriteBatch b;
	public Preferences prefs;

	public BaseClass(Game g){
		this.g = g;
		this.m = g.m;
		this.a = g.a;
		this.b = g.b;
		this.prefs = g.prefs;
	}
}
