/*
 * Grid backed by a rows x columns Object array that can be resized while keeping the overlapping
 * cells. The hash code from AbstractGrid is cached and recomputed only after set or resize marks
 * it stale.
 */
package de.lorronix.inf.ti.util;

public class ArrayGrid<E> extends AbstractGrid<E> {

    /**
     * Indexed as [row][column]; an empty cell holds null.
     */
    private Object[][] items;
    private int rows;
    private int columns;
    private int hash;
    /**
     * True means hash is stale; set and resize set it, and hashCode clears it.
     */
    private boolean calcHash = true;

    public ArrayGrid(int rows, int columns) {
        checkSize(rows, columns);
        items = new Object[rows][columns];
        this.rows = rows;
        this.columns = columns;
    }
    
    /**
     * Copies the element references of the given grid cell by cell, so a later set on either grid
     * does not affect the other.
     */
    public ArrayGrid(Grid<E> original) {
        rows = original.getRows();
        columns = original.getColumns();
        items = new Object[rows][columns];
        for(int r = 0; r < rows; ++r) {
            for(int c = 0; c < columns; ++c) {
                items[r][c] = original.get(r,c);
            }
        }           
    }

    /**
     * Relies on the array's own bounds check, so a bad index throws ArrayIndexOutOfBoundsException
     * instead of the formatted message from checkPosition.
     */
    @SuppressWarnings("unchecked")
    public E get(int row, int column) {
        return (E) items[row][column];
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    @SuppressWarnings("unchecked")
    public E set(int row, int column, E item) {
        E oldItem = (E) items[row][column];
        items[row][column] = item;
        calcHash = true;
        return oldItem;
    }

    /** 
     * Grid is resized by keeping the old items 
     * in their position in the grid.
     */
    public void resize(int rows, int columns) {
        // Copies the overlap of the old and new shapes. For example, resizing 3x4 to 2x5 keeps
        // rows 0-1 and columns 0-3 and leaves column 4 null. Views, iterators and subgrids made
        // before a change in size throw ConcurrentModificationException when next used.
        checkSize(rows, columns);
        Object[][] oldItems = items;
        int oldRows = this.rows;
        int oldCols = this.columns;
        this.rows = rows;
        this.columns = columns;
        items = new Object[rows][columns];
        for (int r = 0; r < Math.min(rows, oldRows); r++) {
            for (int c = 0; c < Math.min(columns, oldCols); c++) {
                items[r][c] = oldItems[r][c];
            }
        }
        calcHash = true;
    }
    
    
    @Override
    public int hashCode() {
        if(calcHash) {
            hash = super.hashCode();
            calcHash = false;
        }
        return hash;   
    }
        
        
    /**
     * Zero is allowed and gives an empty grid; only negative counts are rejected.
     */
    private static void checkSize(int rows, int columns) {
        if (rows < 0 || columns < 0)
            throw new IllegalArgumentException("Illegal grid size -- rows: "
                    + rows + ", columns: " + columns);
    }

}
