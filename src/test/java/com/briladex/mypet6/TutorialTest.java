/*
 * Plays a whole first launch by tapping each stage's spotlight. steps waits for a stage number.
 * tapSpot also waits for any room to load and for the hand to show, then taps at the highlight and
 * checks that the stage advanced. The fixed stage numbers, the feeding drag and the final wake-up
 * tap follow the tutorial's order.
 */
package com.briladex.mypet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 2: a first launch walks through the tutorial's stages by tapping where its spotlight points.
 */
public class TutorialTest{

	@Test
	public void firstLaunchRunsEveryStage(){
		TestGame t = TestGame.start();
		Tutorial tu = t.g.tutorial;
		assertTrue(tu.active);
		// Answers the name prompt when the tutorial asks for text.
		t.input.textInput = "Pip";
		int coins = t.g.coins;

		tapSpot(t, 0); // the menu's shop button
		tapSpot(t, 1); // food category
		assertEquals(t.g.shop, t.g.room);
		tapSpot(t, 2); // vegetables
		tapSpot(t, 3); // buys the third vegetable
		// The third vegetable costs 30 coins, and one ends up on hand.
		assertEquals(coins - 30, t.g.coins);
		assertEquals(1, t.g.mainRoom.getFoodQuantity(30, 2));
		tapSpot(t, 4); // leaves the shop
		tapSpot(t, 5); // drops the plate
		assertEquals(null, t.g.room);

		steps(t, 7);
		t.stepSeconds(3);
		float hunger = t.g.stats.stat[Stats.HUNGER];
		// Drags upward from 222 to 372 through y 240, 273, 306, 339 and 372 to feed the pet, which
		// moves the tutorial to stage 8.
		t.touchDown(240, 222);
		for (int y = 240; y <= 372; y += 33) t.touchDrag(240, y);
		t.touchUp();
		assertEquals(8, tu.stage);
		assertEquals(0, t.g.mainRoom.getFoodQuantity(30, 2));
		t.stepSeconds(1);
		assertTrue(t.g.stats.stat[Stats.HUNGER] > hunger);

		tapSpot(t, 9); // takes the plate away
		tapSpot(t, 12); // pokes the pet
		tapSpot(t, 16); // sleeps
		assertTrue(t.g.menu.sleeping);
		steps(t, 18);
		// Waits up to 600 frames for the hand that points at the wake-up spot.
		for (int i = 0; i < 600 && !tu.drawHand; i++) t.step(1);
		float xp = t.g.stats.experience;
		t.touchDown(tu.highlight.x, tu.highlight.y); // wakes up: the end
		assertFalse(tu.active);
		assertFalse(t.g.menu.sleeping);
		assertEquals(1, t.g.stats.stat[Stats.SLEEP], 0);
		// Finishing the tutorial grants 300 experience and fills sleep to 1.
		assertEquals(xp + 300, t.g.stats.experience, 0.01f);
		assertTrue(t.g.prefs.getBoolean("tutorialCompleted"));
		assertEquals("Pip", t.g.name);
	}

	static void steps(TestGame t, int stage){
		// Gives up after 3000 frames (50 s of game time). The assertion then reports the stage
		// actually reached.
		for (int i = 0; i < 3000 && t.g.tutorial.stage != stage; i++) t.step(1);
		assertEquals(stage, t.g.tutorial.stage);
	}

	/**
	 * Waits for the stage's hand, taps the spotlight and checks that the stage moved on.
	 */
	static void tapSpot(TestGame t, int stage){
		steps(t, stage);
		// A stage shown inside a room needs that room loaded before its spotlight can be tapped.
		t.waitForRoom();
		for (int i = 0; i < 3000 && !t.g.tutorial.drawHand; i++) t.step(1);
		t.tap(t.g.tutorial.highlight.x, t.g.tutorial.highlight.y);
		assertTrue(t.g.tutorial.stage > stage || !t.g.tutorial.active);
	}
}
