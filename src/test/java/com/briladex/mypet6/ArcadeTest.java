/*
 * Plays the arcade basket game by tapping, checking each throw's animation, ball flight and coin
 * payout. It keeps throwing until there has been at least one basket and at least one miss, then
 * checks the fun gained and leaves.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import org.junit.Test;

import com.briladex.mypet6.rooms.Arcade;

public class ArcadeTest{
	@Test
	public void tapsThrowTheBallAndOnlyBasketsPayACoinAndFun(){
		TestGame t = TestGame.start(false);
		Arcade.Basket basket = t.g.arcade.basket;
		AquariumTest.enterFromMenu(t, basket, 5);
		t.g.stats.stat[Stats.FUN] = .5f;
		int coins = t.g.coins;

		int throwsMade = 0;
		// The loop runs while no throw has scored yet or every throw has scored, up to 40 throws;
		// it stops once 0 < score < throwsMade, meaning both a hit and a miss happened.
		for (; throwsMade < 40 && (basket.score == 0 || basket.score == throwsMade); throwsMade++){
			t.tap(240, 300);
			assertTrue(t.g.chicken.anim("basket"));
			t.stepSeconds(.6f);
			assertTrue("the basket event threw the ball", basket.ballActive);
			t.stepSeconds(2.5f);
			assertFalse(basket.ballActive);
			assertEquals(coins + basket.score, t.g.coins);
		}
		assertTrue(basket.score > 0 && basket.score < throwsMade);
		// Each basket adds .01 fun, so three baskets from .5 give .53.
		assertEquals(.5f + basket.score * .01f, t.g.stats.stat[Stats.FUN], .001f);

		t.tap(430, 750);
		AquariumTest.waitForRoom(t, null);
	}
}
