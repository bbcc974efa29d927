package de.lorronix.inf.ti.graph;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * A graph edge label consists of a string and the arity of the function, the
 * arity should be positive, that is 0 or greater. Non-negativ arity are checked
 * at runtime.
 * 
 */
public final class Label {

	/**
	 * The name of the function, must be non-null.
	 */
	private String name;

	/**
	 * The arity of the function, must be non-negative.
	 */
	private int arity;

	/**
	 * Creates a new function label with the specified label and an arity. The
	 * arity of a function should be positive, that is 0 or greater. Non-negative
	 * arity are checked at runtime.
	 * 
	 * @param name
	 *          the name of the function, should be non-null.
	 * @param arity
	 *          the arity of the function, must be non-negative.
	 */
	@SideEffectFree
	public Label(String name, int arity) {
		if (arity < 0)
			throw new IllegalArgumentException("Arity of a label must positive (>= 0).");
		if (name == null)
			throw new NullPointerException("Label name must be non-null.");

		this.name = name;
		this.arity = arity;
	}

	@SideEffectFree
	public Label(String name) {
		// The arity defaults to 2, which fits edges built with two nodes as in the tests.
		this(name, 2);
	}

	/**
	 * Creates a copy of the original label.
	 * 
	 * @param orig only non-null, non-negative labels should be used
	 */
	@SideEffectFree
	public Label(Label orig) {
		// No checks are run here, because orig already passed them in its own constructor.
		name = orig.name;
		arity = orig.arity;
	}

	@Pure
	public final String getName() {
		return name;
	}

	@Pure
	public final int getArity() {
		return arity;
	}

	@Override
	@Pure
	public String toString() {
		return String.format("%s:%d", name, arity);
	}

	@Override
	@Pure
	public final int hashCode() {
		// Consistent with equals. Labels with the same name but arities 2 and 3 get hash codes
		// that differ by 1.
		return name.hashCode() * 31 + arity;
	}

	@Override
	@Pure
	public final boolean equals(@Nullable Object o) {
		// The instanceof test also returns false for null.
		if (!(o instanceof Label))
			return false;

		if (this == o)
			return true;

		Label l = (Label) o;
		if (name.equals(l.name) && arity == l.arity)
			return true;

		return false;
	}
}
