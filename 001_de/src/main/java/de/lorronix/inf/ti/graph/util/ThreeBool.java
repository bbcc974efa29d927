package de.lorronix.inf.ti.graph.util;

import org.checkerframework.dataflow.qual.Pure;

/**
 * Enum for three-valued logic.
 */
public enum ThreeBool {
	TRUE, FALSE, UNKNOWN;

	@Pure
	public boolean isTrue() {
		if (this == ThreeBool.TRUE) return true;
		else return false;
	}

	@Pure
	public boolean isNotFalse() {
		// True for both TRUE and UNKNOWN.
		if (this != ThreeBool.FALSE) return true;
		else return false;
	}

	/**
	 * Converts a {@code boolean} to an equivalent three-value boolean.
	 * @param b boolean to convert
	 * @return {@code TRUE} if {@code b} is {@code true}, {@code FALSE} otherwise.
	 */
	@Pure
	public static ThreeBool asThreeBool(boolean b) {
		// Never yields UNKNOWN.
		return (b) ? TRUE : FALSE;
	}


}
