/*
 * Lazily creates one shared OrthographicCamera of 480x800 centred at (240, 400), so world x runs
 * from 0 to 480 and y from 0 to 800, with the origin at the bottom-left.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Holds the camera of the 480x800 space.
 */
public final class AppContext {
    private static AppContext instance;

    private OrthographicCamera camera;

    private AppContext() {
    }

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public final OrthographicCamera getCamera() {
        // created on first use, once Gdx is up
        if (camera == null) {
            camera = new OrthographicCamera(480, 800);
            camera.position.set(240.0f, 400.0f, 0.0f);
            camera.update();
        }
        return camera;
    }
}
