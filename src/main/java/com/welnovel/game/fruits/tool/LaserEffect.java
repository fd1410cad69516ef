/*
 * A SpriteAnimation with no behaviour of its own: it plays once, then releases itself.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * The laser effect: its animation plays once like any other.
 */
public final class LaserEffect extends SpriteAnimation {

    public LaserEffect(final Animation animation) {
        super(animation);
    }
}
