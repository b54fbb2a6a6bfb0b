/*
 * Checks that a level-up can give only the one card left before the sticker album is full, and
 * that cards and an evolved pet survive a pause and restart.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import org.junit.Test;

import com.briladex.mypet6.rooms.PetEvolution;
import com.briladex.mypet6.rooms.Stickers;

public class RoomsDataTest{
	@Test
	public void levelUpsGiveCardsUpToTheAlbumAndCardsAndPetsAreKept(){
		TestGame t = TestGame.start(false);
		// One card short of the full album, so a single level-up reaches the cap.
		t.g.stickers.cardsAvailable = Stickers.CARDS - 1;
		PetEvolution.Pet pet = new PetEvolution.Pet();
		pet.level = 3;
		t.g.petEvolve.pets.add(pet);
		t.g.stats.addExperience(400);
		// 400 experience should reach level 2. The loop stops after 600 frames whatever happens.
		for (int i = 0; i < 600 && t.g.stats.level < 2; i++) t.step(1);
		assertEquals(Stickers.CARDS, t.g.stickers.cardsAvailable);
		assertFalse(t.g.stickers.canObtainMoreCards());

		// pause saves the state that restart's new Main then reads from the same preferences.
		t.main.pause();
		t = TestGame.restart(t);
		assertEquals(Stickers.CARDS, t.g.stickers.cardsAvailable);
		assertEquals(1, t.g.petEvolve.pets.size);
		assertEquals(3, t.g.petEvolve.pets.get(0).level);
	}
}
