/*
 * Plugs libtw's LexBFS ordering into the shared LibTWAlgorithm decomposition pipeline.
 */
package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.LexBFS;

public class LibTWLexBFSAlgorithm extends LibTWAlgorithm {
	public LibTWLexBFSAlgorithm() {
		super(new LexBFS());
	}
}
