/*
 * Answers the shop's questions about each category, each through a switch on the Shop category
 * constant: item pictures, Prices and Level tables, colour palettes and Colored lists, the
 * equipped index and colour, and owned counts. Equipping writes straight into public fields of
 * Chicken, MainRoom, Outdoor, Playroom and the aquarium, while previews go through Chicken's equip
 * methods and are undone by resetClothes. A category missing from a switch gets a neutral answer
 * (null, an empty array, 0 or -1), so a new category must be added to every switch that should
 * know it. Item indices are used against the tables without checks, so they must be in range.
 */
package com.briladex.mypet6.utils.shop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.mypet6.Chicken;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.MainRoom;
import com.briladex.mypet6.misc.Colors;
import com.briladex.mypet6.rooms.Outdoor;
import com.briladex.mypet6.rooms.Playroom;
import com.briladex.mypet6.rooms.Shop;
import com.briladex.mypet6.utils.Tools;

/**
 * What the shop knows of each item category: the item textures, prices, level requirements,
 * which item is equipped and in which colour, owned quantities of consumables, and equipping,
 * previewing and adding items on the pet and the rooms.
 */
public class Helper{
	Game g;

	public Helper(Game g){
		this.g = g;
	}

	/**
	 * Food goes to the main room's plate; seeds, fertilizer and spray to the garden; fish to the
	 * aquarium.
	 */
	public void addConsumableItem(int category, int index){
		// Food has no owned array here; its count lives in the main room. The range test relies on
		// every food constant lying between FOOD_VEGETABLE and FOOD_PASTRY.
		int[] owned = getOwned(category);

		if (category >= Shop.FOOD_VEGETABLE && category <= Shop.FOOD_PASTRY) g.mainRoom.addFood(category, index);
		else if (owned != null) owned[index]++;
	}

	public boolean checkIfEquipped(int category, int index){
		// For categories getEquipped doesn't cover it returns -1, so no index from 0 upward counts
		// as equipped there.
		return getEquipped(category) == index;
	}

	/**
	 * Buying or picking an owned item puts it on the pet or in the room its category names.
	 */
	public void equipItem(int category, int index, int color){
		Chicken c = g.chicken;
		MainRoom r = g.mainRoom;
		Playroom p = g.playroom;
		Outdoor o = g.outdoor;

		// color is stored only for the coloured categories and ignored by the rest; food, garden
		// and fish categories fall through without a change.
		switch (category){
			case Shop.CLOTHES_SHIRT: c.shirt = index; c.shirtColor = color; break;
			case Shop.CLOTHES_HAT: c.hat = index; c.hatColor = color; break;
			case Shop.CLOTHES_GLASSES: c.glasses = index; c.glassesColor = color; break;
			case Shop.CLOTHES_PUPIL: c.pupils = index; break;
			case Shop.CLOTHES_SKIN: c.skin = index; break;
			case Shop.CLOTHES_BEARD: c.beard = index; c.beardColor = color; break;
			case Shop.CLOTHES_PANTS: c.pants = index; c.pantsColor = color; break;
			case Shop.MAINROOM_WALL: r.wall = index; break;
			case Shop.MAINROOM_FLOOR: r.floor = index; r.floorColor = color; break;
			case Shop.MAINROOM_CARPET: r.carpet = index; r.carpetColor = color; break;
			case Shop.MAINROOM_DEC_LEFT: r.decLeft = index; break;
			case Shop.MAINROOM_DEC_RIGHT: r.decRight = index; break;
			case Shop.OUTDOOR_ROOF: o.roof = index; break;
			case Shop.OUTDOOR_WINDOW: o.window = index; break;
			case Shop.OUTDOOR_DOOR: o.door = index; break;
			case Shop.OUTDOOR_WALL: o.wall = index; break;
			case Shop.OUTDOOR_DEC_RIGHT: o.decRight = index; break;
			case Shop.OUTDOOR_DEC_LEFT: o.decLeft = index; break;
			case Shop.OUTDOOR_BALL: o.ball = index; break;
			case Shop.PLAYROOM_WALL: p.wall = index; break;
			case Shop.PLAYROOM_FLOOR: p.floor = index; p.floorColor = color; break;
			case Shop.PLAYROOM_CARPET: p.carpet = index; p.carpetColor = color; break;
			case Shop.PLAYROOM_DEC_LEFT: p.decLeft = index; break;
			case Shop.PLAYROOM_DEC_RIGHT: p.decRight = index; break;
			case Shop.PLAYROOM_BALL: p.ball = index; break;
			case Shop.AQUARIUM_DEC_LEFT: g.aquarium.decLeft = index; break;
			case Shop.AQUARIUM_DEC_RIGHT: g.aquarium.decRight = index; break;
			case Shop.AQUARIUM_SAND: g.aquarium.sand = index; break;
		}

		// Runs for every category, room items included, so any preview left by
		// setMoyPreviewClothes gives way to the clothes now equipped.
		c.resetClothes();
	}

