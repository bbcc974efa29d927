/*
 * Plugs libtw's GreedyDegree ordering into the shared LibTWAlgorithm decomposition pipeline.
 */
package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.GreedyDegree;

public class LibTWGreedyDegreeAlgorithm extends LibTWAlgorithm {
	public LibTWGreedyDegreeAlgorithm() {
		super(new GreedyDegree());
	}
}
