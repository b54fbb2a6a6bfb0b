/*
 * Lists fixed shop prices as int constants: a single FISH_FOOD value, then one array per category
 * covering clothing, food, garden supplies, aquarium stock and house furnishings. A price is read
 * by its zero-based position, so HAT[2] is 1500. Several categories here also have a table of the
 * same name in Level.
 */
package com.briladex.mypet6.utils.shop;

/**
 * Each array is final only as a reference. Code that holds one can still overwrite its elements,
 * and every later reader of that constant sees the change.
 */
public class Prices {

	/**
	 * FISH_FOOD is a single price rather than an array, so it is read directly, with no index.
	 */
	public static final int	FISH_FOOD			= 150;
	public static final int[]	SHIRT			= new int[] { 200, 200, 500, 500, 750, 1000, 1000, 1250, 3000, 3500,
			3500, 4000, 3750, 2000, 2000, 3500, 1500, 1750, 2500, 2500, 3500, 3000, 3000, 3500, 4000, 3000, 3500, 3500 };
	public static final int[]	HAT				= new int[] { 200, 500, 1500, 750, 2500, 2500, 2000, 1500, 750, 750,
			3000, 3500, 2000, 1750, 1750, 1250, 1500, 1500, 1500, 1500, 1750, 1750 };
	public static final int[]	GLASSES			= new int[] { 250, 750, 500, 1000, 1250, 1500, 1750, 2500, 2500, 2000,
			1750, 2500, 2000, 1750, 2200, 3000, 3500, 4000, 4000 };
	public static final int[]	PUPIL			= new int[] { 200, 200, 500, 750, 750, 750, 2000, 1750, 500, 750, 750,
			1500, 1500, 1750, 1750, 2500, 2000, 2000, 3000, 3500 };
	public static final int[]	SKIN			= new int[] { 200, 2000, 3000, 4000, 5000 };
	public static final int[]	BEARD			= new int[] { 200, 500, 1000, 750, 1500, 1000, 750, 1000, 1000, 1000,
			1000, 1000, 1250 };
	public static final int[]	PANTS			= new int[] { 200, 200, 500, 500, 750, 1000, 1000, 1250, 3000, 3500,
			3500, 4000, 4500 };
	/**
	 * Food tables cost far less than clothing: VEGETABLE prices run from 25 to 50, while SHIRT
	 * prices run from 200 to 4000.
	 */
	public static final int[]	VEGETABLE		= new int[] { 35, 30, 30, 50, 25, 40 };
	public static final int[]	JUNK			= new int[] { 45, 50, 50, 45 };
	public static final int[]	DRINK			= new int[] { 25, 25, 30, 30, 30, 50, 50, 30 };
	public static final int[]	CANDY			= new int[] { 25, 30, 30, 30, 35, 40, 50, 35 };
	public static final int[]	SEEDS			= new int[] { 100, 125, 150, 200, 150, 140, 200, 150 };
	/**
	 * FERTILIZER and SPRAY each hold three prices of 50, so any index from 0 to 2 gives 50.
	 */
	public static final int[]	FERTILIZER		= new int[] { 50, 50, 50 };
	public static final int[]	SPRAY			= new int[] { 50, 50, 50 };
	/**
	 * FISH is not in rising order: FISH[4] is 1250, but FISH[5] drops to 500. A higher index does
	 * not imply a higher price.
	 */
	public static final int[]	FISH			= new int[] { 250, 300, 350, 750, 1250, 500, 2000, 2500, 3500 };
	public static final int[]	AQ_DEC_LEFT		= new int[] { 200, 250, 750, 500, 750, 1000, 1250, 1500, 1500, 1500 };
	public static final int[]	AQ_DEC_RIGHT	= new int[] { 200, 250, 500, 1000, 750, 2000, 2000, 2500, 3000, 3250,
			3250, 3250 };
	public static final int[]	AQ_SAND			= new int[] { 200, 200, 350, 450, 450, 500, 500, 700 };

	public static final int[]	OUTDOOR_ROOF	= new int[] { 200, 1500, 2500, 3000, 4000 };
	public static final int[]	OUTDOOR_WALL	= new int[] { 200, 1500, 2000, 3500, 4500 };
	public static final int[]	OUTDOOR_WINDOW	= new int[] { 200, 500, 750, 1000, 1500 };
	public static final int[]	OUTDOOR_DOOR	= new int[] { 200, 500, 750, 1000, 1500 };

	/**
	 * Every OUTDOOR table starts at 200, so index 0 gives the same price across all of them.
	 */
	public static final int[]	OUTDOOR_DEC_RIGHT=new int[]{200, 500, 750,1250,2000,1750,3250,1750,1750,2000,2500,2500,2500,3000};
	public static final int[]	OUTDOOR_DEC_LEFT=new int[]{200,250,350,500,1250,1500,1250,2000,2150,2250,2350};

	public static final int[]	OUTDOOR_BALL=new int[]{200,550,450,500,1250,1250};

	public static final int[] PLAYROOM_WALL = new int[] { 200, 750, 500, 500, 1000, 1250 };
	public static final int[] PLAYROOM_FLOOR = new int[] { 350, 500, 350 };
	public static final int[] PLAYROOM_CARPET= new int[] { 250, 750, 750, 500, 1000 };
	public static final int[] PLAYROOM_DEC_LEFT = new int[] { 250, 750, 1000, 500, 1000 };
	public static final int[] PLAYROOM_DEC_RIGHT = new int[] { 200, 1250, 750, 500, 1000 };
	public static final int[] PLAYROOM_BALL = new int[] { 200, 250, 300, 250, 500, 1000, 1000, 750, 750, 750 };

	/**
	 * MAINROOM_WALL prices stay in a narrow band from 200 to 1500, while MAINROOM_DEC_RIGHT
	 * reaches 3750 at its last index.
	 */
	public static final int[] MAINROOM_WALL=new int[]{250,250,250,300,500,350,450,500,200,550,550,1000,1000,1250,1200,1250,1250,1250,1250,1250,1500,1500};
	public static final int[] MAINROOM_FLOOR=new int[]{200,250,500,350,450,500,1500,1200,1200,1500,1500,1500,1500,1750,1750,2000,2000,2500,2500,2500,2500};
	public static final int[] MAINROOM_CARPET=new int[]{250,250,350,400,750,850,1000,1500,1250,1500,650};
	public static final int[] MAINROOM_DEC_LEFT=new int[]{200,250,350,750,1000,1250,500,550,750,1000,1250,1150,1000,1250,1500,1750,1750,2000};
	public static final int[] MAINROOM_DEC_RIGHT=new int[]{1250,250,350,1500,750,500,750,1000,1250,2000,2000,3000,2500,2750,3000,3500,3250,3250,2500,3500,3500,3500,3750};
}
