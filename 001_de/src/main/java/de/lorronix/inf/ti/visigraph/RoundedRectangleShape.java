package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A rounded rectangle shape, which may be used for representing nodes in graphs.
 * 
 */
public class RoundedRectangleShape extends RectangleShape {

	/**
	 * Radius of rounded corners.
	 */
	private double arcRadius;

	/**
	 * Creates a rectangle shape with given width, height and corner radius. Aspect ratio is fixed if fixedRatio is set.
	 * 
	 * @param width
	 *            Width of rectangle.
	 * @param height
	 *            Height of rectangle.
	 * @param arcRadius
	 *            Radius of the corners.
	 * @param fixedRatio
	 *            Whether or not aspect ratio should be fixed.
	 */
	public RoundedRectangleShape(double width, double height, double arcRadius, boolean fixedRatio) {
		super(width, height, fixedRatio);
		this.arcRadius = arcRadius;
	}

	/**
	 * Creates a rectangle shape with given width, height and corner radius.
	 * 
	 * Aspect ratio is not fixed.
	 * 
	 * @param width
	 *            Width of rectangle.
	 * @param height
	 *            Height of rectangle.
	 * @param arcRadius
	 *            Radius of the corners.
	 */
	public RoundedRectangleShape(double width, double height, double arcRadius) {
		this(width, height, arcRadius, false);
	}

	/**
	 * Returns the corner radius of this rounded rectangle.
	 * 
	 * @return The corner radius.
	 */
	public double getCornerRadius() {
		return arcRadius;
	}

	/**
	 * Calculates the intersection points of the line through (x1, y1) and (x2, y2) with the circle of given radius around (mx, my). Return is
	 * double[0] (no intersection), double[2] (one intersection point), or double[4] (two intersection points). The point coordinates are stored
	 * in the usual way - e.g., double[0] is x coordinate of first intersection point, double[1] is its y coordinate, double[2] is x coordinate of
	 * second intersection point and double[3] is its y coordinate.
	 */
	private static double[] getCirclePoints(double mx, double my, double radius, double x1, double y1, double x2, double y2) {
		// Move line so that the circle center is the origin
		x1 -= mx;
		y1 -= my;
		x2 -= mx;
		y2 -= my;

		// Calculate coefficients of line equation
		final double[] coeff = ShapeUtils.getCoefficients(x1, y1, x2, y2);
		assert coeff != null;
		assert coeff.length == 2;

		final double p = coeff[0];
		final double q = coeff[1];

		// Coefficients of corresponding quadratic equation: a * x^2 + b * x + c = 0
		final double a = p * p + 1;
		final double b = 2 * p * q;
		final double c = q * q - radius * radius;

		// No intersection: return an empty array
		if (b * b < 4 * a * c) {
			// A negative discriminant means the line misses the circle.
			return new double[0];
		}

		// This is the x coordinate/s
		final double x1p = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
		final double x2p = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);

		// Uniquely determined by line equation
		if (x1p == x2p) {
			final double y1p = p * x1p + q;

			// Results are shifted back by (mx, my) into the caller's coordinates.
			return new double[] { x1p + mx, y1p + my, };
		}

		final double y1p = p * x1p + q;
		final double y2p = p * x2p + q;

