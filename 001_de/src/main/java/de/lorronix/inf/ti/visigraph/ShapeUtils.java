package de.lorronix.inf.ti.visigraph;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Some utility methods for calculating on different node shapes.
 * 
 */
public class ShapeUtils {
	/**
	 * Flatness below which a curve is treated as a straight line.
	 */
	private static final double PRECISION = 1;

	/**
	 * Maximal bound for depth of recursive curve subdivision. If this value is reached, the curve is treated as a straight line.
	 */
	private static final int REC_BOUND = 64;

	/**
	 * Get a point on a bezier curve. t is a value in [0, 1] with t = 0 meaning p1 and t = 1 meaning p2.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param x1
	 *            X coordinate of first point.
	 * @param y1
	 *            Y coordinate of first point.
	 * @param cp1x
	 *            X coordinate of first control point.
	 * @param cp1y
	 *            Y coordinate of first control point.
	 * @param cp2x
	 *            X coordinate of second control point.
	 * @param cp2y
	 *            Y coordinate of second control point.
	 * @param x2
	 *            X coordinate of second point.
	 * @param y2
	 *            Y coordinate of second point.
	 * @return The point given by the calculation:
	 *         <p>(1-t)<sup>3</sup><i>P<sub>1</sub></i> + 3t(1-t)<sup>2</sup><i>P<sub>cp1</sub></i> + 3t<sup>2</sup>(1-t)<i>P<sub>cp2</sub></i> +
	 *         t<sup>3</sup><i>P<sub>2</sub></i>.
	 */
	public static Point2D getPointOnCurve(double t, double x1, double y1, double cp1x, double cp1y, double cp2x, double cp2y, double x2, double y2) {
		// Bernstein weights of the cubic Bézier curve. Example: t = 0.5 gives weights 1/8, 3/8,
		// 3/8, 1/8.
		double trev = 1 - t;
		double trev2 = trev * trev;
		double trev3 = trev2 * trev;
		double t2 = t * t;
		double t3 = t2 * t;

		double x = x1 * trev3 + 3 * cp1x * t * trev2 + 3 * cp2x * t2 * trev + x2 * t3;
		double y = y1 * trev3 + 3 * cp1y * t * trev2 + 3 * cp2y * t2 * trev + y2 * t3;

		return new Point2D.Double(x, y);
	}

	/**
	 * Get a point on a bezier curve. t is a value in [0, 1] with t = 0 meaning p1 and t = 1 meaning p2.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param c
	 *            Cubic Bezier curve.
	 * @return The point given by the calculation:
	 *         <p>(1-t)<sup>3</sup><i>P<sub>1</sub></i> + 3t(1-t)<sup>2</sup><i>P<sub>cp1</sub></i> + 3t<sup>2</sup>(1-t)<i>P<sub>cp2</sub></i> +
	 *         t<sup>3</sup><i>P<sub>2</sub></i>.
	 */
	public static Point2D getPointOnCurve(double t, CubicCurve2D c) {
		return getPointOnCurve(t, c.getX1(), c.getY1(), c.getCtrlX1(), c.getCtrlY1(), c.getCtrlX2(), c.getCtrlY2(), c.getX2(), c.getY2());
	}

