/*
 * Keeps the Game passed to its constructor in the field g.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

public class Paint{
	Game g;

	public Paint(Game g){
		this.g = g;
	}

	public void saveData(){
	}
}
