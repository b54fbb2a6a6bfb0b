/*
 * Tests the toys room: the crafting machine, the blueprint panel, and saving across restarts.
 * reopenAfter pauses, moves the saved lastTimePlayed back, restarts, and installs a new RoomInput,
 * so later taps and enter work on the new game. Material counts, the toy list and lock flags are
 * read by reflection. Taps use landscape game coordinates.
 */
package com.briladex.mypet6;

import static com.briladex.mypet6.RoomInput.f;
import static com.briladex.mypet6.RoomInput.get;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.utils.SpineObject;

public class ToysTest{
	TestGame t;

	Preferences prefs(){
		return t.g.prefs;
	}

	int[] material(){
		return (int[]) get(t.g.toys, "material");
	}

	Array<?> toys(){
		return (Array<?>) get(t.g.toys, "toys");
	}

	boolean crafting(){
		return (Boolean) get(t.g.toys, "craftingMaterial");
	}

	/**
	 * Only valid after a RoomInput has been installed on the current TestGame.
	 */
	void enter(){
		((RoomInput) t.input).enter(t.g.toys);
	}

	/** Closes the game, lets the clock run the given minutes, and starts it again. */
	void reopenAfter(int minutes){
		t.main.pause();
		prefs().putLong("lastTimePlayed", prefs().getLong("lastTimePlayed") - minutes).flush();
		t = TestGame.restart(t);
		// restart builds a new TestGame with a plain TouchInput. Wrapping it here lets enter cast
		// t.input again.
		new RoomInput(t);
	}

	void openBlueprints(){
		t.tapLand(56, 32);
		t.stepSeconds(1.2f);
		// menuTween's x reaching 1 shows the blueprint panel has finished opening.
		assertEquals(1, f(get(t.g.toys, "menuTween"), "x"), 0);
	}

	/** Taps the construct button of the blueprint row (the first three rows, unscrolled). */
	void construct(int toy){
		// Row y is 593 - 145 - 160·toy - 50, which gives 398, 238 and 78 for toys 0, 1 and 2.
		t.tapLand(191, 593 - 145 - toy * 160 - 50);
	}

	@Test
	public void machineCraftsWhileClosedAndBlueprintMakesToy(){
		t = TestGame.start(false);
		new RoomInput(t).enter(t.g.toys);
		assertSame(t.g.toys, t.g.room);
		assertFalse(t.main.portrait);
		assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0}, material());

		// arrows choose the material, wrapping both ways
		t.tapLand(653, 174);
		assertEquals(5, get(t.g.toys, "matToCraft"));
		t.tapLand(768, 174);
		assertEquals(0, get(t.g.toys, "matToCraft"));

		// a tap starts the machine, another cancels it
		t.tapLand(709, 124);
		assertTrue(crafting());
		assertTrue(((SpineObject) get(t.g.toys, "machine")).animationActive("active"));
		t.tapLand(709, 124);
		assertFalse(crafting());
		// The third tap starts the machine again, so it is crafting while the game is closed.
		t.tapLand(709, 124);

		reopenAfter(6);
		// After six minutes away, material 0 has gone from 1 to 2 and the machine has stopped.
		assertEquals(2, material()[0]);
		assertFalse(crafting());
		enter();

		openBlueprints();
		construct(0);
		t.step(1);
		assertEquals(1, toys().size);
		// Toy 0 used everything, going from {2,0,0,1,0,0} to zeros: two of material 0 and one of
		// material 3.
		assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0}, material());
		boolean[] locked = (boolean[]) get(t.g.toys, "toyLocked");
		assertFalse(locked[1]);
		assertFalse(locked[8]);
		assertTrue(locked[3]);

		// the panel scrolls with a drag over it
		RoomInput in = (RoomInput) t.input;
		float pos = f(t.g.toys, "menuPos");
		// t.touchDown sets the polled touch state and in.down sends the pointer event. A drag of
		// 120 upward lowers menuPos by 120.
		t.touchDown(100, 300);
		in.down(0, 100, 300);
		in.drag(0, 100, 340);
		in.drag(0, 100, 420);
		assertEquals(pos - 120, f(t.g.toys, "menuPos"), 1);
		in.up(0, 100, 420);
		t.touchUp();

		// back to the main room, in portrait
		t.tapLand(752, 383);
		t.stepSeconds(2);
		assertNull(t.g.room);
		assertTrue(t.main.portrait);
	}

	@Test
	public void craftTimeCountsInTheGameAndOneMaterialAtATime(){
		t = TestGame.start(false);
		new RoomInput(t).enter(t.g.toys);
		// The right arrow moves from material 0 to 1.
		t.tapLand(768, 174);
		t.tapLand(709, 124);
		// material 1 takes ten minutes, also counted while the main room is shown
		t.tapLand(752, 383);
		// 590 s is under the ten minutes, so material 1 is not made yet. Eleven more seconds pass
		// 600 s.
		t.stepSeconds(590);
		assertTrue(crafting());
		assertEquals(0, material()[1]);
		t.stepSeconds(11);
		assertFalse(crafting());
		assertEquals(1, material()[1]);

		// a long absence still makes only the one material
		enter();
		t.tapLand(709, 124);
		reopenAfter(120);
		assertEquals(2, material()[1]);
		assertFalse(crafting());
	}

	@Test
	public void toysNeedMaterialsAndTheirSpecialToyAndAreKept(){
		t = TestGame.start(false);
		prefs().putBoolean("toys_firstTime", false).putInteger("toys_toysMade", 1).putInteger("toys_toyType0", 0);
		// Nine of each material except material 5, which has only 2.
		for (int i = 0; i < 6; i++) prefs().putInteger("toys_material" + i, i == 5 ? 2 : 9);
		prefs().putBoolean("toys_toyLocked3", true).flush();
		t = TestGame.restart(t);
		new RoomInput(t).enter(t.g.toys);
		openBlueprints();

		construct(2);
		t.step(1);
		// Toy 2 takes both units of material 5, and it unlocks toy 3.
		assertEquals(0, material()[5]);
		assertFalse(((boolean[]) get(t.g.toys, "toyLocked"))[3]);
		// no material left for a second one
		construct(2);
		t.step(1);
		assertEquals(2, toys().size);

		// toy 1 uses up the toy 0 that was there, so a second toy 1 can't be made
		construct(1);
		t.step(1);
		assertEquals(2, toys().size);
		// The second toy 2 failed, so between them toy 2 and toy 1 used 2, 2, 0, 0, 3 and 2 of the
		// six materials.
		assertArrayEquals(new int[]{7, 7, 9, 9, 6, 0}, material());
		construct(1);
		t.step(1);
		assertEquals(2, toys().size);

		// moving toys move; all are kept across a restart
		Object toy = null;
		for (Object o : toys()) if ((Integer) get(o, "type") == 2) toy = o;
		float x = ((com.badlogic.gdx.math.Vector2) get(toy, "pos")).x;
		t.stepSeconds(1);
		assertNotEquals(x, ((com.badlogic.gdx.math.Vector2) get(toy, "pos")).x, 0.5f);
		reopenAfter(0);
		enter();
		assertEquals(2, toys().size);
		int types = 0;
		for (Object o : toys()){
			types += (Integer) get(o, "type");
			assertNotNull(get(o, "spine"));
		}
		// Types 1 and 2 add up to 3. Toy 0 was consumed when toy 1 was made.
		assertEquals(3, types);
		t.stepSeconds(1);
	}
}
