/*
 * Works the garden by tapping the seed row, the tool row and the pots at coordinates the helpers
 * compute. It checks planting, growth across a restart, fertilizer and spray, and harvesting into
 * the main room's food list. vegetables reads a harvested amount back from mainRoom.food.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import org.junit.Test;

import com.briladex.mypet6.rooms.Garden;
import com.briladex.mypet6.rooms.Shop;

public class GardenTest{
	static final float SEED_Y = 170, TOOL_Y = 90, POT_Y = 360;

	static float seedX(int seed){
		// Seeds are 60 apart, so seed 1 is tapped at x 90.
		return 30 + seed * 60;
	}

	static float toolX(int slot){// 0-2 fertilizers, 3-5 sprays
		// Slot 4, the second spray, is tapped at x 357.
		return 45 + slot * 78;
	}

	static float potX(int pot){
		return 72 + pot * 112;
	}

	static int vegetables(TestGame t, int index){
		// Returns the quantity of the first vegetable entry with that index, or 0 when there is
		// none.
		for (MainRoom.Food f : t.g.mainRoom.food) if (f.category == Shop.FOOD_VEGETABLE && f.index == index) return f.quantity;
		return 0;
	}

	@Test
	public void aSeedPlantedGrowsWhileClosedAndIsHarvestedForFood(){
		TestGame t = TestGame.start(false);
		t.g.garden.seeds[1] = 1;
		AquariumTest.enterFromMenu(t, t.g.garden, 4);
		t.tap(seedX(1), SEED_Y);
		t.tap(potX(0), POT_Y);
		assertEquals(1, t.g.garden.plant[0]);
		assertEquals(0, t.g.garden.seeds[1]);
		t.tap(potX(1), POT_Y);
		// A plant value of -1 marks an empty pot. The only seed was used, so tapping a second pot
		// plants nothing.
		assertEquals("no seed left", -1, t.g.garden.plant[1]);
		t.tap(430, 750);
		AquariumTest.waitForRoom(t, null);

		// GROW_TIME is divided by 60 to get minutes. The restart comes one minute short of it, and
		// the last minute is elapsed directly, which shows grown() turning true exactly at the
		// threshold.
		t = AquariumTest.restartAfter(t, (int) (Garden.GROW_TIME / 60) - 1);
		assertFalse(t.g.garden.grown(0));
		t.g.garden.elapseTime(1);
		assertTrue(t.g.garden.grown(0));
		AquariumTest.enterFromMenu(t, t.g.garden, 4);
		t.tap(potX(0), POT_Y);
		assertEquals(-1, t.g.garden.plant[0]);
		assertEquals(1, vegetables(t, 1));
	}

	@Test
	public void fertilizerAndSprayWorkOnceOnAGrowingPlant(){
		TestGame t = TestGame.start(false);
		t.g.garden.seeds[0] = 1;
		t.g.garden.fertilizer[0] = 2;
		t.g.garden.spray[1] = 2;
		AquariumTest.enterFromMenu(t, t.g.garden, 4);
		t.tap(toolX(0), TOOL_Y);
		t.tap(potX(2), POT_Y);
		// A tool tapped onto an empty pot is not used up.
		assertEquals("nothing to fertilize", 2, t.g.garden.fertilizer[0]);

		t.tap(seedX(0), SEED_Y);
		t.tap(potX(2), POT_Y);
		t.tap(toolX(0), TOOL_Y);
		t.tap(potX(2), POT_Y);
		// The second tap on the same pot uses no fertilizer. The single use moved growth forward
		// by a third of GROW_TIME, within 1.
		t.tap(potX(2), POT_Y);
		assertEquals(1, t.g.garden.fertilizer[0]);
		assertEquals(Garden.GROW_TIME / 3, t.g.garden.growth[2], 1);

		t.tap(toolX(4), TOOL_Y);
		t.tap(potX(2), POT_Y);
		// Spraying twice uses one spray and raises the crop to 3, which the harvest below yields
		// as three vegetables.
		t.tap(potX(2), POT_Y);
		assertEquals(1, t.g.garden.spray[1]);
		assertEquals(3, t.g.garden.crop[2]);

		t.g.garden.elapseTime((int) (Garden.GROW_TIME / 60));
		t.tap(potX(2), POT_Y);
		assertEquals(3, vegetables(t, 0));
	}
}
