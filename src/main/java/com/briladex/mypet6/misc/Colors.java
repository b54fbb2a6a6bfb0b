/*
 * Holds preset palettes for walls, floors, clothes and hats, each made of nine RGB triples with
 * components from 0 to 255. A libGDX Color takes 0 to 1, so each component would be divided by
 * 255: for example, 215 gives about 0.843.
 */
package com.briladex.mypet6.misc;

public class Colors{
	static final float[] WALL0 = new float[]{215, 2, 2}, WALL1 = new float[]{55, 200, 55}, WALL2 = new float[]{255, 211, 85}, WALL3 = new float[]{17, 238, 193}, WALL4 = new float[]{65, 140, 252}, WALL5 = new float[]{129, 59, 234}, WALL6 = new float[]{190, 21, 234}, WALL7 = new float[]{240, 75, 207}, WALL8 = new float[]{255, 127, 42};
	/**
	 * Each outer array holds the same inner arrays as the named constants, and final fixes only
	 * the references, so writing WALL[0][0] also changes WALL0.
	 */
	public static final float[][] WALL = new float[][]{WALL0, WALL1, WALL2, WALL3, WALL4, WALL5, WALL6, WALL7, WALL8};
	
	static final float[] FLOOR0 = new float[]{147, 91, 54}, FLOOR1 = new float[]{122, 103, 93}, FLOOR2 = new float[]{111, 111, 145}, FLOOR3 = new float[]{111, 138, 145}, FLOOR4 = new float[]{225, 102, 255}, FLOOR5 = new float[]{132, 51, 255}, FLOOR6 = new float[]{51, 214, 255}, FLOOR7 = new float[]{200, 55, 55}, FLOOR8 = new float[]{95, 211, 95};
	/**
	 * Rows are indexed 0 to 8, and an index of 9 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final float[][] FLOOR = new float[][]{FLOOR0, FLOOR1, FLOOR2, FLOOR3, FLOOR4, FLOOR5, FLOOR6, FLOOR7, FLOOR8};
	
	static final float[] CLOTHES0 = new float[]{255, 42, 42}, CLOTHES1 = new float[]{255, 212, 42}, CLOTHES2 = new float[]{255, 138, 60}, CLOTHES3 = new float[]{113, 200, 55}, CLOTHES4 = new float[]{85, 221, 255}, CLOTHES5 = new float[]{65, 134, 236}, CLOTHES6 = new float[]{102, 0, 255}, CLOTHES7 = new float[]{212, 42, 255}, CLOTHES8 = new float[]{51, 51, 51};
	public static final float[][] CLOTHES = new float[][]{CLOTHES0, CLOTHES1, CLOTHES2, CLOTHES3, CLOTHES4, CLOTHES5, CLOTHES6, CLOTHES7, CLOTHES8};
	
	static final float[] HAT0 = new float[]{255, 221, 85}, HAT1 = new float[]{55, 62, 72}, HAT2 = new float[]{93, 67, 48}, HAT3 = new float[]{255, 102, 0}, HAT4 = new float[]{141, 211, 95}, HAT5 = new float[]{55, 113, 200}, HAT6 = new float[]{68, 33, 120}, HAT7 = new float[]{171, 55, 200}, HAT8 = new float[]{228, 69, 132};
	public static final float[][] HAT = new float[][]{HAT0, HAT1, HAT2, HAT3, HAT4, HAT5, HAT6, HAT7, HAT8};

}
