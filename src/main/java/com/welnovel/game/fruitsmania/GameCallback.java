/*
 * Requests the game makes of its host: open the store, show an interstitial.
 */
package com.welnovel.game.fruitsmania;

public interface GameCallback {
	public void openMarket();
	public void showInterstitial();
}