	/**
	 * The palette that Chicken, MainRoom and Playroom tint the category's coloured items with.
	 */
	public float[][] getColorScheme(int category){
		// The carpets of both rooms use the Colors.WALL palette; categories without colours get
		// null.
		switch (category){
			case Shop.CLOTHES_SHIRT:
			case Shop.CLOTHES_GLASSES:
			case Shop.CLOTHES_PANTS: return Colors.CLOTHES;
			case Shop.CLOTHES_HAT:
			case Shop.CLOTHES_BEARD: return Colors.HAT;
			case Shop.MAINROOM_FLOOR:
			case Shop.PLAYROOM_FLOOR: return Colors.FLOOR;
			case Shop.MAINROOM_CARPET:
			case Shop.PLAYROOM_CARPET: return Colors.WALL;
		}
		return null;
	}

	public int[] getColoredItemsArray(int category){
		switch (category){
			case Shop.CLOTHES_SHIRT: return Colored.SHIRT;
			case Shop.CLOTHES_HAT: return Colored.HAT;
			case Shop.CLOTHES_GLASSES: return Colored.GLASSES;
			case Shop.CLOTHES_BEARD: return Colored.BEARD;
			case Shop.CLOTHES_PANTS: return Colored.PANTS;
			case Shop.MAINROOM_FLOOR: return Colored.MAINROOM_FLOOR;
			case Shop.MAINROOM_CARPET: return Colored.MAINROOM_CARPET;
			case Shop.PLAYROOM_FLOOR: return Colored.PLAYROOM_FLOOR;
			case Shop.PLAYROOM_CARPET: return Colored.PLAYROOM_CARPET;
		}
		// An empty array rather than null lets callers search it without a null check;
		// MAINROOM_WALL, for example, yields length 0.
		return new int[0];
	}

	/**
	 * The colour of the category's equipped item (0 where the category has no colours).
	 */
	public int getItemColor(int category, int index){
		// The colour is read from the same field equipItem writes it to, so the two switches must
		// list the same coloured categories.
		switch (category){
			case Shop.CLOTHES_SHIRT: return g.chicken.shirtColor;
			case Shop.CLOTHES_HAT: return g.chicken.hatColor;
			case Shop.CLOTHES_GLASSES: return g.chicken.glassesColor;
			case Shop.CLOTHES_BEARD: return g.chicken.beardColor;
			case Shop.CLOTHES_PANTS: return g.chicken.pantsColor;
			case Shop.MAINROOM_FLOOR: return g.mainRoom.floorColor;
			case Shop.MAINROOM_CARPET: return g.mainRoom.carpetColor;
			case Shop.PLAYROOM_FLOOR: return g.playroom.floorColor;
			case Shop.PLAYROOM_CARPET: return g.playroom.carpetColor;
		}
		return 0;
	}

	public int getItemPrice(int category, int index){
		int[] prices = getPrices(category);
		// The index must lie inside the category's price table; a category getPrices doesn't list
		// costs 0.
		return prices == null ? 0 : prices[index];
	}

