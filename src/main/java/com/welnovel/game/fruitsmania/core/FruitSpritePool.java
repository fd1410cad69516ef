/*
 * Libgdx pool that makes Sprites for one fruit kind when it has no free one. newObject fetches the
 * "fruit" plus fruitIndex region of the "Screen" group from the atlas, so index 2 gives "fruit2".
 */
package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.welnovel.game.fruits.tool.SpriteAssets;

public final class FruitSpritePool extends Pool<Sprite> {

    private int fruitIndex = 0;
    private SpriteAssets atlas;

    @Override
    protected final Sprite newObject() {
        return createSprite();
    }

    public FruitSpritePool(int index, SpriteAssets atlas){
        super();
        fruitIndex = index;
        this.atlas = atlas;
    }

    protected final Sprite createSprite() {
        Sprite sprite = atlas.getSprite("Screen", "fruit" + fruitIndex);
        return sprite;
    }
}
