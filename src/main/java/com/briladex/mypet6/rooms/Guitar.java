/*
 * Keeps the Game passed to its constructor in the field g.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Guitar{
	Game g;

	public Guitar(Game g){
		this.g = g;
	}
}
