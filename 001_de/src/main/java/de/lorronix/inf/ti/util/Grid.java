package de.lorronix.inf.ti.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This interface represents a grid, i.e. a sort of table with a fixed size.
 * 
 * <p>
 * A <tt>Grid</tt> consists of a number of node rows and columns and of cells identified by a combination of a row number and a column number.
 * Each cell can be <i>filled</i> with an item. The direction in which this is done can be specified.
 * 
 * <p>
 * If a certain position in a <tt>Grid</tt> has no item it could be considered <tt>null</tt>. Normally the get methods should return
 * <tt>null</tt>, but this behavior is not a requirement; in other words, it is sufficient that calling <tt>set(x,y,null)</tt> results in
 * <tt>get(x,y)</tt> returning <tt>null</tt>.
 * 
 */

public interface Grid<E> extends Collection<E> {

	/**
	 * Returns the item stored at the given position in the grid. Rows and columns are indexed starting with <tt>0</tt>. It is undefined whether a
	 * negative row or column number or one that is bigger than the greatest possible row of column number results in an exception or not. It is
	 * always possible to query an empty position in the grid, typically <tt>null</tt> will then be returned.
	 * 
	 * @param row
	 *            The row number of the position.
	 * @param column
	 *            The column number of the position.
	 * @return The item stored at the given position. May be <tt>null</tt>.
	 */
	public E get(int row, int column);
	
    /**
     * Set a new item at the given position and return the old one. The position must be within the grid. If <tt>item</tt>
     * is <i>null</i> the cell will be empty.
     * 
     * @param row
     *            Row index. Must be within the grid.
     * @param column
     *            Column index. Must be within the grid.
     * @param item
     *            New item. May be <i>null</i>.
     * @return The item that was at this position before.
     */
    public E set(int row, int column, E item);

    /**
     * Returns the number of rows in this grid.
     * 
     * @return Number of rows.
     */
    public int getRows();

    /**
     * Returns the number of columns in this grid.
     * 
     * @return Number of columns.
     */
    public int getColumns();

    /**
     * Returns a view of the given row. Changes to the grid may or may not be visible in the returned list. The returned object is a <tt>List</tt>
     * so <tt>get(int)</tt> may only return Objects at indices between <tt>0</tt> and <tt>getColumns() -1</tt> inclusive since adding Objects is
     * not supported.
     * 
     * @param row
     *            A row index. Must be between <tt>0</tt> and <tt>getRows()-1</tt> inclusive, otherwise an exception is raised.
     * @return The given row as an <tt>List</tt>. Cannot be <i>null</i>.
     */
    public List<E> getRow(int row);

    /**
     * Returns a view of the given column. Changes to the grid may or may not be visible in the returned list. The returned object is a
     * <tt>List</tt> so <tt>get(int)</tt> may only return Objects at indices between <tt>0</tt> and <tt>getRows() -1</tt> inclusive since adding
     * Objects is not supported.
     * 
     * @param col
     *            A column index. Must be between <tt>0</tt> and <tt>getColumns()-1</tt> inclusive, otherwise an exception is raised.
     * 
     * @return The given column as an <tt>List</tt>. Cannot be <i>null</i>.
     */
    public List<E> getColumn(int col);

    /**
     * Returns a new <tt>Grid</tt> object that is a part of this <tt>Grid</tt>. The new <tt>Grid</tt> begins at <tt>top</tt> and <tt>left</tt>
     * row and column and extends <tt>rows</tt> rows and <tt>columns</tt> columns. Changes to the original may or may not become visible in the
     * <tt>Grid</tt> returned by this method call.
     * 
     * @param top
     *            Begin at this row (0-based).
     * @param left
     *            Begin at this column (0-based).
     * @param rows
     *            Extend this number of rows.
     * @param cols
     *            Extend this number of columns.
     * @return A <tt>Grid</tt> that represents the subgrid.
     */
    public Grid<E> subgrid(int top, int left, int rows, int cols);

    /**
     * Explicitly sets the size of the grid. Some <tt>Grid</tt> implementations are able to grow dynamically, but it is possible that this
     * function must be called explicitly. It is unspecified what happens to already stored items if the grid becomes bigger or smaller. Especially
     * it is undefined whether resizing the grid invalidates the return values of {@link #getRow(int)}, {@link #getColumn(int)} or the
     * <tt>subgrid</tt> method.
     * 
     * @param rows
     *            New number of rows. Must not be negative.
     * @param columns
     *            New number of columns. Must not be negative.
     */
    public void resize(int rows, int columns);
    
    /**
     * Return an Iterator over the Grid sorted by Grid direction starting at position (row|col). 
     * @param row Row number where the iterator should start.
     * @param col Columm number where the iterator should start. 
     * @return iterator  
     */
    public Iterator<E> iterator(int row, int col);

}
