/*
 * Strategy that moves a position in place to the next traversal cell.
 */
package de.lorronix.inf.ti.util;

public interface GridDirection {

    public void nextPosition(GridPosition pos, int rows, int cols);

}
