/*
 * Runs the in-game shop room. It loads an item atlas in the background and then shows a
 * horizontally swipeable shelf of 3x3 slots. Depending on `category`, the slots hold menu icons, a
 * category's items, or the color variants of one item. A tap on a slot usually starts
 * `transition`, whose listener calls `changeCategory` with the reference that was passed to
 * `start`, so the screen changes only through that callback. Buying goes through a sliding prompt
 * driven by `promptTween`, except for consumables, fish food and gems. Owned items are kept in
 * `storage` as {category, index, color} triples that `saveData` and `loadData` write to and read
 * from prefs.
 */
package com.briladex.mypet6.rooms;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.briladex.mypet6.Chicken;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.handlers.RoomHandler;
import com.briladex.mypet6.interfaces.TransitionListener;
import com.briladex.mypet6.names.IABItem;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Transition;
import com.briladex.mypet6.utils.Tweenable;
import com.briladex.mypet6.utils.shop.Helper;
import com.briladex.mypet6.utils.shop.Prices;

import java.util.Comparator;

public class Shop extends RoomHandler {

	/**
	 * Main-menu slot i opens category i + 1, and a submenu slot opens `category * 10 + slot`, so
	 * the item codes below follow from their parent code. For example, FOOD (3) at slot 2 gives
	 * 32, which is FOOD_JUNK.
	 */
	public static final int MAIN = 0, CLOTHES = 1, FURNITURE = 2, FOOD = 3, OUTDOOR = 4, GARDEN = 5, PLAYROOM = 6, AQUARIUM = 7, GEMS = 8;
	public static final int FOOD_VEGETABLE = 30, FOOD_CANDY = 31, FOOD_JUNK = 32, FOOD_DRINK = 33, FOOD_PASTRY = 34;
	public static final int AQUARIUM_FISH = 70, AQUARIUM_DEC_LEFT = 71, AQUARIUM_DEC_RIGHT = 72, AQUARIUM_SAND = 74;
	public static final int GARDEN_SEEDS = 50, GARDEN_FERTILIZER = 51, GARDEN_SPRAY = 52;
	public static final int CLOTHES_HAT = 11, CLOTHES_SHIRT = 10, CLOTHES_GLASSES = 12, CLOTHES_PUPIL = 13, CLOTHES_SKIN = 14, CLOTHES_BEARD = 15, CLOTHES_PANTS = 16;
	public static final int OUTDOOR_ROOF = 40, OUTDOOR_WINDOW = 41, OUTDOOR_DOOR = 42, OUTDOOR_WALL = 43, OUTDOOR_DEC_RIGHT = 44, OUTDOOR_DEC_LEFT = 45, OUTDOOR_BALL = 46;
	public static final int PLAYROOM_WALL = 60, PLAYROOM_FLOOR = 61, PLAYROOM_CARPET = 62, PLAYROOM_DEC_LEFT = 63, PLAYROOM_DEC_RIGHT = 64, PLAYROOM_BALL = 65;
	public static final int MAINROOM_WALL = 20, MAINROOM_FLOOR = 21, MAINROOM_CARPET = 22, MAINROOM_DEC_LEFT = 23, MAINROOM_DEC_RIGHT = 24;

	/**
	 * Pseudo-category passed to `transition.start` to open the color-variant view of
	 * `itemToBeColored`. `changeCategory` handles it without changing `category`.
	 */
	static final int COLORED_ITEM = 999;
	/**
	 * A category in this list only marks an item as colored if the item's index also appears in
	 * the helper's per-category colored list.
	 */
	public static final int[] COLORED_CATEGORIES = {CLOTHES_SHIRT, CLOTHES_HAT, CLOTHES_GLASSES, CLOTHES_BEARD, CLOTHES_PANTS, PLAYROOM_FLOOR, PLAYROOM_CARPET,
		                                            MAINROOM_FLOOR, MAINROOM_CARPET};
	/**
	 * Items in these categories are bought at once for coins, with no prompt. They can be bought
	 * repeatedly, and their shelf shows a quantity instead of owned or equipped state.
	 */
	static final int[] CONSUMABLE_CATEGORIES = {FOOD_VEGETABLE, FOOD_JUNK, FOOD_DRINK, FOOD_CANDY, GARDEN_SEEDS, GARDEN_FERTILIZER, GARDEN_SPRAY, AQUARIUM_FISH};
	/**
	 * Items in these categories are drawn 25 px higher on the shelf.
	 */
	static final int[] EXTRA_Y_CATEGORIES = {CLOTHES_PANTS}; // these categories need a ++offset to y
	/**
	 * Categories that show a submenu of icons from `catTexture` rather than items. Entering one
	 * also sets `subCategory`, which later decides the shortcut button, the chicken preview and
	 * the clothes achievement.
	 */
	static final int[] SUB_CATEGORIES = {1, 2, 3, 4, 5, 6, 7, 8};
	static final float PROMPT_DST = 0f, EXTRA_Y = 0f;

	/**
	 * `subCategory` keeps the last submenu entered while `category` moves on to its item lists.
	 * `prevCat` is where returning from an item list leads. `page` is the index of the nearest
	 * page, recomputed every frame.
	 */
	int category, subCategory, prevCat, page, customCategory;
	public Transition transition;
	/**
	 * `loadCustomCategory` is consumed once when assets finish loading. `previewMoy` makes the
	 * prompt show the dressed chicken instead of the item image.
	 */
	boolean loadCustomCategory, isTouched, justTouched, previewMoy;
	/**
	 * Owned items as {category, index, color}. `gotItem` scans this array linearly, and `saveItem`
	 * appends to it only in memory.
	 */
	Array<int[]> storage;
	/**
	 * `menuPos` is the shelf's horizontal scroll in pixels. It runs from 0 for page 0 down to -480
	 * * (maxPages - 1). `flingVel` is a per-frame pixel step.
	 */
	float x, y, delta, menuPos, flingVel;
	GestureDetector detector;
	ShapeRenderer debug;
	GestureDetector.GestureAdapter adapter;
	Item coloredItem, itemToBeColored;
	Array<Item> itemArray;
	Array<Ghost> ghosts;
	/**
	 * `promptSlot` is the slot the prompt was opened for. In the color view it doubles as the
	 * color index. `diamondPrice` and `coinPrice` are fixed when the prompt opens and are charged
	 * by `buyItem`.
	 */
	int maxPages = 1, promptSlot, diamondPrice, coinPrice;
	Circle exitCirc, returnCirc, shortcutCirc, promptDeclineCirc, promptDiamondsCirc, promptCoinsCirc;
	/**
	 * Hit areas for the nine slots of the visible page. The absolute slot is `page * 9 + i`.
	 */
	Rectangle[] slotRect;
	TransitionListener listener;
	/**
	 * The tween's X is 0 when the prompt is closed and 680 when it is fully open. `promptPurchase`
	 * treats any X above 0 as open.
	 */
	Tweenable promptTween;
	Sort sorter;
	Helper helper;
	/**
	 * `iabListingDetails` holds store price strings from the communicator. `iabBackup` is used for
	 * the gem tags while those strings are null.
	 */
	String[] iabBackup, iabListingDetails;
	AssetManager manager;
	public TextureAtlas atlas;

