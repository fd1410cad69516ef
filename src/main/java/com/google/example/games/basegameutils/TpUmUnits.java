/*
 * Runs three static a_2 calls in a fixed order, the last one with the given context.
 */
package com.google.example.games.basegameutils;

import android.content.Context;

import com.umeng.a.a_2;

public class TpUmUnits {

    static int unitCount=0;
    static int unitIndex=0;


    public static void initAnalytics(Context context) {
        a_2.b();
        a_2.a();
        a_2.c(context);
    }
}
