/*
 * Entity that draws an optional sprite centred on the entity's position; with a null sprite it
 * draws nothing.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class SpriteActor extends Entity {
    protected Sprite sprite = null;
    
    public SpriteActor(final Sprite sprite) {
        this.sprite = sprite;
    }
    
    @Override
    public final void act() {
        super.act();
    }
    
    @Override
    public final void draw(final SpriteBatch batch) {
        if (sprite != null) {
            // The entity position becomes the sprite's centre, not its corner.
            SpriteUtils.centerSprite(sprite, getX(), getY());
            sprite.draw(batch);
        }
    }
}