	TextureRegion backgroundR, promptR, promptCoinsR, promptDeclineR, promptNoCoinsR, shelfR, tagR, shortcutAquariumR;
	TextureRegion shortcutGardenR, shortcutOutdoorR, shortcutPlayroomR, levelR, tagColoredR, equippedR;
	TextureRegion[] mainCatR = new TextureRegion[7];
	TextureRegion[] mainCat0SubR = new TextureRegion[7];
	TextureRegion[] mainCat1SubR = new TextureRegion[5];
	TextureRegion[] mainCat2SubR = new TextureRegion[4];
	TextureRegion[] mainCat3SubR = new TextureRegion[7];
	TextureRegion[] mainCat4SubR = new TextureRegion[3];
	TextureRegion[] mainCat5SubR = new TextureRegion[6];
	TextureRegion[] mainCat6SubR = new TextureRegion[5];
	TextureRegion[] mainCat7SubR = new TextureRegion[Game.mainCat7SubLength];
	public TextureRegion[] shopFishR = new TextureRegion[Prices.FISH.length];
	public TextureRegion[] aqSandR = new TextureRegion[Prices.AQ_SAND.length];
	public TextureRegion[] shopRoofR = new TextureRegion[Prices.OUTDOOR_ROOF.length];
	public TextureRegion[] shopWallR = new TextureRegion[Prices.OUTDOOR_WALL.length];
	public TextureRegion[] shopDecRightR = new TextureRegion[Prices.OUTDOOR_DEC_RIGHT.length];
	public TextureRegion[] playroomWallR = new TextureRegion[Prices.PLAYROOM_WALL.length];
	public TextureRegion[] playroomFloorR = new TextureRegion[Prices.PLAYROOM_FLOOR.length];
	public TextureRegion[] playroomCarpetR = new TextureRegion[Prices.PLAYROOM_CARPET.length];
	public TextureRegion[] wallR = new TextureRegion[Prices.MAINROOM_WALL.length];
	public TextureRegion[] floorR = new TextureRegion[Prices.MAINROOM_FLOOR.length];
	public TextureRegion[] skinR = new TextureRegion[Prices.SKIN.length];
	public TextureRegion[] carpetR = new TextureRegion[Prices.MAINROOM_CARPET.length];
	/**
	 * Indexed by category code, which works because MAIN through GEMS are 0 to 8. Main and submenu
	 * screens draw `catTexture[category]` directly.
	 */
	TextureRegion[][] catTexture = {mainCatR, mainCat0SubR, mainCat1SubR, mainCat2SubR, mainCat3SubR, mainCat4SubR, mainCat5SubR, mainCat6SubR, mainCat7SubR};

	/**
	 * Builds the screen geometry, the gesture handlers and the transition, then restores owned
	 * items through `loadData`.
	 */
	public Shop(Game game) {
		super(game);

		// Each fallback label is the price from `Game.prices` followed by `Game.priceUnit`.
		iabBackup = new String[Game.mainCat7SubLength];
		for (int i = 0; i < iabBackup.length; i++)
			iabBackup[i] = Game.prices[i] + Game.priceUnit;

		itemArray = new Array<Item>();
		ghosts = new Array<Ghost>();
		storage = new Array<int[]>();
		// Written as 800 minus a distance from the top, which converts it to y-up coordinates on
		// an 800-tall screen.
		exitCirc = new Circle(432, 800 - 136, 40);
		returnCirc = new Circle(355, 800 - 136, 40);
		shortcutCirc = new Circle(278, 800 - 136, 40);
		promptDeclineCirc = new Circle(367, 800 - 316, 45);
		promptDiamondsCirc = new Circle(167, 800 - 556, 50);
		promptCoinsCirc = new Circle(313, 800 - 556, 50);
		slotRect = new Rectangle[9];
		// The category switch is deferred to the transition's callback, so the view changes while
		// the transition is drawn over it.
		listener = new TransitionListener() {
			@Override
			public void transitionDone(int reference) {
				changeCategory(reference);
			}
		};
		// Every handler returns false, so no gesture is consumed.
		adapter = new GestureDetector.GestureAdapter() {
			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				if (swipeMenuActive())
					flingVel = 0;

				return false;
			}

			@Override
			public boolean tap(float x, float y, int count, int button) {
				// Only multi-page shelves take slot taps here, using the position stored by
				// `update` rather than the gesture's own coordinates. Single-page shelves are
				// handled by `justTouched` in `update`, so a pan on a multi-page shelf is not also
				// read as a tap.
				if (swipeMenuActive() && maxPages > 1) {
					for (int i = 0; i < slotRect.length; i++) {
						if (slotRect[i].contains(Shop.this.x, Shop.this.y)) {
							clickedOnSlot(page * 9 + i);
							break;
						}
					}
				}

				return false;
			}

			@Override
			public boolean fling(float velX, float velY, int button) {
				// Converts fling speed to a per-frame step. It is divided by 35 and by the
				// `Tools.Sx` scale, the same scale `pan` uses.
				if (swipeMenuActive())
					flingVel = velX / 35 / Tools.Sx;

				return false;
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				if (swipeMenuActive())
					menuPos += deltaX / Tools.Sx;
				return false;
			}
		};
		manager = new AssetManager();
		sorter = new Sort();
		helper = new Helper(game);
		promptTween = new Tweenable();
		detector = new GestureDetector(adapter);
		debug = new ShapeRenderer();
		transition = new Transition(game);
		transition.setSpeed(6);
		transition.addListener(listener);

