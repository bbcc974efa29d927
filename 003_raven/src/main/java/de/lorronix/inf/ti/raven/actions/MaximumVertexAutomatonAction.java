/*
 * Builds a maximum-vertex automaton from interface sizes, a signature and a vertex bound. Both
 * constructors check the arguments in a fixed order, then fetch a factory and turn the sizes and
 * bound into a BoundEncoding. The default constructor uses the default maximum encoding. The other
 * looks up a named encoding of type MAXIMUM. Calling execute hands the encoding and signature to
 * the factory and stores the automaton that getResult returns, which is null before execute runs.
 * Listener calls go straight to the factory, so listeners receive whatever events the factory
 * fires during creation.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

public class MaximumVertexAutomatonAction extends ComputationAction<MaximumVertexAutomaton> {
	
	private Signature signature;
	private AutomatonFactory factory;
	private BoundEncoding encoding;
	private Logger logger;
	
	/**
	 * Null until execute completes; a later execute replaces it with a newly created automaton.
	 */
	private MaximumVertexAutomaton automaton;

	public MaximumVertexAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
			Signature signature, int maximum) {
		super();
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		// The inner size may equal but not exceed the maximum interface: with maximumInterface 4,
		// innerInterface 4 passes and 5 throws.
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		// The checks run in this order, so when several arguments are bad only the first failing
		// check's message is reported; the tests rely on the maximum interface check coming before
		// this one.
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		// Zero is allowed here; only a negative bound is rejected.
		if (maximum < 0) {
			throw new IllegalArgumentException("The maximum number of vertices must not be negative.");
		}
		this.signature = signature;
		this.factory = AutomatonFactory.getFactory();
		this.encoding = BoundEncoding.getDefaultMaximumEncoding(maximumInterface, innerInterface,
				outerInterface, maximum);
		this.logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Same checks as the default constructor, plus two checks on the encoding name, which picks a
	 * MAXIMUM-type BoundEncoding instead of the default.
	 */
	public MaximumVertexAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
			Signature signature, int maximum, String encodingName) {
		super();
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
		if (maximum < 0) {
			throw new IllegalArgumentException("The maximum number of vertices must not be negative.");
		}
		// The name checks come last, so a bad name is reported only when every other argument is
		// valid.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		this.signature = signature;
		this.factory = AutomatonFactory.getFactory();
		this.encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface,
				outerInterface, maximum, BoundEncoding.Type.MAXIMUM, encodingName);
		this.logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		// Started is fired before the factory call and Finished after it; if the factory throws,
		// Finished and the exit log are skipped and automaton keeps its previous value.
		automaton = factory.createMaximumVertexAutomaton(encoding, signature);
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}

	@Override
	public MaximumVertexAutomaton getResult() {
		return automaton;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// Listeners are registered on the factory, not on this action, so every event they receive
		// comes from the factory.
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
