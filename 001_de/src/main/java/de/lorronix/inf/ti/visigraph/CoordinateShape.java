package de.lorronix.inf.ti.visigraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A CoordinateShape is a {@code Shape} to be used by {@code VxObject}s that
 * are only used as coordinates for connections.
 *
 * To accomplish this, all CoordinateShapes return a center point when
 * getting a connection point.
 * Additionally, nothing is drawn when drawing a CoordinateShape.
 *
 * The whole idea is not to use this shape for actual nodes, but rather a
 * dummy object connecting two other nodes, a coordinate for curved edges to
 * run through, or something alike.
 */
public class CoordinateShape extends Shape {

    /**
     * Every border point is the center, whatever the direction and outset, so connections meet at
     * the coordinate itself.
     */
    @Override
    public Point2D getBorderPoint(
            double direction, double outset, Point2D result) {
        if (result == null) {
            result = new Point2D.Double(0, 0);
        } else {
            result.setLocation(0, 0);
        }
        return result;
    }

    @Override
    protected java.awt.Shape getAwtShape(boolean inner) {
        // There is no AWT shape, since nothing is ever drawn for a coordinate.
        return null;
    }

    @Override
    public Shape getEnlargement(double width, double height) {
        // A coordinate never grows, so enlarging it for its content has no effect.
        return this;
    }

    @Override
    public void draw(Graphics2D g, Point2D center,
            Color line, Color fill, boolean dbl) {
        // Don't actually draw anything since this shape is invisible anyway.
    }

    @Override
    public Rectangle2D getBounds() {
        // The bounds always have zero size at the origin, matching getSize below.
        return new Rectangle2D.Double(0, 0, 0, 0);
    }

    @Override
    public Dimension2D getSize(Dimension2D buffer) {
        if (buffer == null) {
            buffer = new DoubleDimension(0, 0);
        } else {
            buffer.setSize(0, 0);
        }
        return buffer;
    }

}
