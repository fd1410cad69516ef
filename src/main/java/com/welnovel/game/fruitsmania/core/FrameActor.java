package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FrameActor extends Actor {
    int row;
    int col;
    public static JewelCell[][] sharedCells;
    public Sprite[] frames;
    private Sprite baseFrame;
    private int frameIndex;
    float startX, startY;

    @Override
    public final void a(SpriteBatch batch, float parentAlpha) {
        // A negative frameIndex draws nothing, and 0 draws only the base frame. A value n > 0 also
        // draws frames[n - 1], so frames needs at least n entries.
        if (this.frameIndex >= 0) {
            this.baseFrame.a(batch);
        }
        if (this.frameIndex > 0) {
            this.frames[this.frameIndex - 1].a(batch);
        }
    }

    @Override
    public final void f(float delta) {
        super.f(delta);
        if (this.frameIndex > 0) {
            this.frames[this.frameIndex - 1].e(delta);
        }
    }
}
