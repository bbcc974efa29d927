/*
 * Base for layout algorithms. layoutGraph lays out the graph's all-group, and layoutGroup is left
 * to subclasses. layoutGroups first lays out each group on its own, then places the groups one
 * after another in groupDirection, with gap units between them, using the GraphDrawer's bounds and
 * moveTo. The drawer is created on first use unless one was set, and setBounds has no effect.
 */
package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A common base class for layout algorithms.
 */
public abstract class AbstractLayouter implements Layouter {

    public static enum Direction {
        LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP;
    }

    /**
     * Decides which edge of the last placed group the next one is lined up against in
     * layoutGroups.
     */
    private Direction groupDirection = Direction.LEFT_TO_RIGHT;
    private double gap = 100;
    private GraphDrawer drawer = null;

    public void setGap(double gap) {
        this.gap = gap;
    }

    public double getGap() {
        return gap;
    }

    public void setGroupDirection(Direction dir) {
        groupDirection = dir;
    }

    public Direction getGroupDirection() {
        return groupDirection;
    }

    public void setGraphDrawer(GraphDrawer drawer) {
        if (drawer == null)
            throw new NullPointerException();
        this.drawer = drawer;
    }

    /**
     * Creates a default GraphDrawer on first call and keeps it, so later calls return the same
     * instance.
     */
    public GraphDrawer getGraphDrawer() {
        if (drawer == null)
            drawer = new GraphDrawer();
        return drawer;
    }

    @Override
    public void layoutGraph(VxGraph graph) {
        layoutGroup(graph.getAllGroup(), false);
    }

    @Override
    public abstract void layoutGroup(VxGroup group, boolean adjustBounds);

    @Override
    public void layoutGroups(VxGroup... groups) {
        for (VxGroup g : groups)
            layoutGroup(g, false);
        // left/top is where the next group goes. Example, LEFT_TO_RIGHT with gap 100: a 50-wide
        // first group goes to (0,0), so left becomes 50 + 100 = 150 and the next group starts at x
        // = 150.
        double left = 0, top = 0;
        boolean first = true;
        GraphDrawer drawer = getGraphDrawer();
        for (VxGroup g : groups) {
            // Groups without drawer bounds are skipped entirely: they are not moved, use up no
            // gap, and leave first unchanged.
            if (drawer.getBounds(g) != null) {
                double x = left;
                // The first group always has its left edge at x = 0. Later right-to-left groups
                // are shifted by their width so their right edge sits on left. Example: if left is
                // -100, a 40-wide group is placed at x = -140.
                if (groupDirection == Direction.RIGHT_TO_LEFT && !first)
                    x = left - drawer.getBounds(g).getWidth();
                drawer.moveTo(g, new Point2D.Double(x, top));
                first = false;
                switch (groupDirection) {
                case LEFT_TO_RIGHT:
                    left = drawer.getBounds(g).getMaxX() + gap;
                    break;
                case TOP_TO_BOTTOM:
                    top = drawer.getBounds(g).getMaxY() + gap;
                    break;
                case RIGHT_TO_LEFT:
                    left = drawer.getBounds(g).getMinX() - gap;
                    break;
                case BOTTOM_TO_TOP:
                    top = drawer.getBounds(g).getMinY() - gap;
                    break;
                }
            }
        }
    }

    @Override
    public void setBounds(Rectangle2D bounds) {
        // do nothing
    }

}
