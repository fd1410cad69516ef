/*
 * Lets the tween engine read and write a JewelCell by tween type, where types 33, 3, 4 and 7 carry
 * x and y and type 6 carries alpha.
 */
package com.welnovel.game.fruitsmania.core;

import aurelienribon.tweenengine.TweenAccessor;

public class CellAccessor implements TweenAccessor {

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		JewelCell c = (JewelCell) target;
		switch (tweenType) {
		case 33:
		case 3:
		case 4:
		case 7:
			returnValues[0] = c.getX();
			returnValues[1] = c.getY();
			return 2;
		case 6:
			returnValues[0] = c.getAlpha();
			return 1;
		default:
		}
		// Any other type trips the assert when assertions are on and otherwise returns -1.
		assert false;
		return -1;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		JewelCell c = (JewelCell) target;
		switch (tweenType) {
		case 3:
			c.setPosition(newValues[0], newValues[1]);
			break;
		// Type 4 is read as a position but writes nothing back, so such a tween leaves the cell in
		// place.
		case 4:
			break;
		case 7: {
			// only cells waiting for a swap follow this tween
			if (c.hasStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP) || c.hasStatus(JewelCell.JewelStatus.JEWEL_WAIT_SWAP_SECOND)) {
				c.setPosition(newValues[0], newValues[1]);
			}
			break;
		}

		case 33: {
			c.hasStatus(JewelCell.JewelStatus.JEWEL_WAIT_FALL);
			c.setPosition(newValues[0], newValues[1]);
			break;
		}

		case 6:
			c.setAlpha(newValues[0]);
			break;

		default:
			assert false;
			break;
		}
	}
}
