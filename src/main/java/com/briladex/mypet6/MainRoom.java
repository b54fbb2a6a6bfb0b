/*
 * Runs the pet's main room: it draws the floor, wall, carpet and side decorations from the saved
 * layout, and it handles feeding, sponge cleaning, poop and a timed gift. Each frame, update
 * copies the pointer state from m and then runs the poop, cleaning and food logic in that order.
 * draw paints the background, and drawInFront paints the poop, bucket, sponge, plate, food and
 * bubbles over it. Tweenable values drive the bucket slide and the plate drop, and per-frame code
 * reads them back into positions. The layout, timers, food list and poop count go to prefs through
 * saveData and come back through loadData in the constructor.
 */
package com.briladex.mypet6;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.briladex.mypet6.interfaces.DragableListener;
import com.briladex.mypet6.interfaces.SpineListener;
import com.briladex.mypet6.rooms.Shop;
import com.briladex.mypet6.misc.Colors;
import com.briladex.mypet6.utils.BaseClass;
import com.briladex.mypet6.utils.Coin;
import com.briladex.mypet6.utils.DragableObject;
import com.briladex.mypet6.utils.SpineObject;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Tweenable;
import com.briladex.mypet6.utils.shop.Colored;

import java.util.Random;

public class MainRoom extends BaseClass {
	public static final int INITIAL_FLOOR = 12;
	public static final int INITIAL_WALL = 0;
	static final int SPONGE_DST = 130;
	static final float GIFT_CD = 0.0f;
	static final float POOP_CD = 0.0f;
	static final String savePrep = "mainroom_";	
	//variables
	float x, y, bubbleT, guideDeg, chewDuration, giftT, poopT, delta;
	/**
	 * Holds the id of the looping soap sound while the sponge is dragged; -1 means no loop is
	 * playing.
	 */
	long spongeSound;
	private boolean cleanTweenActive, justTouched, isTouched, tweeningFood, foodActive;
	Tweenable cleanTween = new Tweenable();
	Tweenable foodDrop = new Tweenable();
	Tweenable foodArrow = new Tweenable();
	/**
	 * Holds at most one entry per category and index pair, because addFood raises the quantity of
	 * a match instead of appending.
	 */
	Array<Food> food = new Array<Food>();
	Food currentFood;
	int currentFoodIndex;
	Circle mouthCircle = new Circle(240,372,40);
	Circle spongeCircle = new Circle(78,232,40);
	Circle foodCircle = new Circle(240,222,40);
	Circle nextFoodCircle = new Circle(315,220,35);
	Circle prevFoodCircle = new Circle(165,220,35);
	Array<Poop> poop = new Array<Poop>();
	Array<Bubble> bubbles = new Array<Bubble>();
	/**
	 * A value of -1 for decLeft, decRight or carpet means nothing is drawn in that slot.
	 */
	public int decLeft = -1, decRight = -1, wall = INITIAL_WALL, floor = INITIAL_FLOOR, carpet = -1;
	public int floorColor, carpetColor;
	Texture wallT, floorT, carpetT;
	TextureRegion wallR, floorR, carpetR;
	/**
	 * Crop sizes indexed by carpet id and used by loadTextures, so carpet must be -1 or 0 to 10 to
	 * match the 11 entries in each table.
	 */
	static int[] CARPET_WIDTH = new int[] {367,367,367,405,449,422,422,422,446,446,368};
	static int[] CARPET_HEIGHT = new int[] {90,90,88,80,90,103,103,103,92,92,75};
	DragableObject sponge;
	public DragableObject dragableFood;
	/**
	 * Called when the dragged food is let go, and it tests the room's pointer copy against the
	 * mouth circle rather than the x and y it is given.
	 */
	DragableListener dragFoodListener = new DragableListener() {
		public void releasedObject(float x, float y) {
			if (mouthCircle.contains(MainRoom.this.x, MainRoom.this.y)) {
				// Eats only while hunger is below 1; otherwise the chicken refuses and nothing is
				// used up.
				if (g.stats.stat[Stats.HUNGER] < 1) {
					currentFood.quantity--;
					chewDuration = g.chicken.spine.getAnimationDuration(Chicken.moodPrepend[g.chicken.mood]+"_food_chew");
					g.chicken.setAnimation("food_chew",false);
					g.chicken.queueIdle();
					g.playSound(a.eatS, 1);
					if (!g.tutorial.active) g.unlockAchievement("YOUR_ACHIEVEMENT_ID");
					dragableFood.reset();
					g.tutorial.stoppedDraggingFood(true);
					// When the last unit is eaten the entry is removed, and setFood(false,false)
					// picks the entry at the old index, wrapping it: with three foods and index 2,
					// removing one leaves size 2, so index 2 wraps to 0. On an empty list
					// currentFood stays null and the shortcut icon is shown.
					if (currentFood.quantity <= 0) {
						food.removeValue(currentFood, true);
						currentFood = null;
						setFood(false,false);
					}
				} else {
					g.chicken.setAnimation("food_refuse",false);
					g.chicken.queueIdle();
				}			
			} else if (!g.chicken.anim("food_chew")) {
				g.chicken.setIdle();
				g.tutorial.stoppedDraggingFood(false);
			}
		}
	};
	SpineObject plate, gift;
	/**
	 * The index of each dirt circle, 0 to 3, is passed to cleanSpot when the sponge passes over
	 * it.
	 */
	Circle dirtCirc0 = new Circle(186,328,40),dirtCirc1 = new Circle(265,319,40),dirtCirc2 = new Circle(188,381,40),dirtCirc3 = new Circle(292,375,40);
	Circle[] dirtCircle = {dirtCirc0, dirtCirc1, dirtCirc2, dirtCirc3};
	Random gen = new Random();
	/**
	 * Caps only the bubbles the sponge makes in updateCleaning; the bucket adds its bubbles
	 * without checking this limit.
	 */
	protected static final int MAX_BUBBLES = 40;
	float bucketBubbleT;
	
