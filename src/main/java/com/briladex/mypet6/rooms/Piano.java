/*
 * Keeps the Game passed to its constructor in the field g.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Piano{
	Game g;

	public Piano(Game g){
		this.g = g;
	}
}
