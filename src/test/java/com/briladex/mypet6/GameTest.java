/*
 * Each test starts a fresh TestGame, acts through taps, keys and frame steps, and then reads the
 * result from t.g, the mypet6 preferences or the communicator's recorded calls. The restart tests
 * pause Main so it saves, and may shift lastTimePlayed back. TestGame.restart then builds a new
 * Main over the same preferences, so saving and offline time are checked end to end.
 */
package com.briladex.mypet6;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.briladex.mypet6.misc.Language;

/**
 * Experience, settings, the rate prompt, the back key, saving and offline time, room transitions,
 * autosave and the interstitial, through Main as the desktop start runs it.
 */
public class GameTest{
	@Test
	public void experienceLevelsUpWithCarryOver(){
		TestGame t = TestGame.start(false);
		int coins = t.g.coins;
		// For 450 experience to leave 50 carried over, level 1's target must be 400. Reaching
		// level 2 raises the target to 580 and pays 50 coins.
		t.g.stats.addExperience(450);
		t.stepSeconds(3);
		assertEquals(2, t.g.stats.level);
		assertEquals(50, t.g.stats.experience, .01f);
		assertEquals(580, t.g.stats.targetExperience, .01f);
		assertEquals(coins + 50, t.g.coins);
		assertTrue(t.g.lvlUpAnimation.active());
		// After two more seconds, a tap anywhere dismisses the level-up animation.
		t.stepSeconds(2);
		t.tap(240, 400);
		assertFalse(t.g.lvlUpAnimation.active());
	}

	@Test
	public void achievementsAreKeptInPreferences(){
		TestGame t = TestGame.start(false);
		// Reaching the coin total unlocks an achievement, which is recorded in the preferences
		// under its id.
		t.g.addCoins(1000);
		assertTrue(Gdx.app.getPreferences("mypet6").contains("CgkIvsDFh4kBEAIQAw"));
	}

	@Test
	public void settingsPanelSwitchesAndRenames(){
		TestGame t = TestGame.start(false);
		// The button at 435,760 opens settings, which take 1.5 s to appear. The sound, music and
		// notification toggles sit in one row at y 393.
		t.tap(435, 760);
		t.stepSeconds(1.5f);
		assertTrue(t.g.settings());
		t.tap(142, 393);
		assertFalse(t.g.soundOn);
		t.tap(240, 393);
		assertFalse(t.g.musicOn);
		t.step(1);
		// Music is checked one frame after the toggle, because the player is stopped in that frame
		// rather than inside the tap.
		assertFalse(t.main.a.music.isPlaying());
		t.tap(332, 393);
		assertFalse(t.g.notificationsOn);
		// At y 293, the tap at 236 opens the store page and the tap at 330 renames the pet. The
		// rename reads the text input prepared beforehand.
		t.tap(236, 293);
		assertTrue(t.comm.called("openURL market://"));
		t.input.textInput = "Bob";
		t.tap(330, 293);
		assertEquals("Bob", t.g.name);
		t.tap(374, 512);
		t.stepSeconds(1.5f);
		assertFalse(t.g.settings());
	}

	@Test
	public void ratePromptAfterThirtyMinutes(){
		TestGame t = TestGame.start(false);
		// timePlayed counts seconds, so 1800 is thirty minutes; the prompt is decided when the
		// saved game loads.
		t.g.timePlayed = 30 * 60;
		t.main.pause();
		t = TestGame.restart(t);
		assertTrue(t.g.showRatePrompt);
		// rated is already set while the prompt is showing, before any answer is tapped.
		assertTrue(t.g.rated);
		t.tap(240, 272);
		assertFalse(t.g.showRatePrompt);
		assertTrue(t.comm.called("openURL market://details?id=com.briladex.mypet6"));
	}

	@Test
	public void backKeyExitsThroughTheCommunicator(){
		TestGame t = TestGame.start(false);
		t.step(40);
		t.key(Input.Keys.BACK);
		assertTrue(t.comm.called("exitapp"));
		// The back key both calls exitapp and asks for confirmation with Language.EXIT;
		// lastConfirm holds the pending confirm callback.
		assertTrue(t.comm.called("confirm " + Language.EXIT));
		assertNotNull(t.comm.lastConfirm);
	}

	@Test
	public void progressIsSavedAndNeedsFallWhileClosed(){
		TestGame t = TestGame.start(false);
		t.g.coins = 777;
		t.g.chicken.hat = 3;
		t.g.mainRoom.addFood(31, 2);
		t.g.stats.stat[Stats.HUNGER] = 1;
		// Pausing saves the game and schedules the reminder notification; resume below cancels it.
		t.main.pause();
		assertTrue(t.comm.called("setNotification"));
		Preferences prefs = Gdx.app.getPreferences("mypet6");
		// Same shift as AquariumTest.restartAfter: 280 minutes pass while the game is closed.
		prefs.putLong("lastTimePlayed", prefs.getLong("lastTimePlayed") - 280).flush();
		t = TestGame.restart(t);
		assertEquals(777, t.g.coins);
		assertEquals(3, t.g.chicken.hat);
		assertEquals(1, t.g.mainRoom.getFoodQuantity(31, 2));
		// 280 minutes are ten hunger notches of 28 minutes, .05 each.
		assertEquals(.5f, t.g.stats.stat[Stats.HUNGER], .001f);
		t.main.resume();
		assertTrue(t.comm.called("cancelNotification"));
	}

	@Test
	public void needsFallOnlyByWholeNotches(){
		TestGame t = TestGame.start(false);
		Stats s = t.g.stats;
		s.stat[Stats.SLEEP] = 1;
		s.mins[Stats.SLEEP] = 75;
		s.statUpdate();
		// 75 minutes hold one 38 minute notch; 37 minutes stay for later.
		assertEquals(.95f, s.stat[Stats.SLEEP], .001f);
		assertEquals(37, s.mins[Stats.SLEEP]);
	}

	@Test
	public void roomTransitionFadesToTheRoomAndBack(){
		TestGame t = TestGame.start(false);
		t.tap(180, 55);
		t.tap(180, 160 + 2 * 62);
		assertTrue(t.g.roomTransition.active());
		t.waitForRoom();
		assertSame(t.g.toys, t.g.room);
		assertFalse(t.main.portrait);
		// The toys room runs in landscape. Starting ROOM_TO_GAME fades back to the main room
		// within a second and restores portrait.
		t.g.roomTransition.start(Game.ROOM_TO_GAME);
		t.stepSeconds(1);
		assertNull(t.g.room);
		assertTrue(t.main.portrait);
	}

	@Test
	public void aRoomChangeAfterThirtySecondsSaves(){
		TestGame t = TestGame.start(false);
		t.g.coins = 777;
		// 31 seconds passes the thirty-second mark, so the next room change writes coins to the
		// preferences.
		t.stepSeconds(31);
		t.goToRoom(t.g.aquarium);
		assertEquals(777, Gdx.app.getPreferences("mypet6").getInteger("coins"));
	}

	@Test
	public void leavingAPortraitRoomAfterTwoMinutesShowsOneInterstitial(){
		TestGame t = TestGame.start(false);
		t.stepSeconds(121);
		// The first return after 121 s shows an interstitial. The second return comes right after
		// it, well inside two minutes, so it shows none.
		for (int i = 0; i < 2; i++){
			t.goToRoom(t.g.aquarium);
			t.g.roomTransition.start(Game.ROOM_TO_GAME);
			t.waitForRoom();
		}
		assertEquals(1, Collections.frequency(t.comm.calls, "showInterstitial"));
	}
}
