package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;

import java.util.logging.Logger;

/**
 * Automaton for the vertex counting problem. The automaton has to be initialized via {@link #initializeEncoding()}.
 * 
 */
public class VertexCountingAutomaton extends Automaton {

	/**
	 * The serial version uid.
	 */
	private static final long serialVersionUID = 3031400095389229862L;

	private transient Logger logger;

	/**
	 * The remainder that the number of vertices needs to have to be part of the automaton's language.
	 */
	private final int remainder;

	/**
	 * The divisor for the number of vertices.
	 */
	private final int divisor;

	/**
	 * The number of bits that are needed to represent the remainder.
	 */
	private final int divisorBitLength;

	/**
	 * Transient, so it is rebuilt by initializeEncoding.
	 */
	private transient VertexCountingEncoding encoding;

	/**
	 * Constructor that creates a vertex counting automaton for the given alphabet with the given remainder.
	 * 
	 * @param encoding
	 *            the encoding of this automaton
	 * @param signature
	 *            the alphabet for the automaton
	 * @param remainder
	 *            the remainder that the number of vertices needs to have to be part of the automaton's language
	 */
	protected VertexCountingAutomaton(VertexCountingEncoding encoding, Signature signature, int remainder) {
		// The divisor and the bit length come from the encoding. The remainder is the residue the
		// vertex count must reach to be accepted.
		super(Type.vertexCounting, encoding, signature);
		this.encoding = encoding;
		this.remainder = remainder;
		divisor = encoding.getDivisor();
		divisorBitLength = encoding.getRemainderBitLength();
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public Automaton clone() throws CloneNotSupportedException {
		// The copy shares the encoding. Only the state sets and the transition BDDs are cloned.
		Automaton clone = new VertexCountingAutomaton(encoding, signature, remainder);
		clone.initialStates = initialStates.clone();
		clone.finalStates = finalStates.clone();
		clone.nonFinalStates = nonFinalStates.clone();
		clone.states = states.clone();

		for (Operation operation : stateTransBDDs.keySet()) {
			clone.stateTransBDDs.put(operation, stateTransBDDs.get(operation)
					.clone());
		}
		return clone;
	}

	/**
	 * @return the remainder for this automaton
	 */
	public int getRemainder() {
		return remainder;
	}

	/**
	 * @return the divisor for this automaton
	 */
	public int getDivisor() {
		return divisor;
	}

	@Override
	public void initializeEncoding() {
		// Only the maximum interface, the divisor and the encoding name carry over; zero is passed
		// for the inner and outer sizes.
		encoding = VertexCountingEncoding.getEncoding(maximumInterface, 0, 0, divisor, encodingName);
		super.encoding = encoding;
		logger = Logger.getLogger(getClass().getName());
		super.initializeEncoding();
	}

	@Override
	protected void createStates() {
		logger.entering(getClass().getName(), "createStates");

		// States are all pairs of interface size 0..maximumInterface and residue 0..divisor-1. For
		// example, maximum 4 and divisor 3 give 5 × 3 = 15 states.
		states = encoding.zero();
		RavenBDD temp;
		for (int i = 0; i <= maximumInterface; i++) {
			temp = encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
			for (int count = 0; count < divisor; count++) {
				// temp is cloned for each conjunction and reused for every residue.
				states = states.or(temp.clone().and(getRemainderEquals(BDDEncoding.StateType.current, count)));
			}
		}

		logger.exiting(getClass().getName(), "createStates");
	}

	@Override
	protected void createInitialAndFinalStates() {
		logger.entering(getClass().getName(), "createInitialAndFinalStates");

		initialStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, innerInterface);
		// The graph starts with innerInterface vertices, so the initial residue is innerInterface
		// % divisor. For example, inner 5 with divisor 3 gives residue 2.
		initialStates = initialStates.and(getRemainderEquals(BDDEncoding.StateType.current, innerInterface % divisor));

		finalStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, outerInterface);
		// remainder must lie in 0..divisor-1, or getRemainderEquals throws.
		finalStates = finalStates.and(getRemainderEquals(BDDEncoding.StateType.current, remainder));

		// Reads states, so createStates must run before this method.
		nonFinalStates = states.clone().and(finalStates.clone().not());