		// Slot i = row * 3 + column, so slot 0 is top-left. The bottom edges of rows 0, 1 and 2
		// are at y 435, 235 and 35, and each cell is 160x175.
		int i = 0;
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				slotRect[i] = new Rectangle(x * 160, 635 - 200 - 200 * y, 160, 175);
				i++;
			}
		}

		// Must run after `storage` is created above, because it appends to it.
		loadData();
	}

	/**
	 * SKUs 6 and up add coins and lower SKUs add diamonds, with the amount taken from
	 * `Game.rewards[sku]`. Every purchase also sets `removedAds` before saving.
	 */
	public void boughtItem(int sku) {
		if (sku >= 6)
			g.coins += Game.rewards[sku];
		else
			g.diamonds += Game.rewards[sku];

		g.removedAds = true;
		g.save(false);
	}

	/**
	 * In the color view `getCorrectItem` ignores `slot` and returns `coloredItem`, while `slot`
	 * becomes the color. Branch order: consumables are bought immediately, colored base items open
	 * their variant view, owned items are equipped, and anything else opens the prompt. Too low a
	 * level does nothing.
	 */
	public void clickedOnItem(int slot) {
		boolean enoughLevel = g.stats.level >= getCorrectItem(slot).levelReq;
		int index = getCorrectItem(slot).index;
		int color = coloredItem == null ? 0 : slot;

		if (enoughLevel) {
			if (consumablesCategory())
				buyConsumable(itemArray.get(slot), slot);
			else if (isColoredItem(index)) {
				transition.start(COLORED_ITEM);
				itemToBeColored = itemArray.get(slot);
			} else if (gotItem(index, color)) {
				helper.equipItem(category, index, color);
				checkForEquippedItems();
			} else {
				// For clothes, the helper dresses the chicken with the candidate. The prompt's
				// closing callback later undoes this with `resetClothes`.
				previewMoy = subCategory == CLOTHES;

				if (previewMoy)
					helper.setMoyPreviewClothes(category, index, color);

				promptSlot = slot;
				int price = getCorrectItem(slot).price;
				// The diamond price is price / 1000 rounded down, with a floor of 1. For example,
				// 2500 gives 2 and 800 gives 1.
				diamondPrice = Math.max(1, MathUtils.floor(price / 1000f));
				coinPrice = price;
				togglePromptPurchase();
			}
		}
	}

	@Override
	public void dispose() {
		// Detaches input and clears the manager, so `load` must queue the atlas again before the
		// next use.
		Gdx.input.setInputProcessor(null);
		manager.clear();
	}

	@Override
	public void draw() {
		float offset;
		b.begin();
		// Blending is off only for the background.
		b.disableBlending();
		b.draw(backgroundR, 0, 0);
		b.enableBlending();

		for (int i = 0; i < maxPages; i++)
			b.draw(shelfR, (int)(menuPos + i * 480), 0);

		drawPageDot();

		for (Ghost ghost : ghosts)
			ghost.draw();

		// Counts slots across pages as page * 9 + row * 3 + column, the same numbering
		// `clickedOnSlot` receives.
		int arrayIndex = 0;
		for (int pageIndex = 0; pageIndex < maxPages; pageIndex++) {
			for (int y = 0; y < 3; y++) {
				for (int x = 0; x < 3; x++) {
					// Slot centers sit at x 80, 240 and 400 within each 480-wide page, shifted by
					// `menuPos`.
					float xPos = pageIndex * 480 + x * 160 + 80 + menuPos;
					float yPos = 490 - y * 200;
					offset = -52;

					if (mainOrSubMenu()) { // it's main or sub menu
						if (arrayIndex < catTexture[category].length)
							drawItem(catTexture[category][arrayIndex], xPos, yPos);

						// Gem tags show the store's price strings once they have loaded, and the
						// backup strings until then.
						if (category == GEMS && arrayIndex < IABItem.ITEMS.length) {
							drawItem(tagR, xPos, yPos + offset);

							if (iabListingDetails != null && arrayIndex < iabListingDetails.length)
								drawScaledPriceText(iabListingDetails[arrayIndex], xPos, yPos);
							if (iabListingDetails == null && arrayIndex < iabBackup.length)
								drawScaledPriceText(iabBackup[arrayIndex], xPos, yPos);
						}

						// Aquarium slot 3 is fish food. It shows the supply as a percent, so half
						// of MAX_FOOD rounds to 50%, and its price comes from `Prices.FISH_FOOD`.
						if (category == AQUARIUM && arrayIndex == 3) {
							drawString(String.valueOf(Math.round(((float)g.aquarium.foodSupply / Aquarium.MAX_FOOD) * 100)) + "%",
								xPos + 4, yPos + 120, 0.4f);

							drawItem(tagR, xPos, yPos + offset);
							drawString(Integer.toString(Prices.FISH_FOOD), xPos, yPos, 0.5f);
						}

					} else if (coloredItem != null) { // color variants of one item
						// In the color view each slot index is a color of the same item, tinted
						// through `drawColoredItem`.
						float yAdd = Tools.arrayContainsValue(EXTRA_Y_CATEGORIES, category) ? 25 : 0;
						// Pants whose index is in `Chicken.LEGS` get two leg pieces 24 px to each
						// side. Shirts in `Chicken.SLEEVES` get sleeves 50 px out.
						if (category == CLOTHES_PANTS && Tools.arrayContainsValue(Chicken.LEGS, coloredItem.index)) {
							drawColoredItem(arrayIndex, a.legLeftR[coloredItem.index], xPos - 24, yPos - 15 + yAdd);
							drawColoredItem(arrayIndex, a.legRightR[coloredItem.index], xPos + 24, yPos - 15 + yAdd);
						}

						drawColoredItem(arrayIndex, coloredItem.texture, xPos, yPos + yAdd);

						if (category == CLOTHES_SHIRT && Tools.arrayContainsValue(Chicken.SLEEVES, coloredItem.index)) {
							drawColoredItem(arrayIndex, a.sleeveLeftR[coloredItem.index], xPos - 50, yPos + 25);
							drawColoredItem(arrayIndex, a.sleeveRightR[coloredItem.index], xPos + 50, yPos + 25);
						}

						drawItem(tagR, xPos, yPos + offset);

						// An owned color shows the equipped mark only if it is the item's current
						// color. An unowned color shows the price.
						if (gotItem(coloredItem.index, arrayIndex)) {
							if (coloredItem.equipped && arrayIndex == coloredItem.color)
								drawItem(equippedR, xPos, yPos - 42);
						} else
							drawString(Integer.toString(coloredItem.price), xPos, yPos, 0.5f);

					} else {
						if (arrayIndex < itemArray.size) {
							Item item = itemArray.get(arrayIndex);
							boolean enoughLevel = g.stats.level >= item.levelReq;
							float yAdd = Tools.arrayContainsValue(EXTRA_Y_CATEGORIES, category) ? 25 : 0;

							// Items above the player's level are drawn at 60% alpha, with a level
							// badge showing the required level instead of a price tag.
							if (!enoughLevel)
								b.setColor(1, 1, 1, 0.6f);

							if (category == CLOTHES_PANTS && Tools.arrayContainsValue(Chicken.LEGS, itemArray.get(arrayIndex).index)) {
								drawItem(a.legLeftR[itemArray.get(arrayIndex).index], xPos - 24, yPos - 15 + yAdd);
								drawItem(a.legRightR[itemArray.get(arrayIndex).index], xPos + 24, yPos - 15 + yAdd);
							}

							drawItem(itemArray.get(arrayIndex).texture, xPos, yPos + yAdd);

							if (category == CLOTHES_SHIRT && Tools.arrayContainsValue(Chicken.SLEEVES, itemArray.get(arrayIndex).index)) {
								drawItem(a.sleeveLeftR[itemArray.get(arrayIndex).index], xPos - 50, yPos + 25);
								drawItem(a.sleeveRightR[itemArray.get(arrayIndex).index], xPos + 50, yPos + 25);
							}

							// Resets the tint so tags and text are not drawn faded.
							b.setColor(Color.WHITE);

							if (!enoughLevel) {
								drawItem(levelR, xPos, yPos - 58);
								a.font.setColor(0.666667f, 0.529412f, 0.870588f, 1);
								a.font.getData().setScale(0.45f);
								a.font.draw(b, Integer.toString(item.levelReq), xPos - 60, 42 + yPos - 58, 120, Align.center, false);
								a.font.setColor(Color.WHITE);
							} else if (isColoredItem(item.index))
								drawItem(tagColoredR, xPos, yPos + offset);
							else {
								drawItem(tagR, xPos, yPos + offset);

								// Consumables always show their price because they can be bought
								// again.
								if (gotItem(item.index, 0) && !consumablesCategory()) {
									if (item.equipped)
										drawItem(equippedR, xPos, yPos - 42);
								} else
									drawString(Integer.toString(itemArray.get(arrayIndex).price), xPos, yPos, 0.5f);
							}

							if (consumablesCategory() && item.quantity > 0)
								drawString(Integer.toString(item.quantity), xPos + 24, yPos + 34, 0.4f);
						}
					}

					arrayIndex++;
				}
			}
		}

		b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y - a.h(a.button_exitR) / 2);

		if (category != MAIN)
			b.draw(a.button_returnR, returnCirc.x - a.w(a.button_returnR) / 2, returnCirc.y - a.h(a.button_returnR) / 2);

		drawShortCuts();
		g.drawCoins(0, 164, true);

		if (promptPurchase()) {
			// The overlay slides with the tween. At X = 680 the offset is 0, and when closed it is
			// -680, below the screen. The backdrop darkens up to 0.5 alpha.
			offset = promptTween.getX() - 680;

			b.setColor(1, 1, 1, 0.5f * (promptTween.getX() / 680));
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(Color.WHITE);
			m.drawTexture(promptR, 240, 350 + offset, false, false, 1, 0);
			m.drawTexture(promptDeclineR, promptDeclineCirc.x, promptDeclineCirc.y + offset, false, false, 1, 0);
			// Coin and diamond buttons switch to their "no" images when the balance is below the
			// fixed price.
			m.drawTexture(g.coins >= coinPrice ? promptCoinsR : promptNoCoinsR, promptCoinsCirc.x, promptCoinsCirc.y + offset, false, false, 1, 0);
			m.drawTexture(g.diamonds >= diamondPrice ? a.promptDiamondsR : a.promptNoDiamondsR, promptDiamondsCirc.x, promptDiamondsCirc.y + offset, false, false,
				1, 0);

			a.font.getData().setScale(0.45f);
			a.font.setColor(Color.WHITE);
			a.font.draw(b, Integer.toString(coinPrice), 249, 311 + offset, 130, Align.center, false);
			a.font.draw(b, Integer.toString(diamondPrice), 104, 311 + offset, 130, Align.center, false);

			if (previewMoy) {
				g.chicken.setSize(0.7f);
				g.chicken.draw(240, 335 + offset, delta);
			} else if (coloredItem != null) {
				// Tints with `promptSlot` as the color, because in the color view the slot is the
				// color.
				setItemColor(promptSlot, 1);

				m.drawTexture(coloredItem.texture, 240, 415 + offset, false, false, Tools.getTextureScale(coloredItem.texture, 200, 170), 0);
				b.setColor(Color.WHITE);
			} else
				m.drawTexture(itemArray.get(promptSlot).texture, 240, 405 + offset, false, false, Tools.getTextureScale(itemArray.get(promptSlot).texture, 180, 160), 0);
		}

		b.end();
		transition.draw();
	}

	/**
	 * Starts the room transition and detaches input.
	 */
	public void leave() {
		g.roomTransition.start(Game.ROOM_TO_GAME);
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void load() {
		g.m.setOrientation(true);
		g.room = this;
		menuPos = 0;
		loadAssets();

		if (iabListingDetails == null)
			iabListingDetails = communicator.getListingDetails();
	}

	/**
	 * Writes each triple as "category,index,color", the format `loadData` splits.
	 */
	public void saveData() {
		prefs.putInteger("storageSize", storage.size);

		for (int i = 0; i < storage.size; i++) {
			int[] array = storage.get(i);
			prefs.putString("storage" + i, Integer.toString(array[0]) + "," + Integer.toString(array[1]) + "," + Integer.toString(array[2]));
		}
	}

	/**
	 * Has to be called before loading finishes. `updateAssets` then opens this category instead of
	 * MAIN.
	 */
	public void setLoadCustomCategory(int category) {
		loadCustomCategory = true;
		this.customCategory = category;
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.x;
		y = g.m.y;

		if (loadingAssets)
			updateAssets();
		else {
			transition.update(delta);
			updateSwipe();
			updatePrompt();
			updateGhostItems(delta);

			if (Gdx.input.isKeyPressed(Keys.BACK) && !transition.active())
				if (promptTween.getX() == 0 || promptTween.getX() == 680) {
					if (category == MAIN)
						leave();
					else if (promptPurchase())
						togglePromptPurchase();
					else
						returnToLastCategory();
				}

			// Shelf and button taps are ignored while the prompt is open or a transition runs.
			// `updatePrompt` handles the prompt's own buttons.
			if (!justTouched || promptPurchase() || transition.active())
				return;

			if (exitCirc.contains(x, y)) {
				leave();
			} else if (category != MAIN && returnCirc.contains(x, y)) {
				returnToLastCategory();
			} else if (category != MAIN && shortcutCirc.contains(x, y)) {
				useShortcut();
			}

			if (maxPages == 1)
				for (int i = 0; i < slotRect.length; i++)
					if (slotRect[i].contains(x, y)) {
						clickedOnSlot(page * 9 + i);
						break;
					}
		}
	}

	/**
	 * Ghosts pause once the prompt is more than 200 px open. The loop runs backwards so
	 * `removeIndex` does not skip the next ghost.
	 */
	public void updateGhostItems(float delta) {
		if (promptTween.getX() <= 200)
			for (int i = ghosts.size - 1; i >= 0; i--) {
				Ghost ghost = ghosts.get(i);
				ghost.update(delta);

				if (ghost.alpha <= 0)
					ghosts.removeIndex(i);
			}
	}

	/**
	 * With no saved size, the starting items are added. Most are index 0 with color 0, but the
	 * main-room floor uses index 12 and the playroom floor and carpet use their initial colors.
	 */
	void loadData() {
		if (!prefs.contains("storageSize")) {
			storage.add(new int[] {CLOTHES_PUPIL, 0, 0});
			storage.add(new int[] {CLOTHES_SKIN, 0, 0});
			storage.add(new int[] {AQUARIUM_DEC_LEFT, 0, 0});
			storage.add(new int[] {AQUARIUM_DEC_RIGHT, 0, 0});
			storage.add(new int[] {AQUARIUM_SAND, 0, 0});
			storage.add(new int[] {OUTDOOR_ROOF, 0, 0});
			storage.add(new int[] {OUTDOOR_WALL, 0, 0});
			storage.add(new int[] {OUTDOOR_WINDOW, 0, 0});
			storage.add(new int[] {OUTDOOR_DOOR, 0, 0});
			storage.add(new int[] {OUTDOOR_BALL, 0, 0});
			storage.add(new int[] {OUTDOOR_DEC_RIGHT, 0, 0});
			storage.add(new int[] {OUTDOOR_DEC_LEFT, 0, 0});
			storage.add(new int[] {PLAYROOM_WALL, 0, 0});
			storage.add(new int[] {PLAYROOM_FLOOR, 0, Playroom.INITIAL_FLOOR_COLOR});
			storage.add(new int[] {PLAYROOM_CARPET, 0, Playroom.INITIAL_CARPET_COLOR});
			storage.add(new int[] {PLAYROOM_DEC_LEFT, 0, 0});
			storage.add(new int[] {PLAYROOM_DEC_RIGHT, 0, 0});
			storage.add(new int[] {PLAYROOM_BALL, 0, 0});
			storage.add(new int[] {MAINROOM_WALL, 0, 0});
			storage.add(new int[] {MAINROOM_FLOOR, 12, 0});
		}

		// Reads any saved entries, with the size read from prefs. A saved entry needs three
		// comma-separated integers, or `parseInt` throws.
		for (int i = 0; i < prefs.getInteger("storageSize"); i++) {
			String[] save = prefs.getString("storage" + i).split(",");
			int category = Integer.parseInt(save[0]);
			int index = Integer.parseInt(save[1]);
			int color = Integer.parseInt(save[2]);
			storage.add(new int[] {category, index, color});
		}
	}

	/**
	 * Scheme rows hold 0-255 RGB, scaled to 0-1, so {255, 0, 0} becomes (1, 0, 0). If the scheme
	 * is null, it prints an error and leaves the color unchanged.
	 */
	void setItemColor(int color, float alpha) {
		float MAX_VALUE = 255f;
		float[][] colorScheme = helper.getColorScheme(category);

		if (colorScheme == null)
			System.out.println(" ** COLOR ERROR ** Unable to retrieve colorScheme, check shop.Helper class and COLORED_CATEGORIES array");
		else
			b.setColor(colorScheme[color][0] / MAX_VALUE, colorScheme[color][1] / MAX_VALUE, colorScheme[color][2] / MAX_VALUE, alpha);
	}

	void sortItemsByLevelAndPrice() {
		sorter.sort(itemArray, new Comparator<Item>() {
			@Override
			public int compare(Item o1, Item o2) {
				// Level dominates the order while prices stay below 100000. Level 1 at price 900
				// scores 100900 and sorts before level 2 at price 50, which scores 200050.
				return (o1.price + o1.levelReq * 100000) - (o2.price + o2.levelReq * 100000);
			}
		});
	}

	boolean swipeMenuActive() {
		return !promptPurchase() && maxPages > 1 && !g.tutorial.active && !transition.active();
	}

	/**
	 * A fling moves the shelf only above 3.5 px per frame and decays by 7% each frame. The
	 * position is clamped to the shelf range.
	 */
	void updateSwipe() {
		float slowDown = 20, FLING_THRESHOLD = 3.5f, snapSpeed = 90, minSpeed = 0.1f;

		if (flingVel > FLING_THRESHOLD || flingVel < -FLING_THRESHOLD)
			menuPos += flingVel;

		flingVel *= 0.93f;

		if (menuPos > 0) {
			menuPos = 0;
			flingVel = 0;
		}
		if (menuPos < -480 * (maxPages - 1)) {
			menuPos = -480 * (maxPages - 1);
			flingVel = 0;
		}

		// Only the first four page positions are candidates for the nearest page.
		int nearest = -1;
		float nearestDst = 999;
		for (int i = 0; i < 4; i++) {
			float pos = i * -480;
			if (Math.abs(menuPos - pos) < nearestDst) {
				nearest = i;
				nearestDst = Math.abs(menuPos - pos);
			}
		}

		page = nearest;

		// Reads as "swipe disabled, or not touched and flinging slowly". The snap speed grows with
		// distance. For example, 240 px away at a delta of 1/60 gives 90 * (0.1 + 12) / 60, about
		// 18 px that frame, and it is clamped so it cannot overshoot.
		if (!swipeMenuActive() || !isTouched && flingVel >= -FLING_THRESHOLD && flingVel <= FLING_THRESHOLD) { // not touched, fling is slower than threshold
			float pos = nearest * -480;

			if (menuPos > pos) {
				menuPos -= delta * snapSpeed * (minSpeed + Math.abs(pos - menuPos) / slowDown);

				if (menuPos < pos)
					menuPos = pos;
			} else if (menuPos < pos) {
				menuPos += delta * snapSpeed * (minSpeed + Math.abs(pos - menuPos) / slowDown);

				if (menuPos > pos)
					menuPos = pos;
			}
		}
	}

	/**
	 * Equips the bought item, records ownership, and starts a ghost at `promptSlot`. It then
	 * refreshes equipped flags so the shelf updates.
	 */
	private void addItem(Item item, int color) {
		helper.equipItem(category, item.index, color);
		saveItem(item.index, color);
		g.playSound(a.buy_itemS, 0.5f);
		ghosts.add(new Ghost(this, promptSlot, item.texture, color));
		checkForEquippedItems();

		if (subCategory == CLOTHES)
			g.unlockAchievement("YOUR_ACHIEVEMENT_ID");
	}

	/**
	 * Coins only, with no prompt. Nothing happens when the balance is short.
	 */
	private void buyConsumable(Item item, int slot) {
		if (g.coins >= item.price) {
			g.coins -= item.price;
			g.playSound(a.buy_itemS, 0.5f);
			helper.addConsumableItem(category, item.index);
			ghosts.add(new Ghost(this, slot, item.texture, 0));
			checkForEquippedItems();
		}
	}

	/**
	 * Refills to MAX_FOOD for a fixed price, and only when the supply is not already full.
	 */
	private void buyFishFood(int slot) {	
		if (g.coins >= Prices.FISH_FOOD && g.aquarium.foodSupply < Aquarium.MAX_FOOD) {
			g.coins -= Prices.FISH_FOOD;
			g.aquarium.foodSupply = Aquarium.MAX_FOOD;
			ghosts.add(new Ghost(this, slot, catTexture[category][slot], 0));
		}
	}

	/**
	 * Charges the prices set in `clickedOnItem`. When the balance is short it returns false
	 * without charging, and the prompt stays open.
	 */
	private boolean buyItem(Item item, int color, boolean isCoinSale) {
		boolean purchaseComplete = false;

		if (isCoinSale && g.coins >= coinPrice || !isCoinSale && g.diamonds >= diamondPrice) {
			if (isCoinSale)
				g.coins -= coinPrice;
			else {
				g.diamonds -= diamondPrice;
				communicator.sendAnalyticsData("Diamond Purchase", "Shop; Category: " + category);
			}

			addItem(item, color);
			purchaseComplete = true;
		}

		return purchaseComplete;
	}

	/**
	 * Clears the shelf, then either enters the color view or rebuilds items for `category`.
	 * `prevCat` changes only on a real change of category. `category` must be set before the items
	 * are built because `Item` reads it. If the helper returns no textures, the shelf stays empty
	 * with one page.
	 */
	private void changeCategory(int newCategory) {
		itemArray.clear();
		ghosts.clear();
		maxPages = 1;

		if (Tools.arrayContainsValue(SUB_CATEGORIES, newCategory))
			subCategory = newCategory;

		if (newCategory == COLORED_ITEM)
			coloredItem = itemToBeColored;
		else {
			coloredItem = null;

			if (newCategory != category) {
				prevCat = category;
				category = newCategory;
			}

			TextureRegion[] textureArray = helper.getItemTextures(category);

			if (textureArray == null)
				return;

			for (int i = 0; i < textureArray.length; i++) {
				itemArray.add(new Item(this, i, textureArray[i]));
			}

			sortItemsByLevelAndPrice();
			// Nine items per page, so 10 items give 2 pages.
			maxPages = MathUtils.ceil(textureArray.length / 9f);
			checkForEquippedItems();
		}
	}

	/**
	 * Refreshes every item's equipped state, color, quantity and level from the helper.
	 */
	private void checkForEquippedItems() {
		for (int i = 0; i < itemArray.size; i++)
			itemArray.get(i).checkIfEquipped();

		if (coloredItem != null)
			coloredItem.checkIfEquipped();
	}

	private void clickedOnGem(int slot) {
		// Only slots that have an `IABItem` entry start a store purchase.
		if (slot < IABItem.ITEMS.length) {
			communicator.purchaseItem(IABItem.ITEMS[slot]);
			communicator.purchaseItem(slot);
		}
	}

	/**
	 * `slot` is the absolute index across pages. Menu slots past the icon count are ignored, and
	 * item slots past `itemArray` are ignored unless the color view is open. For example, GARDEN
	 * (5) slot 1 starts 51, which is GARDEN_FERTILIZER.
	 */
	private void clickedOnSlot(int slot) {
		if (mainOrSubMenu() && slot >= catTexture[category].length) // slot doesnt exist
			return;

		if (mainOrSubMenu() || coloredItem != null || slot < itemArray.size) { // main/submenu OR colored categories OR slot exists
			if (transition.active())
				return;

			if (category == MAIN)
				transition.start(1 + slot);
			else if (category == GEMS)
				clickedOnGem(slot);
			else if (category == AQUARIUM && slot == 3)
				buyFishFood(slot);
			else if (subCategory())
				transition.start(category * 10 + slot);
			else
				clickedOnItem(slot);
		}
	}

	/**
	 * Always false inside the color view, so a tap there goes on to buy or equip that color.
	 */
	private boolean isColoredItem(int index) {
		return Tools.arrayContainsValue(COLORED_CATEGORIES, category) && coloredItem == null && Tools.arrayContainsValue(helper.getColoredItemsArray(category), index);
	}

	private boolean consumablesCategory() {
		return Tools.arrayContainsValue(CONSUMABLE_CATEGORIES, category);
	}

	/**
	 * Tints, draws, and restores opaque white for the next draw.
	 */
	private void drawColoredItem(int color, TextureRegion texture, float x, float y) {
		setItemColor(color, 1f);
		drawItem(texture, x, y);
		b.setColor(1, 1, 1, 1);
	}

	/**
	 * Fills the nine slot hit areas in translucent red.
	 */
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		debug.updateMatrices();
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeRenderer.ShapeType.Filled);

		for (int i = 0; i < 9; i++)
			debug.rect(slotRect[i].x, slotRect[i].y, slotRect[i].width, slotRect[i].height);

		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/**
	 * Scales the texture to fit a 135x140 box. The origin is bottom-center, so `x` is the center
	 * and `y` the bottom edge.
	 */
	private void drawItem(TextureRegion texture, float x, float y) {
		float mWidth = 135, mHeight = 140;
		float sc = Tools.getTextureScale(texture, mWidth, mHeight);
		b.draw(texture, x - a.w(texture) / 2, y, a.w(texture) / 2, 0, a.w(texture), a.h(texture), sc, sc, 0);
	}

	/**
	 * Dots are spaced 40 px apart and centered on x 240. The current page's dot fades with scroll
	 * distance: at 130 px, alpha is 0.3 + 0.7 * 0.5 = 0.65. Other dots stay at 0.3.
	 */
	private void drawPageDot() {
		float minA = 0.3f, maxA = 1, MAX_DST = 260;

		if (maxPages >= 2) // contains at least 2 pages
			for (int i = 0; i < maxPages; i++) {
				float distance = Math.abs((i * -480 - menuPos));
				float alpha = minA + (maxA - minA) * (1 - distance / MAX_DST);
				b.setColor(1, 1, 1, page == i ? alpha : minA);
				b.draw(a.pageDotR, MathUtils.round(240 - a.w(a.pageDotR) / 2 + i * 40 - (maxPages - 1) * 40 / 2), 7);
				b.setColor(Color.WHITE);
			}
	}

	/**
	 * Longer strings get a smaller font: over 7 characters scale 0.31, exactly 7 scale 0.36,
	 * otherwise 0.4.
	 */
	private void drawScaledPriceText(String string, float xPos, float yPos) {
		if (string.length() > 7)
			drawString(string, xPos, yPos - 10, 0.31f);
		else if (string.length() > 6)
			drawString(string, xPos, yPos - 7, 0.36f);
		else
			drawString(string, xPos, yPos - 6, 0.4f);
	}

	/**
	 * Only these four subcategories draw a shortcut, the same four that `useShortcut` acts on.
	 */
	private void drawShortCuts() {
		if (category != MAIN)
			switch (subCategory) {
				case AQUARIUM :
					b.draw(shortcutAquariumR, shortcutCirc.x - a.w(shortcutAquariumR) / 2, shortcutCirc.y - a.h(shortcutAquariumR) / 2);
					break;
				case GARDEN :
					b.draw(shortcutGardenR, shortcutCirc.x - a.w(shortcutGardenR) / 2, shortcutCirc.y - a.h(shortcutGardenR) / 2);
					break;
				case OUTDOOR :
					b.draw(shortcutOutdoorR, shortcutCirc.x - a.w(shortcutOutdoorR) / 2, shortcutCirc.y - a.h(shortcutOutdoorR) / 2);
					break;
				case PLAYROOM :
					b.draw(shortcutPlayroomR, shortcutCirc.x - a.w(shortcutPlayroomR) / 2, shortcutCirc.y - a.h(shortcutPlayroomR) / 2);
					break;
			}
	}

	/**
	 * Centers the text in a 120-wide box around `x`, 12 px below `y`.
	 */
	private void drawString(String string, float x, float y, float scale) {
		a.font.getData().setScale(scale);
		a.font.setColor(Color.WHITE);
		a.font.draw(b, string, x - 60, y - 12, 120, Align.center, false);
	}

	private Item getCorrectItem(int slot) {
		return coloredItem != null ? coloredItem : itemArray.get(slot);
	}

	/**
	 * Matches within the current `category` only, so the same index in another category does not
	 * count.
	 */
	private boolean gotItem(int index, int color) {
		for (int i = 0; i < storage.size; i++) {
			int[] array = storage.get(i);

			if (array[0] == category && array[1] == index && array[2] == color)
				return true;
		}

		return false;
	}

	/**
	 * Queues the atlas asynchronously. `updateAssets` polls it each frame.
	 */
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.chicken);
		manager.load("shop/items.atlas", TextureAtlas.class);
	}

	private boolean mainOrSubMenu() {
		return category == MAIN || subCategory();
	}

	private boolean promptPurchase() {
		return promptTween.getX() > 0;
	}

	/**
	 * From the color view it goes back to the item list, from a submenu to MAIN, and from an item
	 * list to `prevCat`.
	 */
	private void returnToLastCategory() {
		if (coloredItem != null)
			transition.start(category);
		else if (subCategory())
			transition.start(MAIN);
		else
			transition.start(prevCat);
	}

	/**
	 * Kept in memory only, until `saveData` runs.
	 */
	private void saveItem(int index, int color) {
		storage.add(new int[] {category, index, color});
	}

	private boolean subCategory() {
		return Tools.arrayContainsValue(SUB_CATEGORIES, category);
	}

	/**
	 * Closes the prompt if open and opens it if closed. The state is read before the tween starts.
	 * When the tween ends, the callback resets the chicken's clothes if the prompt ended closed,
	 * undoing the preview.
	 */
	private void togglePromptPurchase() {
		final boolean WAS_OPEN = promptPurchase();
		g.playSound(a.changeRoomS, 1);

		Tween.to(promptTween, 0, 0.6f).target(WAS_OPEN ? 0 : 680).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (!promptPurchase()) {
					g.chicken.resetClothes();
				}
			}
		}).ease(WAS_OPEN ? TweenEquations.easeInBack : TweenEquations.easeOutBack).start(m.tweenManager);
	}

	private void updateAssets() {
		// Reports progress. Once the manager finishes, it resolves the regions, enables gestures
		// and opens the first category, which needs the loaded atlas.
		loadingProgress = manager.getProgress();

		if (manager.update()) {
			atlas = manager.get("shop/items.atlas", TextureAtlas.class);
			backgroundR = atlas.findRegion("background");
			promptR = atlas.findRegion("prompt");
			promptCoinsR = atlas.findRegion("promptCoins");
			promptDeclineR = atlas.findRegion("promptDecline");
			promptNoCoinsR = atlas.findRegion("promptNoCoins");
			shelfR = atlas.findRegion("shelf");
			shortcutGardenR = atlas.findRegion("shortcutGarden");
			shortcutAquariumR = atlas.findRegion("shortcutAquarium");
			shortcutOutdoorR = atlas.findRegion("shortcutOutdoor");
			shortcutPlayroomR = atlas.findRegion("shortcutPlayroom");
			tagR = atlas.findRegion("tag");
			levelR = atlas.findRegion("level");
			tagColoredR = atlas.findRegion("tagColored");
			equippedR = atlas.findRegion("equipped");

			Tools.loadArray(atlas, mainCatR, "mainCat");
			Tools.loadArray(atlas, mainCat0SubR, "mainCat0Sub");
			Tools.loadArray(atlas, mainCat1SubR, "mainCat1Sub");
			Tools.loadArray(atlas, mainCat2SubR, "mainCat2Sub");
			Tools.loadArray(atlas, mainCat3SubR, "mainCat3Sub");
			Tools.loadArray(atlas, mainCat4SubR, "mainCat4Sub");
			Tools.loadArray(atlas, mainCat5SubR, "mainCat5Sub");
			Tools.loadArray(atlas, mainCat6SubR, "mainCat6Sub");
			Tools.loadArray(atlas, mainCat7SubR, "mainCat7Sub");
			Tools.loadArray(atlas, shopFishR, "shopFish");
			Tools.loadArray(atlas, aqSandR, "aqSand");
			Tools.loadArray(atlas, shopRoofR, "shopRoof");
			Tools.loadArray(atlas, shopWallR, "shopWall");
			Tools.loadArray(atlas, shopDecRightR, "shopDecRight");
			Tools.loadArray(atlas, playroomWallR, "playroomWall");
			Tools.loadArray(atlas, playroomFloorR, "playroomFloor");
			Tools.loadArray(atlas, playroomCarpetR, "playroomCarpet");
			Tools.loadArray(atlas, wallR, "wall");
			Tools.loadArray(atlas, floorR, "floor");
			Tools.loadArray(atlas, skinR, "skin");
			Tools.loadArray(atlas, carpetR, "carpet");

			loadingAssets = false;
			Gdx.input.setInputProcessor(detector);

			if (loadCustomCategory) {
				changeCategory(customCategory);
				loadCustomCategory = false;
			} else
				changeCategory(MAIN);
		}
	}

	private void updatePrompt() {
		if (promptPurchase()) {
			// Buttons respond only when the prompt is fully open. The prompt closes only after a
			// successful buy, and color follows the same rule as in `clickedOnItem`.
			if (justTouched && promptTween.getX() == 680)
				if (promptCoinsCirc.contains(x, y)) {
					Item item = getCorrectItem(promptSlot);
					int color = coloredItem == null ? 0 : promptSlot;
					if (buyItem(item, color, true))
						togglePromptPurchase();
				} else if (promptDiamondsCirc.contains(x, y)) {
					Item item = getCorrectItem(promptSlot);
					int color = coloredItem == null ? 0 : promptSlot;
					if (buyItem(item, color, false))
						togglePromptPurchase();
				} else if (promptDeclineCirc.contains(x, y))
					togglePromptPurchase();

			if (subCategory == CLOTHES)
				g.chicken.moveEyesRandomly(delta);
		}
	}

	private void useShortcut() {
		switch (subCategory) {
			case AQUARIUM :
				g.roomToLoad = g.aquarium;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
				break;
			case GARDEN :
				g.roomToLoad = g.garden;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
				break;
			case OUTDOOR :
				g.roomToLoad = g.outdoor;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
				break;
			case PLAYROOM :
				g.roomToLoad = g.playroom;
				g.roomTransition.start(Game.ROOM_TO_ROOM);
				break;
		}
	}

	/**
	 * A rising, fading copy of a bought item, drawn above its slot.
	 */
	class Ghost {
		TextureRegion texture;
		int color = 0;
		float posY, alpha, posX;
		boolean tinted;

		Ghost(Shop shop, int slot, TextureRegion texture, int color) {
			this.texture = texture;
			this.color = color;
			this.tinted = shop.coloredItem != null;
			// For example, slot 13 gives page 1, local slot 4, row 1 and column 1, so posX = 720
			// and posY = 290.
			int pageIndex = MathUtils.floor(slot / 9f);
			int localSlot = slot % 9;
			int row = MathUtils.floor(localSlot / 3f);
			int column = localSlot < 3 ? localSlot : localSlot < 6 ? localSlot - 3 : localSlot - 6;

			posX = 80 + column * 160 + pageIndex * 480;
			posY = 490 - row * 200;
			// Starts at 1.5 but is clamped to 1 when drawn. It stays opaque for half a second,
			// fades over the next second, and is removed at 0.
			alpha = 1.5f;
		}

		void draw() {
			if (tinted)
				setItemColor(color, MathUtils.clamp(alpha, 0, 1));
			else
				b.setColor(1, 1, 1, MathUtils.clamp(alpha, 0, 1));

			// Stored in page space, with `menuPos` added so the ghost scrolls with the shelf.
			drawItem(texture, posX + menuPos, posY);
			b.setColor(1, 1, 1, 1);
		}

		void update(float delta) {
			float riseSpeed = 40;
			posY += riseSpeed * delta;
			alpha -= delta;
		}
	}

	/**
	 * One shelf entry. `index` stays its position in the helper's texture array after sorting.
	 */
	class Item {
		TextureRegion texture;
		int index, price, color, quantity, levelReq;
		boolean equipped;

		Item(Shop shop, int index, TextureRegion texture) {
			this.index = index;
			this.texture = texture;

			// Priced using the shop's `category` at the time it is built.
			price = shop.helper.getItemPrice(shop.category, index);

			checkIfEquipped();
		}

		void checkIfEquipped() {
			equipped = helper.checkIfEquipped(category, index);
			color = helper.getItemColor(category, index);
			quantity = helper.getQuantity(category, index);
			levelReq = helper.getLevelReq(category, index);
		}
	}
}
