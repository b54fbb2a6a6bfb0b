/*
 * Each list runs from 0 through n-1 with no gaps, so every item of these categories is coloured;
 * Helper.getColoredItemsArray returns these arrays, and a category it doesn't list gets an empty
 * one.
 */
package com.briladex.mypet6.utils.shop;

/**
 * Indices of the items that come in colors, per category. The shop sells each color of them
 * separately; Chicken, MainRoom and Playroom tint them with the Colors palette of their category.
 * The playroom's starting floor and carpet (index 0) are colored: the shop seeds them owned in
 * Playroom's initial colors.
 */
public class Colored{
	/**
	 * The entries are item indices within the category, not colour indices.
	 */
	public static final int[] SHIRT = {0, 1, 2, 3, 4, 5, 6, 7};
	public static final int[] HAT = {0, 1, 2, 3, 4, 5};
	public static final int[] GLASSES = {0, 1, 2, 3};
	public static final int[] BEARD = {0, 1, 2, 3};
	public static final int[] PANTS = {0, 1, 2, 3, 4, 5};
	public static final int[] MAINROOM_FLOOR = {0, 1, 2, 3, 4, 5};
	public static final int[] MAINROOM_CARPET = {0, 1, 2, 3, 4};
	public static final int[] PLAYROOM_FLOOR = {0, 1, 2};
	public static final int[] PLAYROOM_CARPET = {0, 1, 2, 3, 4};
}
