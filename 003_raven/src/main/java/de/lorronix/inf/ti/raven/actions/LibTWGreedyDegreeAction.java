package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.LibTWGreedyDegreeAlgorithm;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import java.util.logging.Logger;

/**
 * This action decomposes a given simple graph by using the greedy degree algorithm as
 * implemented in the LibTW implementation.
 */
public class LibTWGreedyDegreeAction extends ComputationAction<TreeDecomposition> {
	/**
	 * The LibTW greedy degree algorithm.
	 */
	private LibTWGreedyDegreeAlgorithm decompositionAlgorithm;

	/**
	 * The graph to decompose.
	 */
	private Graph graph;

	/**
	 * The logger to write all steps to.
	 */
	private Logger logger;

	/**
	 * The decomposition that is produced.
	 */
	private TreeDecomposition decomposition;

	/**
	 * Creates a new instance of <code>LibTWGreedyDegreeAction</code>.
	 * 
	 * @param graph
	 *            The graph to decompose.
	 */
	public LibTWGreedyDegreeAction(Graph graph) {
		// The graph is rejected here, so execute never receives null.
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		this.graph = graph;
		decompositionAlgorithm = new LibTWGreedyDegreeAlgorithm();
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		fireComputationStarted();
		logger.info("Compute Greedy Degree graph decomposition");
		// The cast expects decompose to return a TreeDecomposition; any other type throws
		// ClassCastException.
		decomposition = (TreeDecomposition) decompositionAlgorithm.decompose(graph);
		fireComputationFinished();
	}

	@Override
	public TreeDecomposition getResult() {
		return decomposition;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// Listeners go only to the algorithm, whereas LibTWAllStartLexBFSAction also registers
		// them with the superclass.
		decompositionAlgorithm.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		decompositionAlgorithm.removeComputationListener(l);
	}

	@Override
	public void cancelComputation() {
		// Cancellation is only forwarded to the algorithm.
		decompositionAlgorithm.cancelComputation();
	}
}