	/**
	 * Null for the main menu and the sub menus, which the shop draws from its own buttons.
	 */
	public TextureRegion[] getItemTextures(int category){
		// Categories built with getRegions get a fresh array on each call, sized by their price
		// table so pictures and prices share indices; the others return arrays shared with Shop or
		// Assets.
		Shop s = g.shop;

		switch (category){
			case Shop.CLOTHES_SHIRT: return getRegions("shirt", Prices.SHIRT.length);
			case Shop.CLOTHES_HAT: return getRegions("hat", Prices.HAT.length);
			case Shop.CLOTHES_GLASSES: return getRegions("glasses", Prices.GLASSES.length);
			case Shop.CLOTHES_PUPIL: return getRegions("pupil", Prices.PUPIL.length);
			// Skins, walls, floors, carpets, roofs, sand and shop fish come from Shop's own
			// arrays, so Shop must have loaded them before this is asked.
			case Shop.CLOTHES_SKIN: return s.skinR;
			case Shop.CLOTHES_BEARD: return getRegions("beard", Prices.BEARD.length);
			case Shop.CLOTHES_PANTS: return getRegions("pants", Prices.PANTS.length);
			case Shop.MAINROOM_WALL: return s.wallR;
			case Shop.MAINROOM_FLOOR: return s.floorR;
			case Shop.MAINROOM_CARPET: return s.carpetR;
			// Decorations, food, windows, doors and balls reuse the arrays Assets filled at
			// startup.
			case Shop.MAINROOM_DEC_LEFT: return g.a.decLeftR;
			case Shop.MAINROOM_DEC_RIGHT: return g.a.decRightR;
			case Shop.FOOD_VEGETABLE: return g.a.vegetableR;
			case Shop.FOOD_CANDY: return g.a.candyR;
			case Shop.FOOD_JUNK: return g.a.junkR;
			case Shop.FOOD_DRINK: return g.a.drinkR;
			case Shop.FOOD_PASTRY: return g.a.pastryR;
			case Shop.OUTDOOR_ROOF: return s.shopRoofR;
			case Shop.OUTDOOR_WINDOW: return g.a.windowR;
			case Shop.OUTDOOR_DOOR: return g.a.doorR;
			case Shop.OUTDOOR_WALL: return s.shopWallR;
			case Shop.OUTDOOR_DEC_RIGHT: return s.shopDecRightR;
			case Shop.OUTDOOR_DEC_LEFT: return g.a.outdoorDecSmallR;
			case Shop.OUTDOOR_BALL: return g.a.basketBallR;
			// The garden items have pictures in the shop atlas, one per entry of their price
			// table.
			case Shop.GARDEN_SEEDS: return getRegions("seeds", Prices.SEEDS.length);
			case Shop.GARDEN_FERTILIZER: return getRegions("fertilizer", Prices.FERTILIZER.length);
			case Shop.GARDEN_SPRAY: return getRegions("spray", Prices.SPRAY.length);
			case Shop.PLAYROOM_WALL: return s.playroomWallR;
			case Shop.PLAYROOM_FLOOR: return s.playroomFloorR;
			case Shop.PLAYROOM_CARPET: return s.playroomCarpetR;
			case Shop.PLAYROOM_DEC_LEFT: return g.a.playroomDecLeftR;
			case Shop.PLAYROOM_DEC_RIGHT: return g.a.playroomDecRightR;
			case Shop.PLAYROOM_BALL: return g.a.footballR;
			case Shop.AQUARIUM_FISH: return s.shopFishR;
			case Shop.AQUARIUM_DEC_LEFT: return getRegions("aqDecLeft", Prices.AQ_DEC_LEFT.length);
			case Shop.AQUARIUM_DEC_RIGHT: return getRegions("aqDecRight", Prices.AQ_DEC_RIGHT.length);
			case Shop.AQUARIUM_SAND: return s.aqSandR;
		}
		return null;
	}

	/**
	 * 0 where Level has no table (food, garden, fish and aquarium).
	 */
	public int getLevelReq(int category, int index){
		int[] levels = getLevels(category);
		// Read by item index like getItemPrice; an index past the table's end throws.
		return levels == null ? 0 : levels[index];
	}

	/**
	 * How many of a consumable are owned.
	 */
	public int getQuantity(int category, int index){
		int[] owned = getOwned(category);

		// Food counts come from the main room and garden or fish counts from their arrays; every
		// other category reads 0.
		if (category >= Shop.FOOD_VEGETABLE && category <= Shop.FOOD_PASTRY) return g.mainRoom.getFoodQuantity(category, index);
		return owned == null ? 0 : owned[index];
	}

	/**
	 * Puts the item on the pet without keeping it; Chicken.resetClothes takes it off again.
	 */
	public void setMoyPreviewClothes(int category, int index, int color){
		Chicken c = g.chicken;

		// Only clothing categories do anything here, so rooms never get a preview through this
		// method.
		switch (category){
			case Shop.CLOTHES_SHIRT: c.equipShirt(index, color); break;
			case Shop.CLOTHES_HAT: c.equipHat(index, color); break;
			case Shop.CLOTHES_GLASSES: c.equipGlasses(index, color); break;
			case Shop.CLOTHES_PUPIL: c.equipPupils(index); break;
			case Shop.CLOTHES_SKIN: c.equipSkin(index); break;
			case Shop.CLOTHES_BEARD: c.equipBeard(index, color); break;
			case Shop.CLOTHES_PANTS: c.equipPants(index, color); break;
		}
	}

	/**
	 * The shop atlas' pictures named prefix0, prefix1, ...
	 */
	TextureRegion[] getRegions(String prefix, int length){
		// Regions are named prefix0 to prefix(length-1), so "hat" with length 3 reads hat0, hat1
		// and hat2; findRegion leaves null for a name the atlas lacks.
		TextureRegion[] regions = new TextureRegion[length];
		Tools.loadArray(g.shop.atlas, regions, prefix);
		return regions;
	}

