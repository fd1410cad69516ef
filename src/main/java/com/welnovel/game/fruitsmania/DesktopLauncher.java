/*
 * Opens an LWJGL3 window of 480x800, the same size as the camera space, running FruitGame with
 * null as its GameCallback.
 */
package com.welnovel.game.fruitsmania;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in a 480x800 window. The GameCallback is the Android activity's job, so
 * none is passed here.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Fruits Mania");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new FruitGame(null), config);
	}
}
