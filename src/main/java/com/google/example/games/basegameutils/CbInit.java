/*
 * Creates a Chartboost instance bound to the given activity, starts its session at once and hands
 * it back for the caller to keep.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public class CbInit {

    /**
     * Starts the Chartboost session for the activity and returns it.
     */
    public static Chartboost startSession(Activity activity) {
        Chartboost chartboost = new Chartboost(activity);
        chartboost.startSession();
        return chartboost;
    }
}
