package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * This action constructs the minimum edge automaton for a given bound encoding.
 * 
 */
public class MinimumEdgeAutomatonAction extends ComputationAction<MinimumEdgeAutomaton> {

	/** The signature for the construction of the automaton. */
	private Signature signature;

	/** The automaton factory. */
	private AutomatonFactory factory;

	/** The bound encoding of the automaton. */
	private BoundEncoding encoding;

	/** The logger for this class. */
	private Logger logger;

	/** The minimum edge automaton. */
	private MinimumEdgeAutomaton automaton;

	/**
	 * Creates a <code>MinimumEdgeAutomatonAction</code> that constructs a minimum edge automaton with the given
	 * parameters and the default minimum bound encoding.
	 * 
	 * @param maximumInterface
	 *            the maximum number of nodes in an interface
	 * @param maximumInnerInterface
	 *            the maximum number of inner interface nodes
	 * @param maximumOuterInterface
	 *            the maximum number of outer interface nodes
	 * @param signature
	 *            the signature of the automaton
	 * @param minimum
	 *            the minimum number of edges
	 */
	public MinimumEdgeAutomatonAction(int maximumInterface, int maximumInnerInterface, int maximumOuterInterface,
			Signature signature, int minimum) {
		// Checks run in the order interface bounds, signature, minimum. When several arguments are
		// bad, the first failing check's message is thrown. Inner and outer sizes must each lie in
		// 0..maximumInterface, so (4, 0, 0) passes and (4, 5, 0) fails.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		} else if (maximumInnerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		} else if (maximumInnerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than the maximum interface.");
		} else if (maximumOuterInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		} else if (maximumOuterInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than the maximum interface.");
		}

		else if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		} else if (minimum < 0) {
			throw new IllegalArgumentException("The minimum number of edges must not be negative.");
		}

		// The minimum is not compared with the interface sizes, so a minimum of 5 with a maximum
		// interface of 3 is accepted.
		this.signature = signature;
		this.factory = AutomatonFactory.getFactory();
		// This constructor always uses the default minimum bound encoding.
		this.encoding =
				BoundEncoding.getDefaultMinimumEncoding(maximumInterface, maximumInnerInterface, maximumOuterInterface,
						minimum);
		this.logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * Creates a <code>MinimumEdgeAutomatonAction</code> that constructs a minimum edge automaton with the given
	 * parameters and the specified bound encoding.
	 * 
	 * @param maximumInterface
	 *            the maximum number of nodes in an interface
	 * @param maximumInnerInterface
	 *            the maximum number of inner interface nodes
	 * @param maximumOuterInterface
	 *            the maximum number of outer interface nodes
	 * @param signature
	 *            the signature of the automaton
	 * @param minimum
	 *            the minimum number of edges
	 * @param encodingName
	 *            the name of the bound encoding for the automaton
	 */
	public MinimumEdgeAutomatonAction(int maximumInterface, int maximumInnerInterface, int maximumOuterInterface,
			Signature signature, int minimum, String encodingName) {
		// Same checks in the same order as the other constructor, followed by the encoding name
		// checks.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		} else if (maximumInnerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		} else if (maximumInnerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than the maximum interface.");
		} else if (maximumOuterInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		} else if (maximumOuterInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than the maximum interface.");
		}

		else if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		} else if (minimum < 0) {
			throw new IllegalArgumentException("The minimum number of edges must not be negative.");
		} else if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		} else if (encodingName.isEmpty()) {
			// Null and empty names are rejected before the name is looked up.
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}

		this.signature = signature;
		this.factory = AutomatonFactory.getFactory();
		// The name is resolved for the MINIMUM type of bound encoding.
		this.encoding =
				BoundEncoding.getEncoding(maximumInterface, maximumInnerInterface, maximumOuterInterface, minimum,
						BoundEncoding.Type.MINIMUM, encodingName);
		this.logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		automaton = factory.createMinimumEdgeAutomaton(encoding, signature);
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}

	@Override
	public MinimumEdgeAutomaton getResult() {
		// Null until execute() has run.
		return automaton;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// Registration goes to the factory, which performs the construction, so a listener must be
		// added before execute() to receive its events.
		factory.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}

	/**
	 * This does nothing, so a running construction is not interrupted through this action.
	 */
	@Override
	public void cancelComputation() {
	}

}
