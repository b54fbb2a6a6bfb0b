/*
 * Stores the game it belongs to and has no other members.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Cooking{
	Game g;

	public Cooking(Game g){
		this.g = g;
	}
}