	/**
	 * Covers the same categories as equipItem's switch and reads back the fields it writes; -1 for
	 * any other category.
	 */
	int getEquipped(int category){
		switch (category){
			case Shop.CLOTHES_SHIRT: return g.chicken.shirt;
			case Shop.CLOTHES_HAT: return g.chicken.hat;
			case Shop.CLOTHES_GLASSES: return g.chicken.glasses;
			case Shop.CLOTHES_PUPIL: return g.chicken.pupils;
			case Shop.CLOTHES_SKIN: return g.chicken.skin;
			case Shop.CLOTHES_BEARD: return g.chicken.beard;
			case Shop.CLOTHES_PANTS: return g.chicken.pants;
			case Shop.MAINROOM_WALL: return g.mainRoom.wall;
			case Shop.MAINROOM_FLOOR: return g.mainRoom.floor;
			case Shop.MAINROOM_CARPET: return g.mainRoom.carpet;
			case Shop.MAINROOM_DEC_LEFT: return g.mainRoom.decLeft;
			case Shop.MAINROOM_DEC_RIGHT: return g.mainRoom.decRight;
			case Shop.OUTDOOR_ROOF: return g.outdoor.roof;
			case Shop.OUTDOOR_WINDOW: return g.outdoor.window;
			case Shop.OUTDOOR_DOOR: return g.outdoor.door;
			case Shop.OUTDOOR_WALL: return g.outdoor.wall;
			case Shop.OUTDOOR_DEC_RIGHT: return g.outdoor.decRight;
			case Shop.OUTDOOR_DEC_LEFT: return g.outdoor.decLeft;
			case Shop.OUTDOOR_BALL: return g.outdoor.ball;
			case Shop.PLAYROOM_WALL: return g.playroom.wall;
			case Shop.PLAYROOM_FLOOR: return g.playroom.floor;
			case Shop.PLAYROOM_CARPET: return g.playroom.carpet;
			case Shop.PLAYROOM_DEC_LEFT: return g.playroom.decLeft;
			case Shop.PLAYROOM_DEC_RIGHT: return g.playroom.decRight;
			case Shop.PLAYROOM_BALL: return g.playroom.ball;
			case Shop.AQUARIUM_DEC_LEFT: return g.aquarium.decLeft;
			case Shop.AQUARIUM_DEC_RIGHT: return g.aquarium.decRight;
			case Shop.AQUARIUM_SAND: return g.aquarium.sand;
		}
		return -1;
	}

	/**
	 * The counts per type that the garden and the aquarium keep of their consumables.
	 */
	int[] getOwned(int category){
		// The game's own arrays are returned, not copies, so the increment in addConsumableItem
		// changes the garden or aquarium directly.
		switch (category){
			case Shop.GARDEN_SEEDS: return g.garden.seeds;
			case Shop.GARDEN_FERTILIZER: return g.garden.fertilizer;
			case Shop.GARDEN_SPRAY: return g.garden.spray;
			case Shop.AQUARIUM_FISH: return g.aquarium.fish;
		}
		return null;
	}

	/**
	 * The same categories as getPrices, minus food, garden and aquarium, which give null.
	 */
	int[] getLevels(int category){
		switch (category){
			case Shop.CLOTHES_SHIRT: return Level.SHIRT;
			case Shop.CLOTHES_HAT: return Level.HAT;
			case Shop.CLOTHES_GLASSES: return Level.GLASSES;
			case Shop.CLOTHES_PUPIL: return Level.PUPIL;
			case Shop.CLOTHES_SKIN: return Level.SKIN;
			case Shop.CLOTHES_BEARD: return Level.BEARD;
			case Shop.CLOTHES_PANTS: return Level.PANTS;
			case Shop.MAINROOM_WALL: return Level.MAINROOM_WALL;
			case Shop.MAINROOM_FLOOR: return Level.MAINROOM_FLOOR;
			case Shop.MAINROOM_CARPET: return Level.MAINROOM_CARPET;
			case Shop.MAINROOM_DEC_LEFT: return Level.MAINROOM_DEC_LEFT;
			case Shop.MAINROOM_DEC_RIGHT: return Level.MAINROOM_DEC_RIGHT;
			case Shop.OUTDOOR_ROOF: return Level.OUTDOOR_ROOF;
			case Shop.OUTDOOR_WINDOW: return Level.OUTDOOR_WINDOW;
			case Shop.OUTDOOR_DOOR: return Level.OUTDOOR_DOOR;
			case Shop.OUTDOOR_WALL: return Level.OUTDOOR_WALL;
			case Shop.OUTDOOR_DEC_RIGHT: return Level.OUTDOOR_DEC_RIGHT;
			case Shop.OUTDOOR_DEC_LEFT: return Level.OUTDOOR_DEC_LEFT;
			case Shop.OUTDOOR_BALL: return Level.OUTDOOR_BALL;
			case Shop.PLAYROOM_WALL: return Level.PLAYROOM_WALL;
			case Shop.PLAYROOM_FLOOR: return Level.PLAYROOM_FLOOR;
			case Shop.PLAYROOM_CARPET: return Level.PLAYROOM_CARPET;
			case Shop.PLAYROOM_DEC_LEFT: return Level.PLAYROOM_DEC_LEFT;
			case Shop.PLAYROOM_DEC_RIGHT: return Level.PLAYROOM_DEC_RIGHT;
			case Shop.PLAYROOM_BALL: return Level.PLAYROOM_BALL;
		}
		return null;
	}

