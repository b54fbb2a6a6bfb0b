/*
 * Keeps a list of pets, each just an integer level, read from the game's preferences on
 * construction and written back by saveData under the same keys.
 */
package com.briladex.mypet6.rooms;

import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.Game;

/**
 * The little pets that the playroom shows, each at its level.
 */
public class PetEvolution{
	Game g;
	public Array<Pet> pets = new Array<Pet>();

	public PetEvolution(Game g){
		this.g = g;
		// A missing count reads as 0, so without saved data the list starts empty.
		for (int i = 0; i < g.prefs.getInteger("petEvolution_pets"); i++){
			Pet pet = new Pet();
			pet.level = g.prefs.getInteger("petEvolution_level" + i);
			pets.add(pet);
		}
	}

	public void saveData(){
		g.prefs.putInteger("petEvolution_pets", pets.size);
		for (int i = 0; i < pets.size; i++) g.prefs.putInteger("petEvolution_level" + i, pets.get(i).level);
	}

	public static class Pet{
		public int level;
	}
}
