package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.GreedyDegree;
import nl.uu.cs.treewidth.algorithm.Permutation;

public class LibTWGreedyDegreeAlgorithm extends LibTWAlgorithm {
	public LibTWGreedyDegreeAlgorithm() {
		// Raw cast lets GreedyDegree match the Permutation<GraphInput.InputData> parameter.
		super((Permutation) new GreedyDegree());
	}
}
