/*
 * Keeps the pet's three needs (hunger, fun, sleep) as values from 0 to 1, along with experience
 * and level, and draws their bars and the level ring. A need drops by .05 for each notch, and one
 * notch passes every TICKS_STAT minutes. Minutes are counted by update and secCounter while the
 * game runs, and by loadData for the time since the saved lastTimePlayed. Every change goes
 * through modifyStat, which clamps the value, pays experience for gains and refreshes the mood and
 * bar animations. updateExperience moves the shown experience toward the real value and levels up
 * when it reaches the target.
 */
package com.briladex.mypet6;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.briladex.mypet6.misc.Language;
import com.briladex.mypet6.utils.BaseClass;
import com.briladex.mypet6.utils.SpineObject;

public class Stats extends BaseClass {

	SpineObject[] spineStat;

	public static final int HUNGER = 0;
	public static final int FUN = 1;
	public static final int SLEEP = 2;
	public static final int TICKS_HUNGER = 28;
	public static final int TICKS_FUN = 25;
	public static final int TICKS_SLEEP = 38;
	/**
	 * RGB components from 0 to 255, divided by 255 in draw; CLRS is indexed 0 to 2 from low to
	 * high stat.
	 */
	static final float[] CLR_GREEN = { 25, 213, 25 }, CLR_RED = { 255, 65, 0 }, CLR_YELLOW = { 255, 252, 25 };
	static final float[][] CLRS = { CLR_RED, CLR_YELLOW, CLR_GREEN };
	public static final int[] TICKS_STAT = { TICKS_HUNGER, TICKS_FUN, TICKS_SLEEP }; // ticks per
																				// notch

	float experience,
			displayExperience,
			targetExperience = 400;

	public float[] stat = new float[3];

	public int level;

	/**
	 * Minutes counted toward each stat's next notch; statUpdate keeps only the remainder below one
	 * notch.
	 */
	int[] mins = new int[3];
	int time_elapsed; // minutes
	/**
	 * counter holds seconds toward the next minute; accum holds fractional experience from stat
	 * gains.
	 */
	float accum,
			counter,
			delta;

	ShapeRenderer renderer;

	Stats(Game g) {
		super(g);

		spineStat = new SpineObject[3];
		spineStat[0] = new SpineObject(g, a.hungerD);
		spineStat[1] = new SpineObject(g, a.funD);
		spineStat[2] = new SpineObject(g, a.sleepD);

		renderer = new ShapeRenderer();

		loadData();
	}

	public void addExperience(int n) {

		experience += n;
	}

	public void draw(float delta) {

		int n = 3;
		if (g.tutorial.active)
			n = g.tutorial.getStatsToDraw();

		for (int i = 0; i < n; i++) {

			// The height is negative, so the bar spans from y 602 up to 602 - h; stat .5 gives h =
			// -41, and the clamp keeps at least 8 pixels at stat 0.
			int h = -MathUtils.round(82 * MathUtils.clamp(stat[i], .1f, 1));
			// Picks the colour and animation band: stat .2 gives 0 (red), .5 gives 1 (yellow), and
			// 1 gives 3, clamped to 2 (green).
			int ind = MathUtils.clamp(MathUtils.floor(stat[i] * 3), 0, 2);
			b.setColor(CLRS[ind][0] / 255f, CLRS[ind][1] / 255f, CLRS[ind][2] / 255f, 1);
			b.draw(a.statBarT, i * 115 + 145, 602 - h, 0, 82, 82, h);

			spineStat[i].setPosition(i * 115 + 185, 642);
			spineStat[i].render(delta);
		}

		b.setColor(1, 1, 1, 1);
		drawExperienceUnit();
	}

	public void loadData() {

		int n = 3;
		if (!prefs.contains("lastTimePlayed")) {
			for (int i = 0; i < n; i++)
				stat[i] = .6f;
			level = 1;
		} else {
			experience = prefs.getFloat("experience");
			targetExperience = prefs.getFloat("targetExperience");
			level = prefs.getInteger("level");

			// Both timestamps are whole minutes since the epoch; a negative gap, as from a clock
			// set back, counts as no time away.
			time_elapsed = (int) ((System.currentTimeMillis() / 60000) - prefs.getLong("lastTimePlayed"));
			if (time_elapsed < 0)
				time_elapsed = 0;

			for (int i = 0; i < n; i++) {
				mins[i] = time_elapsed + prefs.getInteger("mins" + i);
				stat[i] = prefs.getFloat("stat" + i);
			}
		}

		// Turns the minutes piled up while away into notches before the first frame.
		statUpdate();
		updateMood();
	}

	public void modifyStat(int s, float val) {

		stat[s] += val;
		stat[s] = MathUtils.clamp(stat[s], 0, 1);

		// Only gains below the cap pay: accum grows by 60 × val and pays one point once it passes
		// 1, dropping the rest; with val .0008 that is one point every 21 calls.
		if (stat[s] < 1 && val > 0) { // Grant XP

			accum += 60 * val;

			if (accum > 1) {
				accum = 0;
				addExperience(1);
			}
		}

		updateMood();
	}

