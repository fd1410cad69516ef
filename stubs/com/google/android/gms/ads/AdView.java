/*
 * Loads here always succeed and need no ad size or unit ID, unlike AdMob's AdView, which throws
 * without them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner AdView: an empty view whose load completes later on the
 * main looper and then tells the listener set at that time. It shows no real ad.
 */
public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			if (!destroyed && listener != null)
				listener.onAdLoaded();
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
