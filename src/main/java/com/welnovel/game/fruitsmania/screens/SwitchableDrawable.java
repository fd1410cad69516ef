package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Drawable that shows one of two sprites. activate switches to the second, and nothing switches
 * back.
 */
public final class SwitchableDrawable extends BaseDrawable {
	private Sprite currentSprite;
	private Sprite normalSprite;
	private Sprite switchSprite;
	private boolean switched = false;

	public SwitchableDrawable() {

	}

	/**
	 * Starts on the normal sprite. The no-argument constructor sets no sprite, and drawing needs
	 * one.
	 */
	public SwitchableDrawable(Sprite normal, Sprite normal2) {
		this.normalSprite = normal;
		switchSprite = normal2;

		setSprite(normal);

	}

	public void activate() {
		switched = true;
		if (switched)
			setSprite(switchSprite);
	}

	@Override
	public void a(SpriteBatch batch, float x, float y, float width,
				  float height) {

		currentSprite.a(x, y, width, height);
		// The sprite's color is saved before the combined color is applied and restored after the
		// draw, so the change does not stay on the sprite.
		Color s = currentSprite.j();
		currentSprite.a(Color.s.a(s).b(batch.c()));
		currentSprite.a(batch);
		currentSprite.a(s);

	}

	private void setSprite(Sprite sprite) {
		this.currentSprite = sprite;
		e(currentSprite.e());
		f(currentSprite.f());
	}

	public boolean isSwitched() {
		return switched;
	}

}
