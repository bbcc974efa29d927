/*
 * Moves a position one cell along a row or a column. When the position leaves the grid, it wraps
 * to the start of the next line, in the way text is read.
 */
package de.lorronix.inf.ti.util;

class BasicGridDirection implements GridDirection {

    int columnDirection;
    int rowDirection;
    boolean vertical;

    /**
     * Create new vertical or horizontal grid direction.
     * 
     * @param columnDirection +1 -> indices increase, -1 -> decrease.
     * @param rowDirection +1 -> indices increase, -1 -> decrease.
     * @param v Vertical (true) or horizontal (false).
     */
    public BasicGridDirection(int columnDirection, int rowDirection, boolean v) {
        this.columnDirection = columnDirection;
        this.rowDirection = rowDirection;
        this.vertical = v;
    }

    /**
     * Only the moving axis is bounds-checked. After a wrap, the other coordinate may step outside
     * the grid, and that is how iterators and add detect the end.
     */
    public void nextPosition(GridPosition pos, int rows, int cols) {
        if (vertical) {
            pos.row += rowDirection;
            if (pos.row < 0 || pos.row >= rows)
                onColumnEnd(pos, rows, cols);
        } else {
            pos.col += columnDirection;
            if (pos.col < 0 || pos.col >= cols)
                onRowEnd(pos, rows, cols);
        }
    }

    /**
     * Resets the row to the first row in travel order (row 3 for rowDirection -1 and 4 rows), then
     * steps one column.
     */
    void onColumnEnd(GridPosition pos, int rows, int cols) {
        if (rowDirection < 0)
            pos.row = rows - 1;
        else
            pos.row = 0;
        pos.col += columnDirection;
    }

    void onRowEnd(GridPosition pos, int rows, int cols) {
        if (columnDirection < 0)
            pos.col = cols - 1;
        else
            pos.col = 0;
        pos.row += rowDirection;
    }

}
