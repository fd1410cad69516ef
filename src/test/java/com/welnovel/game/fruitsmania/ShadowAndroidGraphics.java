/*
 * A Robolectric shadow for AndroidGraphics: its two @Implementation methods replace the real ones
 * in any test whose config registers this shadow class.
 */
package com.welnovel.game.fruitsmania;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GL under Robolectric, which has no EGL: the GL ES 2.0 check passes,
 * and destroy returns instead of waiting for a GL thread that never renders.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
