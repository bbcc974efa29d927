package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Set;
import java.util.logging.Logger;

/**
 * This action constructs an edge counting automaton of a given modulus ({@code
 * m}), a given residue ({@code r}), and a given maximum interface ({@code s}).
 * An edge counting automaton is a finite automaton that can recognize all
 * t-terms where the number of edges in each term is equal to a given remainder
 * modulo a given divisor (see {@link AutomatonFactory} and
 * {@link EdgeCountingEncoding} for more information).
 * 
 */
public class EdgeCountingAutomatonAction extends ComputationAction<EdgeCountingAutomaton> {

	/**
	 * The signature of the automaton.
	 */
	private Signature signature;

	/**
	 * The factory that builds the automaton.
	 */
	private AutomatonFactory factory;

	/**
	 * The encoding that should be used for automaton construction.
	 */
	private EdgeCountingEncoding encoding;


	/**
	 * The remainder.
	 */
	private int remainder;


	/**
	 * The edge set that should be used for creating the automaton.
	 */
	private Set<Operation.Connect> edgeSet;
	
	/**
	 * The {@code Logger} of this class.
	 */
	private Logger logger;


	/**
	 * The result.
	 */
	private EdgeCountingAutomaton automaton;


	/**
	 * Constructs a new edge counting automaton computing action. The maximum
	 * interface must not be negative. The inner and outer interfaces also must
	 * not be negative and also must not be greater than the maximum interface.
	 * 
	 * @param maximumInterface
	 *            The maximum interface of the automaton representing the class
	 *            of t-terms.
	 * @param innerInterface
	 *            The inner interface of the automaton representing the class of
	 *            t-terms.
	 * @param outerInterface
	 *            The outer interface of the automaton representing the class of
	 *            t-terms.
	 * @param signature
	 *            The signature of the automaton representing the class of
	 *            t-terms.
	 * @param divisor
	 *            The modulus of the automaton to be constructed.
	 * @param remainder
	 *            The residue of the automaton to be constructed.
	 * @param edgeSet
	 *            The edge set writing any edge.
	 */
	public EdgeCountingAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
			Signature signature, int divisor, int remainder, Set<Operation.Connect> edgeSet) {
		// The checks run in this fixed order. When several arguments are invalid, the first
		// failing check decides the exception type and message.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than the maximum interface.");
		}
		// A null signature raises NullPointerException rather than IllegalArgumentException, and
		// so does a null edge set.
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		// A divisor of 1 is allowed, in which case the remainder can only be 0.
		if (divisor < 1) {
			throw new IllegalArgumentException("The divisor must be positive.");
		}
		// The remainder must lie in [0, divisor). For example, a divisor of 3 allows the
		// remainders 0, 1 and 2.
		if (remainder < 0 || remainder >= divisor) {
			throw new IllegalArgumentException(
					"The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
		}
		if (edgeSet == null) {
			throw new NullPointerException("The edge set must not be null.");
		}
		// The edge set is kept by reference, so changes the caller makes to it before execute
		// affect the automaton that is built.
		this.signature = signature;
		this.remainder = remainder;
		this.edgeSet = edgeSet;

		factory = AutomatonFactory.getFactory();
		// The interfaces and the divisor go into the encoding. The remainder and the edge set only
		// reach the factory when execute runs.
		encoding = EdgeCountingEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, divisor);
		logger = Logger.getLogger(getClass().getName());
	}


	/**
	 * Constructs a new edge counting automaton computing action. The maximum
	 * interface must not be negative. The inner and outer interfaces also must
	 * not be negative and also must not be greater than the maximum interface.
	 * 
	 * @param maximumInterface
	 *            The maximum interface of the automaton representing the class
	 *            of t-terms.
	 * @param innerInterface
	 *            The inner interface of the automaton representing the class of
	 *            t-terms.
	 * @param outerInterface
	 *            The outer interface of the automaton representing the class of
	 *            t-terms.
	 * @param signature
	 *            The signature of the automaton representing the class of
	 *            t-terms.
	 * @param divisor
	 *            The modulus of the automaton to be constructed.
	 * @param remainder
	 *            The residue of the automaton to be constructed.
	 * @param edgeSet
	 *            The edge set writing any edge.
	 * @param encodingName
	 *            The name of the encoding that should be used to construct the
	 *            automaton.
	 */
	public EdgeCountingAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
			Signature signature, int divisor, int remainder, Set<Operation.Connect> edgeSet, String encodingName) {
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (divisor < 1) {
			throw new IllegalArgumentException("The divisor must be positive.");
		}
		if (remainder < 0 || remainder >= divisor) {
			throw new IllegalArgumentException(
					"The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
		}
		if (edgeSet == null) {
			throw new NullPointerException("The edge set must not be null.");
		}
		// In this constructor every edge in the set must belong to the signature, and an empty set
		// passes. The constructor without an encoding name does not run this check.
		for (Operation.Connect letter : edgeSet) {
			if (!signature.contains(letter)) {
				throw new IllegalArgumentException(
						"The letter is illegal, i.e. it is not contained in the signature.");
			}
		}
		// The encoding name is checked after the edge set, so an edge outside the signature is
		// reported before a missing or empty name.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		this.signature = signature;
		this.remainder = remainder;
		this.edgeSet = edgeSet;

		factory = AutomatonFactory.getFactory();
		encoding = EdgeCountingEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, divisor,
				encodingName);
		logger = Logger.getLogger(getClass().getName());
	}


	/**
	 * Executes the computation of this action: It constructs the automaton by the specified parameters.
	 */
	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		
		fireComputationStarted();
		// Each call replaces the stored result with the automaton the factory returns.
		automaton = factory.createEdgeCountingAutomaton(encoding, signature, remainder, edgeSet);
		fireComputationFinished();
		
		logger.exiting(getClass().getName(), "execute");
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public EdgeCountingAutomaton getResult() {
		// Null until execute has completed.
		return automaton;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		// Listeners are registered on the factory, not on this action, so they get whatever the
		// factory reports while it builds the automaton.
		factory.addComputationListener(l);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeComputationListener(ComputationListener l) {
		// Removal is forwarded to the factory in the same way.
		factory.removeComputationListener(l);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelComputation() {
	}
}
