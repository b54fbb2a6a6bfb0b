/*
 * Reads the card count from preferences on construction and writes it back in saveData, under one
 * key.
 */
package com.briladex.mypet6.rooms;

import com.briladex.mypet6.Game;

/**
 * The sticker album: level-ups and gifts give cards while it has cards left to give.
 */
public class Stickers{
	/**
	 * The cards the album holds.
	 */
	public static final int CARDS = 30;

	Game g;
	public int cardsAvailable;

	public Stickers(Game g){
		this.g = g;
		cardsAvailable = g.prefs.getInteger("stickers_cardsAvailable");
	}

	/**
	 * True below 30; a count of 30 or more stops further cards.
	 */
	public boolean canObtainMoreCards(){
		return cardsAvailable < CARDS;
	}

	public void saveData(){
		g.prefs.putInteger("stickers_cardsAvailable", cardsAvailable);
	}
}
