/*
 * Lets the tween engine read and write an Entity by tween type: type 1 is the position as two
 * values, x then y, and type 2 is the uniform scale as one value. SpriteTweenManager registers it
 * for Entity and tweens type 1 in moveTo and slideTo.
 */
package com.welnovel.game.fruits.tool;

import aurelienribon.tweenengine.TweenAccessor;

public class ActorAccessor implements TweenAccessor {

    public ActorAccessor() {
    }

    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        Entity entity = (Entity)target;
        int count;
        switch (tweenType) {

            case 1:
                returnValues[0] = entity.getX();
                returnValues[1] = entity.getY();
                count = 2;
                break;
            case 2:
                returnValues[0] = entity.getScale();
                count = 1;
                break;
            default:
                assert false;
                count = -1;
        }

        return count;
    }

    @Override
    public final void setValues(Object target, int tweenType, float[] newValues) {
        Entity entity = (Entity)target;

        switch(tweenType) {

            case 1:
                entity.setPosition(newValues[0], newValues[1]);
                break;
            case 2:
                entity.setScale(newValues[0]);
                break;
            default:
                assert false;
        }

    }
}
