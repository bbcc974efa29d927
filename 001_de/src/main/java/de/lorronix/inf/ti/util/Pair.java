package de.lorronix.inf.ti.util;

import java.util.Objects;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Immutable pair of two values. Two pairs are equal if both of their components are equal.
 *
 * @param <A> type of the first component
 * @param <B> type of the second component
 */
public final class Pair<A, B> {

	private final A first;
	private final B second;

	private Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Creates a pair of the given values.
	 */
	public static <A, B> Pair<A, B> create(A first, B second) {
		return new Pair<A, B>(first, second);
	}

	/**
	 * Returns the first component.
	 */
	public A getFirst() {
		return first;
	}

	/**
	 * Returns the second component.
	 */
	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return 31 * Objects.hashCode(first) + Objects.hashCode(second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
