package de.lorronix.inf.ti.util;

/**
 * Factories for the traversal orders used by grid iteration and add(). Each call returns a new
 * instance. The vertical variants step down a column before moving to the next one, and the
 * horizontal ones step along a row before moving to the next one.
 */
public final class GridDirections {
    
    private GridDirections() {
    }
    
    /**
     * Create new vertical grid direction.
     * 
     * @param rowDirection +1 -> indices increase, -1 -> decrease.
     * @param columnDirection +1 -> indices increase, -1 -> decrease.
     * @return new grid direction.
     */
    public static GridDirection newVerticalGridDirection(int rowDirection, int columnDirection) {
        return new BasicGridDirection(rowDirection, columnDirection, true);
    }
    
    /**
     * Create new horizontal grid direction.
     * 
     * @param rowDirection +1 -> indices increase, -1 -> decrease.
     * @param columnDirection +1 -> indices increase, -1 -> decrease.
     * @return new grid direction.
     */
    public static GridDirection newHorizontalGridDirection(int rowDirection, int columnDirection) {
        return new BasicGridDirection(rowDirection, columnDirection, false);
    }

    /**
     * Create new zigzag-shaped vertical grid direction.
     * 
     * @param rowDirection +1 -> indices increase, -1 -> decrease.
     * @param columnDirection +1 -> indices increase, -1 -> decrease.
     * @return new grid direction.
     */
    public static GridDirection newVerticalZigzagGridDirection(int rowDirection, int columnDirection) {
        return new ZigzagGridDirection(rowDirection, columnDirection, true);
    }
    
    /**
     * Create new zigzag-shaped horizontal grid direction.
     * 
     * @param rowDirection +1 -> indices increase, -1 -> decrease.
     * @param columnDirection +1 -> indices increase, -1 -> decrease.
     * @return new grid direction.
     */
    public static GridDirection newHorizontalZigzagGridDirection(int rowDirection, int columnDirection) {
        return new ZigzagGridDirection(rowDirection, columnDirection, false);
    }

}
