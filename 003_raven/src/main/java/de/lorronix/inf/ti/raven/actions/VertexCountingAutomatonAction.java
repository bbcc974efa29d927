package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;

import java.util.logging.Logger;

/**
 * This action creates a vertex-counting automaton for a given signature.
 * 
 * @see VertexCountingAutomaton
 * @see VertexCountingEncoding
 * 
 */
public class VertexCountingAutomatonAction extends ComputationAction<VertexCountingAutomaton> {
	/**
	 * Holds the signature to use creating the vertex-counting automaton.
	 */
	private Signature signature;
	
	/**
	 * Contains the factory instance to create the vertex-counting automaton for
	 * the given signature and encoding.
	 */
	private AutomatonFactory factory;
	
	/**
	 * Contains the encoding according to the given arguments.
	 */
	private VertexCountingEncoding encoding;
	
	/**
	 * Contains the remainder of the vertex-counting automaton to create.
	 */
	private int remainder;
	
	/**
	 * Contains the logger of this action instance.
	 */
	private Logger logger;
	
	/**
	 * Represents the created vertex-counting automaton.
	 */
	private VertexCountingAutomaton automaton;
	
	/**
	 * Creates a new action creating a vertex-counting automaton according to the
	 * given arguments. The default vertex-counting encoding is used.
	 * 
	 * @param maximumInterface is the maximum interface size.
	 * @param innerInterface is the inner interface size.
	 * @param outerInterface is the outer interface size.
	 * @param signature is the signature to use creating the vertex-counting
	 * automaton.
	 * @param divisor is the divisor of the vertex-counting automaton to create.
	 * @param remainder is the remainder of the vertex-counting automaton to create.
	 */
	public VertexCountingAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature, int divisor, int remainder) {
		// The checks run in this order on purpose: when several arguments are invalid, the first
		// failing check decides the exception and message. The constructor tests depend on this,
		// e.g. a maximum interface of -1 with a null signature must still report the maximum
		// interface size.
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
		if (divisor < 1) {
			throw new IllegalArgumentException("The divisor must be positive.");
		}
		// The divisor is checked first, so this range is never empty. For divisor 3 the allowed
		// remainders are 0, 1 and 2, and 3 is rejected.
		if (remainder < 0 || remainder >= divisor) {
			throw new IllegalArgumentException("The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
		}
		// Fields are assigned only after every check has passed, so a rejected argument never
		// leaves a partly set up action.
		this.signature = signature;
		this.remainder = remainder;
		factory = AutomatonFactory.getFactory();
		// The divisor is not kept in a field and reaches the automaton only through the encoding.
		// The remainder is passed on separately in execute.
		encoding = VertexCountingEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, divisor);
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Creates a new action creating a vertex-counting automaton according to the
	 * given arguments, using the encoding with the given name.
	 * 
	 * @param maximumInterface is the maximum interface size.
	 * @param innerInterface is the inner interface size.
	 * @param outerInterface is the outer interface size.
	 * @param signature is the signature to use creating the vertex-counting
	 * automaton.
	 * @param divisor is the divisor of the vertex-counting automaton to create.
	 * @param remainder is the remainder of the vertex-counting automaton to create.
	 * @param encodingName specifies the encoding.
	 */
	public VertexCountingAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature, int divisor, int remainder,
		String encodingName) {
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
		if (divisor < 1) {
			throw new IllegalArgumentException("The divisor must be positive.");
		}
		if (remainder < 0 || remainder >= divisor) {
			throw new IllegalArgumentException("The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
		}
		// The encoding name is checked after all numeric checks, so a null name together with a
		// bad number reports the number.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		this.signature = signature;
		this.remainder = remainder;
		factory = AutomatonFactory.getFactory();
		encoding = VertexCountingEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, divisor, encodingName);
		logger = Logger.getLogger(getClass().getName());
	}
	
	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		// Each call replaces the previous result. Listeners hear this work through the factory,
		// because they are registered there and not on the action.
		automaton = factory.createVertexCountingAutomaton(encoding, signature, remainder);
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}
	
	@Override
	public VertexCountingAutomaton getResult() {
		// Returns null until execute has run.
		return automaton;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// The listener is handed straight to the factory, including null.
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
