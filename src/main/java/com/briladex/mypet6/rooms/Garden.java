/*
 * Keeps the player's seeds, fertilizers and sprays and four pots, and shows them as a portrait
 * room. Growth runs in updateAlways, which elapseTime drives with the minutes the game was closed.
 * Each pot is described by its plant index, growth in seconds, vegetable count and two once-only
 * flags, with plant -1 meaning empty. The selected tool is one index into the three stock arrays,
 * mapped by count; a tap first selects any slot it hits, then applies that tool to any pot it
 * hits. State is loaded from preferences in the constructor and written back by saveData.
 */
package com.briladex.mypet6.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Align;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.Tools;

/**
 * Pots for the seeds the shop sells. A tap on a slot of the bar picks a seed, fertilizer or spray;
 * a tap on a pot plants the picked seed in it, or uses the picked fertilizer or spray on its plant,
 * or harvests its grown plant into vegetables for the main room's food.
 */
public class Garden extends RoomHandler{
	static final int POTS = 4;
	/**
	 * Seconds for a plant to grow.
	 */
	public static final float GROW_TIME = 3 * 3600;
	static final String folder = "garden", save_prep = "garden_";
	/**
	 * Tools: 0-7 the seeds, 8-10 the fertilizers, 11-13 the sprays.
	 */
	static final int FERTILIZER = 8, SPRAY = 11;

	public int[] seeds = new int[8], fertilizer = new int[3], spray = new int[3];
	/**
	 * Per pot: the seed planted (-1 for empty), its growth in seconds, and how many vegetables it
	 * gives; fertilizer and spray each work once on a plant.
	 */
	public int[] plant = {-1, -1, -1, -1}, crop = new int[POTS];
	public float[] growth = new float[POTS];
	boolean[] fertilized = new boolean[POTS], sprayed = new boolean[POTS];
	int tool;

	AssetManager manager = new AssetManager();
	TextureRegion backgroundR, potR, slotR, slotOnR;
	TextureRegion[] plantR = new TextureRegion[8], toolR = new TextureRegion[14];
	Circle exitCirc = new Circle(430, 750, 35), shopCirc = new Circle(50, 750, 35);
	Circle[] potCirc = new Circle[POTS], toolCirc = new Circle[toolR.length];

	public Garden(Game g){
		super(g);
		// Pots centred at x 72, 184, 296 and 408 on one row.
		for (int i = 0; i < POTS; i++) potCirc[i] = new Circle(72 + i * 112, 360, 50);
		for (int i = 0; i < toolCirc.length; i++)
			toolCirc[i] = i < FERTILIZER ? new Circle(30 + i * 60, 170, 29) : new Circle(45 + (i - FERTILIZER) * 78, 90, 29);
		loadData();
	}

	public void elapseTime(int minutes){
		updateAlways(minutes * 60);
	}

	public boolean grown(int pot){
		return plant[pot] >= 0 && growth[pot] >= GROW_TIME;
	}

	public void saveData(){
		for (int i = 0; i < seeds.length; i++) prefs.putInteger(save_prep + "seeds" + i, seeds[i]);
		for (int i = 0; i < fertilizer.length; i++){
			prefs.putInteger(save_prep + "fertilizer" + i, fertilizer[i]);
			prefs.putInteger(save_prep + "spray" + i, spray[i]);
		}
		for (int i = 0; i < POTS; i++){
			prefs.putInteger(save_prep + "plant" + i, plant[i]);
			prefs.putInteger(save_prep + "crop" + i, crop[i]);
			prefs.putFloat(save_prep + "growth" + i, growth[i]);
			prefs.putBoolean(save_prep + "fertilized" + i, fertilized[i]);
			prefs.putBoolean(save_prep + "sprayed" + i, sprayed[i]);
		}
	}

	/**
	 * Called every frame by the game, in this room or not, and with the time the game was closed.
	 */
	public void updateAlways(float seconds){
		// Empty pots do not grow, and growth stops at GROW_TIME, so long absences cannot
		// overshoot.
		for (int i = 0; i < POTS; i++) if (plant[i] >= 0) growth[i] = Math.min(GROW_TIME, growth[i] + seconds);
	}

	/**
	 * The tap on a pot: harvests a grown plant, plants the picked seed in an empty pot, or uses
	 * the picked fertilizer (a third of the growing time per strength) or spray (one more
	 * vegetable per strength) on a growing plant.
	 */
	void usePot(int pot){
		if (grown(pot)){
			// Gives crop[pot] vegetables of the kind the seed maps to, wrapping when there are
			// fewer vegetable images than seeds.
			for (int i = 0; i < crop[pot]; i++) g.mainRoom.addFood(Shop.FOOD_VEGETABLE, plant[pot] % a.vegetableR.length);
			g.playSound(a.buy_itemS, .5f);
			// Growth and crop are left as they were; planting resets them.
			plant[pot] = -1;
		} else if (plant[pot] < 0){
			// A seed plants only when one is held; a fertilizer or spray on an empty pot does
			// nothing.
			if (tool < FERTILIZER && seeds[tool] > 0){
				seeds[tool]--;
				plant[pot] = tool;
				growth[pot] = 0;
				crop[pot] = 1;
				fertilized[pot] = sprayed[pot] = false;
			}
		} else if (tool >= SPRAY){
			if (!sprayed[pot] && spray[tool - SPRAY] > 0){
				spray[tool - SPRAY]--;
				sprayed[pot] = true;
				// Strengths 0 to 2 add 1 to 3 vegetables, so a sprayed plant gives 2 to 4.
				crop[pot] += tool - SPRAY + 1;
			}
		} else if (tool >= FERTILIZER){
			if (!fertilized[pot] && fertilizer[tool - FERTILIZER] > 0){
				fertilizer[tool - FERTILIZER]--;
				fertilized[pot] = true;
				// Strength k adds k + 1 thirds of GROW_TIME: tool 9 adds 7200 s, so a plant at
				// 5000 s is capped at 10800 and is grown.
				growth[pot] = Math.min(GROW_TIME, growth[pot] + GROW_TIME * (tool - FERTILIZER + 1) / 3);
			}
		}
	}

