package de.lorronix.inf.ti.visigraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A node shape.
 * 
 */
public abstract class Shape {
	/**
	 * @see #draw(Graphics2D,Point2D,Color,Color,boolean)
	 */
	protected static final double DOUBLE_DISTANCE = 3;

	/**
	 * Built lazily by getAwtShape and never reset in this class. The first result is used for the
	 * object's lifetime, so a different size needs a new object, as getEnlargement returns.
	 */
	private java.awt.Shape outer = null;
	private java.awt.Shape inner = null;

	/**
	 * Whether or not this shape has a fixed aspect ratio, i.e., its size may not be changed independently for the two dimensions.
	 * 
	 * @return true iff aspect ratio is fixed.
	 */
	public boolean hasFixedAspectRatio() {
		// Default
		return false;
	}

	/**
	 * Get border point at given direction with given outset (which may be negative, too). <p> The direction is expressed in radians. <p> The
	 * outset moves the border point outwards (if outset > 0) or inwards (if outset < 0).
	 * 
	 * @param direction
	 *            Direction the intersection of node and line is determined
	 * @param outset
	 *            Outset of the node, i.e., distance by which the border point is moved
	 * @param result
	 *            If not null, result is stored in this object instead of creating a new one.
	 * @return Point where border intersects with a fictive line going through center of the node in given direction. The direction is measured in
	 *         radiant. If the result Point2D is given, the result is stored there (and thrown back to caller).
	 */
	public abstract Point2D getBorderPoint(double direction, double outset, Point2D result);

	/**
	 * Get border point at given direction with given outset, returning a new point.
	 * 
	 * @param direction
	 *            Direction the intersection of node and line is determined
	 * @param outset
	 *            Distance by which the border point is moved
	 * @return Point where border intersects with a fictive line going through center of the node in given direction. The direction is measured in
	 *         radiant.
	 */
	public Point2D getBorderPoint(double direction, double outset) {
		return getBorderPoint(direction, outset, null);
	}

	/**
	 * Creates the AWT shape itself, centered at the origin. The result is cached by this class. Sizes should be greater or equal to zero.
	 * 
	 * @param inner
	 *            If true, an inner copy shape is to be returned.
	 */
	protected abstract java.awt.Shape getAwtShape(boolean inner);

	/**
	 * Determines whether or not a given coordinate is inside this shape.
	 * 
	 * @param x
	 *            X coordinate of point.
	 * @param y
	 *            Y coordinate of point.
	 * @return true iff (x, y) is inside the shape.
	 */
	public boolean contains(double x, double y) {
		// Set outer shape
		if (outer == null) {
			outer = getAwtShape(false);
		}
		// A subclass whose getAwtShape returns null yields false here.
		return (outer == null) ? false : outer.contains(x, y);
	}

	/**
	 * Draws the shape using given graphics and at given position. The shape is drawn using given line and fill color. The parameter
	 * borderDouble defines if the border of the shape should be drawn in two lines.
	 * 
	 * @param g
	 *            Graphics to draw on.
	 * @param loc
	 *            Center of the shape.
	 * @param line
	 *            Line color.
	 * @param fill
	 *            Fill color.
	 * @param borderDouble
	 *            Whether or not border is drawn in two lines.
	 */
	public void draw(Graphics2D g, Point2D loc, Color line, Color fill, boolean borderDouble) {
		// Get values
		if (g == null || loc == null) {
			// Fails before any state of g is changed. Null colours are allowed and skip fill or
			// outline.
			throw new NullPointerException();
		}
		// Save old states
		final Color oldColor = g.getColor();
		final AffineTransform oldTrans = g.getTransform();

		// AWT shapes are built around the origin, so translating places the shape's centre at loc.
		g.translate(loc.getX(), loc.getY());

		// Fill
		if (fill != null) {
			// The fill is drawn first, so the outline ends up on top of it.
			g.setColor(fill);

			// Set shape
			if (outer == null) {
				outer = getAwtShape(false);
			}

			// Fill it
			g.fill(outer);
		}

		// Draw
		if (line != null) {
			g.setColor(line);
			// Draw outer line
			if (outer == null) {
				outer = getAwtShape(false);
			}

			g.draw(outer);

			// Draw inner line (if in double mode)
			if (borderDouble) {
				if (inner == null) {
					inner = getAwtShape(true);
				}

				g.draw(inner);
			}
		}

		// Release everything
		g.setColor(oldColor);
		// The caller's colour and transform are restored, so the translation does not leak into
		// later drawing.
		g.setTransform(oldTrans);
	}

	/**
	 * Calculates and returns the bounds of this shape, relative to its center.
	 * 
	 * @return The bounds of this shape.
	 */
	public Rectangle2D getBounds() {
		if (outer == null) {
			outer = getAwtShape(false);
		}

		// getBounds(Point2D) modifies the returned rectangle. This relies on getBounds2D returning
		// a fresh object, as Rectangle2D.Double and RoundRectangle2D.Double do, and never the
		// cached shape's state.
		return outer.getBounds2D();
	}

