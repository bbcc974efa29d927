package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This class manages the creation of path automata.
 * 
 */
public class PathAutomatonAction extends ComputationAction<PathAutomaton> {

	/**
	 * The signature for path automata.
	 */
	private Signature signature;

	/**
	 * The source nodes for path automata.
	 */
	private Set<Integer> sourceNodes;

	/**
	 * The target nodes for path automata.
	 */
	private Set<Integer> targetNodes;

	/**
	 * The factory for path automata.
	 */
	private AutomatonFactory factory;

	/**
	 * The encoding for path automaton states.
	 */
	private PathEncoding encoding;

	/**
	 * The logger for output messages.
	 */
	private Logger logger;

	/**
	 * The created path automaton.
	 */
	private PathAutomaton automaton;

	/**
	 * Creates a new {@code PathAutomatonAction} that creates {@link PathAutomaton}s with the given signature, the
	 * particular source and target nodes, from graphs with the given maximum interface size, and uses the default
	 * encoding.
	 * 
	 * @param maximumInterface
	 *            The maximum interface size.
	 * @param innerInterface
	 *            The interface size of the source graph.
	 * @param outerInterface
	 *            The interface size of the target graph.
	 * @param signature
	 *            The signature of the source and target graph.
	 * @param sourceNodes
	 *            The source nodes.
	 * @param targetNodes
	 *            The target nodes.
	 * @throws IllegalArgumentException
	 *             If {@code maximumInterface < 0}, or if {@code innerInterface} or {@code outerInterface} is negative
	 *             or greater than {@code maximumInterface}. Or if {@code sourceNodes} has more nodes than the inner
	 *             interface size or contains a node smaller than zero or not smaller than the inner interface size. Or
	 *             if {@code targetNodes} has more nodes than the outer interface size or contains a node smaller than
	 *             zero or not smaller than the outer interface size.
	 * @throws NullPointerException
	 *             If {@code signature}, {@code sourceNodes} or {@code targetNodes} is {@code null}.
	 */
	public PathAutomatonAction(int maximumInterface, int innerInterface,
			int outerInterface, Signature signature, Set<Integer> sourceNodes, Set<Integer> targetNodes) {
		// The order of these checks is part of the contract: the first failing check decides the
		// exception and message. Sizes are checked before nulls, so a negative size with a null
		// signature gives IllegalArgumentException. PathAutomatonActionConstructorTest relies on
		// this.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater "
					+ "than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater "
					+ "than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (sourceNodes == null) {
			throw new NullPointerException("The source nodes must not be null.");
		}
		if (targetNodes == null) {
			throw new NullPointerException("The target nodes must not be null.");
		}
		// The count checks come before the range checks. For example, {0, 1, 6} with inner
		// interface 2 fails on the count (3 > 2). With inner interface 3 it passes the count and
		// fails on node 6 (6 >= 3).
		if (sourceNodes.size() > innerInterface) {
			throw new IllegalArgumentException("The number of source nodes must not be greater than the inner "
					+ "interface size.");
		}
		if (targetNodes.size() > outerInterface) {
			throw new IllegalArgumentException("The number of target nodes must not be greater than the outer "
					+ "interface size.");
		}
		// Unboxing to int means a null element in the set throws a NullPointerException here
		// without a message.
		for (int node : sourceNodes) {
			if (node < 0 || node >= innerInterface) {
				throw new IllegalArgumentException("The source node must be in the range of 0 (inclusive) and "
						+ "the inner interface size (exclusive).");
			}
		}
		for (int node : targetNodes) {
			if (node < 0 || node >= outerInterface) {
				throw new IllegalArgumentException("The target node must be in the range of 0 (inclusive) and "
						+ "the outer interface size (exclusive).");
			}
		}
		// The sets are stored as given, not copied. Changes made by the caller before execute
		// reach the created automaton without being checked again.
		this.signature = signature;
		this.sourceNodes = sourceNodes;
		this.targetNodes = targetNodes;
		factory = AutomatonFactory.getFactory();
		// The interface sizes are used only to pick the encoding; they are not stored in the
		// action.
		encoding = PathEncoding.getDefaultEncoding(maximumInterface, innerInterface,
				outerInterface);
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * Creates a new {@code PathAutomatonAction} that creates {@link PathAutomaton}s with the given signature, the
	 * particular source and target nodes, from graphs with the given maximum interface size, and uses the encoding
	 * with the given name.
	 * 
	 * @param maximumInterface
	 *            The maximum interface size.
	 * @param innerInterface
	 *            The interface size of the source graph.
	 * @param outerInterface
	 *            The interface size of the target graph.
	 * @param signature
	 *            The signature of the source and target graph.
	 * @param sourceNodes
	 *            The source nodes.
	 * @param targetNodes
	 *            The target nodes.
	 * @param encodingName
	 *            The name of the encoding.
	 * @throws IllegalArgumentException
	 *             If {@code maximumInterface < 0}, or if {@code innerInterface} or {@code outerInterface} is negative
	 *             or greater than {@code maximumInterface}. 
	 *             Or if {@code sourceNodes} has more nodes than the inner interface size or contains a node smaller
	 *             than zero or not smaller than the inner interface size. 
	 *             Or if {@code targetNodes} has more nodes than the outer interface size or contains a node smaller
	 *             than zero or not smaller than the outer interface size. 
	 *             Or if {@code encodingName} is empty.
	 * @throws NullPointerException
	 *             If {@code signature}, {@code sourceNodes}, {@code targetNodes} or {@code encodingName} is {@code 
	 *             null}.
	 */
	public PathAutomatonAction(int maximumInterface, int innerInterface,
			int outerInterface, Signature signature, Set<Integer> sourceNodes, Set<Integer> targetNodes,
			String encodingName) {
		// Same checks in the same order as the other constructor, followed by the encoding name
		// checks.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater "
					+ "than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater "
					+ "than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (sourceNodes == null) {
			throw new NullPointerException("The source nodes must not be null.");
		}
		if (targetNodes == null) {
			throw new NullPointerException("The target nodes must not be null.");
		}
		if (sourceNodes.size() > innerInterface) {
			throw new IllegalArgumentException("The number of source nodes must not be greater than the inner "
					+ "interface size.");
		}
		if (targetNodes.size() > outerInterface) {
			throw new IllegalArgumentException("The number of target nodes must not be greater than the outer "
					+ "interface size.");
		}
		for (int node : sourceNodes) {
			if (node < 0 || node >= innerInterface) {
				throw new IllegalArgumentException("The source node must be in the range of 0 (inclusive) and "
						+ "the inner interface size (exclusive).");
			}
		}
		for (int node : targetNodes) {
			if (node < 0 || node >= outerInterface) {
				throw new IllegalArgumentException("The target node must be in the range of 0 (inclusive) and "
						+ "the outer interface size (exclusive).");
			}
		}
		// The encoding name is checked last, so any other invalid argument is reported first, even
		// when the name is null or empty.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		this.signature = signature;
		this.sourceNodes = sourceNodes;
		this.targetNodes = targetNodes;
		factory = AutomatonFactory.getFactory();
		// Only null and empty names are rejected here; an unknown non-empty name is left to
		// PathEncoding.getEncoding.
		encoding = PathEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, encodingName);
		logger = Logger.getLogger(getClass().getName());
	}
	
	
	@Override
	public void execute() {
		// Started and finished are fired around the factory call; listeners added through this
		// action are held by the factory, not by the action.
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		// Each call builds a new automaton and replaces the previous result.
		automaton = factory.createPathAutomaton(encoding, signature, sourceNodes, targetNodes);
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}

	@Override
	public PathAutomaton getResult() {
		// Null until execute has completed.
		return automaton;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// The listener is passed on unchanged, including null.
		factory.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}

	@Override
	public void cancelComputation() {
	}

}
