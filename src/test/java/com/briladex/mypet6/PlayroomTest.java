/*
 * Drives the playroom through TestGame and RoomInput: each test first calls enter, which starts a
 * game without the tutorial, adds an evolved pet and shows the room. Touches go in as landscape
 * screen pixels from RoomInput, and each touch also advances one frame. The room's private state
 * is read by reflection through get and f. Helper methods such as jump and score only work after
 * enter has set t, in, p and pet.
 */
package com.briladex.mypet6;

import static com.briladex.mypet6.RoomInput.f;
import static com.briladex.mypet6.RoomInput.get;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.rooms.PetEvolution;
import com.briladex.mypet6.rooms.Playroom;

public class PlayroomTest{
	TestGame t;
	RoomInput in;
	Playroom p;
	Rectangle pet;

	/**
	 * The level-3 pet is added before the room is entered, so the room has a wanderer in its pets
	 * array when it loads. petBounds is kept as a reference, and the loops below watch its x and y
	 * change, so they depend on the room updating that same Rectangle in place.
	 */
	void enter(){
		t = TestGame.start(false);
		PetEvolution.Pet evolved = new PetEvolution.Pet();
		evolved.level = 3;
		t.g.petEvolve.pets.add(evolved);
		in = new RoomInput(t);
		in.enter(t.g.playroom);
		p = t.g.playroom;
		pet = (Rectangle) get(p, "petBounds");
	}

	/**
	 * Pointer 1 pressed and released near the bottom-right corner. Each call steps one frame, so a
	 * jump costs two frames.
	 */
	void jump(){
		in.down(1, 740, 50);
		in.up(1, 740, 50);
	}

	float ropeDeg(){
		return ((float[]) get(p, "ropeDeg"))[0];
	}

	int score(){
		return (Integer) get(p, "skipScore");
	}

	@Test
	public void walksJumpsBouncesWithPetsAndGoesToTheShop(){
		enter();
		assertFalse(t.main.portrait);
		Object wanderer = ((Array<?>) get(p, "pets")).get(0);
		float petX = f(wanderer, "posX");

		// the right button walks the pet to the trampoline
		in.down(0, 205, 50);
		assertTrue(t.g.chicken.anim("walk"));
		// Capped at 300 frames, so a pet that never walks fails on the assertions below instead of
		// hanging.
		for (int i = 0; i < 300 && pet.x < 540; i++) t.step(1);
		in.up(0, 205, 50);
		t.step(1);
		assertTrue(t.g.chicken.anim("idle0"));
		// Once the button is released, the chicken's skeleton sits at the horizontal middle of
		// petBounds, within one unit.
		assertEquals(pet.x + pet.width / 2, t.g.chicken.spine.getX(), 1);

		// a jump lands on it and it throws the pet higher than any jump
		jump();
		// Keeps the highest y seen over 90 frames (1.5 s), long enough for the trampoline throw to
		// peak.
		float top = 0;
		for (int i = 0; i < 90; i++){
			t.step(1);
			top = Math.max(top, pet.y);
		}
		assertTrue(top > 320);
		assertNotEquals(petX, f(wanderer, "posX"), 1);

		// the shop button opens the shop on the playroom's category
		t.tapLand(42, 383);
		assertSame(t.g.shop, t.g.roomToLoad);
		assertTrue(t.g.roomTransition.active());
	}

	@Test
	public void exitGoesBackToTheMainRoom(){
		enter();
		t.tapLand(752, 383);
		t.stepSeconds(2);
		assertNull(t.g.room);
		assertTrue(t.main.portrait);
	}

	@Test
	public void ropeScoresJumpsInItsZoneAndResetsWhenStopped(){
		enter();
		// After 1.5 s the rope is waiting for a jump. Ten more frames leave its angle exactly
		// unchanged and the score at zero.
		t.stepSeconds(1.5f);
		float held = ropeDeg();
		t.step(10);
		assertEquals(held, ropeDeg(), 0);
		assertEquals(0, score());

		jump();
		t.step(15);
		assertEquals(1, score());
		// the pet lands before the rope comes round again: it stops and the score is lost
		t.stepSeconds(2.2f);
		assertEquals(0, score());
		// A stopped rope comes to rest a little short of 180 degrees.
		assertTrue(ropeDeg() > 175 && ropeDeg() < 180);

		// outside the zone the rope never turns, jump or not
		in.down(0, 55, 50);
		// Walks left until x passes -300, which is outside the rope's zone, or until 300 frames
		// run out.
		for (int i = 0; i < 300 && pet.x > -300; i++) t.step(1);
		in.up(0, 55, 50);
		held = ropeDeg();
		jump();
		t.step(30);
		assertEquals(held, ropeDeg(), 0);
		assertEquals(0, score());
	}

	@Test
	public void doubleJumpOnly(){
		enter();
		jump();
		assertEquals(1, get(p, "timesJumped"));
		jump();
		assertEquals(2, get(p, "timesJumped"));
		// After two jumps the count stays at 2. The third press only lets gravity keep lowering
		// velocityY, so it comes out below the saved value.
		float vel = f(p, "velocityY");
		jump();
		assertEquals(2, get(p, "timesJumped"));
		assertTrue(f(p, "velocityY") < vel);
		t.stepSeconds(2);
		// Two seconds later the pet is back on the floor at y 170, and the jump count is reset.
		assertEquals(170, pet.y, 0);
		assertEquals(0, get(p, "timesJumped"));
	}

	@Test
	public void ballBouncesLowerEachTimeThenRestsAndIsKickedAway(){
		enter();
		Object ball = ((List<?>) get(p, "balls")).get(0);
		Circle c = (Circle) get(ball, "ballBounds");
		float fall = 0;
		// Saves velY on the frame before each step, so once c.y reaches the floor at 191, fall
		// holds the downward speed it landed with.
		for (int i = 0; i < 60 && c.y > 191; i++){
			fall = f(ball, "velY");
			t.step(1);
		}
		assertEquals(191, c.y, 0);
		float bounce = f(ball, "velY");
		// The bounce is upward but below 55% of the landing speed. For example, a fall of -400
		// allows a bounce under 220.
		assertTrue(bounce > 0 && bounce < -fall * 0.55f);
		// at rest gravity pulls it into the floor, which stops it again the next frame
		t.stepSeconds(3);
		assertEquals(191, c.y, 0.5f);
		assertTrue(f(ball, "velY") >= -25 && f(ball, "velY") <= 0);

		// the pet walks into it from the left: it flies off to the right
		in.down(0, 205, 50);
		// Walks right until the ball gets a horizontal speed, or until 60 frames pass.
		for (int i = 0; i < 60 && f(ball, "velX") == 0; i++) t.step(1);
		in.up(0, 205, 50);
		assertTrue(f(ball, "velX") > 0);
		assertTrue(f(ball, "velY") > 0);
	}
}
