/*
 * Base of the effects a layer advances each frame: advance runs act() and reports released, which
 * tells the layer to drop the entity. release only sets the flag and keeps the callback. A later
 * setPosition on a released entity calls clear first, wiping callback, tweening and scale.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A pooled effect that a SpriteTweenManager layer advances and draws until it is released. Not
 * Pool.Poolable: the pool must not reset it, since the callback still has to run after release.
 */
public abstract class Entity {
    protected float x;
    protected float y;
    protected float scale = 1.0f;

    protected ProgressCallback callback;
    protected boolean tweening;
    protected boolean released;

    public float getX() {return x;}
    public float getY() {return y;}

    public void setPosition(final float x, final float y) {
        // A released entity is one back from its pool: every reuse starts with setPosition.
        if (released) {
            // Because clear drops the callback, a reused entity needs setCallback after
            // setPosition, not before.
            clear();
        }
        this.x = x;
        this.y = y;
    }

    public float getScale() {return scale;}
    public void setScale(final float scale) {this.scale = scale;}

    public void setColor(final Color color) {
    }

    public final void setCallback(final ProgressCallback callback) {this.callback = callback;}
    public final void setTweening(final boolean tweening) {this.tweening = tweening;}

    public void act() {
    }

    public void draw(final SpriteBatch batch) {
    }

    /**
     * Back to the fresh state, without a callback.
     */
    public void clear() {
        callback = null;
        released = false;
        tweening = false;
        scale = 1.0f;
    }

    /**
     * Ends the tweening state only; the callback stays until it has run.
     */
    public void reset() {
        tweening = false;
    }

    public void release() {
        released = true;
    }

    /**
     * Answers true once the entity is finished and leaves its layer.
     */
    public boolean advance(final float dt) {
        // act runs even on the frame that returns true.
        act();
        return released;
    }
}
