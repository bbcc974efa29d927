package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * A graphical representation of an arrow head that is extensible to create
 * new arrow heads.
 *
 * An arrow head is represented by a {@link java.awt.Shape} whose tip is
 * placed at a given position.
 */
public abstract class ArrowHead {

    private boolean filled;

    /**
     * Creates a new ArrowHead
     */
    protected ArrowHead() {
        this.filled = false;
    }

    /**
     * Creates a new ArrowHead
     *
     * @param filled whether to set this arrow head to be filled or hollow
     */
    protected ArrowHead(boolean filled) {
        this.filled = filled;
    }

    public abstract java.awt.Shape getShape(double x, double y, double angle);

    public java.awt.Shape getShape(Point2D pos, double angle) {
        return getShape(pos.getX(), pos.getY(), angle);
    }

    /**
     * Returns whether this arrow head is drawn filled or hollow
     * (line-drawn)
     *
     * @return true if this arrow is drawn solid/filled; false if it is
     * hollow/line-drawn
     */
    public boolean isFilled() {
        return this.filled;
    }

    /**
     * Draws this arrow head into the given Graphics at the given position.
     * The arrow head is stroked with the current color of the Graphics.<p>
     * <strong>Note:</strong> If {@link #isFilled()}, the arrow is also
     * filled with that color.
     *
     * @param g the Graphics to draw to
     * @param x the x-coordinate of the arrow head tip
     * @param y the y-coordinate of the arrow head tip
     * @param angle the angle which the arrow head should face at
     */
    public void draw(Graphics2D g, double x, double y, double angle) {
        // Shapes are built fresh for each call from the tip position and angle.
        java.awt.Shape shape = getShape(x, y, angle);
        // A null shape, as from newEmptyArrowHead, draws nothing.
        if (shape != null) {
            g.draw(shape);
            // The outline is stroked before filling, and both use the current color of the
            // Graphics.
            if (this.filled) {
                g.fill(shape);
            }
        }
    }

    /**
     * Draws this arrow head into the given Graphics at the given position.
     * The arrow head is stroked with the current color of the Graphics.<p>
     * <strong>Note:</strong> If {@link #isFilled()}, the arrow is also
     * filled with that color.
     *
     * @param g the Graphics to draw to
     * @param pos the position of the arrow head tip
     * @param angle the angle which the arrow head should face at
     */
    public void draw(Graphics2D g, Point2D pos, double angle) {
        draw(g, pos.getX(), pos.getY(), angle);
    }

    private static class TriangleArrowHead extends ArrowHead {

        private boolean open;
        private double sideLength;
        private double sideAngle;

        /**
         * sideLength is the distance from the tip to each base corner, and sideAngle is the full
         * opening angle at the tip. For width 10 and height 10: sideLength = hypot(5, 10) ≈ 11.18
         * and sideAngle = 2·atan2(5, 10) ≈ 0.927 rad.
         */
        TriangleArrowHead(boolean open, double width, double height) {
            // Open line arrows are never filled; closed triangles always are.
            super(!open);
            this.open = open;
            sideLength = Math.hypot(width / 2, height);
            sideAngle = Math.atan2(width / 2, height) * 2;
        }

        @Override
        public java.awt.Shape getShape(double x, double y, double angle) {
            // Turning the angle by π makes both sides extend backwards from the tip, away from the
            // direction the arrow faces.
            angle = GraphicsUtils.normalizeAngle(angle + Math.PI);
            double left = angle + sideAngle / 2;
            double right = angle - sideAngle / 2;
            double lx = x + sideLength * Math.cos(left);
            double ly = y + sideLength * Math.sin(left);
            double rx = x + sideLength * Math.cos(right);
            double ry = y + sideLength * Math.sin(right);
            Path2D path = new Path2D.Double();
            // The path runs from the right corner to the tip to the left corner. Only a closed
            // triangle gets its base edge.
            path.moveTo(rx, ry);
            path.lineTo(x, y);
            path.lineTo(lx, ly);
            if (!this.open) {
                path.closePath();
            }
            return path;
        }

    }

    private static class CircleArrowHead extends ArrowHead {

        private double radius;

        public CircleArrowHead(boolean filled, double radius) {
            super(filled);
            this.radius = radius;
        }

        @Override
        public java.awt.Shape getShape(double x, double y, double angle) {
            // The center sits one radius behind the tip, so the circle touches the tip point.
            angle = GraphicsUtils.normalizeAngle(angle + Math.PI);
            double midX = x + Math.cos(angle) * this.radius;
            double midY = y + Math.sin(angle) * this.radius;
            return new Ellipse2D.Double(
                    midX - radius, midY - radius, 2 * radius, 2 * radius);
        }

    }

    /**
     * Its shape is always null, so drawing it has no effect.
     */
    public static ArrowHead newEmptyArrowHead() {
        return new ArrowHead(false) {

            @Override
            public java.awt.Shape getShape(double x, double y, double angle) {
                return null;
            }

        };
    }

    /**
     * Creates a new filled triangle arrow.
     *
     * @param width the triangle's width
     * @param height the triangle's height
     * @return the corresponding arrow head
     */
    public static ArrowHead newTriangleArrowHead(
            double width, double height) {
        return new TriangleArrowHead(false, width, height);
    }

    /**
     * Creates a new triangle arrow that is only stroked (not filled).
     *
     * @param width the triangle's width
     * @param height the triangle's height
     * @return the corresponding arrow head
     */
    public static ArrowHead newLineArrowHead(double width, double height) {
        return new TriangleArrowHead(true, width, height);
    }

    public static ArrowHead newBulletArrowHead(double diameter) {
        // Bullets are always filled; the radius is half the given diameter.
        return new CircleArrowHead(true, diameter / 2);
    }

}
