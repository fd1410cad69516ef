/*
 * Sprite that can sit under a parent node and carries UI state: text and font, caption, tooltip,
 * insets, layer, visibility, enabled flag and highlight colour. Drawing either renders a sprite or
 * renders a font-enabled node's text at its position. The font-enabled node can be this node or an
 * ancestor reached through hidden nodes, so parent links affect what appears.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteNode extends Sprite {
    public SpriteNode parent;    
    
    // vars
    private String name;
    private BitmapFont font;
    private String text;
    private String tooltip;
    
    private boolean visible = true;
    private int layer = 0;
    /**
     * Insets pair with right and top to give an inner area: right 200 and leftInset 20 give an
     * inner width of 180.
     */
    private float leftInset = 0, bottomInset = 0;
    private float right = 0, top = 0;
    
    boolean propagatesVisibility = false;
    
    private String caption;
    
    private boolean fontEnabled = false;
    
    private boolean enabled = true;
    
    Color tint;
    boolean highlighted = false;
    
    public SpriteNode() { super(); }
    public SpriteNode(Sprite reg) { super(reg); }
    
    public final void setFont(final BitmapFont font) {
        this.font = font;
        // fontEnabled stays true afterwards even if a null font is set later; draw() then falls
        // back to sprite drawing because it also checks font.
        this.fontEnabled = true;
    }
    
    public final void setLeftInset(final float leftInset) {this.leftInset = leftInset;}
    public final float getInnerWidth() {return right - leftInset;}
    
    public final void setRightTop(final float right, final float top) {
        this.right = right;
        this.top = top;        
    }
    
    public final void setBottomInset(final float bottomInset) {this.bottomInset = bottomInset;}
    public final float getInnerHeight() {return top - bottomInset;}
    
    public final void setLayer(final int layer) {this.layer = layer;}
    public final int getLayer() {return layer;}
    
    public final void show() {this.visible = true;}
    public final void hide() {
        this.visible = false;
        if (propagatesVisibility) {
            this.parent.visible = true;
        }
    }
    public final boolean isVisible() {return this.visible;}
    
    /**
     * The left, right and top edges count as hits; the bottom edge, where inY equals getY(), does
     * not.
     */
    public final boolean hitTest(final float inX, final float inY) {
        return inX >= this.getX() && inY > this.getY() && inX <= this.getX()
            + this.getWidth() && inY <= this.getY() + this.getHeight();
    }
    
    @Override
    public final void draw(final Batch sb) {
        SpriteNode s = this;
        
        // Loop while the current node has no usable font: a visible node draws its own sprite, a
        // hidden root draws nothing, and a hidden node with a parent hands over to the parent. For
        // example, a hidden child of a visible plain parent draws the parent's sprite.
        while (!(s.fontEnabled && s.font != null)) {
            if (s.visible) {
                s.drawSprite(sb);
                return;
            }
            else if (s.parent == null || s.visible) {
                return;
            }            
            
            s = s.parent;
        }    
        
        // Text drawing ignores visibility; the node that owns the font draws its own text at its
        // own position.
        s.font.draw(sb, s.text, s.getX(), s.getY());
    }
    
    // draws this node as a plain sprite, bypassing the override above
    private void drawSprite(final Batch sb) {
        super.draw(sb);
    }
    
    public final void setName(final String name) {this.name = name;}
    public final String getName() {return this.name;}    
    
    public final void setEnabled(final boolean enabled) {this.enabled = enabled;}
    public final boolean isEnabled() {return this.enabled;}
    
    public final void highlight() {
        highlighted = true;
        // tint keeps the value that getColor() had before the colour is changed.
        tint = getColor().cpy();
        setColor(Color.GREEN);
    }
    
    public final String getCaption() {return caption;}
    public final void setCaption(final String caption) {this.caption = caption;}
    
    public final String getText() {return this.text;}
    public final String getTooltip() {return this.tooltip;}
    public final void setText(final String text) {this.text = text;}
    public final void setTooltip(final String text) {this.tooltip = text;}
    public final void setPropagatesVisibility(final boolean b) {this.propagatesVisibility = b;}
    
    public final boolean isFontEnabled() {
        return fontEnabled;
    }
}
