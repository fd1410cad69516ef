/*
 * Adds each dt to stateTime and releases itself once the animation reports finished. It draws the
 * key frame for stateTime, scaled and centred on x, y. clear also rewinds stateTime, so a pooled
 * instance replays from the start.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Plays its animation of Sprites once, centred on its position, then releases itself.
 */
public class SpriteAnimation extends Entity {
    protected Animation animation;
    protected float stateTime = 0.0f;

    public SpriteAnimation(final Animation animation) {
        this.animation = animation;
    }

    @Override
    public final boolean advance(final float dt) {
        stateTime += dt;
        if (animation.isAnimationFinished(stateTime)) {
            release();
        }
        return super.advance(dt);
    }

    @Override
    public final void draw(final SpriteBatch batch) {
        // The animation must hold Sprites, since the frame is cast. Scale and position are set on
        // the shared frame on every draw.
        Sprite frame = (Sprite) animation.getKeyFrame(stateTime);
        frame.setScale(scale);
        SpriteUtils.centerSprite(frame, x, y);
        frame.draw(batch);
    }

    @Override
    public final void clear() {
        super.clear();
        stateTime = 0.0f;
    }
}
