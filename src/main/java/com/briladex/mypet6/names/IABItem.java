/*
 * Adding an id means adding its price and reward at the same index.
 */
package com.briladex.mypet6.names;

/**
 * Store ids of the gem purchases, in the order of Game.prices and Game.rewards: six of diamonds,
 * then three of coins.
 */
public class IABItem{
	public static final String[] ITEMS = {"diamonds0", "diamonds1", "diamonds2", "diamonds3", "diamonds4", "diamonds5", "coins0", "coins1", "coins2"};
}