	public void saveData() {

		// Stored in minutes to match the subtraction in loadData.
		prefs.putLong("lastTimePlayed", System.currentTimeMillis() / 60000);
		prefs.putFloat("experience", experience);
		prefs.putFloat("targetExperience", targetExperience);
		prefs.putInteger("level", level);

		for (int i = 0; i < 3; i++) {
			prefs.putInteger("mins" + i, mins[i]);
			prefs.putFloat("stat" + i, stat[i]);
		}
	}

	public void secCounter() {
		counter += delta;
		if (counter >= 60) {
			// Subtracting 60 instead of zeroing keeps the overshoot for the next minute.
			counter -= 60;

			for (int i = 0; i < 3; i++)
				mins[i]++;

			statUpdate();
		}
	}

	public void setNotification() {

		float lowest_time = 999999;
		int stat = -1;

		for (int i = 0; i < 3; i++) {

			// Minutes until the stat reaches 0: hunger .6 gives 12 notches × 28 = 336, fun .6
			// gives 300 and sleep .6 gives 456, so fun is picked.
			float minutes_left = (this.stat[i] / .05f) * TICKS_STAT[i];

			if (minutes_left < lowest_time) {
				lowest_time = minutes_left;
				stat = i;
			}
		}

		int time = MathUtils.ceil(lowest_time);
		if (time <= 30)
			time = 30; // Minimum 30 minutes

		g.communicator.setNotification("\u6211\u7684\u5ba0\u72696", " " + Language.NOTIFICATION[stat], time, stat + 1);
	}

	public void update(float delta) {
		this.delta = delta;
		secCounter();
		updateExperience(delta);
	}

	void drawExperienceUnit() {

		// ShapeRenderer can't draw while the batch is open, so the batch is closed here and
		// reopened after the arc.
		b.end();

		renderer.setProjectionMatrix(b.getProjectionMatrix());
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(.996078f, .886275f, .011765f, 1);
		// Sweeps clockwise from the top by the shown fraction; 200 of 400 gives -180 degrees, half
		// a ring.
		renderer.arc(62, 644, 43, 90, -360 * (displayExperience / targetExperience), 20);
		renderer.end();

		// Reopens the batch so the caller's own end call still has a matching begin.
		b.begin();
		b.draw(a.levelOverlayR, 62 - a.w(a.levelOverlayR) / 2f, 644 - a.h(a.levelOverlayR) / 2f);

		a.font.setColor(.996078f, .886275f, .011765f, 1);
		a.font.getData().setScale(.45f);
		a.font.draw(b, Integer.toString(level), 12, 657, 100, Align.center, true);
	}

	void statUpdate() {

		for (int i = 0; i < 3; i++) {
			if (mins[i] >= TICKS_STAT[i]) { // Update stat

				// Applies only whole notches and keeps the remainder. For example, mins 60 for
				// hunger gives notches = 2, leaves 4, and changes the stat by -.1.
				int notches = mins[i] / TICKS_STAT[i];
				mins[i] %= TICKS_STAT[i];

				modifyStat(i, -.05f * notches);
			}
		}
	}

	void updateExperience(float delta) {

		// Experience only moves in the main room with no transition, gift, level-up, rating prompt
		// or settings on screen.
		if (g.room == null && !g.roomTransition.active()) {

			if (displayExperience < experience && !g.mainRoom.gift.active() && !g.lvlUpAnimation.active() && !g.showRatePrompt && !g.settings()) {

				// Fast while far behind and slower when close: at 0 of 100 it moves 880 per
				// second, and from 90 of 100 on the factor stays at its floor of .1.
				displayExperience += 880 * delta * Math.max(.1f, 1f - (displayExperience / experience));

				if (displayExperience >= targetExperience) {

					// Carries the excess into the next level.
					experience -= targetExperience;
					if (experience < 0)
						experience = 0;
					displayExperience = 0;
					level++;

					if (level >= 5)
						g.unlockAchievement("CgkIvsDFh4kBEAIQCA");

					g.coins += 50;
					if (g.stickers.canObtainMoreCards())
						g.stickers.cardsAvailable++;

					// Targets grow from 400 to 580 to 760 and so on.
					targetExperience += 180;

					g.lvlUpAnimation.setAnimation("lvl_up", false);
					g.lvlUpAnimation.addAnimation("lvl_up_idle", true);
					g.playSound(a.moy_lvlS, 1);
				}
			}
		}
	}

	void updateMood() {

		if (g.chicken != null) {
			// Sum of the three stats floored into mood 0, 1 or 2; three stats at .6 give 1.8, so
			// mood 1.
			g.chicken.mood = MathUtils.floor(MathUtils.clamp(stat[0] + stat[1] + stat[2], 0, 2));
		}

		for (int i = 0; i < 3; i++)
			spineStat[i].setAnimation(Integer.toString(MathUtils.clamp(MathUtils.floor(stat[i] * 3), 0, 2)), true);
	}
}
