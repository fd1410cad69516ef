package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdSize: only the 320x50 BANNER size.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Both sizes are stored, but no getters expose them, unlike AdMob's getWidth and getHeight.
	 */
	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
