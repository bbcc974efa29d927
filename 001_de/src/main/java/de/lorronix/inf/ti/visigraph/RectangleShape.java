package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle shape, typically used for representing node boundaries in graphs.
 * 
 */
public class RectangleShape extends AspectRatioShape {

	/**
	 * Creates a rectangle shape with given width and height. Initially, aspect ratio is not fixed, sizes may be adjusted freely.
	 * 
	 * @param width
	 *            Width of rectangle.
	 * @param height
	 *            Height of rectangle.
	 */
	public RectangleShape(double width, double height) {
		this(width, height, false);
	}

	/**
	 * Creates a rectangle shape with given width and height.
	 * 
	 * @param width
	 *            Width of rectangle.
	 * @param height
	 *            Height of rectangle.
	 * @param fixedRatio
	 *            Whether or not aspect ratio should be fixed.
	 */
	public RectangleShape(double width, double height, boolean fixedRatio) {
		super(width, height, fixedRatio);
	}

	@Override
	protected java.awt.Shape getAwtShape(boolean inner) {
		// Determine width and height

		final double dd = 6;
		// The inner outline is 6 smaller in each dimension, 3 per side. Example: 40x20 gives
		// 34x14.
		double w = inner ? (getWidth() - dd) : getWidth();
		double h = inner ? (getHeight() - dd) : getHeight();

		// Fix negative values

		if (w < 0) {
			w = 0;
		}
		if (h < 0) {
			h = 0;
		}

		// Done
		return new Rectangle2D.Double(-w / 2, -h / 2, w, h);
	}

	@Override
	public Point2D getBorderPoint(double direction, double outset, Point2D result) {
		// Normalize the direction angle
		direction = GraphicsUtils.normalizeRelativeAngle(direction);

		// Sine and cosine of angle (for later checks)
		final double cosa = Math.cos(direction);
		final double sina = Math.sin(direction);

		// x and y coordinates to calculated
		double x, y;

		// Half width and half height of rectangle, including outset
		final double w = getWidth() / 2 + outset;
		final double h = getHeight() / 2 + outset;

		// Special cases: special handling to prevent division by zero
		if (sina == 0) {
			// Here the normalized direction is 0 or ±π. Any threshold between them separates the
			// two, and 1 rad is used.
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
				// signum(direction) equals the sign of sin on (-π, π). It fixes x, whose sign is
				// flipped when sin < 0, and picks top or bottom.
				final double sign = Math.signum(direction);
				x *= sign;
				y = h * sign;
			}
		}

		// Set result or return it
		if (result == null) {
			return new Point2D.Double(x, y);
		}
		// A caller-supplied result is overwritten and returned, so no new object is created.
		result.setLocation(x, y);
		return result;
	}

	@Override
	protected Shape createCopy(double w, double h) {
		// The copy keeps the fixed-aspect-ratio flag.
		return new RectangleShape(w, h, hasFixedAspectRatio());
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals. Each double is folded to an int the way
		// Double.hashCode does.
		long w = Double.doubleToLongBits(getWidth()), h = Double.doubleToLongBits(getHeight());

		int hash = 1;
		hash = 37 * hash + (int) (w ^ (w >>> 32));
		hash = 37 * hash + (int) (h ^ (h >>> 32));
		hash = 37 * hash + (hasFixedAspectRatio() ? 1 : 0);

		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		RectangleShape rs = (RectangleShape) o;

		if (rs.getWidth() == this.getWidth() && rs.getHeight() == this.getHeight() && (rs.hasFixedAspectRatio() == this.hasFixedAspectRatio())) {
			return true;
		}
		return false;
	}

}
