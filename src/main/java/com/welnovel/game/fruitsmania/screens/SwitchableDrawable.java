/*
 * scene2d drawable that draws one of two sprites. It starts with the normal sprite, and activate()
 * switches it to the other one. No method shown switches it back. Its minimum width and height
 * follow whichever sprite is current.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public final class SwitchableDrawable extends BaseDrawable {
	private Sprite currentSprite;
	private Sprite normalSprite;
	private Sprite switchSprite;
	private boolean switched = false;

	public SwitchableDrawable() {

	}

	/**
	 * The current sprite is set only through this constructor or activate(), and draw relies on it
	 * being set.
	 */
	public SwitchableDrawable(Sprite normal, Sprite switchSprite) {
		this.normalSprite = normal;
		this.switchSprite = switchSprite;

		setSprite(normal);

	}

	public void activate() {
		switched = true;
		if (switched)
			setSprite(switchSprite);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width,
				  float height) {

		currentSprite.setBounds(x, y, width, height);
		// The sprite's colour is copied, multiplied by the batch tint, and then restored, so the
		// tint does not build up over frames. For example, a white sprite under a batch alpha of
		// 0.5 is drawn at alpha 0.5 and returns to alpha 1 afterwards.
		Color savedColor = currentSprite.getColor().cpy();
		currentSprite.setColor(new Color(savedColor).mul(batch.getColor()));
		currentSprite.draw(batch);
		currentSprite.setColor(savedColor);

	}

	/**
	 * Updating the minimum size lets a layout size its cell to the current sprite.
	 */
	private void setSprite(Sprite sprite) {
		this.currentSprite = sprite;
		setMinWidth(currentSprite.getWidth());
		setMinHeight(currentSprite.getHeight());
	}

	public boolean isSwitched() {
		return switched;
	}

}