	/**
	 * Get a point on a straight line. t is a value in [0, 1] with t = 0 meaning p1 and t = 1 meaning p2. This is the backend implementation.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param x1
	 *            X coordinate of first point.
	 * @param y1
	 *            Y coordinate of first point.
	 * @param x2
	 *            X coordinate of second point.
	 * @param y2
	 *            Y coordinate of second point.
	 * @return The point P<sub>1</sub> + (P<sub>2</sub> - P<sub>1</sub>) * t.
	 */
	public static Point2D getPointOnCurve(double t, double x1, double y1, double x2, double y2) {
		// t outside [0, 1] extrapolates beyond the end points without any check.
		return new Point2D.Double(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
	}

	/**
	 * Get a point on a straight line. t is a value in [0, 1] with t = 0 meaning p1 and t = 1 meaning p2.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param p1
	 *            First point.
	 * @param p2
	 *            Second point.
	 * @return The point P<sub>1</sub> + (P<sub>2</sub> - P<sub>1</sub>) * t.
	 */
	public static Point2D getPointOnCurve(double t, Point2D p1, Point2D p2) {
		return getPointOnCurve(t, p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * Get a point on a straight line. t is a value in [0, 1] with t = 0 meaning p1 and t = 1 meaning p2.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param l
	 *            Line.
	 * @return The point <i>p<sub>1</sub></i> + (<i>p<sub>2</sub></i> - <i>p<sub>1</sub></i>) * t.
	 */
	public static Point2D getPointOnCurve(double t, Line2D l) {
		return getPointOnCurve(t, l.getX1(), l.getY1(), l.getX2(), l.getY2());
	}

	/**
	 * Get a point on a generic Shape, if it is either a straight line or a cubic Bezier curve. t is a value in [0, 1] with t = 0 meaning p1 and t
	 * = 1 meaning p2.
	 * 
	 * @param t
	 *            Value in [0, 1].
	 * @param s
	 *            Line or cubic curve.
	 * @return The value <i>s</i>(<i>t</i>), where <i>s</i> is the Shape and <i>t</i> is the parameter.
	 * @throws IllegalArgumentException
	 *             If s is neither a Line2D nor a CubicCurve2D object.
	 */
	public static Point2D getPointOnCurve(double t, java.awt.Shape s) {
		if (s instanceof CubicCurve2D) {
			return getPointOnCurve(t, (CubicCurve2D) s);
		} else if (s instanceof Line2D) {
			return getPointOnCurve(t, (Line2D) s);
		} else {
			// Any other shape class, such as QuadCurve2D or Path2D, is rejected.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Internal method. Returns the distance of given point to given cubic curve. This is done subdividing the curve and measuring the distance to
	 * approximating straight lines. The given curve is modified.
	 * 
	 * @param p
	 *            Point 2D which distance is to be measured.
	 * @param c
	 *            Cubic curve whose distance to given point is to be measured.
	 * @param rec
	 *            Current recursion level.
	 * @return The distance of given point <i>p</i> to given cubic curve <i>c</i>. As a fallback result the distance to the line between the end
	 *         points of the curve is calculated if the recursion depth reaches a certain maximum.
	 */
	private static double distanceToCurve(Point2D p, CubicCurve2D c, int rec) {
		// Once the curve is flat enough or 64 levels deep, the chord stands in for it. The result
		// can then differ from the true distance by about the flatness, under PRECISION.
		if (rec >= REC_BOUND || c.getFlatness() < PRECISION) {
			return new Line2D.Double(c.getP1(), c.getP2()).ptSegDist(p);
		}

		CubicCurve2D second = new CubicCurve2D.Double();
		// The left half is written into c itself, so the curve passed in is overwritten. The
		// public overload therefore splits into fresh objects first.
		c.subdivide(c, second);

		double d1 = distanceToCurve(p, c, rec + 1);
		double d2 = distanceToCurve(p, second, rec + 1);

		// Return the smaller one
		return Math.min(d1, d2);
	}

	/**
	 * Returns the distance of given point to given cubic curve. This is done subdividing the curve and measuring the distance to approximating
	 * straight lines.
	 * 
	 * @param p
	 *            Point 2D which distance is to be measured.
	 * @param c
	 *            Cubic curve whose distance to given point is to be measured.
	 * @return The distance of given point <i>p</i> to given cubic curve <i>c</i>.
	 */
	public static double distanceToCurve(Point2D p, CubicCurve2D c) {
		CubicCurve2D first = new CubicCurve2D.Double();
		CubicCurve2D second = new CubicCurve2D.Double();
		// Splitting into two new curves leaves the caller's curve untouched. The recursion then
		// starts at depth 1.
		c.subdivide(first, second);

		double d1 = distanceToCurve(p, first, 1);
		double d2 = distanceToCurve(p, second, 1);

		// Return the smaller one
		return Math.min(d1, d2);
	}

	/**
	 * Returns the distance of given point to given straight line.
	 * 
	 * @param p
	 *            Point 2D which distance is to be measured.
	 * @param l
	 *            Line whose distance to given point is to be measured.
	 * @return The distance of given point <i>p</i> to given straight line <i>l</i>.
	 */
	public static double distanceToCurve(Point2D p, Line2D l) {
		return l.ptSegDist(p);
	}

	/**
	 * Returns the distance of given point to given Shape. This is done if and only if the Shape is either a straight line or a cubic curve.
	 * 
	 * @param p
	 *            Point 2D which distance is to be measured.
	 * @param s
	 *            Curve or line whose distance to given point is to be measured.
	 * @return The distance of given point <i>p</i> to given shape <i>s</i>.
	 * @throws IllegalArgumentException
	 *             If s is neither a Line2D nor a CubicCurve2D object.
	 */
	public static double distanceToCurve(Point2D p, java.awt.Shape s) {
		if (s instanceof Line2D) {
			return distanceToCurve(p, (Line2D) s);
		} else if (s instanceof CubicCurve2D) {
			return distanceToCurve(p, (CubicCurve2D) s);
		} else {
			throw new IllegalArgumentException("Shape class not supported.");
		}
	}

	/**
	 * Checks whether or not a given cubic curve intersects a given rectangular shape. The given curve is modified.
	 * 
	 * @param c
	 *            Cubic curve.
	 * @param r
	 *            Rectangle.
	 * @param rec
	 *            Current recursion depth (needed for aborting the subdivision).
	 * @return true iff <i>c</i> intersects <i>r</i>.
	 */
	private static boolean intersects(CubicCurve2D c, Rectangle2D r, int rec) {
		// Same stopping rule as distanceToCurve, except that a flatness equal to PRECISION also
		// stops here.
		if (rec >= REC_BOUND || c.getFlatness() <= PRECISION) {
			return new Line2D.Double(c.getP1(), c.getP2()).intersects(r);
		}

		CubicCurve2D second = new CubicCurve2D.Double();
		c.subdivide(c, second);

		// Either half
		if (intersects(c, r, rec + 1) || intersects(second, r, rec + 1)) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether or not a given cubic curve intersects a given rectangular shape.
	 * 
	 * @param c
	 *            Cubic curve.
	 * @param r
	 *            Rectangle.
	 * @return true iff <i>c</i> intersects <i>r</i>.
	 */
	public static boolean intersects(CubicCurve2D c, Rectangle2D r) {
		CubicCurve2D second = new CubicCurve2D.Double();
		CubicCurve2D first = new CubicCurve2D.Double();
		// New halves keep the caller's curve unmodified, because the private overload overwrites
		// its argument.
		c.subdivide(first, second);

		if (intersects(first, r, 1) || intersects(second, r, 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether or not a given straight line intersects a given rectangular shape.
	 * 
	 * @param l
	 *            Line.
	 * @param r
	 *            Rectangle.
	 * @return true iff <i>l</i> intersects <i>r</i>.
	 */
	public static boolean intersects(Line2D l, Rectangle2D r) {
		// Line2D.intersects treats l as a segment and r as its area, so a segment wholly inside r
		// counts.
		return l.intersects(r);
	}

	/**
	 * Checks whether or not a given Shape intersects a given rectangular shape.
	 * 
	 * @param s
	 *            Shape.
	 * @param r
	 *            Rectangle.
	 * @return true iff <i>s</i> intersects <i>r</i>.
	 * @throws IllegalArgumentException
	 *             If s is neither a Line2D nor a CubicCurve2D object.
	 */
	public static boolean intersects(java.awt.Shape s, Rectangle2D r) {
		if (s instanceof Line2D) {
			return intersects((Line2D) s, r);
		} else if (s instanceof CubicCurve2D) {
			return intersects((CubicCurve2D) s, r);
		} else {
			throw new IllegalArgumentException("Shape class not supported.");
		}
	}

	/**
	 * Determines slope <i>m</i> and absolute term <i>c</i> (y = <i>mx</i> + <i>c</i>) of the line through (x1, y1) and (x2, y2).
	 * 
	 * @param x1
	 *            First point's x coordinate.
	 * @param y1
	 *            First point's y coordinate.
	 * @param x2
	 *            Second point's x coordinate.
	 * @param y2
	 *            Second point's y coordinate.
	 * @return An array <i>coeff</i> with coefficients <i>m</i> = <i>coeff</i>[0] and <i>c</i> = <i>coeff</i>[1] of the calculated function, or
	 *         null if the line is vertical.
	 * @throws IllegalArgumentException
	 *             If both points are equal.
	 */
	public static double[] getCoefficients(double x1, double y1, double x2, double y2) {
		double[] ret = new double[2];

		double dx = x2 - x1;
		double dy = y2 - y1;

		// A vertical line has no form y = mx + c, so null is returned. Two equal points define no
		// line and throw.
		if (dx == 0) {
			if (dy == 0) {
				throw new IllegalArgumentException();
			} else {
				// Has no slope/ absolute term
				return null;
			}
		}

		// Example: (0, 1) and (2, 5) give m = 2 and c = 1.
		ret[0] = dy / dx;
		ret[1] = y1 - x1 * ret[0];

		return ret;
	}

	/**
	 * Determines slope <i>m</i> and absolute term <i>c</i> (y = <i>mx</i> + <i>c</i>) of the line through <i>p1</i> and <i>p2</i>.
	 * 
	 * @param p1
	 *            First point.
	 * @param p2
	 *            Second point.
	 * @return An array <i>coeff</i> with coefficients <i>m</i> = <i>coeff</i>[0] and <i>c</i> = <i>coeff</i>[1] of the calculated function, or
	 *         null if the line is vertical.
	 */
	public static double[] getCoefficients(Point2D p1, Point2D p2) {
		return getCoefficients(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * Determines slope <i>m</i> and absolute term <i>c</i> (y = <i>mx</i> + <i>c</i>) of the given line.
	 * 
	 * @param line
	 *            Line.
	 * @return An array <i>coeff</i> with coefficients <i>m</i> = <i>coeff</i>[0] and <i>c</i> = <i>coeff</i>[1] of the calculated function, or
	 *         null if the line is vertical.
	 */
	public static double[] getCoefficients(Line2D line) {
		return getCoefficients(line.getX1(), line.getY1(), line.getX2(), line.getY2());
	}

	/**
	 * Returns the intersection of a line p1 + (p2 - p1) * t and q1 + (q2 - q1) * s. Stores the result in result if result is not null (and
	 * returns result).
	 * 
	 * If the lines do not intersect uniquely or do not intersect at all, null is returned.
	 * 
	 * @param p1
	 *            Point on first line.
	 * @param p2
	 *            Second point on first line.
	 * @param q1
	 *            Point on second line.
	 * @param q2
	 *            Second point on second line.
	 * @param result
	 *            Object used for storing result or null.
	 * @return Point of intersection, or null if there is no unique intersection point.
	 * @see #getIntersection(Point2D,Point2D,Point2D,Point2D)
	 */
	public static Point2D getIntersection(Point2D p1, Point2D p2, Point2D q1, Point2D q2, Point2D result) {
		// Calculate coefficients
		double[] pCoeff = getCoefficients(p1, p2), qCoeff = getCoefficients(q1, q2);

		// Both lines vertical
		if (pCoeff == null && qCoeff == null) {
			// Two vertical lines give null even when they coincide.
			return null;
		}

		double x = 0, y = 0;

		// Calculate intersection point (if there is one)
		if (pCoeff == null) {
			// The first line is vertical, so x is fixed and y comes from the second line.
			x = p1.getX();
			y = qCoeff[0] * x + qCoeff[1];

		} else if (qCoeff == null) {
			x = q1.getX();
			y = pCoeff[0] * x + pCoeff[1];

		} else {
			// Parallel lines
			if (pCoeff[0] == qCoeff[0]) {
				// Equal slopes mean parallel or coincident lines, and both give null.
				return null;
			}

			// From m1*x + c1 = m2*x + c2. Example: y = 2x + 1 and y = -x + 4 meet at x = 1, y = 3.
			x = (qCoeff[1] - pCoeff[1]) / (pCoeff[0] - qCoeff[0]);
			y = pCoeff[0] * x + pCoeff[1];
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

	/**
	 * Returns the intersection of a line p1 + (p2 - p1) * t and q1 + (q2 - q1) * s as a new point.
	 * 
	 * If the lines do not intersect uniquely or do not intersect at all, null is returned.
	 * 
	 * @param p1
	 *            Point on first line.
	 * @param p2
	 *            Second point on first line.
	 * @param q1
	 *            Point on second line.
	 * @param q2
	 *            Second point on second line.
	 * @return Point of intersection, or null if there is no unique intersection point.
	 * @see #getIntersection(Point2D,Point2D,Point2D,Point2D,Point2D)
	 */
	public static Point2D getIntersection(Point2D p1, Point2D p2, Point2D q1, Point2D q2) {
		return getIntersection(p1, p2, q1, q2, null);
	}
}
