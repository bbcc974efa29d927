/*
 * Mutable row and column pair that directions advance in place during traversal.
 */
package de.lorronix.inf.ti.util;

class GridPosition {
    int row;
    int col;

    public GridPosition() {
        this.row = 0;
        this.col = 0;
    }

    public GridPosition(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