	/**
	 * Every price table is indexed by item index; an unlisted category gives null, which
	 * getItemPrice turns into 0.
	 */
	int[] getPrices(int category){
		switch (category){
			case Shop.CLOTHES_SHIRT: return Prices.SHIRT;
			case Shop.CLOTHES_HAT: return Prices.HAT;
			case Shop.CLOTHES_GLASSES: return Prices.GLASSES;
			case Shop.CLOTHES_PUPIL: return Prices.PUPIL;
			case Shop.CLOTHES_SKIN: return Prices.SKIN;
			case Shop.CLOTHES_BEARD: return Prices.BEARD;
			case Shop.CLOTHES_PANTS: return Prices.PANTS;
			case Shop.MAINROOM_WALL: return Prices.MAINROOM_WALL;
			case Shop.MAINROOM_FLOOR: return Prices.MAINROOM_FLOOR;
			case Shop.MAINROOM_CARPET: return Prices.MAINROOM_CARPET;
			case Shop.MAINROOM_DEC_LEFT: return Prices.MAINROOM_DEC_LEFT;
			case Shop.MAINROOM_DEC_RIGHT: return Prices.MAINROOM_DEC_RIGHT;
			case Shop.FOOD_VEGETABLE: return Prices.VEGETABLE;
			case Shop.FOOD_CANDY: return Prices.CANDY;
			case Shop.FOOD_JUNK: return Prices.JUNK;
			case Shop.FOOD_DRINK: return Prices.DRINK;
			case Shop.OUTDOOR_ROOF: return Prices.OUTDOOR_ROOF;
			case Shop.OUTDOOR_WINDOW: return Prices.OUTDOOR_WINDOW;
			case Shop.OUTDOOR_DOOR: return Prices.OUTDOOR_DOOR;
			case Shop.OUTDOOR_WALL: return Prices.OUTDOOR_WALL;
			case Shop.OUTDOOR_DEC_RIGHT: return Prices.OUTDOOR_DEC_RIGHT;
			case Shop.OUTDOOR_DEC_LEFT: return Prices.OUTDOOR_DEC_LEFT;
			case Shop.OUTDOOR_BALL: return Prices.OUTDOOR_BALL;
			case Shop.GARDEN_SEEDS: return Prices.SEEDS;
			case Shop.GARDEN_FERTILIZER: return Prices.FERTILIZER;
			case Shop.GARDEN_SPRAY: return Prices.SPRAY;
			case Shop.PLAYROOM_WALL: return Prices.PLAYROOM_WALL;
			case Shop.PLAYROOM_FLOOR: return Prices.PLAYROOM_FLOOR;
			case Shop.PLAYROOM_CARPET: return Prices.PLAYROOM_CARPET;
			case Shop.PLAYROOM_DEC_LEFT: return Prices.PLAYROOM_DEC_LEFT;
			case Shop.PLAYROOM_DEC_RIGHT: return Prices.PLAYROOM_DEC_RIGHT;
			case Shop.PLAYROOM_BALL: return Prices.PLAYROOM_BALL;
			case Shop.AQUARIUM_FISH: return Prices.FISH;
			case Shop.AQUARIUM_DEC_LEFT: return Prices.AQ_DEC_LEFT;
			case Shop.AQUARIUM_DEC_RIGHT: return Prices.AQ_DEC_RIGHT;
			case Shop.AQUARIUM_SAND: return Prices.AQ_SAND;
		}
		return null;
	}
}
