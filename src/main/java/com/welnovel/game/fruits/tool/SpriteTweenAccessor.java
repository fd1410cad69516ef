/*
 * Tween engine accessor that reads and writes a SpriteNode's position and scale for tween types 1
 * to 4; targets must be SpriteNode or the casts throw ClassCastException.
 */
package com.welnovel.game.fruits.tool;

import aurelienribon.tweenengine.TweenAccessor;

public class SpriteTweenAccessor implements TweenAccessor {

    @Override
    public final int getValues(final Object target, final int tweenType, final float[] returnValues) {
        final SpriteNode s = (SpriteNode) target;
        switch (tweenType) {
            // Each case writes its values into returnValues in order and returns how many were
            // written: x; y; x and y; or x, y and scaleX.
            case 1: returnValues[0] = s.getX();
                    return 1;
            case 2: returnValues[0] = s.getY();
                    return 1;
            case 3: returnValues[0] = s.getX();
                    returnValues[1] = s.getY();
                    return 2;
            case 4: returnValues[0] = s.getX();
                    returnValues[1] = s.getY();
                    returnValues[2] = s.getScaleX();
                    return 3;

            default:  assert false;  return -1;
        }
    }

    @Override
    public final void setValues(final Object target, final int tweenType, final float[] newValues) {
        SpriteNode s = (SpriteNode)target;
        switch (tweenType) {
            case 1: s.setX(newValues[0]); break;
            case 2: s.setY(newValues[0]); break;
            case 3: s.setX(newValues[0]); s.setY(newValues[1]); break;
            case 4: s.setX(newValues[0]); s.setY(newValues[1]);
                    // Type 4 reads only scaleX, but setScale applies the value to both axes.
                    s.setScale(newValues[2]); break;

            default:  assert false; break;
        }
    }
    
}
