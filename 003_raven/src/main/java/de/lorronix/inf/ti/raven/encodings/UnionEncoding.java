package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;

import java.util.logging.Logger;

/**
 * This class stands for the encoding of the union of two automata. It implements conversion methods that map the
 * BDDs of either automaton into this encoding.
 * 
 */
public final class UnionEncoding extends BDDEncoding {
	/**
	 * The logger.
	 */
	private final static Logger logger = Logger.getLogger(UnionEncoding.class.getName());

	/**
	 * Returns an instance of <code>UnionEncoding</code> according to the two given automata.
	 * 
	 * @param first
	 *            the first automaton.
	 * @param second
	 *            the second automaton.
	 * @return an instance of <code>UnionEncoding</code> according to the two given automata.
	 * @throws NullPointerException
	 *             if one of the automaton is <code>null</code>.
	 * @throws IllegalArgumentException
	 *             if the automata are equal, if the alphabets of the automata are not equal, if the maximum interface
	 *             sizes are different, if the inner interface sizes are different, or if the outer interface sizes are
	 *             different.
	 */
	public final static UnionEncoding getEncoding(Automaton first, Automaton second) {
		// check input parameters not for null
		if (first == null) {
			throw new NullPointerException("The first automaton must not be null.");
		}
		if (second == null) {
			throw new NullPointerException("The second automaton must not be null.");
		}

		// check input parameters
		if (first == second) {
			// The convert methods tell the two sides apart by reference, so one instance cannot
			// stand for both.
			throw new IllegalArgumentException("The automata must not be equal.");
		}
		if (!first.getAlphabet().equals(second.getAlphabet())) {
			throw new IllegalArgumentException("The alphabets of the automata must be equal.");
		}
		if (first.getMaximumInterface() != second.getMaximumInterface()) {
			throw new IllegalArgumentException("The maximum interface sizes must not be different.");
		}
		if (first.getInnerInterface() != second.getInnerInterface()) {
			throw new IllegalArgumentException("The inner interface sizes must not be different.");
		}
		if (first.getOuterInterface() != second.getOuterInterface()) {
			throw new IllegalArgumentException("The outer interface sizes must not be different.");
		}

		// Logging happens only after every argument check has passed.
		logger.entering(UnionEncoding.class.getName(), "getEncoding", new Object[] { first, second });
		UnionEncoding encoding = new UnionEncoding(first, second);
		logger.exiting(UnionEncoding.class.getName(), "getEncoding", encoding);

		return encoding;
	}

	/**
	 * The first automaton.
	 */
	private Automaton first;

	/**
	 * The second automaton.
	 */
	private Automaton second;

	/**
	 * First pairing: First-BDD <-> Union-BDD
	 */
	private RavenBDDPairing firstPairing;

	/**
	 * Second pairing: Second-BDD <-> Union-BDD
	 */
	private RavenBDDPairing secondPairing;

	/**
	 * Creates an instance of <code>UnionEncoding</code> according to the two given automata.
	 * 
	 * @param first
	 *            the first automaton.
	 * @param second
	 *            the second automaton.
	 */
	private UnionEncoding(Automaton first, Automaton second) {
		// Total length is the longer automaton encoding plus one separation bit, e.g. lengths 5
		// and 7 give 8. Interface sizes come from first alone, which getEncoding has already
		// required to match second.
		super(Math.max(first.getEncoding().getLength(), second.getEncoding().getLength()) + 1, first
				.getMaximumInterface(), first.getInnerInterface(), first.getOuterInterface());

		this.first = first;
		this.second = second;

		// initialize pairings
		this.firstPairing = getPairing(first.getEncoding());
		// Pairings are built once here and reused by every conversion. They use this encoding's
		// bits, which the superclass constructor sets up.
		this.secondPairing = getPairing(second.getEncoding());
	}

	/**
	 * Returns the separation-bit. This is implemented as an additional bit right after the interface bits: <br>
	 * 0: states of the first automaton. <br>
	 * 1: states of the second automaton. <br>
	 * 
	 * @param type
	 *            the type of the states.
	 * @return the separation-bit.
	 */
	public RavenBDD getSeparationBit(StateType type) {
		RavenBDDDomain domain = null;
		if (type == StateType.current) {
			domain = curStateDomain;
		} else {
			domain = sucStateDomain;
		}

		// getPairing shifts template state bits up by one, keeping this position free for the
		// separation bit.
		return domain.getIthBDD(interfaceLength);
	}

