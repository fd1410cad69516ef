/*
 * Draws an integer with ten digit sprites cut from one texture strip, plus an optional icon, as an
 * Entity placed at x and y. The text comes from NumberText, filled by setValue or setDisplayValue,
 * and draw chooses a horizontal or vertical layout from showType. The layouts other than
 * TOP_BOTTOM advance by digit 0's scaled width, so digits sit in equal cells. A copy made with the
 * second constructor shares the texture but not scale, icon or layout.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class SpriteFont extends Entity {

	public static enum FontShowType {
		
		LEFT, LEFT_RIGHT, CENTER, TOP_BOTTOM, V_SHOW, V_SHOW_LEFT, V_SHOW_LEFT_RIGHT;
	}
	
	protected NumberText text;
	protected Sprite[] digits;
	protected boolean visible;
	protected Sprite icon;
	
	protected boolean hasIcon;
	protected FontShowType showType;
	private boolean changed;
	private float width;
	
	private int value;
	
	public SpriteFont(TextureRegion digitTextures, int[] digitWidths, int digitHeight, int startPos) {
		
		digits = new Sprite[10];
		hasIcon = false;
		value = 0;
		width = 0;
		changed = false;

		showType = FontShowType.LEFT;
		
		text = new NumberText("");
		visible = true;

		int offset = 0;
		for(int i=0; i<10; i++) {

			// Digits lie side by side from startPos: widths 10 and 8 with startPos 5 put digit 0
			// at 5 and digit 1 at 15.
			digits[i] = new Sprite(digitTextures, startPos+offset, 0, digitWidths[i], digitHeight);
			offset += digitWidths[i];
		}
	}

	public SpriteFont(SpriteFont font) {

		digits = new Sprite[10];
		hasIcon = false;
		value = 0;
		width = 0;
		changed = false;

		showType = FontShowType.LEFT;

		text = new NumberText("");
		visible = true;

		for(int i=0; i<10; i++) {
			// The cast picks the TextureRegion constructor instead of Sprite's copying one, so
			// only the region and its size come across, not the source's scale or color.
			digits[i] = new Sprite((TextureRegion) font.digits[i]);
		}
	}

	/**
	 * Keeps the icon and every digit at the entity's scale, matching the spacing drawDigits
	 * derives from scale.
	 */
	@Override
	public final void setScale(float s) {
		super.setScale(s);

		if(icon != null) {
			icon.setScale(s);
		}

		for(int i=0; i<10; i++) {
			digits[i].setScale(s);
		}
	}
	
	public final void setLayout(float width, FontShowType showType) {
		this.width = width;
		this.showType = showType;
	}
	
	/**
	 * The icon reference, showType and digits survive; with hasIcon false the icon stops drawing
	 * until setIcon, except in V_SHOW, which tests icon directly.
	 */
	@Override
	public final void clear() {
		super.clear();
		hasIcon = false;
		changed = false;
		value = 0;
		width = 0;
		visible = true;
	}
	
	/**
	 * Returns the digit's Sprite itself, which ActorSprintFont wraps in new Sprites.
	 */
	public final TextureRegion getDigitRegion(int index) {
		return digits[index];
	}
	
	@Override
	public final void setColor(final Color color) {
		
		for(int i=0; i<10; i++) {
			digits[i].setColor(color);
		}
		
		if(hasIcon&&icon!=null) {
			icon.setColor(color);
		}
	}
	
	public final void setValue(int value) {
		this.value = value;
		text.setCurrentValue(value);
	}
	
	private float drawVertical(SpriteBatch sb, String value, float x, float y) {
		int ch;
		float offset = 0;
		// Every digit advances by digit 0's getRegionWidth() times scale, so all digits get equal spacing.
		float digitWidth = digits[0].getRegionWidth()*scale;
		
		for(int i=0; i<value.length(); i++) {
			
			ch = value.charAt(i);
			if(ch >= '0' && ch <= '9') {
				
				digits[ch-'0'].setPosition(x, y-offset);
				digits[ch-'0'].draw(sb);
				
				offset += digitWidth;
			}
		}
		
		return offset;
	}
	
	/**
	 * Returns the total advance: "305" with a digit 0 region width of 12 and scale 2 gives 72.
	 */
	private float drawDigits(SpriteBatch sb, String value, float x, float y) {
		int ch;
		float offset = 0;
		float digitWidth = digits[0].getRegionWidth()*scale;
		
		for(int i=0; i<value.length(); i++) {
			
			ch = value.charAt(i);
			if(ch >= '0' && ch <= '9') {
				
				digits[ch-'0'].setPosition(x+offset, y);
				digits[ch-'0'].draw(sb);
				
				offset += digitWidth;
			}
		}
		
		return offset;
	}
	
	@Override
	public final void draw(SpriteBatch sb) {
		
		float offset = 0;
		float offsetY=0f;
		
		if(showType == FontShowType.LEFT) {

			if(hasIcon) {
				
				icon.setPosition(x, y);
				icon.draw(sb);
				
				offset += icon.getWidth();
				offset += 2;

				offsetY=(icon.getHeight()-digits[0].getHeight())/2f;
			}

			if(visible) {
				drawDigits(sb, text.getText(), x+offset, y+offsetY);
			}
			
			
		} else if(showType == FontShowType.V_SHOW_LEFT) {
			
			if(hasIcon) {
				
				icon.setPosition(x, y);
				icon.draw(sb);
			}
			
			if(visible) {
				// The digit column starts below the icon, lowered by digit 0's getWidth() plus 2.
				drawVertical(sb, text.getText(), x, y-digits[0].getWidth()-2);
			}
		} else if(showType == FontShowType.CENTER) {
			
			// width stays 0 until setLayout, so CENTER and LEFT_RIGHT then start left of x.
			offset = (this.width-text.getText().length()*digits[0].getWidth())/2f;
			drawDigits(sb, text.getText(), x+offset, y+offsetY);
		} 
		else if(showType == FontShowType.LEFT_RIGHT)
		{
			if(hasIcon) {
				
				icon.setPosition(x, y);
				icon.draw(sb);
				offsetY=(icon.getHeight()-digits[0].getHeight())/2f;
			}

			offset = this.width-text.getText().length()*digits[0].getWidth() ;

			drawDigits(sb, text.getText(), x + offset, y+offsetY);
		}
		else if(showType == FontShowType.TOP_BOTTOM) {


			String currentStateText = this.text.getText();
			float currentOffsetX = x;
			float currentOffsetY = y;

			float w = 0;
			float xPos = 0 - currentStateText.length() * digits[0].getWidth() / 2f;
			for(int i = 0; i < currentStateText.length(); ++ i) {

				int digit = currentStateText.charAt(i);
				if(digit >= '0' && digit <= '9') {

					w = digits[digit-'0'].getRegionWidth();
					digits[digit-'0'].setPosition(currentOffsetX + xPos,
							currentOffsetY);
					digits[digit-'0'].draw(sb);

					xPos += w;
				}
			}

			if(hasIcon) {
				offsetY=2f;
				float iconWidth = this.icon.getWidth();

				// the icon is centred below the digits
				icon.setPosition(x - iconWidth / 2f, y - offsetY - this.icon.getHeight());
				this.icon.draw(sb);
			}
		} else if(showType == FontShowType.V_SHOW) {
			
			if(icon!=null) {
				
				icon.setPosition(x, y);
				icon.draw(sb);
				
				// Centres the column under the icon: an icon 40 wide and a digit 20 wide give an
				// offset of 10.
				offset = (icon.getWidth()-digits[0].getWidth())/2f;
			}
			
			drawVertical(sb, text.getText(), x+offset, y-digits[0].getWidth()-2);
		}
	}
	
	/**
	 * Turns animation off before setting the value, unlike setValue, which goes through
	 * setCurrentValue; MiniProgress uses this for its timer digits.
	 */
	public final void setDisplayValue(int value) {
		this.value = value;
		this.text.setAnimated(false);
		this.text.setValue(value);
	}
	
	public final void setIcon(Sprite icon, FontShowType showType) {
		
		this.icon = icon;
		this.hasIcon = true;
		this.showType = showType;
	}
	
	/**
	 * Unscaled width of digit 0; MiniProgress.layout spaces its two fonts by twice this.
	 */
	public final float getDigitWidth() {
		return digits[0].getWidth();
	}
}
