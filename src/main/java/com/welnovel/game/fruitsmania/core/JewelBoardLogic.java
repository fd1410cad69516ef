/*
 * Applies the rules of a match-three grid held as cells[row][column]. It finds runs of three or
 * more equal colored cells, groups runs that cross, fires special cells, and marks cells to
 * remove, fold or fall; it also searches for a hint move and picks random cells.
 * collectRemoveItems drives matching: it fills the shared removeItems list, anchors and merges
 * lines, and fires any magic inside them. It then passes each line's group root to applyRemoveItem
 * for every cell of the line. Magic spreads through triggerMagic and its row, column and around
 * helpers, and dropCellsWithStatus compacts columns after cells take a status.
 */
package com.welnovel.game.fruitsmania.core;

import java.util.ArrayList;
import java.util.Random;

public final class JewelBoardLogic {
    /**
     * Shared generator used only by pickRandomCell.
     */
    private static Random random = new Random();
    private static int defaultSize = 10;
    /**
     * Shared result list: collectRemoveItems clears and refills it on each call and returns this
     * same object, so a caller holding an earlier result sees it replaced by the next call.
     */
    static ArrayList<RemoveItem> removeItems = new ArrayList<>();

    /**
     * True only for three swappable cells of one kind; only the first cell is tested with
     * isColored.
     */
    private static boolean isMatchingTriple(JewelCell first, JewelCell second, JewelCell third) {
        return first.isSwappable()
                && second.isSwappable()
                && third.isSwappable()
                && first.getKind() == second.getKind()
                && second.getKind() == third.getKind()
                && first.isColored();
    }

    /**
     * Two-cell form of the triple test, used by the hint search; again only the first cell must be
     * colored.
     */
    private static boolean isMatchingPair(JewelCell first, JewelCell second) {
        return first.isSwappable()
                && second.isSwappable()
                && first.getKind() == second.getKind()
                && first.isColored();
    }

    /**
     * findAdjacentMatch uses this so a cell of the matched pair is never reported as the cell to
     * move.
     */
    private static boolean isDifferentPosition(JewelCell first, JewelCell second) {
        return first.getRow() != second.getRow() || first.getColumn() != second.getColumn();
    }

    /**
     * Exchanges two cells in the array and in their stored positions, keeping each cell's
     * getRow/getColumn equal to its array slot, which the drop and match code compares against.
     */
    static void swapCells(JewelCell[][] cells, JewelCell first, JewelCell second) {
        int firstRow = first.getRow();
        int firstColumn = first.getColumn();
        int secondRow = second.getRow();
        int secondColumn = second.getColumn();
        // The array writes read the cells' old positions, so they must come before
        // setGridPosition; the saved locals are needed because the first setGridPosition call
        // changes what first.getRow() would return.
        cells[second.getRow()][second.getColumn()] = first;
        cells[first.getRow()][first.getColumn()] = second;
        first.setGridPosition(secondRow, secondColumn);
        second.setGridPosition(firstRow, firstColumn);
    }