	/**
	 * No bit-types defined.
	 */
	@Override
	public String getBitType(int pos) {
		return UNDEFINED_BIT_TYPE;
	}

	/**
	 * Returns a title for every state of the given set, consisting of the interface value, the separation-bit
	 * (0: first automaton, 1: second automaton) and the remaining state bits.
	 */
	@Override
	public String printStates(RavenBDD stateSet) {
		StringBuilder stateString = new StringBuilder();

		// A single satisfying assignment is decoded directly. Otherwise each assignment is printed
		// on its own and the results are joined with ", ".
		if (stateSet.satCount(curStateDomain.getDomainBDD()) == 1) {
			int value = RavenBDDDomain.getInteger(stateSet);

			// interface
			int interfaceSize = 1 << interfaceLength;
			// Decoding example with interfaceLength 2, length 5 and value 13 (binary 1101):
			// interface 13 % 4 = 1, shift gives 3, separation bit 1, shift gives 1. The two state
			// bits print as "10", giving "1-1-10".
			int interfaceValue = value % interfaceSize;
			value = value >> interfaceLength;
			stateString.append(interfaceValue + "-");

			// separation-bit
			stateString.append(value % 2 + "-");
			value = value >> 1;

			// state
			for (int i = 0; i < length - (interfaceLength + 1); i++) {
				// bit value
				stateString.append(value % 2);
				// State bits are printed least significant first.
				value = value >> 1;
			}
		} else {
			boolean isFirst = true;
			for (RavenBDD bdd : stateSet.getSatAssignments(curStateDomain.getDomainBDD())) {
				if (isFirst) {
					isFirst = false;
				} else {
					stateString.append(", ");
				}
				stateString.append(printStates(bdd));
			}
		}

		return stateString.toString();
	}

	/**
	 * Returns the first automaton.
	 * 
	 * @return the first automaton.
	 */
	public Automaton getFirstAutomaton() {
		return first;
	}

	/**
	 * Returns the second automaton.
	 * 
	 * @return the second automaton.
	 */
	public Automaton getSecondAutomaton() {
		return second;
	}

	/**
	 * Returns all states of the given automaton.
	 * 
	 * @return all states of the given automaton.
	 */
	public RavenBDD convertStates(Automaton automaton) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		// Reference comparison: an automaton that is only equal to first or second is rejected.
		if ((automaton != first) && (automaton != second)) {
			throw new IllegalArgumentException("Illegal automaton.");
		}

