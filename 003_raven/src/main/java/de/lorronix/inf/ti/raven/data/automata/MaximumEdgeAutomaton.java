package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * Represents a concrete automaton which recognizes graphs with at most a given number of edges.
 * 
 */
public class MaximumEdgeAutomaton extends Automaton {
	
	private static final long serialVersionUID = 3031400095389229862L;
	
	/**
	 * The maximum number of edges that represent the bound.
	 */
	private final int maximum;
	
	/**
	 * The bit length of the maximum.
	 */
	private final int maximumBitLength;
	
	/**
	 * The encoding used for this automaton.
	 */
	private transient BoundEncoding encoding;
	
	/**
	 * Transient like the encoding, so it is not written when the automaton is serialized.
	 */
	private transient Logger logger;
	
	/**
	 * Creates a new {@code MaximumEdgeAutomaton} object with the specified parameters.
	 * 
	 * @param encoding
	 *          the encoding for this automaton.
	 * @param signature
	 *          the signature for this automaton.
	 */
	protected MaximumEdgeAutomaton(BoundEncoding encoding, Signature signature) {
		super(Automaton.Type.maximumEdge, encoding, signature);
		
		// The bound and its bit length are kept in plain fields, so they are serialized even
		// though the encoding is transient. initializeEncoding rebuilds the encoding from them.
		this.maximum = encoding.getBound();
		this.maximumBitLength = encoding.getBoundBitLength();
		this.encoding = encoding;
		
		this.logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public Automaton clone() throws CloneNotSupportedException {
		// The copy is built from the same encoding and signature. Its state sets and the
		// transition entry of each operation are then replaced with clones of this automaton's.
		Automaton clone = new MaximumEdgeAutomaton(this.encoding, this.signature);
		
		clone.initialStates = this.initialStates.clone();
		clone.finalStates = this.finalStates.clone();
		clone.nonFinalStates = this.nonFinalStates.clone();
		clone.states = this.states.clone();
		
		for (Operation operation : this.stateTransBDDs.keySet())
			clone.stateTransBDDs.put(operation, this.stateTransBDDs.get(operation).clone());
		
		return clone;
	}
	
	/**
	 * Returns the maximum number of edges that this automaton checks for.
	 * 
	 * @return the maximum number of edges.
	 */
	public int getMaximum() {
		return this.maximum;
	}
	
	@Override
	public void initializeEncoding() {
		// The encoding is rebuilt as a MAXIMUM bound encoding from the stored interface sizes,
		// bound and encoding name. super.encoding is set before the superclass step runs, so both
		// fields refer to the same object.
		this.encoding = BoundEncoding.getEncoding(this.maximumInterface, this.innerInterface,
				this.outerInterface, this.maximum, BoundEncoding.Type.MAXIMUM, this.encodingName);
		super.encoding = this.encoding;
		this.logger = Logger.getLogger(getClass().getName());
		super.initializeEncoding();
	}
	
	@Override
	protected void createStates() {
		this.logger.entering(getClass().getName(), "createStates");
		this.states = this.encoding.zero();
		
		RavenBDD temp;
		// States pair every interface size from 0 to maximumInterface with every counter value
		// from 0 to maximum + 1. The extra value marks too many edges. For example, maximum 5
		// allows counters 0 to 6.
		for (int i = 0; i <= this.maximumInterface; i++) {
			temp = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
			for (int j = 0; j <= this.maximum + 1; j++)
				this.states = this.states.or(temp.clone().and(
						getCounterEquals(BDDEncoding.StateType.current, j)));
		}
		
		this.logger.exiting(getClass().getName(), "createStates");
	}
	
	@Override
	protected void createInitialAndFinalStates() {
		this.logger.entering(getClass().getName(), "createInitialAndFinalStates");
		// Initial example: inner = 1, counter = 0 <=> current inner = 1 and counter = 0.
		this.initialStates = this.encoding.getInterfaceSize(BDDEncoding.StateType.current,
				this.innerInterface);
		// Initial states have the inner interface size and a counter of 0, before any edge is
		// counted.
		this.initialStates = this.initialStates.and(getCounterEquals(BDDEncoding.StateType.current, 0));
		// Final example: outer = 1, counter <= max <=> current outer = 1 and
		// (c(alpha)(0) = 0 or ... or c(alpha)(0) = max)).
		this.finalStates = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, this.outerInterface);
		RavenBDD temp = this.encoding.zero();
		// The loop stops at maximum, so the counter value maximum + 1 is never final.
		for (int i = 0; i <= this.maximum; i++)
			temp = temp.or(getCounterEquals(BDDEncoding.StateType.current, i));
		this.finalStates = this.finalStates.and(temp);
		
		// This uses this.states, so createStates must run before this method.
		this.nonFinalStates = this.states.clone().and(this.finalStates.clone().not());
		this.logger.exiting(getClass().getName(), "createInitialAndFinalStates");
	}
	
