/*
 * Keeps the tank's saved state, its fish counts, decorations, sand and food, and shows it as a
 * portrait room. Food is eaten by updateAlways, which the room's update calls each frame and
 * elapseTime calls with the minutes the game was closed. load turns the counts into swimming fish
 * and starts loading the atlas, and update only polls the loader until the regions are found. The
 * state is read from preferences in the constructor and written back by saveData under the same
 * keys.
 */
package com.briladex.mypet6.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.Tools;

/**
 * The fish tank. The shop sells the fish (counted by type), the left and right decoration, the
 * sand and the fish food; the fish eat one unit of food an hour while the aquarium is shown and
 * while the game is closed.
 */
public class Aquarium extends RoomHandler{
	public static final int MAX_FOOD = 40;
	/**
	 * Seconds for the fish to eat one unit of food.
	 */
	static final float EAT_TIME = 3600;
	static final String folder = "aquarium", save_prep = "aquarium_";

	/**
	 * 0 to MAX_FOOD; the shop shows it as a percentage and refills it.
	 */
	public int foodSupply = MAX_FOOD;
	/**
	 * How many fish of each type are owned; load makes one Swimmer per fish.
	 */
	public int[] fish = new int[9];
	public int decLeft, decRight, sand;
	float eatTimer, delta;

	AssetManager manager = new AssetManager();
	TextureRegion backgroundR, foodBarR, foodFillR;
	TextureRegion[] sandR = new TextureRegion[8], decLeftR = new TextureRegion[10], decRightR = new TextureRegion[12], fishR = new TextureRegion[fish.length];
	Circle exitCirc = new Circle(430, 750, 35), shopCirc = new Circle(50, 750, 35);
	Array<Swimmer> swimmers = new Array<Swimmer>();

	class Swimmer{
		int type;
		/**
		 * Starts at a random place in the water, moving 30 to 70 units a second in a random
		 * direction.
		 */
		float x = MathUtils.random(60f, 420f), y = MathUtils.random(240f, 620f), speed = MathUtils.random(30f, 70f);
		boolean left = MathUtils.randomBoolean();

		Swimmer(int type){
			this.type = type;
		}

		void update(){
			// Uses the room's delta, which update sets before the fish move.
			x += (left ? -1 : 1) * speed * delta;
			if (x < 50) left = false;
			if (x > 430) left = true;
		}

		void draw(){
			m.drawTexture(fishR[type], x, y, left, false, 1, 0);
		}
	}

	public Aquarium(Game g){
		super(g);
		loadData();
	}

	int fishCount(){
		int count = 0;
		for (int n : fish) count += n;
		return count;
	}

	public void elapseTime(int minutes){
		// Minutes to seconds: 150 minutes is 9000 s, which with an empty timer eats two units and
		// leaves 1800 s.
		updateAlways(minutes * 60);
	}

	public void saveData(){
		prefs.putInteger(save_prep + "foodSupply", foodSupply);
		prefs.putFloat(save_prep + "eatTimer", eatTimer);
		prefs.putInteger(save_prep + "decLeft", decLeft);
		prefs.putInteger(save_prep + "decRight", decRight);
		prefs.putInteger(save_prep + "sand", sand);
		for (int i = 0; i < fish.length; i++) prefs.putInteger(save_prep + "fish" + i, fish[i]);
	}

	/**
	 * The fish eat one unit each EAT_TIME seconds, only while there are fish and food.
	 */
	public void updateAlways(float seconds){
		// No fish, no eating: the timer does not run either.
		if (fishCount() == 0) return;
		eatTimer += seconds;
		while (eatTimer >= EAT_TIME && foodSupply > 0){
			eatTimer -= EAT_TIME;
			foodSupply--;
		}
		// With no food left the timer restarts at zero, so time spent empty is not eaten out of
		// the next refill at once.
		if (foodSupply == 0) eatTimer = 0;
	}

	@Override
	public void dispose(){
		manager.clear();
		swimmers.clear();
	}

	@Override
	public void draw(){
		b.begin();
		b.disableBlending();
		b.draw(backgroundR, 0, 0, 480, 800);
		b.enableBlending();
		b.draw(decLeftR[decLeft], 20, 120);
		b.draw(decRightR[decRight], 360, 120);
		for (Swimmer s : swimmers) s.draw();
		b.draw(sandR[sand], 0, 0, 480, 160);

		// Food level
		b.draw(foodBarR, 130, 690);
		// Fill width is proportional: 20 of 40 units draws half the bar and the label reads 50%.
		b.draw(foodFillR, 134, 694, a.w(foodFillR) * foodSupply / MAX_FOOD, a.h(foodFillR));
		a.font.getData().setScale(.4f);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, Math.round(foodSupply * 100f / MAX_FOOD) + "%", 130, 716, 220, Align.center, false);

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

		// Rebuilt on every visit from the counts, so fish bought in the shop appear.
		swimmers.clear();
		for (int i = 0; i < fish.length; i++)
			for (int j = 0; j < fish[i]; j++) swimmers.add(new Swimmer(i));
	}

	@Override
	public void update(float delta){
		this.delta = delta;
		if (loadingAssets){
			updateAssets();
			return;
		}
		updateAlways(delta);
		for (Swimmer s : swimmers) s.update();

		// The back key is read as held, and leave ignores it while a transition runs, so holding
		// it does not restart the transition.
		if (Gdx.input.isKeyPressed(Keys.BACK)) leave();
		else if (m.justTouched){
			if (exitCirc.contains(m.x, m.y)) leave();
			else if (shopCirc.contains(m.x, m.y)){
				g.shop.setLoadCustomCategory(Shop.AQUARIUM);
				g.roomToLoad = g.shop;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
			}
		}
	}

	void leave(){
		if (!g.roomTransition.active()) g.roomTransition.start(Game.ROOM_TO_GAME);
	}

	void loadData(){
		// Without a save the tank starts full; the other values start at zero.
		foodSupply = prefs.getInteger(save_prep + "foodSupply", MAX_FOOD);
		eatTimer = prefs.getFloat(save_prep + "eatTimer");
		decLeft = prefs.getInteger(save_prep + "decLeft");
		decRight = prefs.getInteger(save_prep + "decRight");
		sand = prefs.getInteger(save_prep + "sand");
		for (int i = 0; i < fish.length; i++) fish[i] = prefs.getInteger(save_prep + "fish" + i);
	}

	void updateAssets(){
		loadingProgress = manager.getProgress();
		if (manager.update()){
			TextureAtlas items = manager.get(folder + "/items.atlas", TextureAtlas.class);
			backgroundR = items.findRegion("background");
			foodBarR = items.findRegion("foodBar");
			foodFillR = items.findRegion("foodFill");
			Tools.loadArray(items, sandR, "sand");
			Tools.loadArray(items, decLeftR, "decLeft");
			Tools.loadArray(items, decRightR, "decRight");
			Tools.loadArray(items, fishR, "fish");
			loadingAssets = false;
		}
	}
}
