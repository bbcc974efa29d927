/*
 * Contract for turning a graph into a decomposition, with an enum naming four ordering strategies.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;

public interface GraphDecompositionAlgorithm extends Algorithm {

	public enum Implementations {
		ALL_START_LEX_BFS, GREEDY_DEGREE, GREEDY_FILL_IN, LEX_BFS;
	}

	public GraphDecomposition decompose(Graph graph);
}
