/*
 * Callback that receives the SpriteNode a touch was reported on.
 */
package com.welnovel.game.fruits.tool;

public interface TouchListener {
    void onTouch(final SpriteNode node);
}
