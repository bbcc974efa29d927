package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;

/**
 * An algorithm to decompose {@link Cospan}s into
 * {@link CospanDecomposition}.
 * 
 */
public interface CospanDecompositionAlgorithm extends Algorithm {

	public enum Implementations {

		DEFAULT
	}

	/**
	 * The default implementation rejects a null cospan with a NullPointerException.
	 */
	public CospanDecomposition decompose(Cospan cospan);

}