		return convertBDD(automaton, automaton.getStates());
	}

	/**
	 * Returns all initial states of the given automaton.
	 * 
	 * @return all initial states of the given automaton.
	 */
	public RavenBDD convertInitialStates(Automaton automaton) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if ((automaton != first) && (automaton != second)) {
			throw new IllegalArgumentException("Illegal automaton.");
		}

		return convertBDD(automaton, automaton.getInitialStates());
	}

	/**
	 * Returns all final states of the given automaton.
	 * 
	 * @return all final states of the given automaton.
	 */
	public RavenBDD convertFinalStates(Automaton automaton) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if ((automaton != first) && (automaton != second)) {
			throw new IllegalArgumentException("Illegal automaton.");
		}

		return convertBDD(automaton, automaton.getFinalStates());
	}

	/**
	 * Returns all non-final states of the given automaton.
	 * 
	 * @return all non-final states of the given automaton.
	 */
	public RavenBDD convertNonFinalStates(Automaton automaton) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if ((automaton != first) && (automaton != second)) {
			throw new IllegalArgumentException("Illegal automaton.");
		}

		return convertBDD(automaton, automaton.getNonFinalStates());
	}

	/**
	 * Returns the transition relation of the given automaton according to the given letter.
	 * 
	 * @return the transition relation of the given automaton according to the given letter.
	 */
	public RavenBDD convertTransitions(Automaton automaton, Operation letter) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if ((automaton != first) && (automaton != second)) {
			throw new IllegalArgumentException("Illegal automaton.");
		}
		if (letter == null) {
			throw new NullPointerException("The letter must not be null.");
		}
		// Checking first's alphabet suffices because getEncoding required both alphabets to be
		// equal.
		if (!first.getAlphabet().contains(letter)) {
			throw new IllegalArgumentException("The letter is illegal, i.e. it is not contained in the signature.");
		}

		// transition relation in the encoding of the given automaton
		RavenBDD result = automaton.getTransitionRelation(letter);

		// Here the automaton-specific stuff happens (pairing, separation-bit):
		if (automaton == first) {
			// convert into this encoding
			result = result.replace(firstPairing);

			// add separation-bits
			result = result.and(getSeparationBit(StateType.current).not());
			// Fixing the separation bit on both sides keeps every transition inside one
			// automaton's half of the state space.
			result = result.and(getSeparationBit(StateType.successor).not());
		} else {
			// convert into this encoding
			result = result.replace(secondPairing);

			// add separation-bits
			result = result.and(getSeparationBit(StateType.current));
			result = result.and(getSeparationBit(StateType.successor));
		}

		// clear the state bits not used by the given automaton
		if ((automaton.getEncoding().getStateLength() + 1) < getStateLength()) {
			// Union state length is the longer state length plus one. With state lengths 3 and 5
			// it is 6: first uses bits 1 to 3 and bits 4 and 5 are forced to 0, while for second
			// the loop does not run. The forcing applies to both current and successor bits, so a
			// smaller automaton's state has only one encoding.
			for (int i = automaton.getEncoding().getStateLength() + 1; i < getStateLength(); i++) {
				result = result.and(getStateBit(StateType.current, i).not());
				result = result.and(getStateBit(StateType.successor, i).not());
			}

			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns the corresponding pairing of the template encoding, i.e. the one of the first or second encoding to the
	 * union automaton. Interface bits are mapped directly, state bits are shifted by one to make room for the
	 * separation-bit.
	 * 
	 * @param templateEncoding
	 *            the template encoding.
	 * @return a pairing between the template encoding and this encoding.
	 */
	private RavenBDDPairing getPairing(BDDEncoding templateEncoding) {
		int interfaceLength = getInterfaceLength();

		// initialize A_to_B-pairing
		RavenBDDPairing pairing = RavenBDDPairing.makePair();

		// iterate over all interface bits
		for (int i = 0; i < interfaceLength; i++) {
			// direct mapping of interface bits
			pairing.set(templateEncoding.getInterfaceBit(StateType.current, i),
					getInterfaceBit(StateType.current, i));

			pairing.set(templateEncoding.getInterfaceBit(StateType.successor, i),
					getInterfaceBit(StateType.successor, i));
		}

		// iterate over all state bits
		for (int i = 0; i < templateEncoding.getStateLength(); i++) {
			// direct mapping of state bits and shift by one, i.e. take the next bit to map
			pairing.set(templateEncoding.getStateBit(StateType.current, i),
					getStateBit(StateType.current, i + 1));

			// Successor bits get the same shift as current bits, so transition relations keep
			// their current/successor pairs aligned.
			pairing.set(templateEncoding.getStateBit(StateType.successor, i),
					getStateBit(StateType.successor, i + 1));
		}

		return pairing;
	}

	/**
	 * Converts the corresponding BDDs of the first or second encoding to the union automaton encoding. Here the
	 * automaton-specific stuff happens (pairing, separation-bit). State bits not used by the given automaton are set
	 * to zero.
	 * 
	 * @param automaton
	 *            the concrete automaton.
	 * @param stateSet
	 *            the set of states.
	 * @return a converted set of states.
	 */
	private RavenBDD convertBDD(Automaton automaton, RavenBDD stateSet) {
		// select correct pairing and separation-bit
		RavenBDDPairing pairing = null;
		RavenBDD seperationBit = null;

		// Only the current-state separation bit is set here, since state sets have no successor
		// part, unlike convertTransitions.
		if (automaton == first) {
			pairing = firstPairing;

			// separation-bit unset
			seperationBit = getSeparationBit(StateType.current).not();
		} else {
			pairing = secondPairing;

			// separation-bit set
			seperationBit = getSeparationBit(StateType.current);
		}

		// convert into this encoding
		RavenBDD result = stateSet.replace(pairing);

		// ...and separation-bit
		result = result.and(seperationBit);

		// clear the state bits not used by the given automaton
		if ((automaton.getEncoding().getStateLength() + 1) < getStateLength()) {
			// Same clearing as in convertTransitions, but for current-state bits only.
			for (int i = automaton.getEncoding().getStateLength() + 1; i < getStateLength(); i++) {
				result = result.and(getStateBit(StateType.current, i).not());
			}

			return result;
		} else {
			return result;
		}
	}
}
