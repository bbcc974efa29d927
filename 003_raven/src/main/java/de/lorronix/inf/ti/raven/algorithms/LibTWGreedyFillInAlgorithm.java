/*
 * Plugs libtw's GreedyFillIn ordering into the shared LibTWAlgorithm decomposition pipeline.
 */
package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.GreedyFillIn;

public class LibTWGreedyFillInAlgorithm extends LibTWAlgorithm {
	public LibTWGreedyFillInAlgorithm() {
		super(new GreedyFillIn());
	}
}
