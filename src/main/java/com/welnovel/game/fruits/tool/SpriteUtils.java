package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class SpriteUtils {
    /**
     * Offsets the point by half of e() and f(). For example, (100, 50) with e() = 20 and f() = 10
     * gives (90, 45).
     */
    public static void centerSprite(final Sprite s, final float posX, final float posY) {
        s.setPosition(posX - s.getWidth() / 2, posY - s.getHeight() / 2);
    }    
}
