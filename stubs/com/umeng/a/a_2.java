/*
 * Every method ignores its arguments.
 */
package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's class a_2: the session calls send nothing, and the online
 * parameters are empty, so every key answers "".
 */
public class a_2 {
	public static void a() {
	}

	public static void b() {
	}

	public static void c(Context context) {
	}

	/** The online parameter for key; none here. */
	public static String a(Context context, String key) {
		return "";
	}
}
