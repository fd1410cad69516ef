/*
 * Has fewer callbacks than AdMob's AdListener, which also offers onAdClicked.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: the ad events, each empty unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