	@Override
	public void dispose(){
		manager.clear();
	}

	@Override
	public void draw(){
		b.begin();
		b.disableBlending();
		b.draw(backgroundR, 0, 0, 480, 800);
		b.enableBlending();

		a.font.getData().setScale(.35f);
		a.font.setColor(Color.WHITE);
		for (int i = 0; i < POTS; i++){
			float x = potCirc[i].x;
			if (plant[i] >= 0){
				// Height grows from 20% to full: a half-grown plant draws at 0.6.
				float size = .2f + .8f * growth[i] / GROW_TIME;
				b.draw(plantR[plant[i]], x - a.w(plantR[plant[i]]) / 2, 340, a.w(plantR[plant[i]]), a.h(plantR[plant[i]]) * size);
				if (grown(i)){
					TextureRegion veg = a.vegetableR[plant[i] % a.vegetableR.length];
					m.drawTexture(veg, x, 500, false, false, Tools.getTextureScale(veg, 70, 70), 0);
					a.font.draw(b, "x" + crop[i], x - 50, 560, 100, Align.center, false);
				}
			}
			// The pot is drawn after the plant, covering its base.
			b.draw(potR, x - a.w(potR) / 2, 280);
		}

		for (int i = 0; i < toolR.length; i++){
			Circle c = toolCirc[i];
			m.drawTexture(i == tool ? slotOnR : slotR, c.x, c.y);
			// A tool with no stock is drawn faded; the colour is reset at once so later drawing is
			// not faded.
			if (count(i) == 0) b.setColor(1, 1, 1, .4f);
			m.drawTexture(toolR[i], c.x, c.y);
			b.setColor(Color.WHITE);
			a.font.draw(b, Integer.toString(count(i)), c.x - 30, c.y - 32, 60, Align.center, false);
		}

		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		m.drawTexture(a.button_shopR, shopCirc.x, shopCirc.y);
		b.end();
	}

	@Override
	public void load(){
		g.m.setOrientation(true);
		g.room = this;
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
	}

	@Override
	public void update(float delta){
		if (loadingAssets){
			updateAssets();
			return;
		}
		if (Gdx.input.isKeyPressed(Keys.BACK)) leave();
		else if (m.justTouched){
			if (exitCirc.contains(m.x, m.y)) leave();
			else if (shopCirc.contains(m.x, m.y)){
				g.shop.setLoadCustomCategory(Shop.GARDEN);
				g.roomToLoad = g.shop;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
			}
			// A tap on a slot selects it even with no stock; slots and pots do not overlap, so one
			// tap does only one of the two.
			for (int i = 0; i < toolCirc.length; i++) if (toolCirc[i].contains(m.x, m.y)) tool = i;
			for (int i = 0; i < POTS; i++) if (potCirc[i].contains(m.x, m.y)) usePot(i);
		}
	}

	int count(int tool){
		// Maps a tool index to its stock: 9 reads fertilizer[1], 12 reads spray[1].
		return tool < FERTILIZER ? seeds[tool] : tool < SPRAY ? fertilizer[tool - FERTILIZER] : spray[tool - SPRAY];
	}

	void leave(){
		if (!g.roomTransition.active()) g.roomTransition.start(Game.ROOM_TO_GAME);
	}

	void loadData(){
		for (int i = 0; i < seeds.length; i++) seeds[i] = prefs.getInteger(save_prep + "seeds" + i);
		for (int i = 0; i < fertilizer.length; i++){
			fertilizer[i] = prefs.getInteger(save_prep + "fertilizer" + i);
			spray[i] = prefs.getInteger(save_prep + "spray" + i);
		}
		for (int i = 0; i < POTS; i++){
			// Without a save every pot starts empty.
			plant[i] = prefs.getInteger(save_prep + "plant" + i, -1);
			crop[i] = prefs.getInteger(save_prep + "crop" + i);
			growth[i] = prefs.getFloat(save_prep + "growth" + i);
			fertilized[i] = prefs.getBoolean(save_prep + "fertilized" + i);
			sprayed[i] = prefs.getBoolean(save_prep + "sprayed" + i);
		}
	}

	void updateAssets(){
		loadingProgress = manager.getProgress();
		if (manager.update()){
			TextureAtlas items = manager.get(folder + "/items.atlas", TextureAtlas.class);
			backgroundR = items.findRegion("background");
			potR = items.findRegion("pot");
			slotR = items.findRegion("slot");
			slotOnR = items.findRegion("slotOn");
			Tools.loadArray(items, plantR, "plant");
			for (int i = 0; i < toolR.length; i++)
				toolR[i] = i < FERTILIZER ? items.findRegion("seed" + i) : i < SPRAY ? items.findRegion("fertilizer" + (i - FERTILIZER)) : items.findRegion("spray" + (i - SPRAY));
			loadingAssets = false;
		}
	}
}
