/*
 * showInterstitial takes effect only after startSession while an activity is held, and onDestroy
 * drops both.
 */
package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost SDK's Chartboost: a session for one activity whose interstitial is
 * up from showInterstitial() until back closes it. It shows no real ad.
 */
public class Chartboost {
	private Activity activity;
	private boolean sessionStarted;
	private boolean interstitialUp;

	public Chartboost(Activity activity) {
		this.activity = activity;
	}

	public void startSession() {
		sessionStarted = true;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		this.activity = null;
		interstitialUp = false;
	}

	public void showInterstitial() {
		if (sessionStarted && activity != null)
			interstitialUp = true;
	}

	/** True only while an interstitial is up, which it then closes. */
	public boolean onBackPressed() {
		if (!interstitialUp)
			return false;
		interstitialUp = false;
		return true;
	}
}
