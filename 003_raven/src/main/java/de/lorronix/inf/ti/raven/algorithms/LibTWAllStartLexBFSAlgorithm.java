/*
 * Plugs libtw's AllStartLexBFS ordering into the shared LibTWAlgorithm decomposition pipeline.
 */
package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.AllStartLexBFS;

public class LibTWAllStartLexBFSAlgorithm extends LibTWAlgorithm {
	public LibTWAllStartLexBFSAlgorithm() {
		super(new AllStartLexBFS());
	}
}
