package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.LexBFS;
import nl.uu.cs.treewidth.algorithm.Permutation;

public class LibTWLexBFSAlgorithm extends LibTWAlgorithm {
	public LibTWLexBFSAlgorithm() {
		// Raw cast lets LexBFS match the Permutation<GraphInput.InputData> parameter.
		super((Permutation) new LexBFS());
	}
}
