/*
 * Shows a bar whose foreground sprite is cut to currentValue out of maxValue in both width and
 * texture U, so the image is cropped rather than squeezed. update moves currentValue by state:
 * ANIMATION steps it one unit at a time toward maxValue or 0 and then switches to BEGIN; BEGIN
 * lowers it by step every beginDelay seconds when increasing is set, and on reaching 0 calls the
 * listener and switches to END. layout or setMax must run before update, since unitWidth and unitU
 * start at 0 and would shrink the bar to nothing.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class MiniProgress {

	public enum PROGRESS_STATE {
		INIT, ANIMATION, BEGIN, END
	}
	private boolean hasTimer;
	private int currentValue;
	float offset = 0f;
	private SpriteFont minutesFont;
	private SpriteFont secondsFont;
	private PROGRESS_STATE state;
	private Sprite foreground;
	private Sprite background;
	private ProgressCallback listener;
	/**
	 * Seconds between decrements in BEGIN, and also the wait before the first one.
	 */
	private float beginDelay;
	private boolean increasing;
	private int step;
	private float elapsed;
	/**
	 * A positive value is reset to -1 once currentValue falls to it while a listener is set; it
	 * starts at -1.
	 */
	private float threshold;
	private float startU;
	private float unitU;
	private float endU;
	private float fullWidth;
	private float barHeight;
	private float unitWidth;
	private int maxValue;

    public MiniProgress(final Sprite background, final Sprite foreground) {
        this.maxValue = 100;
        this.currentValue = 0;
        this.step = 1;
        this.threshold = -1.0f;
        this.beginDelay = 1.0f;
        this.increasing = false;
        this.elapsed = 0.0f;
        this.unitU = 0.0f;
        this.unitWidth = 0.0f;
        this.endU = 0.0f;
        this.startU = 0.0f;
        this.hasTimer = false;
        this.background = background;
        this.foreground = foreground;
        this.state = PROGRESS_STATE.INIT;
        this.background.setOrigin(this.background.getWidth() / 2.0f, this.background.getHeight() / 2.0f);
        this.foreground.setOrigin(this.foreground.getWidth() / 2.0f, this.foreground.getHeight() / 2.0f - 12.0f);
        // The full U range is captured here once; setMax reuses it, whereas layout reads the
        // sprite's current U range, which update overwrites.
        this.endU = this.foreground.getU2();
        this.startU = this.foreground.getU();
        this.fullWidth = this.foreground.getWidth();
    }
	
	public final void setListener(ProgressCallback listener) {
		this.listener = listener;
	}
	public final void setState(PROGRESS_STATE state) {
		this.state = state;
	}
	/**
	 * Places the sprites at fixed coordinates and derives per-unit width and U from the foreground
	 * as it is now, so it gives full-scale values only before update has cropped the foreground.
	 */
	public final void layout() {
		this.background.setPosition(20.0f, 590.0f);
		this.foreground.setPosition(29.0f, 600.0f);
		this.fullWidth = this.foreground.getWidth();
		this.barHeight = this.foreground.getHeight();
		this.unitWidth = this.foreground.getWidth() / this.maxValue;
		this.unitU = (this.foreground.getU2() - this.foreground.getU()) / this.maxValue;

		if(this.minutesFont != null) {
            final float offsetY = this.minutesFont.getDigitWidth() * 2.0f;
            this.minutesFont.setPosition(20.0f, 590.0f);
            this.secondsFont.setPosition(20.0f, 590.0f - offsetY);
        }
	}
	public final void update(final float dt) {
		if (this.state == PROGRESS_STATE.ANIMATION) {
			elapsed = elapsed + dt;
            // One unit per more than 16 ms of accumulated time, and any excess is dropped, so
            // filling 0 to 100 takes more than 1.6 seconds.
            if (elapsed > 0.016f) {
                elapsed = 0.0f;
                if (this.increasing) {
                    ++this.currentValue;
                    if (this.currentValue > this.maxValue) {
                        this.currentValue = this.maxValue;
                        // elapsed is already 0 on this switch, so the first BEGIN step waits a
                        // full beginDelay.
                        this.state = PROGRESS_STATE.BEGIN;
                    }
                } else {
                    --this.currentValue;
                    if (this.currentValue < 0) {
                        this.currentValue = 0;
                        this.state = PROGRESS_STATE.BEGIN;
                    }
                }
            }
        } else if (this.state == PROGRESS_STATE.BEGIN) {
			elapsed = elapsed + dt;
            if (elapsed > this.beginDelay) {
                elapsed = 0.0f;
                // With increasing false nothing is subtracted, so BEGIN then completes only if
                // ANIMATION already ran the value down to 0.
                if (this.increasing) {
					this.currentValue -= this.step;
                }
                if (this.currentValue >= this.maxValue) {
                    this.currentValue = this.maxValue;
                }
                if (this.currentValue <= 0) {
                    this.currentValue = 0;
                }
				// Switching to END right after keeps onComplete to one call; without a listener
				// the bar stays in BEGIN at 0.
				if(this.currentValue <= 0 && this.state == PROGRESS_STATE.BEGIN && listener != null) {
					this.listener.onComplete();
                    this.state = PROGRESS_STATE.END;
				}
                if (this.threshold > 0.0f && this.currentValue <= this.threshold && this.listener != null) {
                    this.threshold = -1.0f;
                }
            }
        }
        if (this.hasTimer) {
        	this.minutesFont.setDisplayValue(this.currentValue / 60);
            this.secondsFont.setDisplayValue(this.currentValue % 60);
        }

		// E.g. U from 0.2 to 0.6, maxValue 100 and value 25 give U2 0.3 and a width of a quarter
		// of fullWidth.
		this.foreground.setU2(this.startU + this.unitU * this.currentValue);
		this.foreground.setSize(this.unitWidth * this.currentValue, this.barHeight);
	}
	
	public final void draw(final SpriteBatch batch) {
		this.background.draw(batch);
		this.foreground.draw(batch);

		if (this.hasTimer) {
			this.minutesFont.draw(batch);
            this.secondsFont.draw(batch);
        }
	}

	/**
	 * Starts the bar full. Total 30 on a 300-wide foreground gives unitWidth 10; with increasing
	 * set, step 1 and beginDelay 1, BEGIN removes 10 pixels a second and calls onComplete after 30
	 * seconds.
	 */
	public final void setMax(int total) {
        this.maxValue = total;
        this.currentValue = total;
		this.unitWidth = this.fullWidth / this.maxValue;
        this.unitU = (this.endU - this.startU) / this.maxValue;
	}
	
	public final void setIncreasing() {
		this.increasing = true;
	}
}
