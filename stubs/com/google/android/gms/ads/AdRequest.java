/*
 * This Builder has no setters, unlike AdMob's, which offers addKeyword.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest and its Builder: an empty request.
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
