/*
 * Circle of a fixed radius, centred on the origin. It gives its outline as an AWT ellipse (a
 * smaller one for the inner outline), border points by angle, a larger circle on request, and
 * equality by radius alone.
 */
package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A circle-shaped shape may be used by {@link VxObject}s to be drawn as
 * circles.
 */
public class CircleShape extends Shape {

    private double radius;

    /**
     * Creates a new circle shape
     * @param radius this circle's radius
     */
    public CircleShape(double radius) {
        this.radius = radius;
    }

    @Override
    public boolean hasFixedAspectRatio() {
        return true;
    }

    /**
     * Returns this circle's radius
     * @return this circle's radius
     */
    public double getRadius() {
        return this.radius;
    }

    @Override
    protected java.awt.Shape getAwtShape(boolean inner) {
        // The inner ellipse is smaller by the inherited DOUBLE_DISTANCE, for the second ring of a
        // double outline.
        double r = inner ? this.radius - DOUBLE_DISTANCE : this.radius;
        return new Ellipse2D.Double(-r, -r, r * 2, r * 2);
    }

    @Override
    public Point2D getBorderPoint(
            double direction, double outset, Point2D result) {
        // The point lies at angle direction in radians, relative to the centre. Example: radius
        // 10, outset 2, direction 0 gives (12, 0). A given result object is reused instead of
        // allocating a new one.
        double r = this.radius + outset;
        double x = Math.cos(direction) * r;
        double y = Math.sin(direction) * r;
        if (result == null) {
            return new Point2D.Double(x, y);
        } else {
            result.setLocation(x, y);
            return result;
        }
    }

    @Override
    public Shape getEnlargement(double width, double height) {
        // Half the larger requested side, so the circle spans the requested box's longer side.
        // Example: 30 × 50 on radius 20 gives r = 25 and a new circle. A smaller r keeps this one,
        // and an equal r gives a new circle of the same size.
        double r = Math.max(width, height) / 2;
        if (r < this.radius) {
            return this;
        } else {
            return new CircleShape(r);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the radius's bit pattern, matching equals, which compares radii only.
        long r = Double.doubleToLongBits(this.radius);
        return (int) (r ^ (r >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CircleShape) {
            CircleShape cs = (CircleShape) o;
            if (cs.radius == this.radius) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

}
