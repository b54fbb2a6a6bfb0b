/*
 * Keeps a reference to the game; nothing else is defined here.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Drums{
	Game g;

	public Drums(Game g){
		this.g = g;
	}
}