    /**
     * Compacts each column around cells with the given status, swapping movable cells into the
     * lowest free rows and marking moved cells JEWEL_WAIT_FALL. Cells flagged dontMove keep their
     * slots and are skipped over. Returns true if any column changed.
     */
    static boolean dropCellsWithStatus(JewelCell[][] cells, int rows, int columns, JewelCell.JewelStatus status) {
        boolean moved = false;
        for (int column = 0; column < columns; column++) {
            // first row holding a cell with the status, or the last row if none does
            int targetRow = -1;
            // With status cells at rows 2 and 5, the loop breaks at row 2 and targetRow becomes 2;
            // with none it ends at rows - 1.
            for (int row = 0; row < rows; row++) {
                if (cells[row][column].hasStatus(status)) {
                    targetRow++;
                    break;
                }
                targetRow++;
            }

            boolean columnMoved = false;
            // targetRow stays -1 only when rows is 0, so such a column is left alone.
            if (targetRow != -1) {
                for (int row = targetRow; row < rows; row++) {
                    JewelCell cell = cells[row][column];
                    // A pending cell stops this column; setting targetRow to rows also makes the
                    // second pass below do nothing.
                    if (cell.isPending()) {
                        targetRow = rows;
                        break;
                    }
                    if (!cell.isDontMove() && cell.isSwapAvailable()) {
                        // The cell already sits in the next free slot, so it stays and the slot
                        // advances.
                        if (cell.getRow() == targetRow) {
                            targetRow++;
                        } else {
                            // skip locked cells before moving the cell into place
                            while (targetRow < rows && cells[targetRow][column].isDontMove()) {
                                targetRow++;
                            }
                            // With targetRow 2 and a movable cell at row 4, the cell goes to row 2
                            // and whatever was at row 2 goes to row 4, so status cells drift
                            // toward higher rows.
                            swapCells(cells, cell, cells[targetRow][column]);
                            cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_FALL);
                            targetRow++;
                            columnMoved = true;
                        }
                    }
                }

                // Second pass packs the cells that still have the status directly after the moved
                // cells, from the current targetRow on.
                for (int row = targetRow; row < rows; row++) {
                    JewelCell cell = cells[row][column];
                    if (cell.isPending()) {
                        break;
                    }
                    if (!cell.isDontMove() && cell.hasStatus(status)) {
                        cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_FALL);
                        if (cell.getRow() == targetRow) {
                            targetRow++;
                            // Counts as a change even without a swap, because the cell's status
                            // was just set to JEWEL_WAIT_FALL.
                            columnMoved = true;
                        } else {
                            while (targetRow < rows && cells[targetRow][column].isDontMove()) {
                                targetRow++;
                            }
                            swapCells(cells, cell, cells[targetRow][column]);
                            targetRow++;
                            columnMoved = true;
                        }
                    }
                }

                // Runs even when a pending cell stopped the passes above; any cell still reporting
                // the status is parked as JEWEL_COMBINE_SUSPEND.
                for (int row = 0; row < rows; row++) {
                    JewelCell cell = cells[row][column];
                    if (cell.hasStatus(status)) {
                        cell.setStatus(JewelCell.JewelStatus.JEWEL_COMBINE_SUSPEND);
                    }
                }
            }

