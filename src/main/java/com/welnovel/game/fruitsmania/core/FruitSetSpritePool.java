/*
 * Libgdx pool that makes Sprites for one fruit set when it has no free one. newObject fetches the
 * "fruits" plus setIndex region of the "Screen" group from the atlas, so index 3 gives "fruits3".
 */
package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.welnovel.game.fruits.tool.SpriteAssets;

public final class FruitSetSpritePool extends Pool<Sprite> {
    private int setIndex = 0;
    private SpriteAssets atlas;

    @Override
    protected final Sprite newObject() {
        return createSprite();
    }

    public FruitSetSpritePool(int index, SpriteAssets atlas){
        super();
        setIndex = index;
        this.atlas = atlas;
    }

    protected final Sprite createSprite() {
        Sprite sprite = atlas.getSprite("Screen", "fruits" + setIndex);
        return sprite;
    }
}