	MainRoom(Game g) {
		super(g);
		dragableFood = new DragableObject(g);
		dragableFood.setListener(dragFoodListener);
		sponge = new DragableObject(g, 50,250);
		plate = new SpineObject(g, a.plateD);
		plate.setPosition(240, 345);
		plate.setAnimation("falling", false);
		plate.setListener(new SpineListener() {
			public void onEvent(String name) {
				if (name.equals("fall_sound"))
				playSound(a.plate_fallS,0.5f);
			}
		});
		// Must run before loadTextures, because the texture paths depend on the loaded wall, floor
		// and carpet ids.
		loadData();
		loadTextures();
		gift = new SpineObject(g, a.giftD);
		gift.setPosition(240, 230);
	}
	void drawInFront() {
		a.font.getData().setScale(0.65f);
		a.font.setColor(1,1,1,1);
		//draw poop under bucket
		for (Poop p : poop) p.draw();
		// cleanTween runs from 0 to SPONGE_DST, so the bucket's x goes from -120, off screen, to
		// 10, and the sponge sits 50 left of the tween value, 80 once fully out.
		if (cleanTween.getX() > 0) {
			b.draw(a.bucketR, -120+cleanTween.getX(), 230);
			if (cleanTweenActive) sponge.forcePosition(cleanTween.getX()-50,230);
			sponge.draw(a.spongeR, 1, 0);
			bucketBubbleT -= delta;
			// A new bucket bubble rises every 0.2 to 0.5 seconds from just above the bucket.
			if (bucketBubbleT < 0) {
				bucketBubbleT = MathUtils.random(0.2f,0.5f);
				bubbles.add(new Bubble(cleanTween.getX()-62,325,30,5));
			}
		}
		if (foodActive || tweeningFood) {
			plate.render(delta*1.3f);
			if (currentFood != null) {
				// The food is centred horizontally on the drag position, with its scaling origin
				// at the bottom centre.
				b.draw(currentFood.texture, dragableFood.getX()-a.w(currentFood.texture)/2, dragableFood.getY(), a.w(currentFood.texture)/2, 0, a.w(currentFood.texture), a.h(currentFood.texture), 1, 1, 0);
				// The count shows only for stacks larger than one, and only while the food rests
				// at its origin.
				if (currentFood.quantity > 1 && dragableFood.atOrigin()) {
					a.font.getData().setScale(0.4f);
					a.font.setColor(Color.WHITE);
					a.font.draw(b, Integer.toString(currentFood.quantity), dragableFood.getX()+10, dragableFood.getY()+10);
				}
				if (food.size > 1) {
					// foodArrow runs from 0 to 1, sliding the left arrow from -75 to 165 and the
					// right one from 555 to 315, which are the centres of prevFoodCircle and
					// nextFoodCircle.
					m.drawTexture(a.smallArrowR,-75+240*foodArrow.getX(),220,true,false,1,0);
					m.drawTexture(a.smallArrowR,555-240*foodArrow.getX(),220,false,false,1,0);
				}
			} else if (food.size == 0) b.draw(a.foodShortcutR, dragableFood.getX()-a.w(a.foodShortcutR)/2+7, dragableFood.getY(), a.w(a.foodShortcutR)/2, 0, a.w(a.foodShortcutR), a.h(a.foodShortcutR), 1, 1, 0);
		}
		//update and draw bubbles
		for (int i = bubbles.size-1; i >= 0; i--) {
			Bubble o = bubbles.get(i);
			o.update(); o.draw();
			if (o.alpha <= 0) bubbles.removeIndex(i);
		}
	}
	public void addFood(int category, int index) {
		boolean foodExists = false;
		for (Food f : food) {
			if (f.category == category && f.index == index) {
				f.quantity++;
				foodExists = true;
			}
		}
		if (!foodExists) food.add(new Food(category, index, 1));
	}
	public void dispose() {
		wallT.dispose();
		floorT.dispose();
		// carpetT exists only when loadTextures found a carpet id above -1.
		if(carpetT!=null)carpetT.dispose();
	}
	public void draw() {
		// Blending is off while the opaque floor and wall are drawn and back on for the carpet and
		// decorations.
		b.disableBlending();
		// Only floors listed in Colored.MAINROOM_FLOOR are tinted, with the 0-255 RGB row of
		// Colors.FLOOR scaled to 0-1.
		if (Tools.arrayContainsValue(Colored.MAINROOM_FLOOR, floor)) b.setColor(Colors.FLOOR[floorColor][0]/255f, Colors.FLOOR[floorColor][1]/255f, Colors.FLOOR[floorColor][2]/255f, 1);
		b.draw(floorR, 0, 120);
		b.setColor(Color.WHITE);
		b.draw(wallR, 0, 380);
		b.enableBlending();
		if (carpet > -1) {
			if (Tools.arrayContainsValue(Colored.MAINROOM_CARPET, carpet)) b.setColor(Colors.WALL[carpetColor][0]/255f, Colors.WALL[carpetColor][1]/255f, Colors.WALL[carpetColor][2]/255f, 1);
			m.drawTexture(carpetR, 240, 275, false, false, 1, 0);
			b.setColor(Color.WHITE);
		}
		if (decLeft > -1) b.draw(a.decLeftR[decLeft], 90-a.w(a.decLeftR[decLeft])/2, 330);
		if (decRight > -1) b.draw(a.decRightR[decRight], 405-a.w(a.decRightR[decRight])/2, 330);
	}
	/**
	 * Converts elapsed minutes to seconds on both timers; the gift becomes idle once giftT reaches
	 * 36000 (ten hours), and the poop timer is settled on the next updateAlways.
	 */
	public void elapseTime(int minutes) {
		giftT += 60*minutes;
		poopT += 60*minutes;
		if (giftT >= 36000) {
			giftT = 0;
			gift.setAnimation("idle", true);
		}
	}
	public void fixFoodOrigin() {
		// Same mapping as the drop tween: foodDrop 0 puts the food at y 810 and 1 puts it at y
		// 200.
		dragableFood.forcePosition(239,810-foodDrop.getX()*610);
	}
	public int getFoodQuantity(int category, int index) {
		for (Food f : food) {
			if (f.category == category && f.index == index) return f.quantity;
		}
		return 0;
	}
	public void loadTextures() {
		//main wall
		wallT = new Texture(Gdx.files.internal("wall/wall"+wall+".png"));
		// Wall and floor images are cropped to 480x420 and 480x260.
		wallR = new TextureRegion(wallT,0,0,480,420);
		//floor
		floorT = new Texture(Gdx.files.internal("floor/floor"+floor+".png"));
		floorR = new TextureRegion(floorT,0,0,480,260);
		//carpet
		if (carpet > -1) {
			carpetT = new Texture(Gdx.files.internal("carpet/carpet"+carpet+".png"));
			carpetR = new TextureRegion(carpetT,0,0,CARPET_WIDTH[carpet], CARPET_HEIGHT[carpet]);
		}
	}
	public void saveData() {
		prefs.putInteger(savePrep+"decLeft", decLeft);
		prefs.putInteger(savePrep+"decRight", decRight);
		prefs.putInteger(savePrep+"wall", wall);	
		prefs.putInteger(savePrep+"floor", floor);
		prefs.putInteger(savePrep+"floorColor", floorColor);
		prefs.putInteger(savePrep+"carpet", carpet);
		prefs.putInteger(savePrep+"carpetColor", carpetColor);
		prefs.putFloat(savePrep+"giftT", giftT);
		prefs.putFloat(savePrep+"poopT", poopT);
		// Only the poop count is stored, since loadData rebuilds the poops in spots 0 upward; food
		// is written as "category,index,quantity" under food0, food1 and so on.
		prefs.putInteger("poopSize", poop.size);
		prefs.putInteger("foodSize", food.size);
		for (int i = 0; i < food.size; i++) {
			Food f = food.get(i);
			prefs.putString("food"+i, Integer.toString(f.category)+","+Integer.toString(f.index)+","+Integer.toString(f.quantity));
		}
	}
	public void toggleCleaning() {
		// Calls are ignored while the tween runs; otherwise the bucket slides out to SPONGE_DST
		// when it is at 0 and back to 0 otherwise, and the callback clears the flag.
		if (!cleanTweenActive) {
			cleanTweenActive = true;
			Tween.to(cleanTween, 0, 0.8f).target(cleanTween.getX() == 0 ? SPONGE_DST : 0).setCallback(new TweenCallback() {
				public void onEvent(int eventType, BaseTween<?> source) {
					cleanTweenActive = false;
				}
			}).ease((cleanTween.getX() == 0 ? TweenEquations.easeOutBack : TweenEquations.easeInBack)).start(m.tweenManager);
		}
	}
	public void toggleFood() {
		// Calls are ignored while tweeningFood is set, so the open and close animations cannot
		// overlap.
		if (!tweeningFood) {
			foodActive = !foodActive;
			g.menu.toggleFoodAnimation(foodActive);
			if (foodActive) {
				tweeningFood = true;
				plate.clearAnimations();
				plate.setX(240);
				plate.setAnimation("falling", false);
				foodDrop.setX(0);
				dragableFood.forcePosition(239,810-foodDrop.getX()*610);
				// Opening bounces foodDrop from 0 to 1 over 2 seconds after a 0.3 second delay,
				// dropping the food from y 810 to 200, and the arrows slide in after 1.8 seconds.
				Tween.to(foodDrop, 0, 2.0f).target(1).delay(0.3f).ease(TweenEquations.easeOutBounce).setCallback(new TweenCallback() {
					public void onEvent(int eventType, BaseTween<?> source) {
						tweeningFood = false;
					}
				}).start(m.tweenManager);
				Tween.to(foodArrow, 0, 1.0f).target(1).delay(1.8f).ease(TweenEquations.easeOutBack).start(m.tweenManager);
			} else {
				tweeningFood = true;
				// Closing reuses foodDrop from 0 to 1 as a sideways slide, and updateFood moves
				// the food and plate 300 to the right. The slide waits 0.5 seconds when arrows are
				// shown so they can retract first.
				foodDrop.setX(0);
				Tween.to(foodDrop, 0, 1.0f).target(1).delay(food.size > 1 ? 0.5f : 0).ease(TweenEquations.easeInOutQuart).setCallback(new TweenCallback() {
					public void onEvent(int eventType, BaseTween<?> source) {
						tweeningFood = false;
					}
				}).start(m.tweenManager);
				Tween.to(foodArrow, 0, 1.0f).target(0).delay(0).ease(TweenEquations.easeInOutQuart).start(m.tweenManager);
			}
		}
	}
	public void updateAlways(float delta) {
		poopT += delta;
		giftT += delta;
		// Each whole 21600 seconds (six hours) adds one poop, up to three in total, and any
		// remainder is dropped: a poopT of 50000 gives two poops and restarts the timer at 0.
		if (poopT >= 21600) {
			int poopTotal = MathUtils.floor(poopT/21600);
			poopT = 0;
			while (poopTotal > 0 && poop.size < 3) {
				// The lowest spot that no poop holds.
				int id = 0;
				// Setting i to -1 after a match rescans from the start: with ids {1,0}, id 0
				// matches, becomes 1, matches again and becomes 2, so the new poop gets spot 2.
				for (int i = 0; i < poop.size; i++) if (poop.get(i).id == id) { id++; i = -1; }
				poop.add(new Poop(id));
				poopTotal--;
			}
		}
	}	
	public void updateGift() {
		// Any touch opens the gift while its idle animation plays, with no bounds check on the
		// gift.
		if (m.justTouched) {
			if (gift.animationActive("idle")) {
				g.playSound(a.presentS,1);
				float chance = MathUtils.random();
				// With chance uniform in [0,1): 15% cards when more can be obtained, 8% diamond,
				// 77% coins. If no cards can be obtained, the first 15% also gives a diamond.
				if (chance < 0.15f && g.stickers.canObtainMoreCards()) {
					g.stickers.cardsAvailable++;
					gift.setAnimation("open_cards",false);
				} else if (chance < 0.23f) {
					g.diamonds++;
					gift.setAnimation("open_diamond",false);
				} else {
					g.coins += 50;
					gift.setAnimation("open_coin",false);
				}
			}
		}
	}
	/**
	 * Copies the pointer state once per frame so the listener, Bubble and Poop all read the same
	 * values.
	 */
	void update(float delta) {
		this.delta = delta;
		x = m.x;
		y = m.y;
		justTouched = m.justTouched;
		isTouched = m.isTouched;
		updatePoop();
		updateCleaning();
		updateFood();
	}
	
