/*
 * Wraps AssetManager's queue and get calls. finish() blocks until every queued asset is loaded and
 * only then calls the subclass's load() to build its lookups, so queue assets first and call
 * finish before any getAsset.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.assets.AssetManager;

/**
 * An AssetManager that queues assets first and builds its own lookups from them in load(), once
 * they are loaded.
 */
public abstract class AssetLoader extends AssetManager {

    public final <T> void queueAsset(final String path, final Class<T> type) {
        load(path, type);
    }

    public final <T> T getAsset(final String path, final Class<T> type) {
        return get(path, type);
    }

    public abstract void load();

    public final void finish() {
        finishLoading();
        load();
    }
}
