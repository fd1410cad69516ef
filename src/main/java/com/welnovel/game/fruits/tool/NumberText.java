/*
 * Keeps value and text in step: every setter rewrites text from the int value, except the
 * constructor, which takes text as given while value stays 0.
 */
package com.welnovel.game.fruits.tool;

/**
 * The digits a sprite font shows. While animated, setCurrentValue moves the shown number toward
 * its argument a step per call.
 */
public final class NumberText {
    private String text;
    private int value = 0;
    private boolean animated = false;

    public NumberText(final String text) {
        this.text = text;
    }

    public final void setValue(final int value) {
        this.value = value;
        this.text = String.valueOf(value);
    }

    public final void setCurrentValue(final int target) {
        if (animated && value != target) {
            // a tenth of the remaining distance, at least 1
            int step = Math.max(1, Math.abs(target - value) / 10);
            value += target > value ? step : -step;
        } else {
            value = target;
        }
        text = String.valueOf(value);
    }

    public final void setAnimated(final boolean animated) {
        this.animated = animated;
    }

    public final String getText() {
        return text;
    }
}
