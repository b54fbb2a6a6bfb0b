/*
 * Holds only the game reference; it defines no behaviour of its own.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Blocks{
	Game g;

	public Blocks(Game g){
		this.g = g;
	}
}
