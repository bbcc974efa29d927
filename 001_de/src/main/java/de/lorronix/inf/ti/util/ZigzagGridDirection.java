package de.lorronix.inf.ti.util;

/**
 * A grid direction that reverses its row or column direction when reaching
 * the end of a column or row.
 */
class ZigzagGridDirection extends BasicGridDirection {

    public ZigzagGridDirection(
            int columnDirection, int rowDirection, boolean vertical
            ) {
        super(columnDirection, rowDirection, vertical);
    }

    @Override
    void onColumnEnd(GridPosition pos, int rows, int cols) {
        // The direction is flipped before the super call, so the base handling of a column end
        // already sees the reversed row direction.
        rowDirection = -rowDirection;
        super.onColumnEnd(pos, rows, cols);
    }

    @Override
    void onRowEnd(GridPosition pos, int rows, int cols) {
        // Same as for columns: the column direction is reversed before the base handling of a row
        // end runs.
        columnDirection = -columnDirection;
        super.onRowEnd(pos, rows, cols);
    }

}