	@Override
	protected void createTransitions() {
		this.logger.entering(getClass().getName(), "createTransitions");
		RavenBDD transBDD;
		RavenBDD tempBDD;
		
		for (Operation operation : getAlphabet()) {
			
			// Transitions are OR-ed onto the entry already stored for the operation.
			transBDD = this.stateTransBDDs.get(operation);
			
			if (operation instanceof Operation.Connect) {
				// Go over all inner interfaces n and all counter values. Test for legal arity.
				int arity = ((Operation.Connect) operation).getArity();
				// A connect needs at least arity interface nodes and keeps the interface size. It
				// raises the counter from count to count + 1 only for count up to maximum. With
				// maximum 5 the last step is 5 to 6, and no connect leaves 6.
				for (int size = arity; size <= this.maximumInterface; size++)
					for (int count = 0; count <= this.maximum; count++) {
						tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
						tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor,
								size));
						// Counter has to increase by one.
						tempBDD = tempBDD.and(constructCounterChangedBDD(count, count + 1));
						transBDD = transBDD.or(tempBDD);
						// Progress is reported with maximumInterface as the total and size as the
						// current step.
						fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
								operation.toString(), this.maximumInterface, size));
					}
			}
			

			// Trans and perm need an interface size of at least 2. They keep both the size and the
			// counter.
			if (operation instanceof Operation.Trans || operation instanceof Operation.Perm) {
				// Go over all number of inputs/outputs n that have to be greater than 1.
				for (int size = 2; size <= this.maximumInterface; size++) {
					tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, size));
					// Counter has not to change
					tempBDD = tempBDD.and(constructCounterUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
							operation.toString(), this.maximumInterface, size));
				}
			}
			

			// Res shrinks the interface by one, so it starts at size 1 and the successor is never
			// negative.
			if (operation instanceof Operation.Res) {
				// Go over all number of inputs/outputs n and counter values.
				for (int size = 1; size <= this.maximumInterface; size++)
					for (int count = 0; count <= this.maximum; count++) {
						tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
						tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, size - 1));
						// Counter has not to change
						tempBDD = tempBDD.and(constructCounterUnchangedBDD());
						transBDD = transBDD.or(tempBDD);
						fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
								operation.toString(), this.maximumInterface, size));
					}
			}
			

			// Vertex grows the interface by one, so size stays below maximumInterface and the
			// successor never exceeds it.
			if (operation instanceof Operation.Vertex) {
				// Go over all number of inputs/outputs n below the maximum interface.
				for (int size = 0; size < this.maximumInterface; size++) {
					tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, size + 1));
					// Counter has not to change
					tempBDD = tempBDD.and(constructCounterUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
							operation.toString(), this.maximumInterface, size));
				}
			}
			

			// Fuse merges two interface nodes into one, so it needs a size of at least 2.
			if (operation instanceof Operation.Fuse) {
				// Go over all number of inputs/outputs n. Test for legal number of input/output.
				for (int size = 2; size <= this.maximumInterface; size++) {
					tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
					tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, size - 1));
					// Counter has not to change
					tempBDD = tempBDD.and(constructCounterUnchangedBDD());
					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
							operation.toString(), this.maximumInterface, size));
				}
			}
			
			this.stateTransBDDs.put(operation, transBDD);
		}
		
		this.logger.exiting(getClass().getName(), "createTransitions");
	}
	
	/**
	 * Constructs a BDD for the following formula: cX = value, where X is either {@code current} or {@code successor}
	 * 
	 * @param type
	 *          type of the state encoding.
	 * @param value
	 *          the given counter value that has to be encoded.
	 * @return the BDD for the formula described above.
	 */
	private RavenBDD getCounterEquals(BDDEncoding.StateType type, int value) {
		// Values from 0 to maximum + 1 are accepted, since maximum + 1 is the overflow counter.
		// Anything else throws IllegalArgumentException.
		if (value < 0 || value > this.maximum + 1)
			throw new IllegalArgumentException("The counter must be in the range of 0 and the bound (both inclusive).");
		
		RavenBDD bdd = this.encoding.one();
		int b;
		// Bits are taken least significant first, and only the low maximumBitLength bits are
		// encoded. For example, value 5 with length 3 sets bit 0, clears bit 1 and sets bit 2.
		for (int i = 0; i < this.maximumBitLength; i++) {
			b = value % 2;
			value >>= 1;
			if (b == 0)
				// The i-th bit of the value is 0.
				bdd = bdd.and(this.encoding.getValueBit(type, i).not());
			else
				// The i-th bit of the value is 1.
				bdd = bdd.and(this.encoding.getValueBit(type, i));
		}
		return bdd;
	}
	
	/**
	 * Constructs a BDD for the following formula: cC = before and cS = after
	 * 
	 * @param before
	 *          counter value that has to be encoded in current state encoding.
	 * @param after
	 *          counter value that has to be encoded in successor state encoding.
	 * @return the BDD for the formula described above.
	 */
	private RavenBDD constructCounterChangedBDD(int before, int after) {
		// Throws IllegalArgumentException if either value is outside 0 to maximum + 1.
		return getCounterEquals(BDDEncoding.StateType.current, before).and(
				getCounterEquals(BDDEncoding.StateType.successor, after));
	}
	
	/**
	 * Constructs a BDD for the following formula: (cC(0) <-> cS(0)) and ... and (cC(len - 1) <-> cS(len - 1)), where
	 * len is the bit length of the maximum.
	 * 
	 * @return the BDD for the formula described above.
	 */
	private RavenBDD constructCounterUnchangedBDD() {
		// A bitwise equivalence, so the counter is kept unchanged for every value, including
		// maximum + 1.
		RavenBDD bdd = this.encoding.one();
		for (int i = 0; i < this.maximumBitLength; i++)
			bdd = bdd.and(this.encoding.getValueBit(BDDEncoding.StateType.current, i).biimp(
					this.encoding.getValueBit(BDDEncoding.StateType.successor, i)));
		return bdd;
	}
}
