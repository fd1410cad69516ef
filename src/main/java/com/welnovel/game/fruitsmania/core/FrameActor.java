package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
    public final void draw(Batch batch, float parentAlpha) {
        // A negative frameIndex draws nothing, and 0 draws only the base frame, where one is set. A
        // value n > 0 also draws frames[n - 1], so frames needs at least n entries.
        if (this.frameIndex >= 0 && this.baseFrame != null) {
            this.baseFrame.draw(batch);
        }
        if (this.frameIndex > 0) {
            this.frames[this.frameIndex - 1].draw(batch);
        }
    }

    @Override
    public final void scaleBy(float delta) {
        super.scaleBy(delta);
        if (this.frameIndex > 0) {
            this.frames[this.frameIndex - 1].scale(delta);
        }
    }

    public float getAlpha() {
        return getColor().a;
    }

    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }
}
