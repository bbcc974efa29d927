/*
 * Skeletal Grid that derives size, iteration, add, equals and hashCode from the subclass's get,
 * set, getRows and getColumns. One GridDirection sets the cell order for both the default iterator
 * and add, and add fills cells one by one from (0,0) through its own cursor. Row, column and
 * subgrid views read through to this grid and record its dimensions when they are made. Iterators
 * also record the dimensions. If the row or column count later changes, each of them throws
 * ConcurrentModificationException on its next element access.
 */
package de.lorronix.inf.ti.util;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractGrid<E> extends AbstractCollection<E> 
    implements Grid<E> {

    private static final String EXC_COL_OUT_OF_BOUNDS_FMT = 
        "col: %d, number of columns: %d";

    private static final String EXC_ROW_OUT_OF_BOUNDS_FMT = 
        "row: %d, number of rows: %d";

    /*
     * For iterator() and add().
     */
    private GridDirection direction = 
        GridDirections.newHorizontalGridDirection(1, 1);

    /**
     * Cursor for add(). It starts at (0,0) and only add moves it, by one step of the current
     * direction after each stored element.
     */
    private GridPosition addPos = new GridPosition();


    /**
     * Read-only list view shared by row and column views. It records the grid's dimensions so that
     * checkSize can detect a resize between creation and use.
     */
    private abstract static class ViewList<F> extends AbstractList<F> {

        protected Grid<F> grid;
        private int savedRows;
        private int savedCols;

        ViewList(Grid<F> grid) {
            this.grid = grid;
            this.savedRows = grid.getRows();
            this.savedCols = grid.getColumns();
        }

        protected void checkSize() {
            if (grid.getRows() != savedRows
                    || grid.getColumns() != savedCols)
                throw new ConcurrentModificationException("Grid size changed.");
        }

    }

    /**
     * Column view: index i maps to cell (i, column), so its length is the row count.
     */
    private static class ColumnViewList<F> extends ViewList<F> {

        int column;

        ColumnViewList(Grid<F> grid, int column) {
            super(grid);
            this.column = column;
        }

        /**
         * The index is not checked here; any bounds check is left to the grid's own get.
         */
        public F get(int index) {
            checkSize();
            return grid.get(index, column);
        }

        public int size() {
            checkSize();
            return grid.getRows();
        }

    }

    /**
     * Row view: index i maps to cell (row, i), so its length is the column count.
     */
    private static class RowViewList<F> extends ViewList<F> {

        int row;

        RowViewList(Grid<F> grid, int row) {
            super(grid);
            this.row = row;
        }

        public F get(int index) {
            checkSize();
            return grid.get(row, index);
        }

        public int size() {
            checkSize();
            return grid.getColumns();
        }

    }

    /**
     * Window of rows x cols cells whose (0,0) is the parent's (top, left). It stores only offsets
     * and no elements. Bounds are checked against the window size and then shifted; for example,
     * subgrid(1, 2, 2, 2).get(0, 1) reads parent cell (1, 3). Because it is an AbstractGrid
     * itself, it has its own direction and add cursor.
     */
    private static class Subgrid<F> extends AbstractGrid<F> {

        Grid<F> grid;
        int top;
        int left;
        int rows;
        int cols;
        int gridRows;
        int gridCols;

        Subgrid(Grid<F> grid, int top, int left, int rows, int cols) {
            this.grid = grid;
            this.top = top;
            this.left = left;
            this.rows = rows;
            this.cols = cols;
            this.gridRows = grid.getRows();
            this.gridCols = grid.getColumns();
        }

        public F get(int row, int column) {
            checkSize();
            checkPosition(row, column);
            return grid.get(row + top, column + left);
        }

        public F set(int row, int column, F element) {
            checkSize();
            checkPosition(row, column);
            return grid.set(row + top, column + left, element);
        }

        public int getRows() {
            return rows;
        }

        public int getColumns() {
            return cols;
        }
  
        /**
         * Compares against the parent dimensions recorded at construction, so resizing the parent
         * invalidates the window even when the window would still fit.
         */
        private void checkSize() {
            if (grid.getRows() != gridRows
                    || grid.getColumns() != gridCols)
                throw new ConcurrentModificationException("Grid size changed.");
        }

    }

    /**
     * Walks cells in the order given by a GridDirection, reading each through get. It fails with
     * ConcurrentModificationException if the row or column count differs from the count recorded
     * at creation.
     */
    private class GridIterator implements Iterator<E> {

        private int gridRows;
        private int gridColumns;
        private GridPosition pos;
        private GridDirection dir;

        public GridIterator(GridDirection dir) {
            this(dir, 0, 0);
        }

        public GridIterator(GridDirection dir, int startRow, int startCol) {
            this.gridRows = getRows();
            this.gridColumns = getColumns();
            this.pos = new GridPosition(startRow, startCol);
            this.dir = dir;
        }

        /**
         * Reads the current cell first, then lets the direction move the cursor in place. The end
         * is reached once the row or column reaches the grid bound. For example, with the default
         * horizontal direction on a 2x3 grid, (0,2) steps to column 3 and wraps to (1,0); after
         * (1,2) it wraps to (2,0), and hasNext becomes false.
         */
        public E next() {
            checkSize();
            if (pos.row >= getRows() || pos.col >= getColumns())
                throw new NoSuchElementException(
                        "Iterator has passed end of grid.");
            E item = get(pos.row, pos.col);
            dir.nextPosition(pos, getRows(), getColumns());
            return item;
        }

        public boolean hasNext() {
            checkSize();
            if (pos.row >= getRows() || pos.col >= getColumns())
                return false;
            return true;
        }

        public void remove() {
            throw new UnsupportedOperationException(
                    "Remove not supported on Grids.");
        }

        private void checkSize() {
            if (getRows() != gridRows
                    || getColumns() != gridColumns)
                throw new ConcurrentModificationException("Grid size changed.");
        }

    }

    public AbstractGrid() {
    }
    
    public void setGridDirection(GridDirection dir) {
        this.direction = dir;
    }
    
    public GridDirection getGridDirection() {
        return this.direction;
    }
    
    /**
     * Uses the direction set at call time; the iterator keeps its own reference, so a later
     * setDirection does not change it.
     */
    public Iterator<E> iterator() {
        return new GridIterator(direction);
    }

    public Iterator<E> iterator(GridDirection dir) {
        return new GridIterator(dir);
    }

    public Iterator<E> iterator(int row, int col) {
        return new GridIterator(direction, row, col);
    }

    public Iterator<E> iterator(GridDirection dir, int row, int col) {
        return new GridIterator(dir, row, col);
    }

    /**
     * Counts cells, not stored elements, so null cells are included; 0 rows or 0 columns give 0.
     */
    public int size() {
        return getRows() * getColumns();
    }


    public abstract E get(int row, int column);


    /**
     * The column is validated once, up front; after that the view only guards against size
     * changes.
     */
    public List<E> getColumn(int col) {
        if (col < 0 || col >= getColumns())
            throw new IndexOutOfBoundsException(
                    String.format(
                        EXC_COL_OUT_OF_BOUNDS_FMT, col, getColumns()));
        return new ColumnViewList<E>(this, col);
    }

    public List<E> getRow(int row) {
        if (row < 0 || row >= getRows())
            throw new IndexOutOfBoundsException(
                    String.format(
                        EXC_ROW_OUT_OF_BOUNDS_FMT, row, getRows()));
        return new RowViewList<E>(this, row);
    }

    public abstract int getColumns();

    public abstract int getRows();

    /**
     * Returns a live window onto this grid, not a copy, so writes through the window change this
     * grid.
     */
    public Grid<E> subgrid(int top, int left, int rows, int cols) {
        return new Subgrid<E>(this, top, left, rows, cols);
    }

    /**
     * The column is checked before the row, so when both are out of range the message names the
     * column.
     */
    protected void checkPosition(int row, int col) {
        if (col < 0 || col >= getColumns())
            throw new IndexOutOfBoundsException(
                    String.format(
                        EXC_COL_OUT_OF_BOUNDS_FMT, col, getColumns()));
        if (row < 0 || row >= getRows())
            throw new IndexOutOfBoundsException(
                    String.format(
                        EXC_ROW_OUT_OF_BOUNDS_FMT, row, getRows()));
    }

    /**
     * Reads the same field as getGridDirection, which iterator() and add() both use.
     */
    public GridDirection getDirection() {
        return direction;
    }

    public void setDirection(GridDirection dir) {
        this.direction = dir;
    }

    /**
     * Stores e at the cursor and then advances the cursor. It throws IllegalStateException when
     * the cursor's row or column is at or past the grid bound. A 2x2 grid with the default
     * direction accepts adds at (0,0), (0,1), (1,0) and (1,1); the cursor is then (2,0), and the
     * fifth add fails.
     */
    public boolean add(E e) {
        if (addPos.row >= getRows() || addPos.col >= getColumns())
            throw new IllegalStateException("Grid is full.");
        set(addPos.row, addPos.col, e);
        // The cursor moves only after set returns, so a set that throws leaves the cursor where it
        // was.
        direction.nextPosition(addPos, getRows(), getColumns());
        return true;
    }

    /**
     * Default for fixed-size grids; ArrayGrid overrides it.
     */
    public void resize(int rows, int columns) {
        throw new UnsupportedOperationException(
                "Resize not supported on this Grid.");
    }

    /**
     * Equal to any Grid with the same dimensions whose cells match pairwise by equals, where null
     * matches only null. The direction and the add cursor play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (!(o instanceof Grid<?>))
            return false;

        Grid<?> og = (Grid<?>) o;

        if (og.getColumns() != getColumns() || og.getRows() != getRows())
            return false;

        for (int row = 0; row < getRows(); row++) {
            for (int column = 0; column < getColumns(); column++) {
                E o1 = get(row, column);
                Object o2 = og.get(row, column);
                if (o1 == null ? o2 != null : !o1.equals(o2))
                    return false;
            }
        }
 
        return true;
    }
    
    /**
     * Folds every cell in row-major order with the 31 * h + cellHash scheme, counting null as 0.
     * For example, a 1x2 grid holding hashes 5 and 7 gives 31 * (31 * 1 + 5) + 7 = 1123, so grids
     * that are equal under equals get equal hashes.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        for(int row = 0; row < getRows(); row++) {
            for(int column = 0; column < getColumns(); column++) {
                E o = get(row, column);
                hash = 31 * hash + (o == null ? 0 : o.hashCode());
            }
        }
        return hash;            
    }
    
}
