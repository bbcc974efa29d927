package de.lorronix.inf.ti.raven.algorithms;

import nl.uu.cs.treewidth.algorithm.GreedyFillIn;
import nl.uu.cs.treewidth.algorithm.Permutation;

public class LibTWGreedyFillInAlgorithm extends LibTWAlgorithm {
	public LibTWGreedyFillInAlgorithm() {
		// Raw cast lets GreedyFillIn match the Permutation<GraphInput.InputData> parameter.
		super((Permutation) new GreedyFillIn());
	}
}