	/**
	 * Stores the width and height of this shape in the Dimension2D object given.
	 * 
	 * @param buffer
	 *            The buffer to store size in. If null, a new {@link DoubleDimension} is created and returned.
	 * @return The used buffer storing the current size of the shape.
	 * @see #getSize
	 */
	public Dimension2D getSize(Dimension2D buffer) {
		if (buffer == null) {
			buffer = new DoubleDimension();
		}

		if (outer == null) {
			outer = getAwtShape(false);
		}

		// Set dimension and return it

		final Rectangle2D bounds = outer.getBounds2D();

		// The size comes from the AWT bounds, so clamped sizes show up here. A rectangle built
		// with a negative width reports width 0.
		buffer.setSize(bounds.getWidth(), bounds.getHeight());
		return buffer;
	}

	/**
	 * Calculates and returns the size of this shape. This is a shortcut to {@link #getSize(Dimension2D)} with a null value.
	 * 
	 * @return A new object containing the dimension of this shape.
	 * @see #getSize
	 */
	public Dimension2D getSize() {
		return getSize(null);
	}

	/**
	 * Returns the exact bounds of this shape assuming that the given point forms the new center point of this shape.
	 * 
	 * @param center
	 *            The (new) center point.
	 * @return The new shape bounds.
	 * @see #getBounds
	 */
	public Rectangle2D getBounds(Point2D center) {
		final Rectangle2D bounds = getBounds();

		// Moves the bounds so their centre lands on center. Example: bounds (-10, -5, 20, 10) with
		// centre (100, 50) become (90, 45, 20, 10).
		final double dx = center.getX() - bounds.getCenterX();
		final double dy = center.getY() - bounds.getCenterY();

		bounds.setRect(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
		return bounds;
	}

	/**
	 * Creates a new shape of the same type as this shape, but with increased or decreased content size. The difference is specified in pixels,
	 * for each dimension (x/ y).
	 * 
	 * @param width
	 *            The width difference.
	 * @param height
	 *            The height difference.
	 * @return A new shape of the same type.
	 */
	public abstract Shape getEnlargement(double width, double height);

	/**
	 * Creates a new shape similar to this one: The same shape, but with increased or decreased content size. The difference is specified by given
	 * dimension.
	 * 
	 * @param dimension
	 *            The size difference.
	 * @return A new shape of the same type.
	 */
	public Shape getEnlargement(Dimension2D dimension) {
		// The width and height are passed as differences, not as the new size.
		return getEnlargement(dimension.getWidth(), dimension.getHeight());
	}

	/**
	 * Creates a new shape similar to this one: The same shape, but with increased or decreased content size. The difference is specified by given
	 * rectangle.
	 * 
	 * @param rectangle
	 *            The size difference.
	 * @return A new shape of the same type.
	 */
	public Shape getEnlargement(Rectangle2D rectangle) {
		return getEnlargement(rectangle.getWidth(), rectangle.getHeight());
	}

	/**
	 * Creates a circle shape with given radius.
	 * 
	 * @param radius
	 *            Radius of circle.
	 * @return A circle shape with given radius.
	 */
	public static CircleShape createCircle(double radius) {
		return new CircleShape(radius);
	}

	/**
	 * Creates a rectangle shape with freely sized width and height. The aspect ratio is not fixed (so sizes for width and height may be set
	 * independently).
	 * 
	 * @param width
	 *            Desired width of rectangle.
	 * @param height
	 *            Desired height of rectangle.
	 * @return A rectangle of given size.
	 */
	public static RectangleShape createRectangle(double width, double height) {
		return new RectangleShape(width, height);
	}

	/**
	 * Creates a rounded rectangle shape with freely sized width and height. The aspect ratio is not fixed (so sizes for width and height may be
	 * set independently).
	 * 
	 * @param width
	 *            Desired width of rectangle.
	 * @param height
	 *            Desired height of rectangle.
	 * @param arcRadius
	 *            Size of the rounded corners.
	 * @return A rounded rectangle of given size.
	 */
	public static RoundedRectangleShape createRoundedRectangle(double width, double height, double arcRadius) {
		return new RoundedRectangleShape(width, height, arcRadius);
	}

	/**
	 * Creates a rectangle shape with equal width and height. The aspect ratio is not fixed.
	 * 
	 * @param size
	 *            Size of rectangle.
	 * @return A square rectangle of given size.
	 */
	public static RectangleShape createSquare(double size) {
		return new RectangleShape(size, size);
	}

	/**
	 * Creates a rounded rectangle shape with equal width and height. The aspect ratio is not fixed.
	 * 
	 * @param size
	 *            Size of rectangle.
	 * @param arcRadius
	 *            Size of the rounded corners.
	 * @return A rounded square rectangle of given size.
	 */
	public static RoundedRectangleShape createRoundedSquare(double size, double arcRadius) {
		return new RoundedRectangleShape(size, size, arcRadius);
	}

	/**
	 * Creates a coordinate shape.
	 * 
	 * These shapes are suitable for nailing edges to certain points.
	 * 
	 * @return A coordinate shape.
	 */
	public static CoordinateShape createCoordinate() {
		return new CoordinateShape();
	}
}
