/*
 * Interstitial request intervals that FruitGame compares its event counters against.
 */
package com.welnovel.game.fruitsmania;

public final class Thresholds {
	
	public static int limitSwitch = 	4;
	public static int limitGameOver = 	1 ;
	public static int limitLevelComplete = 	1 ;
}