	private void loadData() {
		// The layout is restored only when a saved floor exists; the food and poop loops run
		// regardless and do nothing when their count keys are absent, because Preferences returns
		// 0 for missing integers.
		if (prefs.contains(savePrep+"floor")) {
			decLeft = prefs.getInteger(savePrep+"decLeft");
			decRight = prefs.getInteger(savePrep+"decRight");
			wall = prefs.getInteger(savePrep+"wall");
			floor = prefs.getInteger(savePrep+"floor");
			floorColor = prefs.getInteger(savePrep+"floorColor");
			carpet = prefs.getInteger(savePrep+"carpet");
			carpetColor = prefs.getInteger(savePrep+"carpetColor");
			giftT = prefs.getFloat(savePrep+"giftT");
			poopT = prefs.getFloat(savePrep+"poopT");
		}
		for (int i = 0; i < prefs.getInteger("foodSize"); i++) {
			String[] s = prefs.getString("food"+i).split(",");
			food.add(new Food(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])));
		}
		for (int i = 0; i < prefs.getInteger("poopSize"); i++) {
			poop.add(new Poop(poop.size));
		}
	}
	private void playSound(Sound sound, float volume) {
		g.playSound(sound, volume);
	}
	private void setFood(boolean moveArrow, boolean arrowLeft) {
		// Changes the selection only when nothing is selected or an arrow was pressed; the next
		// arrow passes arrowLeft true, which adds 1, and the index wraps at both ends of the list.
		if (currentFood == null || moveArrow) if (food.size > 0) {
			if (moveArrow) currentFoodIndex += (arrowLeft ? 1 : -1);
			if (currentFoodIndex < 0) currentFoodIndex = food.size-1;
			else if (currentFoodIndex >= food.size) currentFoodIndex = 0;
			currentFood = food.get(currentFoodIndex);
		}
	}
	private void updateFood() {
		final float w = 300; final float startX = 239;
		if (foodActive) {
			if (currentFood == null && food.size > 0) setFood(false, true);
		}
		// chewDuration was set to the length of the chew animation when the food was eaten.
		if (chewDuration > 0) {
			chewDuration -= delta;
			// Hunger grows by 0.003 every frame while the chew timer runs.
			g.stats.modifyStat(Stats.HUNGER, 0.003f);
		}
		// During the drop the food follows foodDrop downwards; during the close the food and the
		// plate slide right together.
		if (tweeningFood) {
			if (foodActive) dragableFood.forcePosition(startX,810-foodDrop.getX()*610); 
			else {
				dragableFood.forcePosition(startX+foodDrop.getX()*w,dragableFood.getY());
				plate.setX(240+foodDrop.getX()*w);
			}
		}
		// Input is handled only while the food panel is open and settled.
		if (foodActive && !tweeningFood) {
			dragableFood.update(delta, x, y,isTouched);
			if (justTouched) {
				if (foodCircle.contains(x,y)) {
					if (currentFood != null) {
						dragableFood.startDraging();
						if (!g.chicken.anim("food_chew")) {
							g.chicken.setAnimation("food_open",false);
							g.chicken.queueAnimation("food_idle",true);
						}
					} else {
						if (!g.tutorial.active) {
							g.shop.setLoadCustomCategory(Shop.FOOD);
							g.roomToLoad = g.shop;
							g.roomTransition.start(Game.GAME_TO_ROOM);
						}
					}
				} else if (prevFoodCircle.contains(x,y)) setFood(true,false);
				else if (nextFoodCircle.contains(x,y)) setFood(true,true);
			}
		}
	}
	private void updatePoop() {
		// A poop is removed once its tap-triggered shrink reaches scale 0.
		for (int i = poop.size - 1; i >= 0; i--) {
			Poop o = poop.get(i);
			o.update();
			if (o.scale <= 0) poop.removeIndex(i);
		}
	}
	void updateCleaning() {
		// The sponge can be picked up only when the bucket is fully out and the sponge rests at
		// its origin.
		if (cleanTween.getX() == SPONGE_DST && sponge.atOrigin() && justTouched) if (spongeCircle.contains(x,y)) sponge.startDraging();
		sponge.update(delta, x,y,isTouched);
		if (sponge.draging()) {
			if (g.chicken.mainRoomBounds.contains(x,y)) {
				bubbleT -= delta;
				// While the sponge is over the chicken, a bubble is added every 0.05 to 0.1
				// seconds until MAX_BUBBLES exist.
				if (bubbleT < 0 && bubbles.size < MAX_BUBBLES) {
					bubbleT = MathUtils.random(0.05f,0.1f);
					bubbles.add(new Bubble(x,y,30,0));
				}
			}
			for (int i = 0; i < 4; i++) if (dirtCircle[i].contains(x,y)) g.chicken.cleanSpot(i);
			// The loop starts once per drag, because spongeSound is -1 only while no loop is
			// playing.
			if (g.soundOn && spongeSound == -1) spongeSound = a.soap_bubblesS.loop();
		} else {
			if (spongeSound != -1) {
				a.soap_bubblesS.stop(spongeSound);
				spongeSound = -1;
			}
		}
	}
	/**
	 * Rises at 70*size units per second, sways up to 10*size sideways and loses 0.7 alpha per
	 * second, so it reaches zero after about 1.43 seconds and drawInFront removes it.
	 */
	class Bubble {
		float size, alpha = 1, posX, posY, deg;
		Bubble(float x, float y, float deltaX, float deltaY) {
			size = MathUtils.random(0.5f, 1);
			deg = MathUtils.random(360);
			posX = MathUtils.random(-deltaX,deltaX)+x;
			posY = MathUtils.random(-deltaY,deltaY)+y;
		}
		void draw() {
			b.setColor(1,1,1,Math.max(alpha,0));
			m.drawTexture(a.bubbleR, posX+MathUtils.sinDeg(deg)*10*size, posY, false, false, size, 0);
			b.setColor(Color.WHITE);
		}
		void update() {
			deg += delta*80*size;
			posY += delta*70*size;
			alpha -= delta*0.7f;
		}
	}
	class Food {
		int category, index, quantity;
		TextureRegion texture;
		Food(int category, int index, int quantity) {
			this.category = category;
			this.index = index;
			this.quantity = quantity;
			// Category codes 30 to 34 pick the texture array; any other category leaves texture
			// null.
			switch (category) {
				case 30:texture=a.vegetableR[index];break;
				case 32:texture=a.junkR[index];break;
				case 31:texture=a.candyR[index];break;
				case 34:texture=a.pastryR[index];break;
				case 33:texture=a.drinkR[index];break;
			}
		}
	}
	class Poop {
		float deg, mult, scale = 1, bugDeg, bugFrameT;
		boolean scaleDown;
		int bugFrame, id;
		Circle bounds = new Circle();
		/**
		 * Fixed spots indexed by id, so id must be 0 to 2. Callers pass a spot that no other poop holds.
		 */
		final float[] posX = {407,303,401};
		final float[] posY = {291,236,202};
		float width, height;
		Poop(int id) {
			this.id = id;
			bounds.set(posX[id], posY[id], 40);
			width = a.w(a.poopR);
			height = a.h(a.poopR);
			mult = MathUtils.random(0.5f,1.3f);
			bugDeg = MathUtils.random(360);
		}
		void draw() {
			// Squashes the sprite slightly along sine waves of deg, scaled by the shrink factor
			// and anchored at its bottom centre.
			b.draw(a.poopR, bounds.x-width/2, bounds.y-height/2, width/2, 0, width, height, (MathUtils.sinDeg(-deg)*0.02f+1)*scale, (MathUtils.sinDeg(deg)*0.05f+1)*scale, 0);
			//fly around poop
			bugDeg += delta*120;
			b.setColor(1,1,1,scale);
			// Two flies circle the poop on different paths, and they fade with scale as it
			// shrinks.
			b.draw(a.gardenFlyR[bugFrame], bounds.x-10+MathUtils.cosDeg(bugDeg)*15, bounds.y+5+MathUtils.sinDeg(bugDeg)*10);
			b.draw(a.gardenFlyR[bugFrame], bounds.x-5+MathUtils.cosDeg(bugDeg*-0.4f)*15, bounds.y+10+MathUtils.sinDeg(bugDeg*-0.6f)*10);
			b.setColor(Color.WHITE);
		}
		void update() {
			deg += delta*100*mult;
			bugFrameT+=delta;
			// The fly alternates between frames 0 and 1 every 0.2 seconds.
			if (bugFrameT > 0.2f) {
				bugFrameT = 0;
				bugFrame++;
				if (bugFrame > 1) bugFrame = 0;
			}
			// A tap awards one coin only once, because scaleDown blocks repeats; the poop then
			// shrinks at 3 per second, in about a third of a second.
			if (justTouched && bounds.contains(x,y) && !scaleDown) {
				scaleDown = true;
				g.addCoins(1);
				g.playSound(a.coinS,0.6f);
				g.coinArray.add(new Coin(g,bounds.x,bounds.y));
			}
			if (scaleDown) {
				scale -= delta*3;
				if (scale < 0) scale = 0;
			}
		}
	}
}
