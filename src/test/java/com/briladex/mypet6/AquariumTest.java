/*
 * Drives the aquarium through the same taps a player uses, and checks that feeding carries on
 * across a restart. The static helpers are also used by the arcade and garden tests. enterFromMenu
 * taps the rooms list and then waits for the transition to finish. restartAfter pauses Main so the
 * game saves, shifts the saved time back, and builds a new Main from the same preferences.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import org.junit.Test;

import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.rooms.Aquarium;

public class AquariumTest{
	/**
	 * Opens the main room's rooms list and picks an entry (3 aquarium, 4 garden, 5 basket), then
	 * steps until the room is shown.
	 */
	static void enterFromMenu(TestGame t, RoomHandler room, int entry){
		t.tap(180, 55);
		// Entries sit 62 apart starting at y 160, so entry 3 (the aquarium) is tapped at y 346.
		t.tap(180, 160 + entry * 62);
		waitForRoom(t, room);
	}

	/**
	 * Steps until the started transition has shown the room (null for the main room).
	 */
	static void waitForRoom(TestGame t, RoomHandler room){
		t.waitForRoom();
		assertSame(room, t.g.room);
		assertFalse(t.g.roomTransition.active());
	}

	/**
	 * Saves, moves the saved time back by the given minutes and starts a new Main.
	 */
	static TestGame restartAfter(TestGame t, int minutes){
		t.main.pause();
		// The saved time is lowered by the minutes given, so the restarted game sees that many
		// minutes passed while it was closed. The flush must come before restart so the new Main
		// reads the shifted value.
		t.g.prefs.putLong("lastTimePlayed", t.g.prefs.getLong("lastTimePlayed") - minutes).flush();
		return TestGame.restart(t);
	}

	@Test
	public void menuOpensTheTankWhoseButtonsLeaveAndOpenTheShop(){
		TestGame t = TestGame.start(false);
		t.g.aquarium.fish[4] = 2;
		enterFromMenu(t, t.g.aquarium, 3);
		assertTrue(t.main.portrait);
		t.stepSeconds(1);
		// The button at 430,750 leaves for the main room; the one at 50,750 opens the shop.
		t.tap(430, 750);
		waitForRoom(t, null);

		enterFromMenu(t, t.g.aquarium, 3);
		t.tap(50, 750);
		waitForRoom(t, t.g.shop);
	}

	@Test
	public void fishEatAnHourlyUnitAlsoWhileClosedAndTheTankIsKept(){
		TestGame t = TestGame.start(false);
		assertEquals(Aquarium.MAX_FOOD, t.g.aquarium.foodSupply);
		// elapseTime takes minutes, the same unit restartAfter shifts by; with every fish slot
		// empty, 300 of them eat nothing.
		t.g.aquarium.elapseTime(300);
		assertEquals("no fish, nothing eaten", Aquarium.MAX_FOOD, t.g.aquarium.foodSupply);

		t.g.aquarium.fish[0] = 1;
		t.g.aquarium.fish[8] = 3;
		t.g.aquarium.decLeft = 9;
		t.g.aquarium.decRight = 11;
		t.g.aquarium.sand = 7;
		t = restartAfter(t, 150);
		// With fish in the tank, 150 closed minutes hold two whole hours, so two units are eaten;
		// the leftover 30 minutes eat nothing.
		assertEquals(Aquarium.MAX_FOOD - 2, t.g.aquarium.foodSupply);
		assertEquals(1, t.g.aquarium.fish[0]);
		assertEquals(3, t.g.aquarium.fish[8]);
		assertEquals(9, t.g.aquarium.decLeft);
		assertEquals(11, t.g.aquarium.decRight);
		assertEquals(7, t.g.aquarium.sand);

		// 6000 minutes are 100 hours of eating, and the supply is expected to stop at 0.
		t.g.aquarium.elapseTime(60 * 100);
		assertEquals(0, t.g.aquarium.foodSupply);
	}
}
