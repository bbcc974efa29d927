package de.lorronix.inf.ti.dragom.data;

/**
 * The bounds [min, max] that an annotated type graph gives one of its nodes or edges: how often
 * the element may occur in a concrete graph. A max equal to the graph's limit stands for "m",
 * that is, unbounded. Instances are immutable, so the multiplicity maps of several graphs can
 * share them.
 */
public final class AnnotationBounds {

	private final int min;

	private final int max;

	/**
	 * Constructs the standard bounds [0,1].
	 */
	public AnnotationBounds() {
		this(0, 1);
	}

	/**
	 * Constructs the bounds [min,max].
	 */
	public AnnotationBounds(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
