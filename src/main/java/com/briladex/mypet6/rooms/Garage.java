/*
 * Keeps the game reference; its saveData writes nothing to preferences.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Garage{
	Game g;

	public Garage(Game g){
		this.g = g;
	}

	public void saveData(){
	}
}
