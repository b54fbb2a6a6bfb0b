/*
 * Draws the main room's circular buttons and routes each tap to one action in a fixed priority.
 * While the rooms list is open, any tap closes it and picks the room it hits. Otherwise the sleep
 * button is checked first, so a sleeping pet can be woken, and every other button is ignored while
 * asleep. Picking a room stores it in the game and starts the transition, unless one is already
 * running.
 */
package com.briladex.mypet6;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Align;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.utils.BaseClass;

/**
 * The main room's buttons: shop, rooms list, food, sleep along the bottom (where the tutorial
 * points), cleaning and settings on the right. The rooms list opens above the bar.
 */
public class Menu extends BaseClass{
	static final String[] ROOM_NAMES = {"Playroom", "Outdoor", "Toys", "Aquarium", "Garden", "Basket"};

	public float delta;
	public boolean sleeping;
	boolean foodOpen, roomsOpen;
	Circle shopCirc = new Circle(59, 53, 45), roomsCirc = new Circle(180, 55, 45), foodCirc = new Circle(305, 58, 45), sleepCirc = new Circle(420, 61, 45);
	Circle cleanCirc = new Circle(435, 450, 35), settingsCirc = new Circle(435, 760, 32);
	Circle[] roomCirc = new Circle[ROOM_NAMES.length];

	public Menu(Game g){
		super(g);
		// A column above the rooms button, 62 apart: the six entries sit at y 160, 222, and so on
		// up to 470, in ROOM_NAMES order.
		for (int i = 0; i < roomCirc.length; i++) roomCirc[i] = new Circle(180, 160 + i * 62, 30);
	}

	public void draw(){
		button(shopCirc, false, "Shop");
		button(roomsCirc, roomsOpen, "Rooms");
		button(foodCirc, foodOpen, "Food");
		button(sleepCirc, sleeping, sleeping ? "Wake" : "Sleep");
		button(cleanCirc, false, "Clean");
		button(settingsCirc, false, "Set");
		if (roomsOpen) for (int i = 0; i < roomCirc.length; i++){
			b.draw(a.menuListR, roomCirc[i].x - a.w(a.menuListR) / 2, roomCirc[i].y - a.h(a.menuListR) / 2);
			label(ROOM_NAMES[i], roomCirc[i].x, roomCirc[i].y);
		}
	}

	public void setSleeping(boolean sleeping){
		this.sleeping = sleeping;
		if (sleeping) g.chicken.setAnimation("sleep", true);
		else g.chicken.setIdle();
	}

	public void toggleFoodAnimation(boolean open){
		foodOpen = open;
	}

	public void update(float delta){
		this.delta = delta;
		// A fixed amount per frame while asleep, so the gain follows the frame rate.
		if (sleeping) g.stats.modifyStat(Stats.SLEEP, .0008f);
		if (!m.justTouched) return;
		float x = m.x, y = m.y;
		if (roomsOpen){
			roomsOpen = false;
			for (int i = 0; i < roomCirc.length; i++) if (roomCirc[i].contains(x, y)) loadRoom(i);
		}
		else if (sleepCirc.contains(x, y)) setSleeping(!sleeping);
		else if (sleeping) return;
		else if (roomsCirc.contains(x, y)) roomsOpen = true;
		else if (shopCirc.contains(x, y)) loadRoom(g.shop);
		else if (foodCirc.contains(x, y)) g.mainRoom.toggleFood();
		else if (cleanCirc.contains(x, y)) g.mainRoom.toggleCleaning();
		else if (settingsCirc.contains(x, y)) g.toggleSettings();
	}

	void button(Circle c, boolean on, String word){
		TextureRegion r = on ? a.menuButtonOnR : a.menuButtonR;
		// Scaled so the texture's width matches the circle: radius 45 gives a 90-unit button.
		m.drawTexture(r, c.x, c.y, false, false, c.radius * 2 / a.w(r), 0);
		label(word, c.x, c.y);
	}

	void label(String word, float x, float y){
		a.font.getData().setScale(.4f);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, word, x - 60, y + 8, 120, Align.center, false);
	}

	void loadRoom(int i){
		// Same order as ROOM_NAMES; the sixth entry is the arcade's basket.
		RoomHandler[] rooms = {g.playroom, g.outdoor, g.toys, g.aquarium, g.garden, g.arcade.basket};
		loadRoom(rooms[i]);
	}

	void loadRoom(RoomHandler room){
		// A tap during a running transition is dropped, so the room to load is not swapped midway.
		if (g.roomTransition.active()) return;
		g.roomToLoad = room;
		g.roomTransition.start(Game.GAME_TO_ROOM);
	}
}
