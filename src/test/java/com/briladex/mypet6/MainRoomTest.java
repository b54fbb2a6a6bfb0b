/*
 * Each test starts from the desktop state and works the main room with taps and drags at screen
 * coordinates, stepping frames so animations and timers run. Offline timers are driven directly
 * through updateAlways and elapseTime. MathUtils is seeded before the gift is opened so its random
 * reward comes out the same on every run.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.briladex.mypet6.match.LoopbackMatch;

/**
 * The main room's jobs from the desktop start: feed, clean, poke, sleep, poop and gift.
 */
public class MainRoomTest{
	@Test
	public void startShowsTheMainRoom(){
		TestGame t = TestGame.start(false);
		t.stepSeconds(1);
		assertNull(t.g.room);
		assertTrue(t.comm.called("postConstruct false"));
		assertTrue(t.g.chicken.spine.animationActive("neutral_idle0"));
		// Values of a new save: 530 coins, 2 diamonds, level 1.
		assertEquals(530, t.g.coins);
		assertEquals(2, t.g.diamonds);
		assertEquals(1, t.g.stats.level);
	}

	@Test
	public void tappingTheAchievementsIconShowsThem(){
		TestGame t = TestGame.start(false);
		final int[] shown = {0};
		// Swapping main.pvp for a LoopbackMatch subclass counts showAchievements calls, so the tap
		// at 430,540 is shown to reach pvp.
		t.main.pvp = new LoopbackMatch(t.main){
			@Override
			public void showAchievements(){
				shown[0]++;
			}
		};
		t.tap(430, 540);
		assertEquals(1, shown[0]);
	}

	@Test
	public void feedingDragsFoodToTheMouth(){
		TestGame t = TestGame.start(false);
		MainRoom room = t.g.mainRoom;
		room.addFood(30, 0);
		room.addFood(30, 0);
		t.g.stats.stat[Stats.HUNGER] = .2f;
		// The button at 305,58 opens the plate, which has 3 seconds to slide in. The drag then
		// carries food from the plate at 240,222 down to the mouth near y 372. Of the two
		// identical items, one is left.
		t.tap(305, 58);
		t.stepSeconds(3);
		t.touchDown(240, 222);
		t.touchDrag(240, 300);
		t.touchDrag(240, 372);
		t.touchUp();
		assertEquals(1, room.getFoodQuantity(30, 0));
		assertTrue(t.g.chicken.anim("food_chew"));
		t.stepSeconds(1.5f);
		// Hunger is checked after the chewing animation finishes, rising from .2 to above .25.
		assertTrue(t.g.stats.stat[Stats.HUNGER] > .25f);
	}

	@Test
	public void tappingTheEmptyPlateOpensTheShopsFoodCategory(){
		TestGame t = TestGame.start(false);
		t.tap(305, 58);
		t.stepSeconds(3);
		// With no food on the plate, tapping it opens the shop, which is in place after the
		// transition.
		t.tap(240, 222);
		t.stepSeconds(3);
		assertSame(t.g.shop, t.g.room);
	}

	@Test
	public void spongeScrubsTheDirt(){
		TestGame t = TestGame.start(false);
		Chicken c = t.g.chicken;
		// Setting dirtAlpha alone does not show the dirt; updateDirtVisuals has to run before
		// isDirtVisible reports 1.
		c.dirtAlpha[0] = 1;
		c.updateDirtVisuals();
		assertEquals(1, c.isDirtVisible(0));
		t.tap(435, 450);
		t.stepSeconds(1.5f);
		t.touchDown(78, 232);
		// Dragging over the dirt patch clears it and makes soap bubbles; the bubbles are checked
		// before the touch is released.
		for (int i = 0; i < 90; i++) t.touchDrag(186, 328);
		assertEquals(0, c.isDirtVisible(0));
		assertTrue(t.g.mainRoom.bubbles.size > 0);
		t.touchUp();
	}

	@Test
	public void pokingRaisesFunAndEyesFollowTheTouch(){
		TestGame t = TestGame.start(false);
		t.stepSeconds(.5f);
		float fun = t.g.stats.stat[Stats.FUN];
		float eyeX = t.g.chicken.pupilLeftBone.getX();
		t.tap(240, 352);
		assertTrue(t.g.chicken.animationType(Chicken.pokeAnimations));
		t.stepSeconds(2);
		assertTrue(t.g.stats.stat[Stats.FUN] > fun + .1f);
		t.touchDown(470, 400);
		// Holding a touch at the screen's right edge for 60 drag events pulls the left pupil more
		// than .5 away from where it started.
		for (int i = 0; i < 60; i++) t.touchDrag(470, 400);
		assertNotEquals(eyeX, t.g.chicken.pupilLeftBone.getX(), .5f);
		t.touchUp();
	}

	@Test
	public void idleSpecialComesAfterFifteenSeconds(){
		TestGame t = TestGame.start(false);
		// After 15.5 s without input, the pet plays one of the five special animations.
		t.stepSeconds(15.5f);
		assertTrue(t.g.chicken.animationType(new String[]{"special0", "special1", "special2", "special3", "special4"}));
	}

	@Test
	public void sleepingDarkensAndRestores(){
		TestGame t = TestGame.start(false);
		float sleep = t.g.stats.stat[Stats.SLEEP];
		// The button at 420,61 toggles sleep. After 2 s asleep, the darkening is at least .6 and
		// sleep has risen by more than .05. A second tap wakes the pet, and the darkening is gone
		// within a second.
		t.tap(420, 61);
		t.stepSeconds(2);
		assertTrue(t.g.menu.sleeping);
		assertTrue(t.g.sleepAlpha >= .6f);
		assertTrue(t.g.stats.stat[Stats.SLEEP] > sleep + .05f);
		t.tap(420, 61);
		t.stepSeconds(1);
		assertFalse(t.g.menu.sleeping);
		assertTrue(t.g.sleepAlpha <= 0);
	}

	@Test
	public void poopComesEverySixHoursUpToThreeAndPaysACoin(){
		TestGame t = TestGame.start(false);
		MainRoom room = t.g.mainRoom;
		// 21600 seconds are six hours, so 5 times that would make five droppings, but only three
		// are kept. Tapping one pays a coin, spawns one flying coin, and removes it within a
		// second.
		room.updateAlways(21600 * 5);
		assertEquals(3, room.poop.size);
		int coins = t.g.coins;
		t.tap(407, 291);
		assertEquals(coins + 1, t.g.coins);
		assertEquals(1, t.g.coinArray.size);
		t.stepSeconds(1);
		assertEquals(2, room.poop.size);
	}

	@Test
	public void giftComesAfterTenHoursAndOpens(){
		TestGame t = TestGame.start(false);
		MainRoom room = t.g.mainRoom;
		// elapseTime takes minutes here: 599 are just short of ten hours, and one more minute
		// brings the gift.
		room.elapseTime(599);
		assertFalse(room.gift.active());
		room.elapseTime(1);
		assertTrue(room.gift.active());
		MathUtils.random.setSeed(1);
		int coins = t.g.coins, diamonds = t.g.diamonds, cards = t.g.stickers.cardsAvailable;
		t.tap(240, 300);
		// The gift gives one reward out of three: 50 coins, a diamond or a sticker card.
		assertTrue(t.g.coins == coins + 50 || t.g.diamonds == diamonds + 1 || t.g.stickers.cardsAvailable == cards + 1);
		t.stepSeconds(3);
		assertFalse(room.gift.active());
	}
}