            if (columnMoved) {
                moved = true;
            }
        }

        return moved;
    }

    /**
     * Sets one cell's outcome from its line group. For a marked group, the anchor cell at
     * (offsetX, offsetY) keeps its status and gains magic by shape; shapes other than these four
     * leave it unchanged.
     */
    private static void applyRemoveItem(JewelCell cell, RemoveItem item) {
        if (item.isEffectivelyMarked()) {
            if (cell.getRow() == item.getOffsetX() && cell.getColumn() == item.getOffsetY()) {
                if (item.getShape() == RemoveItem.ItemShape.SINGLE_ROW_LINE) {
                    cell.setMagic(JewelCell.MagicType.MAGIC_ROW);
                } else if (item.getShape() == RemoveItem.ItemShape.SINGLE_COL_LINE) {
                    cell.setMagic(JewelCell.MagicType.MAGIC_COL);
                } else if (item.getShape() == RemoveItem.ItemShape.SINGLE_ROW_COL_FOUR) {
                    cell.setMagic(JewelCell.MagicType.MAGIC_AROUND);
                } else if (item.getShape() == RemoveItem.ItemShape.SINGLE_ROW_COL_FIVE) {
                    cell.setMagic(JewelCell.MagicType.MAGIC_RANDOM);
                }
            } else if (!item.isActive() && cell.isNormal()) {
                cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_REMOVE).saveGridPosition();
            } else if (cell.isNormal()) {
                cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_FOLD);
                cell.setTarget(item.getOffsetX(), item.getOffsetY());
            }
        } else if (cell.isNormal()) {
            cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_REMOVE).saveGridPosition();
        }
    }

    /**
     * Looks for a cell orthogonally next to source that has the kind of excluded but is not
     * excluded itself; moving that cell into source's slot would complete three. On success it
     * writes the row and column into result[0] and result[1]; on failure result is left untouched.
     */
    private static boolean findAdjacentMatch(JewelCell[][] cells, int rows, int columns, JewelCell source, JewelCell excluded, int[] result) {
        boolean matched = false;
        if (!source.isDontMove()) {
            int x = source.getRow();
            int y = source.getColumn();
            // Neighbours are tried in the order column+1, column-1, row+1, row-1, and the first
            // hit wins.
            if (y + 1 < columns && isMatchingPair(cells[x][y + 1], excluded) && isDifferentPosition(cells[x][y + 1], excluded)) {
                result[0] = x;
                result[1] = y + 1;
                matched = true;
            } else if (y - 1 >= 0 && isMatchingPair(cells[x][y - 1], excluded) && isDifferentPosition(cells[x][y - 1], excluded)) {
                result[0] = x;
                result[1] = y - 1;
                matched = true;
            } else if (x + 1 < rows && isMatchingPair(cells[x + 1][y], excluded) && isDifferentPosition(cells[x + 1][y], excluded)) {
                result[0] = x + 1;
                result[1] = y;
                matched = true;
            } else if (x - 1 >= 0 && isMatchingPair(cells[x - 1][y], excluded) && isDifferentPosition(cells[x - 1][y], excluded)) {
                result[0] = x - 1;
                result[1] = y;
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Fires a cell's magic only while the cell is normal. Row, column and around magic switch to
     * their _ANI form and spread; other magic types only mark the cell for removal.
     */
    private static void triggerMagic(JewelCell[][] cells, int rows, int columns, JewelCell cell) {
        if (cell.isNormal()) {
            // The status is set before spreading, so when a chain reaches this cell again its
            // isNormal check sees the new status.
            cell.setStatus(JewelCell.JewelStatus.JEWEL_WAIT_REMOVE).saveGridPosition();
            if (cell.getMagic() == JewelCell.MagicType.MAGIC_AROUND) {
                cell.setMagic(JewelCell.MagicType.MAGIC_AROUND_ANI);
                triggerAroundMagic(cells, rows, columns, cell);
            } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_ROW) {
                cell.setMagic(JewelCell.MagicType.MAGIC_ROW_ANI);
                triggerRowMagic(cells, cell.getRow(), rows, columns);
            } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_COL) {
                cell.setMagic(JewelCell.MagicType.MAGIC_COL_ANI);
                triggerColumnMagic(cells, cell.getColumn(), rows, columns);
            }
        }
    }

    /**
     * Fires all eight neighbours of center that lie on the board; center itself is handled by the
     * caller.
     */
    private static void triggerAroundMagic(JewelCell[][] cells, int rows, int columns, JewelCell center) {
        int row = center.getRow();
        int column = center.getColumn();
        if (column + 1 < columns) {
            triggerMagic(cells, rows, columns, cells[row][column + 1]);
        }
        if (column - 1 >= 0) {
            triggerMagic(cells, rows, columns, cells[row][column - 1]);
        }
        if (row + 1 < rows) {
            triggerMagic(cells, rows, columns, cells[row + 1][column]);
        }
        if (row - 1 >= 0) {
            triggerMagic(cells, rows, columns, cells[row - 1][column]);
        }
        if (row + 1 < rows && column - 1 >= 0) {
            triggerMagic(cells, rows, columns, cells[row + 1][column - 1]);
        }
        if (row + 1 < rows && column + 1 < columns) {
            triggerMagic(cells, rows, columns, cells[row + 1][column + 1]);
        }
        if (row - 1 >= 0 && column - 1 >= 0) {
            triggerMagic(cells, rows, columns, cells[row - 1][column - 1]);
        }
        if (row - 1 >= 0 && column + 1 < columns) {
            triggerMagic(cells, rows, columns, cells[row - 1][column + 1]);
        }
    }

    /**
     * Hint search: returns true with the row and column of a cell to move in result, or false once
     * no move is found. Rows are scanned before columns, and the first hit wins.
     */
    static boolean findPossibleSwap(JewelCell[][] cells, int rows, int columns, int[] result) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Row 3, columns 4 and 5 match and (3,6) can move; findAdjacentMatch tries (3,7),
                // skips (3,5) as the pair's own cell, tries (4,6) and then finds (2,6), so result
                // is (2,6).
                if (column + 1 < columns && isMatchingPair(cells[row][column], cells[row][column + 1])) {
                    if (column - 1 >= 0 && findAdjacentMatch(cells, rows, columns, cells[row][column - 1], cells[row][column], result)) {
                        return true;
                    }
                    if (column + 2 < columns && findAdjacentMatch(cells, rows, columns, cells[row][column + 2], cells[row][column + 1], result)) {
                        return true;
                    }
                }

                // Gap pattern: two equal cells with a movable cell between them; a matching cell
                // directly above or below the gap can slide in.
                if (column + 2 < columns && isMatchingPair(cells[row][column], cells[row][column + 2]) && !cells[row][column + 1].isDontMove()) {
                    if (row - 1 >= 0 && isMatchingPair(cells[row][column], cells[row - 1][column + 1])) {
                        result[0] = row - 1;
                        result[1] = column + 1;
                        return true;
                    }
                    if (row + 1 < rows && isMatchingPair(cells[row][column], cells[row + 1][column + 1])) {
                        result[0] = row + 1;
                        result[1] = column + 1;
                        return true;
                    }
                }
            }
        }

        // Same two patterns down each column, with the gap checked from the left and the right.
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (row + 1 < rows && isMatchingPair(cells[row][column], cells[row + 1][column])) {
                    if (row + 2 < rows && findAdjacentMatch(cells, rows, columns, cells[row + 2][column], cells[row + 1][column], result)) {
                        return true;
                    }
                    if (row - 1 >= 0 && findAdjacentMatch(cells, rows, columns, cells[row - 1][column], cells[row][column], result)) {
                        return true;
                    }
                }

                if (row + 2 < rows && isMatchingPair(cells[row][column], cells[row + 2][column]) && !cells[row + 1][column].isDontMove()) {
                    if (row + 1 < rows && column - 1 >= 0 && isMatchingPair(cells[row][column], cells[row + 1][column - 1])) {
                        result[0] = row + 1;
                        result[1] = column - 1;
                        return true;
                    }
                    // Unlike the left side, the cell to the right must also be movable here.
                    if (row + 1 < rows && column + 1 < columns && !cells[row + 1][column + 1].isDontMove() && isMatchingPair(cells[row][column], cells[row + 1][column + 1])) {
                        result[0] = row + 1;
                        result[1] = column + 1;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fires every cell of the row, including the cell that started it, which triggerMagic skips
     * once it is no longer normal.
     */
    private static void triggerRowMagic(JewelCell[][] cells, int row, int rows, int columns) {
        for (int column = 0; column < columns; column++) {
            triggerMagic(cells, rows, columns, cells[row][column]);
        }
    }

    /**
     * Draws random slots until one holds a swappable cell, so at least one must exist or the loop
     * does not end. The chosen cell is marked for random removal and returned.
     */
    static JewelCell pickRandomCell(JewelCell[][] cells, int rows, int columns) {
        int row;
        int column;
        do {
            row = random.nextInt(rows);
            column = random.nextInt(columns);
        } while (!cells[row][column].isSwappable());

        cells[row][column].setStatus(JewelCell.JewelStatus.JEWEL_WAIT_RANDOM_REMOVE).saveGridPosition();
        return cells[row][column];
    }

    /**
     * Column version of the row blast.
     */
    private static void triggerColumnMagic(JewelCell[][] cells, int column, int rows, int columns) {
        for (int row = 0; row < rows; row++) {
            triggerMagic(cells, rows, columns, cells[row][column]);
        }
    }

    /**
     * Sets the anchor cell where a long line's magic will appear. It acts only once per unconsumed
     * item, and only for items longer than 3. A swapped cell inside the line wins, first over
     * second.
     */
    private static void updateRemoveItemAnchor(RemoveItem line, JewelCell first, JewelCell second) {
        if (!line.isConsumed() && !line.isMarked() && line.getLength() > 3) {
            if (first != null && line.contains(first)) {
                line.mark();
                line.offsetX = first.getRow();
                line.offsetY = first.getColumn();
            } else if (second != null && line.contains(second)) {
                line.mark();
                line.offsetX = second.getRow();
                line.offsetY = second.getColumn();
            } else if (first == second && first == null) {
                line.mark();
                line.deactivate();
                line.offsetX = line.startX;
                line.offsetY = line.startY;
            }
        }
    }

    /**
     * Builds the list of matched lines for the board. first and second are the two swapped cells,
     * or null when no swap caused the match.
     */
    static ArrayList<RemoveItem> collectRemoveItems(JewelCell[][] cells, int rows, int columns, JewelCell first, JewelCell second) {
        removeItems.clear();

        for (int row = 0; row < rows; row++) {
            RemoveItem current = null;
            // A run of equal cells over columns 0 to 4 gives triples at 0, 1 and 2, so one item
            // starts at column 0 and is extended twice.
            for (int column = 0; column < columns - 2; column++) {
                if (isMatchingTriple(cells[row][column], cells[row][column + 1], cells[row][column + 2])) {
                    if (current == null) {
                        current = new RemoveItem(true, row, column, cells[row][column].getKind());
                        removeItems.add(current);
                    } else {
                        current.extend();
                    }
                } else {
                    current = null;
                }
            }
        }

        // Column scan, creating items with false as the first argument instead of true.
        for (int column = 0; column < columns; column++) {
            RemoveItem current = null;
            for (int row = 0; row < rows - 2; row++) {
                if (isMatchingTriple(cells[row][column], cells[row + 1][column], cells[row + 2][column])) {
                    if (current == null) {
                        current = new RemoveItem(false, row, column, cells[row][column].getKind());
                        removeItems.add(current);
                    } else {
                        current.extend();
                    }
                } else {
                    current = null;
                }
            }
        }

        // Shapes are settled before grouping, since anchoring and merging read them.
        for (RemoveItem item : removeItems) {
            item.updateShape();
        }

        // True when the swap was not between two cells in one row, or when either swapped cell is
        // null.
        boolean differentRows = first == null || second == null || first.getRow() != second.getRow();
        int groupIndex = 0;
        for (RemoveItem item : removeItems) {
            // pivot -1 means the item is not yet in a group; this item becomes a group root and
            // its own parent.
            if (item.pivot == -1) {
                updateRemoveItemAnchor(item, first, second);
                item.setParent(item);
                // Groups are numbered 0, 1, 2 in order of their roots.
                int groupCursor = groupIndex + 1;
                item.pivot = groupIndex;
                // merge ungrouped lines of the same index whose ranges overlap this one
                for (RemoveItem other : removeItems) {
                    if (!other.equals(item) && other.index == item.index && other.pivot == -1) {
                        boolean horizontalOverlap = false;
                        // Range test, from endpoint containment both ways. For example, X 2..2
                        // against 1..3 and Y 1..3 against 2..2 both overlap, so the two crossing
                        // lines merge.
                        if ((other.startX >= item.startX && other.startX <= item.endX)
                                || (other.endX >= item.startX && other.endX <= item.endX)
                                || (item.startX >= other.startX && item.startX <= other.endX)
                                || (item.endX >= other.startX && item.endX <= other.endX)) {
                            horizontalOverlap = true;
                        }

                        boolean verticalOverlap = false;
                        if ((other.startY >= item.startY && other.startY <= item.endY)
                                || (other.endY >= item.startY && other.endY <= item.endY)
                                || (item.startY >= other.startY && item.startY <= other.endY)
                                || (item.endY >= other.startY && item.endY <= other.endY)) {
                            verticalOverlap = true;
                        }

                        if (horizontalOverlap && verticalOverlap) {
                            other.pivot = item.pivot;
                            other.setParent(item);
                            item.setLineShape(differentRows);
                            item.merge(other);
                            // Re-anchoring after each merge lets a root whose merged length first
                            // passes the length check still get an anchor; already marked roots
                            // are unaffected.
                            updateRemoveItemAnchor(item, first, second);
                        }
                    }
                }

                groupIndex = groupCursor;
            }
        }

        if (!removeItems.isEmpty()) {
            for (RemoveItem item : removeItems) {
                // An item that reports isVertical is walked across row startX, from column startY
                // through endY. Other items are walked down column startY. Magic
                // found there fires and consumes the item.
                if (item.isVertical()) {
                    for (int column = item.startY; column <= item.endY; column++) {
                        JewelCell cell = cells[item.startX][column];
                        if (cell.getMagic() == JewelCell.MagicType.MAGIC_ROW) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_ROW_ANI);
                            triggerRowMagic(cells, item.startX, rows, columns);
                            item.consume();
                        } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_COL) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_COL_ANI);
                            triggerColumnMagic(cells, column, rows, columns);
                            item.consume();
                        } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_AROUND) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_AROUND_ANI);
                            triggerAroundMagic(cells, rows, columns, cell);
                            item.consume();
                        }
                    }
                }

                if (!item.isVertical()) {
                    for (int row = item.startX; row <= item.endX; row++) {
                        JewelCell cell = cells[row][item.startY];
                        if (cell.getMagic() == JewelCell.MagicType.MAGIC_ROW) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_ROW_ANI);
                            triggerRowMagic(cells, row, rows, columns);
                            item.consume();
                        } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_COL) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_COL_ANI);
                            triggerColumnMagic(cells, item.startY, rows, columns);
                            item.consume();
                        } else if (cell.getMagic() == JewelCell.MagicType.MAGIC_AROUND) {
                            cell.setMagic(JewelCell.MagicType.MAGIC_AROUND_ANI);
                            triggerAroundMagic(cells, rows, columns, cell);
                            item.consume();
                        }
                    }
                }
            }

            // Each line applies its group root, so all lines in a group share the root's anchor,
            // mark and active state. This runs after the magic pass above, so cells that magic has
            // made non-normal are skipped here, except the anchor cell.
            for (RemoveItem item : removeItems) {
                if (item.isVertical()) {
                    for (int column = item.startY; column <= item.endY; column++) {
                        applyRemoveItem(cells[item.startX][column], item.getParent());
                    }
                } else if (!item.isVertical()) {
                    for (int row = item.startX; row <= item.endX; row++) {
                        applyRemoveItem(cells[row][item.startY], item.getParent());
                    }
                }
            }
        }

        // The same shared list is returned, and the next call overwrites it.
        return removeItems;
    }
}
