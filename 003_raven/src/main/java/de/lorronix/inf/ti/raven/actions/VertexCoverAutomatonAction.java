/*
 * Builds a vertex-cover automaton for a signature as a computation action. Each constructor checks
 * its arguments in a fixed order and throws on the first failure. It then fetches the automaton
 * factory and picks a vertex-cover encoding from the interface sizes and cover size, either the
 * default one or one chosen by name. execute runs the factory between the started and finished
 * notifications and stores the automaton that getResult returns; before execute runs, that result
 * is null. Listeners are handed to the factory rather than kept by the action.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.logging.Logger;

public class VertexCoverAutomatonAction extends ComputationAction<VertexCoverAutomaton> {
	private Signature signature;
	private AutomatonFactory factory;
	private VertexCoverEncoding encoding;
	private Logger logger;
	private VertexCoverAutomaton automaton;
	
	/**
	 * The maximum-interface check comes before the inner and outer bounds. So maximumInterface -1
	 * with inner 0 reports the negative-size message, not the greater-than message.
	 */
	public VertexCoverAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature, int coverSize) {
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		// Zero is rejected as well as negatives: coverSize 0 fails, and 1 is the smallest accepted
		// value.
		if (coverSize < 1) {
			throw new IllegalArgumentException("The maximum size of the vertex cover must not be negative or zero.");
		}
		this.signature = signature;
		factory = AutomatonFactory.getFactory();
		encoding = VertexCoverEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, coverSize);
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Same checks as the default constructor, plus the encoding name. The name is checked last, so
	 * a bad cover size is reported before a null or empty name.
	 */
	public VertexCoverAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature, int coverSize, String encodingName) {
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (coverSize < 1) {
			throw new IllegalArgumentException("The maximum size of the vertex cover must not be negative or zero.");
		}
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		this.signature = signature;
		factory = AutomatonFactory.getFactory();
		encoding = VertexCoverEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, coverSize, encodingName);
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		// The result is assigned before fireComputationFinished is called; if the factory throws,
		// the finished notification is skipped and the result stays as it was.
		automaton = factory.createVertexCoverAutomaton(encoding, signature);
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		factory.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}

	@Override
	public VertexCoverAutomaton getResult() {
		return automaton;
	}

	@Override
	public void cancelComputation() {
	}
}
