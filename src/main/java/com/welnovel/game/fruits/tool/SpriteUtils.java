package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class SpriteUtils {
    /**
     * Offsets the point by half of getWidth() and getHeight(). For example, (100, 50) with
     * getWidth() = 20 and getHeight() = 10 gives (90, 45).
     */
    public static void centerSprite(final Sprite s, final float posX, final float posY) {
        s.setPosition(posX - s.getWidth() / 2, posY - s.getHeight() / 2);
    }    
}