		return new double[] { x1p + mx, y1p + my, x2p + mx, y2p + my };
	}

	/**
	 * Gets the point on the border in given direction relative to the shape's location.
	 * 
	 * The direction is expressed in radians.
	 * 
	 * The outset moves the border point outwards (if outset > 0) or inwards (if outset < 0).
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
	@Override
	public Point2D getBorderPoint(double direction, double outset, Point2D result) {
		// Normalize the direction angle
		direction = GraphicsUtils.normalizeRelativeAngle(direction);

		// Sine and cosine of angle (for later checks)
		final double cosa = Math.cos(direction);
		final double sina = Math.sin(direction);

		// x and y coordinates to calculated
		double x, y;

		// Half width, half height and radius, including outset
		final double w = getWidth() / 2 + outset;
		final double h = getHeight() / 2 + outset;
		final double r = arcRadius + outset;

		// Special cases: special handling to prevent division by zero
		if (sina == 0) {
			x = Math.abs(direction) < 1 ? w : -w;
			y = 0;

		} else if (cosa == 0) {
			x = 0;
			y = direction > 0 ? h : -h;

		} else {
			// x coordinate where the ray meets the top or bottom border
			x = h * cosa / sina;

			if (x < -w || x > w) {
				// The ray leaves through the left or right border instead
				final double sign = Math.abs(direction) < Math.PI / 2 ? 1 : -1;

				y = w * sina / cosa * sign;
				x = w * sign;
			} else {
				final double sign = Math.signum(direction);
				x *= sign;
				y = h * sign;
			}

			// If the rectangle point lies in a corner region, move it onto the rounded corner

			// Center of the corner circles
			final double cx = w - r, cy = h - r;

			// A point counts as a corner only if it lies beyond both cx and cy. Otherwise the
			// straight-border result stands.
			if (x < -cx) {
				double[] cp = null;
				if (y < -cy) {
					// The line runs from the centre (0, 0) through the rectangle point, so it is
					// never vertical here because x < -cx. Only a two-point result replaces the
					// point. A tangent or a miss keeps the rectangle point.
					cp = getCirclePoints(-cx, -cy, r, 0, 0, x, y);

				} else if (y > cy) {
					cp = getCirclePoints(-cx, cy, r, 0, 0, x, y);
				}

				// Left corners: use the intersection farther left
				if (cp != null && cp.length == 4) {
					if (cp[0] < cp[2]) {
						x = cp[0];
						y = cp[1];
					} else {
						x = cp[2];
						y = cp[3];
					}
				}
			} else if (x > cx) {
				double[] cp = null;
				if (y < -cy) {
					cp = getCirclePoints(cx, -cy, r, 0, 0, x, y);

				} else if (y > cy) {
					cp = getCirclePoints(cx, cy, r, 0, 0, x, y);
				}

				// Right corners: use the intersection farther right
				if (cp != null && cp.length == 4) {
					if (cp[0] < cp[2]) {
						x = cp[2];
						y = cp[3];
					} else {
						x = cp[0];
						y = cp[1];
					}
				}
			}
		}

		// Set result or return it
		if (result == null) {
			result = new Point2D.Double(x, y);

		} else {
			result.setLocation(x, y);
		}

		// Return result
		return result;
	}

	@Override
	protected java.awt.Shape getAwtShape(boolean inner) {
		// Determine values
		final double dd = 6;
		double w = inner ? (getWidth() - dd) : getWidth();
		double h = inner ? (getHeight() - dd) : getHeight();
		// The radius shrinks by 3, the same inset as each side, so inner corners stay concentric
		// with the outer ones.
		double r = inner ? (arcRadius - DOUBLE_DISTANCE) : arcRadius;

		// Fix negative values
		if (w < 0) {
			w = 0;
		}
		if (h < 0) {
			h = 0;
		}
		if (r < 0) {
			r = 0;
		}

		// RoundRectangle2D takes arc width and height, which are diameters, hence 2 * r.
		return new RoundRectangle2D.Double(-w / 2, -h / 2, w, h, 2 * r, 2 * r);
	}

	@Override
	protected Shape createCopy(double width, double height) {
		// The copy keeps the corner radius unchanged whatever the new size.
		return new RoundedRectangleShape(width, height, arcRadius, this.hasFixedAspectRatio());
	}

	@Override
	public int hashCode() {
		// Includes arcRadius, matching the fields compared in equals.
		long w = Double.doubleToLongBits(getWidth()), h = Double.doubleToLongBits(getHeight()), r = Double.doubleToLongBits(arcRadius);

		int hash = 1;
		hash = 37 * hash + (int) (w ^ (w >>> 32));
		hash = 37 * hash + (int) (h ^ (h >>> 32));
		hash = 37 * hash + (int) (r ^ (r >>> 32));
		hash = 37 * hash + (hasFixedAspectRatio() ? 1 : 0);

		return hash;

	}

	@Override
	public boolean equals(Object o) {
		// A plain RectangleShape never passes this check, even with equal size.
		if (o == null || !(o instanceof RoundedRectangleShape)) {
			return false;
		}
		RoundedRectangleShape rs = (RoundedRectangleShape) o;

		if (rs.getWidth() == this.getWidth() && rs.getHeight() == this.getHeight() && (rs.arcRadius == this.arcRadius)
				&& (rs.hasFixedAspectRatio() == this.hasFixedAspectRatio())) {
			return true;
		}
		return false;
	}

}
