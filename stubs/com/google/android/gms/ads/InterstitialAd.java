/*
 * loadAd here needs no ad unit ID, unlike AdMob's, which throws if none is set, and loads never
 * fail.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's InterstitialAd: a load completes later on the main looper and
 * tells the listener; show() opens a loaded ad, which closes on the next main-looper turn and
 * tells the listener. It shows no real ad.
 */
public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		if (listener != null)
			listener.onAdOpened();
		handler.post(() -> {
			if (listener != null)
				listener.onAdClosed();
		});
	}
}
