package com.welnovel.game.fruitsmania.core;

/**
 * A run of matching cells. X is the board row and Y the column (see contains). An item may point
 * to a parent item whose mark and offset it borrows.
 */
public final class RemoveItem {
	public enum ItemShape {
		SINGLE_ROW_LINE,
		SINGLE_COL_LINE,
		T_L_I_ROW,
		T_L_I_COL,
		SINGLE_ROW_COL_FIVE,
		SINGLE_ROW_COL_FOUR,
		SINGLE_THREE
	}

	public int index = 0;
	private int minIndex = -1;
	private int maxIndex = -1;
	public int startX = -1;
	public int endX = -1;
	public int startY = -1;
	public int endY = -1;
	public int pivot = -1;
	private int length = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	private boolean marked = false;
	private boolean consumed = false;
	private boolean active = true;
	private RemoveItem parent;
	private ItemShape shape = ItemShape.SINGLE_THREE;

	public RemoveItem(boolean vertical, int point, int start, int index) {
		if (vertical) {
			endX = point;
			startX = point;
			startY = start;
			length = 3; // we guarantee this initial length at least is 3
		} else {
			startX = point;
			endY = start;
			startY = start;
			length = 3; // we guarantee this initial length at least 3
		}

		this.index = index;
		active = true;
		marked = false;
	}

	public final ItemShape getShape() {
		return shape;
	}

	// an unmarked item counts as marked when its parent is marked
	public final boolean isEffectivelyMarked() {
		// A consumed item never counts as marked, even when it or its parent is marked.
		if (consumed) {
			return false;
		}
		if (marked) {
			return true;
		} else if(parent != null){
			// Only the direct parent's own flag is read, not the parent's parent.
			return parent.marked;
		}
		return false;
	}

	public final int getOffsetX() {
		// An unmarked item uses its parent's offset, or 0 when it has no parent.
		return marked ? offsetX : (parent != null ? parent.offsetX : 0);
	}

	public final int getOffsetY() {
		return marked ? offsetY : (parent != null ? parent.offsetY : 0);
	}

	public final boolean isVertical() {
		// A negative startX means not vertical. An item whose start and end match on both axes
		// also reports vertical.
		if (startX != endX || startX < 0) {
			return false;
		} else if (startY != endY || startY < 0) {
			return true;
		}
		return true;
	}

	/**
	 * Recomputes the far end, the last cell of the line, from start plus length, so call this after
	 * extend or merge. For example, startY 2 with length 4 gives endY 5. Length 4 sets FOUR and 5 or
	 * more sets FIVE. Length 3 keeps the current shape.
	 */
	public final void updateShape() {
		if (startX == endX && startX >= 0) {
			endY = startY + length - 1;
			minIndex = startY;
			maxIndex = endY;
		}
		if ((startY == endY) && startY >= 0) {
			endX = startX + length - 1;
			minIndex = startX;
			maxIndex = endX;
		}
		if (length == 4) {
			this.shape = ItemShape.SINGLE_ROW_COL_FOUR;
		}
		if (length >= 5) {
			this.shape = ItemShape.SINGLE_ROW_COL_FIVE;
		}
	}

	public final int getLength() {
		return length;
	}

	/**
	 * Both ends are inclusive on each axis.
	 */
	public final boolean contains(JewelCell cell) {
		return cell.getRow() >= startX && cell.getRow() <= endX && cell.getColumn() >= startY && cell.getColumn() <= endY;
	}

	public final boolean isMarked() {
		return marked;
	}

	public final boolean isActive() {
		return active;
	}

	public final void mark() {
		this.marked = true;
	}

	public final void deactivate() {
		this.active = false;
	}

	public final boolean isConsumed() {
		return consumed;
	}

	public final void consume() {
		this.consumed = true;
	}

	public final void merge(RemoveItem other) {
		// Lengths add and the index range widens to cover both items. End coordinates and shape
		// change only on the next updateShape.
		this.length += other.length;
		if (other.minIndex < this.minIndex) {
			this.minIndex = other.minIndex;
		}
		if (other.maxIndex > this.maxIndex) {
			this.maxIndex = other.maxIndex;
		}
	}

	public final void extend() {
		this.length += 1;
	}

	public final void setParent(RemoveItem item) {
		this.parent = item;
	}

	public final RemoveItem getParent() {
		return parent;
	}

	public final void setLineShape(boolean vertical) {
		if (!vertical) {
			this.shape = ItemShape.SINGLE_ROW_LINE;
		} else {
			this.shape = ItemShape.SINGLE_COL_LINE;
		}
	}
}
