/*
 * Single callback that MiniProgress fires once, when its countdown reaches zero.
 */
package com.welnovel.game.fruits.tool;

public interface ProgressCallback {
	void onComplete();
}
