/*
 * Lets the tween engine drive a FrameActor, where type 1 is alpha and type 2 is x and y. Writing a
 * position also stores it as the frame's start point. It also moves the cell at the frame's row
 * and column in FrameActor.sharedCells when that cell is JEWEL_STATIC, so a resting cell stays on
 * its frame.
 */
package com.welnovel.game.fruitsmania.core;

import aurelienribon.tweenengine.TweenAccessor;

public class PositionAccessor implements TweenAccessor {

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		FrameActor frameActor = (FrameActor) target;
		switch (tweenType) {
		case 1:
			returnValues[0] = frameActor.getAlpha();
			return 1;

		case 2:
			returnValues[0] = frameActor.getX();
			returnValues[1] = frameActor.getY();
			return 2;

		default:
		}
		// Unknown types trip the assert when assertions are on, otherwise -1.
		assert false;

		return -1;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		FrameActor frameActor = (FrameActor) target;
		switch (tweenType) {
		case 1:
			frameActor.setAlpha(newValues[0]);
			break;
		case 2:
			float x = newValues[0];
			float y = newValues[1];
			frameActor.startX = x;
			frameActor.startY = y;
			frameActor.setPosition(x, y);
			// a static cell follows the frame
			if (FrameActor.sharedCells[frameActor.row][frameActor.col].getStatus() == JewelCell.JewelStatus.JEWEL_STATIC) {
				FrameActor.sharedCells[frameActor.row][frameActor.col].setPosition(x, y);
			}
			break;
		default:
			assert false;
		}
	}
}
