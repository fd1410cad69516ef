/*
 * Draws an integer as a row of digit sprites, with an optional icon, as a scene2d Actor. The digit
 * images are copied from a SpriteFont at construction, and the string drawn is whatever the
 * NumberText returns, fed through setValue and updateText. draw picks one of four layouts from
 * showType; LEFT_RIGHT and CENTER align within maxWidth. Characters other than 0 to 9 are skipped
 * and take no space.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorSprintFont extends Actor {

    public static enum FontShowType {

        LEFT, LEFT_RIGHT, TOP_BOTTOM, CENTER;
    }

    protected NumberText text;
    /**
     * Sprite i shows digit i; drawing repositions these shared sprites, so a repeated digit is
     * drawn by one sprite at several spots in the same pass.
     */
    protected Sprite[] digitSprites;
    protected Sprite icon;

    protected FontShowType showType;
    private boolean hasIcon;
    private boolean dirty;
    protected boolean visible;

    /**
     * Stays 0 until setShowType runs, so LEFT_RIGHT and CENTER then start left of getX() by the
     * whole text span or half of it.
     */
    private float maxWidth;

    private int value;

    /**
     * Each digit 0 to 9 gets its own Sprite, built from the region that font returns for that index.
     */
    public ActorSprintFont(SpriteFont font) {

        this.digitSprites = new Sprite[10];
        this.hasIcon = false;
        this.value = 0;
        this.maxWidth = 0;
        this.dirty = false;

        this.showType = ActorSprintFont.FontShowType.LEFT;

        this.text = new NumberText("");
        this.visible = true;

        for(int i = 0; i < 10; ++i) {

            this.digitSprites[i] = new Sprite(font.getDigitRegion(i));
        }
    }

    /**
     * maxWidth is set to 360 whatever the type; setIcon changes showType but leaves maxWidth as it
     * is.
     */
    public final void setShowType(ActorSprintFont.FontShowType type) {
        this.maxWidth = 360.0F;
        this.showType = type;
    }

    @Override
    public final void setColor(Color color) {
        for(int i = 0; i < 10; ++i) {
            this.digitSprites[i].setColor(color);
        }

        // hasIcon turns true only in setIcon, so the icon is tinted only after one has been given.
        if(this.hasIcon) {
            icon.setColor(color);
        }

    }

    /**
     * Pushes the value last passed to setValue into the text through setCurrentValue; this is the
     * step that follows setValue(value, true), which leaves the text alone.
     */
    public final void updateText() {
        this.text.setCurrentValue(value);
    }

    /**
     * Each digit advances by its own unscaled region width, so narrow digits pack tighter; the
     * return is the total, e.g. "10" with widths 12 and 16 gives 28.
     */
    private float drawDigits(Batch batch, String text, float x, float y) {
        int digit;
        float offsetX = 0.0F;

        for(int i = 0; i < text.length(); ++i) {

            digit = text.charAt(i);
            if(digit >= '0' && digit <= '9') {
                float w = this.digitSprites[digit-'0'].getRegionWidth();
                this.digitSprites[digit-'0'].setPosition(x + offsetX, y);
                this.digitSprites[digit-'0'].draw(batch);
                offsetX += w;
            }
        }

        return offsetX;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {

        float offsetX = 0.0F;
        float offsetY = 0.0F;
        if(this.showType == FontShowType.LEFT) {

            if(this.hasIcon) {

                this.icon.setPosition(getX(), getY());
                this.icon.draw(batch);
                offsetX += this.icon.getWidth() + 2.0F;
                // Centres the digit row on the icon vertically: an icon 40 high and digits 24 high
                // give offsetY 8.
                offsetY = (this.icon.getHeight() - this.digitSprites[0].getHeight()) / 2.0F;
            }

            // visible is checked only in this layout; the other three draw the digits regardless.
            if(this.visible) {
                this.drawDigits(batch, this.text.getText(), this.getX() + offsetX, this.getY() + offsetY);
            }
        } else if(FontShowType.LEFT_RIGHT == this.showType) {

            if(this.hasIcon) {

                this.icon.setPosition(getX(), getY());
                this.icon.draw(batch);
                offsetY = (this.icon.getHeight() - this.digitSprites[0].getHeight()) / 2.0F;
            }

            // Right-aligns within maxWidth. With maxWidth 360, 3 characters and a digit-0 getWidth() of
            // 20, drawing starts at getX() + 300.
            offsetX = this.maxWidth - this.text.getText().length() * this.digitSprites[0].getWidth();
            this.drawDigits(batch, this.text.getText(), this.getX() + offsetX, this.getY() + offsetY);
        } else {
            float currentOffsetX;
            if(FontShowType.CENTER == this.showType) {
                // The LEFT_RIGHT span halved: maxWidth 360, 4 characters and width 20 give an
                // offset of 140.
                offsetX = (this.maxWidth - this.text.getText().length() * this.digitSprites[0].getWidth()) / 2.0F;
                this.drawDigits(batch, this.text.getText(), this.getX() + offsetX, this.getY() + offsetY);
            } else if(FontShowType.TOP_BOTTOM == this.showType) {

                String text = this.text.getText();
                currentOffsetX = this.getX();
                float currentOffsetY = this.getY();
                // Starts half the string's span left of getX(), which centres the digits on that
                // point.
                offsetX = 0.0F - text.length() * this.digitSprites[0].getWidth() / 2.0F;

                int digit;
                for(int i = 0; i < text.length(); ++i) {

                    digit = text.charAt(i);
                    if(digit >= '0' && digit <= '9') {
                        // Steps use each digit's region width while the start used digit 0's
                        // getWidth, so the row is exactly centred only when those widths agree.
                        float w = this.digitSprites[digit - '0'].getRegionWidth();
                        this.digitSprites[digit - '0'].setPosition(currentOffsetX + offsetX, currentOffsetY);
                        this.digitSprites[digit - '0'].draw(batch);
                        offsetX += w;
                    }
                }

                if(this.hasIcon) {
                    offsetY=2.0F;

                    // the icon is centred below the digits
                    offsetX = this.icon.getWidth();
                    this.icon.setPosition(this.getX() - offsetX / 2.0F, this.getY() - offsetY - this.icon.getHeight());
                    this.icon.draw(batch);
                }
            }
        }
    }

    /**
     * With animated false the text shows the value at once. With animated true only value is
     * stored until updateText.
     */
    public final void setValue(int value, boolean animated) {
        this.value = value;
        this.text.setAnimated(animated);
        if(!animated) {
            this.text.setValue(value);
        }

    }

    public final void setIcon(Sprite icon, ActorSprintFont.FontShowType showType) {
        this.icon = icon;
        this.hasIcon = true;
        this.showType = showType;
    }

    @Override
    public final float getWidth() {
        return super.getWidth();
    }

    @Override
    public final float getHeight() {
        return super.getHeight();
    }
}
