/*
 * Plays the outdoor room through RoomInput's down and up, using first argument 0 for the arrow
 * buttons and 1 for the jump button at 740,50. Private room state is read and set by name with
 * RoomInput's get, set and f. enter builds the shared game, input, room and pet bounds that every
 * helper uses, so each test calls it first. Walking, climbing, sliding, the trampoline, ball
 * kicks, the basket, camera zoom and the skateboard are then checked frame by frame.
 */
package com.briladex.mypet6;

import static com.briladex.mypet6.RoomInput.f;
import static com.briladex.mypet6.RoomInput.get;
import static com.briladex.mypet6.RoomInput.set;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.briladex.mypet6.handlers.CamHandler;
import com.briladex.mypet6.rooms.Outdoor;

public class OutdoorTest{
	TestGame t;
	RoomInput in;
	Outdoor o;
	Rectangle pet;

	void enter(){
		t = TestGame.start(false);
		in = new RoomInput(t);
		in.enter(t.g.outdoor);
		o = t.g.outdoor;
		// pet is the room's own bounds Rectangle, so reading it after each step sees the pet's
		// movement.
		pet = (Rectangle) get(o, "bounds");
	}

	void jump(){
		in.down(1, 740, 50);
		in.up(1, 740, 50);
	}

	boolean is(String flag){
		return (Boolean) get(o, flag);
	}

	/** Holds the arrow (55: left, 205: right) until the pet has passed x. */
	void walkTo(float btn, float x){
		in.down(0, btn, 50);
		// A button left of x 100 walks left, so the loop runs until pet.x falls to x. Otherwise it
		// runs until pet.x reaches x, stopping after 600 frames either way. For example,
		// walkTo(55, 700) steps until pet.x <= 700.
		for (int i = 0; i < 600 && (btn < 100 ? pet.x > x : pet.x < x); i++) t.step(1);
		in.up(0, btn, 50);
	}

	@Test
	public void walksClimbsSlidesBouncesAndGoesToTheShop(){
		enter();
		assertFalse(t.main.portrait);
		walkTo(205, 1390);
		assertTrue(is("onLadder"));

		// up climbs the ladder; at the top the pet slides down to the left
		in.down(1, 740, 50);
		assertTrue(t.g.chicken.anim("walk"));
		for (int i = 0; i < 120 && !is("sliding"); i++) t.step(1);
		in.up(1, 740, 50);
		assertTrue(is("sliding"));
		for (int i = 0; i < 120 && is("sliding"); i++) t.step(1);
		// The slide ends on the ground at y 170 and left of 1000, with the skeleton centred on the
		// bounds to within 1.
		assertEquals(170, pet.y, 0);
		assertTrue(pet.x < 1000);
		assertEquals(pet.x + pet.width / 2, t.g.chicken.spine.getX(), 1);

		// the trampoline throws the pet higher than a jump
		walkTo(55, 700);
		// At x 700 the jump lands on the trampoline. The highest y over the next 90 frames must
		// pass 320.
		jump();
		float top = 0;
		for (int i = 0; i < 90; i++){
			t.step(1);
			top = Math.max(top, pet.y);
		}
		assertTrue(top > 320);

		t.stepSeconds(2);
		// After 2 s, the button at 42,383 only queues the shop as roomToLoad and starts the
		// transition.
		t.tapLand(42, 383);
		assertSame(t.g.shop, t.g.roomToLoad);
		assertTrue(t.g.roomTransition.active());
	}

	@Test
	public void aBallHeldOnThePetIsKickedOnce(){
		enter();
		Object ball = ((List<?>) get(o, "balls")).get(0);
		Circle c = (Circle) get(ball, "ballBounds");
		int kicks = 0;
		for (int i = 0; i < 3; i++){
			// The ball is put at the pet's centre with no vertical speed for three frames in a
			// row. Only the first frame should kick it up faster than 100.
			c.setPosition(pet.x + pet.width / 2, pet.y + pet.height / 2);
			set(ball, "velY", 0f);
			t.step(1);
			if (f(ball, "velY") > 100) kicks++;
		}
		assertEquals(1, kicks);
	}

	@Test
	public void aCameraJumpTakesItsZoomAndEasesBack(){
		enter();
		CamHandler cam = (CamHandler) get(o, "camHandler");
		// setValues jumps straight to zoom 2. Two frames later the zoom lies strictly between 1
		// and 2, so it is easing rather than snapping back.
		cam.setValues(cam.getX(), cam.getY(), 2);
		assertEquals(2, cam.getCam().zoom, 0);
		// the room's first update eases toward the jump's zoom; then it targets zoom 1 again
		t.step(2);
		assertTrue(cam.getCam().zoom > 1 && cam.getCam().zoom < 2);
	}

	@Test
	public void basketScoresOncePerPassWithACoinAndFun(){
		enter();
		// stat[1] starts at .5 so that a rise from the basket is visible.
		t.g.stats.stat[1] = .5f;
		int coins = t.g.coins;
		Object ball = ((List<?>) get(o, "balls")).get(2);
		Circle c = (Circle) get(ball, "ballBounds");

		// Dropped from above the basket with no speed, within a second the ball falls through it
		// once, scoring a point, a coin and a stat rise.
		c.setPosition(-645, 450);
		set(ball, "velX", 0f);
		set(ball, "velY", 0f);
		t.stepSeconds(1);
		assertEquals(1, get(o, "basketScore"));
		assertEquals(coins + 1, t.g.coins);
		assertTrue(t.g.stats.stat[1] > .5f);

		// dropped back into the net without rising above the rim: no second point
		c.setPosition(-645, 385);
		set(ball, "velY", 0f);
		t.stepSeconds(1);
		assertEquals(1, get(o, "basketScore"));

		// a new pass from above scores again
		c.setPosition(-645, 450);
		set(ball, "velY", 0f);
		t.stepSeconds(1);
		assertEquals(2, get(o, "basketScore"));
	}

	@Test
	public void skateboardTakesAFallingPetAndCarriesIt(){
		enter();
		// standing under it on the ground does not get the pet on
		t.step(10);
		assertFalse(is("onSkateboard"));

		// a standing jump lands on it, 14 above its top
		jump();
		for (int i = 0; i < 60 && !is("onSkateboard"); i++) t.step(1);
		assertTrue(is("onSkateboard"));
		// The pet lands at y 226, so by the comment above the board's top is at 212; landing
		// resets timesJumped to 0.
		assertEquals(226, pet.y, 0);
		assertEquals(0, get(o, "timesJumped"));

		// walking off drops the pet
		walkTo(205, 160);
		// Walking off the board also clears skateboardAllowed, and within a second the pet has
		// fallen back to the ground at y 170.
		assertFalse(is("onSkateboard"));
		assertFalse(is("skateboardAllowed"));
		t.stepSeconds(1);
		assertEquals(170, pet.y, 0);

		// landing while running sets it rolling with the pet on it
		walkTo(55, -100);
		// Right is held through the jump so the pet lands while running. The board must then roll
		// more than 50 in half a second, and the pet must move the same distance within 1.
		in.down(0, 205, 50);
		jump();
		for (int i = 0; i < 60 && !is("onSkateboard"); i++) t.step(1);
		in.up(0, 205, 50);
		assertTrue(is("onSkateboard"));
		Rectangle board = (Rectangle) get(o, "skateRect");
		float boardX = board.x, petX = pet.x;
		t.stepSeconds(.5f);
		assertTrue(board.x > boardX + 50);
		assertEquals(board.x - boardX, pet.x - petX, 1);
		assertTrue(is("onSkateboard"));
	}
}
