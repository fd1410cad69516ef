package com.welnovel.game.fruitsmania.core;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welnovel.game.fruits.tool.SpriteUtils;

/** Allows Tween engine to manipulate a textureSprite SPRITE */
public class SpriteAccessor implements TweenAccessor {
	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		Sprite s = (Sprite) target;
		// Unknown tween types hit the assert and return -1.
		switch (tweenType) {
			case 1:
				returnValues[0] = s.getScaleX();
				return 1;
			case 2:
				returnValues[0] = s.getY();
				return 1;
			case 3:
				// Type 3 works on getX() plus half of getWidth(), and getY() plus half of getHeight(). For example, 10
				// and 40 give 30. The setter passes that point to centerSprite.
				returnValues[0] = s.getX() + s.getWidth() / 2;
				returnValues[1] = s.getY() + s.getHeight() / 2;
				return 2;
			case 4:
				returnValues[0] = s.getX();
				returnValues[1] = s.getY();
				return 2;
			case 5:
				// Type 5 reads and writes only the red channel of the sprite's colour.
				returnValues[0] = s.getColor().r;
				return 1;
			// Types 1 and 6 read the same value but write it back through different setters.
			case 6:
				returnValues[0] = s.getScaleX();
				return 1;
			default:
				assert false;
				return -1;
		}
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		Sprite s = (Sprite) target;
		switch (tweenType) {
			case 1:
				s.scale(newValues[0]);
				return;
			case 2:
				s.setY(newValues[0]);
				return;
			case 3:
				SpriteUtils.centerSprite(s, newValues[0], newValues[1]);
				return;
			case 4:
				return;
			case 5:
				Color c = s.getColor();
				c.r = newValues[0];
				s.setColor(c);
				return;
			case 6:
				s.setScale(newValues[0]);
				return;
			default:
				assert false;
		}
	}
}
