/*
 * Defines constant int tables for shop items, one public static final array per category: clothing
 * and facial features first, then outdoor, playroom and main-room furnishings. A value is read by
 * its zero-based position, so SHIRT[2] gives 4. The class has no methods, so every lookup and
 * bounds check is left to the caller.
 */
package com.briladex.mypet6.utils.shop;

/** 商品等级信息 */
public class Level {

	/**
	 * Values are not sorted and can repeat: SHIRT[3] and SHIRT[4] are both 6. A higher index
	 * therefore does not always mean a higher value.
	 */
	public static final int[] SHIRT = new int[] { 1, 2, 4, 6, 6, 8, 5, 10, 13, 15, 7, 14, 16, 7, 3, 11, 3, 8, 9, 10, 18,
			12, 10, 14, 16, 18, 20, 21, 22 };
	public static final int[] HAT = new int[] { 2, 3, 10, 4, 6, 7, 11, 5, 7, 6, 12, 14, 8, 9, 11, 12, 13, 5, 10, 15,
			16, 17, 18, 19, 20, 21 };
	public static final int[] GLASSES = new int[] { 2, 3, 4, 9, 6, 10, 9, 12, 13, 10, 7, 14, 8, 7, 11, 5, 15, 17, 19 };
	public static final int[] PUPIL = new int[] { 1, 6, 7, 5, 8, 10, 11, 12, 2, 3, 4, 9, 10, 13, 14, 12, 7, 8, 16, 19,
			21, 23 };
	/**
	 * SKIN has only five entries, so the only valid indexes are 0 to 4. Index 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] SKIN = new int[] { 1, 5, 10, 15, 20 };
	public static final int[] BEARD = new int[] { 2, 3, 5, 4, 10, 6, 7, 9, 14, 8, 10, 11, 12 };
	public static final int[] PANTS = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

	public static final int[] OUTDOOR_ROOF = new int[] { 1, 4, 6, 8, 10 };
	public static final int[] OUTDOOR_WALL = new int[] { 1, 3, 5, 7, 9 };
	public static final int[] OUTDOOR_WINDOW = new int[] { 1, 4, 6, 10, 12 };
	public static final int[] OUTDOOR_DOOR = new int[] { 1, 3, 4, 6, 10 };

	public static final int[] OUTDOOR_DEC_RIGHT = new int[] { 1, 3, 4, 8, 12, 11, 13, 7, 10, 14, 16, 18, 20, 21 };
	public static final int[] OUTDOOR_DEC_LEFT = new int[] { 1, 3, 4, 5, 7, 10, 9, 11, 13, 14, 15 };

	public static final int[] OUTDOOR_BALL = new int[] { 1, 3, 5, 7, 9, 10 };

	public static final int[] PLAYROOM_WALL = new int[] { 1, 9, 4, 5, 10, 13 };
	public static final int[] PLAYROOM_FLOOR = new int[] { 1, 7, 5 };
	public static final int[] PLAYROOM_CARPET = new int[] { 1, 7, 10, 5, 12 };
	public static final int[] PLAYROOM_DEC_LEFT = new int[] { 1, 7, 9, 5, 11 };
	public static final int[] PLAYROOM_DEC_RIGHT = new int[] { 1, 11, 6, 4, 3 };
	public static final int[] PLAYROOM_BALL = new int[] { 1, 4, 6, 8, 10, 11, 13, 3, 5, 7 };

	/**
	 * MAINROOM_WALL starts at 0, the only zero value in these tables. Every other array starts at
	 * 1 or higher.
	 */
	public static final int[] MAINROOM_WALL = new int[] { 0, 3, 4, 5, 9, 6, 8, 11, 1, 13, 7, 10, 12, 6, 7, 7, 4, 5, 9,
			10, 14, 16 };
	public static final int[] MAINROOM_FLOOR = new int[] { 1, 3, 4, 6, 5, 7, 15, 9, 10, 13, 12, 14, 16, 18, 20, 22, 24,
			17, 15, 10, 13 };
	public static final int[] MAINROOM_CARPET = new int[] { 1, 3, 10, 5, 7, 9, 12, 14, 16, 18, 4 };
	public static final int[] MAINROOM_DEC_LEFT = new int[] { 2, 3, 9, 12, 7, 6, 13, 8, 5, 10, 12, 14, 16, 18, 20, 8, 12,
			14 };
	public static final int[] MAINROOM_DEC_RIGHT = new int[] { 6, 4, 7, 10, 5, 5, 12, 13, 15, 8, 9, 14, 16, 18, 20, 22,
			11, 8, 17, 9, 14, 9, 15 };
}
