package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.LibTWAllStartLexBFSAlgorithm;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import java.util.logging.Logger;

/**
 * This action decomposes a given simple graph by using the all-start lex-bfs
 * algorithm as implemented in the LibTW implementation.
 */
public class LibTWAllStartLexBFSAction extends ComputationAction<TreeDecomposition> {
	/**
	 * The LibTW all-start lex-bfs algorithm.
	 */
	private LibTWAllStartLexBFSAlgorithm decompositionAlgorithm;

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
	 * Creates a new instance of <code>LibTWAllStartLexBFSAction</code>.
	 * 
	 * @param graph
	 *            The graph to decompose.
	 */
	public LibTWAllStartLexBFSAction(Graph graph) {
		// The message is matched word for word in LibTWAllStartLexBFSActionConstructorTest.
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		this.graph = graph;
		decompositionAlgorithm = new LibTWAllStartLexBFSAlgorithm();
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		fireComputationStarted();
		logger.info("Compute All-Start Lex-BFS graph decomposition");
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
		// Unlike the other actions, listeners are registered both with this action and with the
		// algorithm, and removal undoes both.
		super.addComputationListener(l);
		decompositionAlgorithm.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		super.removeComputationListener(l);
		decompositionAlgorithm.removeComputationListener(l);
	}

	@Override
	public void cancelComputation() {
		// Cancellation is only forwarded to the algorithm.
		decompositionAlgorithm.cancelComputation();
	}
}
