/*
 * Keeps per-level int arrays of 100 entries and the sound and music switches in one Preferences
 * file. open must run first, since every other method goes through the prefs it sets. getIntArray
 * loads an array once and then always returns that same cached instance. Callers edit it in place,
 * and saveIntArray writes all 100 entries back and flushes.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved progress (one int per level, each array stored as a comma-separated string under its
 * key) and the sound and music settings, kept in libGDX Preferences.
 */
public final class DataStore {
    private static final int LEVELS = 100;
    private static DataStore instance;

    private Preferences prefs;
    private Map<String, int[]> arrays = new HashMap<String, int[]>();

    public boolean soundEnabled = true;
    public boolean musicEnabled = true;

    DataStore() {
    }

    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public final void open(final String name) {
        prefs = Gdx.app.getPreferences(name);
        soundEnabled = prefs.getBoolean("sound", true);
        musicEnabled = prefs.getBoolean("music", true);
        // SoundManager plays by its own static flags
        SoundManager.soundEnabled = soundEnabled;
        SoundManager.musicEnabled = musicEnabled;
    }

    public final void load(final String key) {
        int[] values = new int[LEVELS];
        // A missing key gives an empty string whose split yields one empty piece, which is
        // skipped, so every entry stays 0. A saved string with fewer than 100 pieces leaves the
        // rest at 0, and pieces past 100 are ignored.
        String[] saved = prefs.getString(key, "").split(",");
        for (int i = 0; i < LEVELS && i < saved.length; i++) {
            if (saved[i].length() > 0) {
                values[i] = Integer.parseInt(saved[i]);
            }
        }
        // Replaces any cached array for the key, so reloading drops unsaved edits.
        arrays.put(key, values);
    }

    /**
     * The live array: callers write into it, then saveIntArray.
     */
    public final int[] getIntArray(final String key) {
        if (!arrays.containsKey(key)) {
            load(key);
        }
        return arrays.get(key);
    }

    public final void saveIntArray(final String key) {
        int[] values = getIntArray(key);
        // Example: an array that starts with 7000 followed by 99 zeros becomes "7000,0,0,..." with
        // exactly 99 commas.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        prefs.putString(key, sb.toString());
        prefs.flush();
    }

    public final void setSoundEnabled(final boolean enabled) {
        soundEnabled = enabled;
        SoundManager.soundEnabled = enabled;
        prefs.putBoolean("sound", enabled);
        prefs.flush();
    }

    public final void setMusicEnabled(final boolean enabled) {
        musicEnabled = enabled;
        SoundManager.musicEnabled = enabled;
        prefs.putBoolean("music", enabled);
        prefs.flush();
    }
}
