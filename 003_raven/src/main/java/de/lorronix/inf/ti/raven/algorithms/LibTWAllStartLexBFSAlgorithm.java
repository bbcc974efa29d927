package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.AllStartLexBFS;
import nl.uu.cs.treewidth.algorithm.Permutation;

public class LibTWAllStartLexBFSAlgorithm extends LibTWAlgorithm {
	public LibTWAllStartLexBFSAlgorithm() {
		// Raw cast lets AllStartLexBFS match the Permutation<GraphInput.InputData> parameter.
		super((Permutation) new AllStartLexBFS());
	}
}
