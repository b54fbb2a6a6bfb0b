/*
 * Static helpers: the screen scale factors, a linear search of an int array, packing a short into
 * two big-endian bytes and back, fitting a region into a box, filling numbered region arrays, and
 * resetting the pet before a room loads.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.mypet6.Chicken;

public class Tools{
	/**
	 * Screen pixels per game unit, horizontally and vertically; Main sets them on every resize.
	 */
	public static float Sx = 1, Sy = 1;

	public static boolean arrayContainsValue(int[] array, int value){
		for (int i : array) if (i == value) return true;
		return false;
	}

	public static short bytesToShort(byte[] bytes){
		// Masking with 0xff stops sign extension, so {0x01, 0x02} gives 258.
		return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}

	/**
	 * The scale that shrinks the region to fit inside width x height; a region that fits keeps 1.
	 */
	public static float getTextureScale(TextureRegion region, float width, float height){
		// A 200x100 region in a 100x100 box gets min(0.5, 1), that is 0.5.
		return Math.min(1, Math.min(width / region.getRegionWidth(), height / region.getRegionHeight()));
	}

	/**
	 * Fills the array with the regions named prefix0, prefix1, ...
	 */
	public static void loadArray(TextureAtlas atlas, TextureRegion[] array, String prefix){
		for (int i = 0; i < array.length; i++) array[i] = atlas.findRegion(prefix + i);
	}

	/**
	 * A room that loads its assets starts with the pet at rest, at its normal size.
	 */
	public static void setupLoadingScreen(Chicken chicken){
		chicken.setSize(1);
		chicken.setRotation(0);
		chicken.setIdle();
	}

	public static byte[] shortToBytes(short value){
		// The high byte comes first, matching bytesToShort: 258 gives {1, 2}.
		return new byte[]{(byte) (value >> 8), (byte) value};
	}
}
