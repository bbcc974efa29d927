package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Dimension2D;

/**
 * A {@link Dimension2D} whose width and height are doubles.
 */
public class DoubleDimension extends Dimension2D {

	private double width;
	private double height;

	/**
	 * Creates a dimension of width and height 0.
	 */
	public DoubleDimension() {
		this(0, 0);
	}

	public DoubleDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[width=" + width + ",height=" + height + "]";
	}

}