		logger.exiting(getClass().getName(), "createInitialAndFinalStates");
	}

	@Override
	protected void createTransitions() {
		logger.entering(getClass().getName(), "createTransitions");

		RavenBDD transBDD;
		RavenBDD tempBDD;
		int arity;
		for (Operation operation : getAlphabet()) {
			// Starts from the letter's existing BDD, so new transitions are added to it.
			transBDD = stateTransBDDs.get(operation);
			if (operation instanceof Operation.Connect) {
				arity = ((Operation.Connect) operation).getArity();
				// Connect needs at least arity interface nodes. Size and residue stay the same.
				for (int size = arity; size <= maximumInterface; size++) {
					tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size));
					tempBDD = tempBDD.and(constructNodeCountUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
							size));
				}
			}
			if (operation instanceof Operation.Trans || operation instanceof Operation.Perm) {
				// Trans and Perm need two interface nodes. Size and residue stay the same.
				for (int size = 2; size <= maximumInterface; size++) {
					tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size));
					tempBDD = tempBDD.and(constructNodeCountUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
							size));
				}
			}
			if (operation instanceof Operation.Fuse) {
				// Fuse lowers the interface size by one and the residue by one, wrapping around.
				// For example, with divisor 3, residue 0 goes to 2.
				for (int nodeCount = 0; nodeCount < divisor; nodeCount++) {
					for (int size = 2; size <= maximumInterface; size++) {
						tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
						tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor,
								size - 1));
						tempBDD = tempBDD.and(constructNodeCountChangedBDD(nodeCount, modulo(nodeCount - 1)));
						transBDD = transBDD.or(tempBDD);
						fireComputationEvent(new ComputationEvent(this,
								ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
								maximumInterface, size));
					}

				}
			}
			if (operation instanceof Operation.Res) {
				// Res lowers the interface size by one but keeps the residue, so sizes start at 1.
				for (int size = 1; size <= maximumInterface; size++) {
					tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor,
							size - 1));
					tempBDD = tempBDD.and(constructNodeCountUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
							maximumInterface, size));
				}
			}
			if (operation instanceof Operation.Vertex) {
				for (int nodeCount = 0; nodeCount < divisor; nodeCount++) {
					// Vertex raises the interface size by one, so size stops at maximumInterface -
					// 1 to stay in range. The residue rises with wrap, so with divisor 3, residue
					// 2 goes to 0.
					for (int size = 0; size < maximumInterface; size++) {
						tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
						tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor,
								size + 1));
						tempBDD = tempBDD.and(constructNodeCountChangedBDD(nodeCount, modulo(nodeCount + 1)));
						transBDD = transBDD.or(tempBDD);
						fireComputationEvent(new ComputationEvent(this,
								ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
								maximumInterface, size));
					}
				}
			}
			stateTransBDDs.put(operation, transBDD);
		}

		logger.exiting(getClass().getName(), "createTransitions");
	}

	/**
	 * Calculates the modulo for the given number.
	 * 
	 * @param number
	 *            the number to do a modulo calculation on
	 * @return <tt>number % divisor</tt> if the number is greater or equals than <tt>0</tt>, otherwise it adds the divisor until the number is
	 *         equals or greater than zero
	 */
	private int modulo(int number) {
		// Relies on a positive divisor. Negative input is raised by whole divisors, so -1 with
		// divisor 3 gives 2.
		if (number >= 0) {
			return number % divisor;

		} else {
			while (number < 0) {
				number += divisor;
			}
			return number;
		}
	}

	/**
	 * Construct a BDD, that represents <tt>remainder == value</tt>, using <tt>divisorBitLength</tt> bits to encode the remainder.
	 * 
	 * @param type
	 *            the type of state
	 * @param value
	 *            the value
	 * @return the created BDD
	 * @throws IllegalArgumentException
	 *             if the value is not in the range of <tt>0 &lt;= value &lt; divisor</tt>
	 */
	private RavenBDD getRemainderEquals(BDDEncoding.StateType type, int value) {
		if ((value < 0) || (value >= divisor)) {
			throw new IllegalArgumentException(
					"The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
		}

		// Bit i of value is matched against remainder bit i, starting from the lowest. For
		// example, 5 over 3 bits sets bits 0 and 2 and clears bit 1. Bits above divisorBitLength
		// are ignored.
		RavenBDD bdd = encoding.one();
		int b;
		for (int i = 0; i < divisorBitLength; i++) {
			b = value % 2;
			value = value >> 1;

			if (b == 0) {
				bdd = bdd.and(encoding.getRemainderBit(type, i).not());
			} else {
				bdd = bdd.and(encoding.getRemainderBit(type, i));
			}
		}
		return bdd;
	}

	/**
	 * Construct a BDD, that represents <tt>remainder(current) == before</tt> and <tt>remainder(successor) == after</tt>.
	 * 
	 * @param before
	 *            the value that <tt>remainder(current)</tt> is equal to
	 * @param after
	 *            the value that <tt>remainder(successor)</tt> is equal to
	 * @return the corresponding BDD
	 */
	private RavenBDD constructNodeCountChangedBDD(int before, int after) {
		return getRemainderEquals(BDDEncoding.StateType.current, before).and(
				getRemainderEquals(BDDEncoding.StateType.successor, after));
	}

	/**
	 * Construct a BDD, that represents <tt>remainder(current) == remainder(successor)</tt>.
	 * 
	 * @return the corresponding BDD
	 */
	private RavenBDD constructNodeCountUnchangedBDD() {
		// Each remainder bit of the successor must equal the same bit of the current state. With
		// zero bits the result stays one.
		RavenBDD bdd = encoding.one();
		for (int i = 0; i < divisorBitLength; i++) {
			bdd = bdd.and(encoding.getRemainderBit(BDDEncoding.StateType.current, i)
					.biimp(encoding.getRemainderBit(BDDEncoding.StateType.successor, i)));
		}
		return bdd;
	}
}
