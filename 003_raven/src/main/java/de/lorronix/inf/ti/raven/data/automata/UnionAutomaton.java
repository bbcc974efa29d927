/*
 * Builds an automaton whose states, initial, final and non-final sets and per-letter transitions
 * are each the disjunction of the two operand automata after both are converted into one shared
 * UnionEncoding. The constructor takes both operands from that encoding and uses the first
 * operand's alphabet. The encoding and logger are transient, so after deserialization
 * initializeEncoding has to run before any create method, because those methods dereference both
 * fields.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.UnionEncoding;

import java.util.logging.Logger;

/**
 * Union automaton. The automaton has to be initialized via
 * {@link #initializeEncoding()}.
 * 
 */
public class UnionAutomaton extends Automaton {

	/**
	 * The serial version uid.
	 */
	private static final long serialVersionUID = 5902616799156961718L;
	
	/**
	 * Transient, so it is recreated both in the constructor and in initializeEncoding.
	 */
	private transient Logger logger;

	/**
	 * Typed copy of the superclass encoding; initializeEncoding reassigns both together so they
	 * keep pointing at the same object.
	 */
	private transient UnionEncoding encoding;

	/**
	 * First automaton for the union.
	 */
	private Automaton first;
	
	/**
	 * Second automaton for the union.
	 */
	private Automaton second;

	/**
	 * Takes the signature explicitly so that clone can pass on the one already stored instead of
	 * deriving it again.
	 */
	private UnionAutomaton(UnionEncoding encoding, Signature signature) {
		super(Type.union, encoding, signature);
		this.encoding = encoding;
		first = encoding.getFirstAutomaton();
		second = encoding.getSecondAutomaton();
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * @param encoding the union encoding that holds both automata
	 */
	protected UnionAutomaton(UnionEncoding encoding) {
		// Only the first operand's alphabet becomes the signature; the second operand's alphabet
		// is not consulted.
		this(encoding, encoding.getFirstAutomaton().getAlphabet());
	}

	@Override
	public Automaton clone() throws CloneNotSupportedException {
		// The clone shares this encoding, and with it the same two operands; only the BDD sets and
		// per-operation transition BDDs are cloned individually.
		Automaton clone = new UnionAutomaton(encoding, signature);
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

	@Override
	public void initializeEncoding() {
		// The encoding field is transient, so it is rebuilt from the two operands. It is handed to
		// the superclass before the superclass initialization runs.
		// The operands' encodings are transient as well and are rebuilt first.
		first.initializeEncoding();
		second.initializeEncoding();
		encoding = UnionEncoding.getEncoding(first, second);
		super.encoding = encoding;
		logger = Logger.getLogger(getClass().getName());
		super.initializeEncoding();
	}

	@Override
	protected void createStates() {
		// A state of either operand, once converted, is a state of the union.
		states = encoding.convertStates(first).or(encoding.convertStates(second));
	}

	@Override
	protected void createInitialAndFinalStates() {
		logger.entering(getClass().getName(), "createInitialAndFinalStates");

		initialStates = encoding.convertInitialStates(first).or(encoding.convertInitialStates(second));
		// The inner and outer interfaces come from the first operand only; the second operand's
		// interfaces are not read.
		innerInterface = first.getInnerInterface();
		
		finalStates = encoding.convertFinalStates(first).or(encoding.convertFinalStates(second));
		outerInterface = first.getOuterInterface();
		
		// Non-final states are the union of each operand's converted non-final set, not the
		// union's states minus its final states.
		nonFinalStates = encoding.convertNonFinalStates(first).or(encoding.convertNonFinalStates(second));

		logger.exiting(getClass().getName(), "createInitialAndFinalStates");
	}

	@Override
	protected void createTransitions() {
		logger.entering(getClass().getName(), "createTransitions");

		for (Operation letter : getAlphabet()) {
			// Reports three progress steps per letter (0, 1 and 2 out of 2): before converting the
			// first operand, between the two operands, and after the second.
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_ADVANCED, letter.toString(), 2, 0));
			RavenBDD firstTransBDD = encoding.convertTransitions(first, letter);
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_ADVANCED, letter.toString(), 2, 1));
			RavenBDD secondTransBDD = encoding.convertTransitions(second, letter);
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_ADVANCED, letter.toString(), 2, 2));
			// Overwrites whatever entry the map held for this letter with the OR of both converted
			// transition BDDs.
			stateTransBDDs.put(letter, firstTransBDD.or(secondTransBDD));
		}
		logger.exiting(getClass().getName(), "createTransitions");
	}
}
