package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;

import java.util.logging.Logger;

/**
 * An encoding for the product of two automata.
 */
public final class ProductEncoding extends BDDEncoding {

	/**
	 * Logger for errors and activity information.
	 */
	private static final Logger logger = Logger
			.getLogger(ProductEncoding.class.getName());

	/**
	 * Returns a new product encoding for the two given automata. The automata
	 * must be equal in the signature and the interface bounds.
	 * 
	 * @param one
	 *            the first automaton
	 * @param two
	 *            the second automaton
	 * @return a new encoding for the product of the two given automata
	 * @throws NullPointerException
	 *             if either of the automata is {@code null}
	 * @throws IllegalArgumentException
	 *             if the automata are equal, if the alphabets are not equal or
	 *             if the maximal, inner or outer interfaces are not equal
	 */
	public static final ProductEncoding getEncoding(Automaton one,
			Automaton two) {
		if (one == null)
			throw new NullPointerException(
					"The first automaton must not be null.");
		if (two == null)
			throw new NullPointerException(
					"The second automaton must not be null.");
		// This is an identity check, so two distinct but equal automata are accepted.
		if (one == two)
			throw new IllegalArgumentException("The automata must not be equal.");
		if (!one.getAlphabet().equals(two.getAlphabet()))
			throw new IllegalArgumentException(
					"The alphabets of the automata must be equal.");
		if (one.getMaximumInterface() != two.getMaximumInterface())
			throw new IllegalArgumentException(
					"The maximum interface sizes must not be different.");
		if (one.getInnerInterface() != two.getInnerInterface())
			throw new IllegalArgumentException(
					"The inner interface sizes must not be different.");
		if (one.getOuterInterface() != two.getOuterInterface())
			throw new IllegalArgumentException(
					"The outer interface sizes must not be different.");

		// Logging starts only after validation, so rejected calls leave no trace.
		logger.entering(ProductEncoding.class.getName(), "getEncoding",
				new Object[] { one, two });
		ProductEncoding encoding = new ProductEncoding(one, two);
		logger.exiting(ProductEncoding.class.getName(), "getEncoding", encoding);
		return encoding;
	}

	/**
	 * Constructs a new encoding for the product of the given automata.
	 * 
	 * @param first
	 *            the first automaton
	 * @param second
	 *            the second automaton
	 */
	private ProductEncoding(Automaton first, Automaton second) {
		// Interface bits are shared by both factors and counted once. Example: first length 5,
		// second length 7, interface 2 gives 5 + 7 - 2 = 10 bits.
		super(first.getEncoding().getLength() + second.getEncoding().getLength()
				- second.getEncoding().interfaceLength, first
				.getMaximumInterface(),
				first.getInnerInterface(), first.getOuterInterface());
		this.first = first;
		this.second = second;
		// Runs after the super constructor, because the pairing needs this encoding's bit
		// positions.
		this.pairing = getPairing(first.getEncoding(), second.getEncoding());
	}

	@Override
	public String getBitType(int pos) {
		// The same value is returned for every position.
		return UNDEFINED_BIT_TYPE;
	}

	@Override
	public String printStates(RavenBDD stateSet) {
		int value;
		StringBuilder stateString = new StringBuilder();

		// not exactly one state
		if (stateSet.satCount(curStateDomain.getDomainBDD()) != 1) {

			boolean isFirst = true;

			stateString.append("{");
			// Zero or several states are printed as a braced, comma-separated list. Each
			// satisfying assignment holds one state and is printed by a recursive call.
			for (RavenBDD bdd : stateSet.getSatAssignments(curStateDomain
					.getDomainBDD())) {
				if (isFirst) {
					isFirst = false;
				} else {
					stateString.append(", ");
				}

				stateString.append(printStates(bdd));
			}
			stateString.append("}");
			return stateString.toString();

		} else {
			value = RavenBDDDomain.getInteger(stateSet);

			// The low interfaceLength bits hold the interface state, printed in decimal. Next come
			// the first factor's state bits and then the second's, each printed lowest bit first.
			// Example: interfaceLength 2, state lengths 1 and 1, value 9 (binary 1001) prints
			// "1-0-1".
			int interfaceState = value % (1 << interfaceLength);
			value = value >> interfaceLength;

			stateString.append(interfaceState + "-");

			for (int i = 0; i < first.getEncoding().getStateLength(); i++) {
				stateString.append(value % 2);
				value = value >> 1;
			}

			stateString.append("-");

			for (int i = 0; i < second.getEncoding().getStateLength(); i++) {
				stateString.append(value % 2);
				value = value >> 1;
			}

			return stateString.toString();
		}
	}

	/**
	 * Returns the first automaton of the product.
	 * 
	 * @return the first factor automaton
	 */
	public Automaton getFirstAutomaton() {
		return first;
	}

	/**
	 * Returns the second automaton of the product.
	 * 
	 * @return the second factor automaton
	 */
	public Automaton getSecondAutomaton() {
		return second;
	}

	/**
	 * Returns the BDD describing all potential states of the given automaton in
	 * the product. That is, only, the state bits corresponding to the given
	 * automaton are used. The other bits are set to {@code false}.
	 * 
	 * @param aut
	 *            the first or the second automaton of the product
	 * @return a BDD describing all possible states of the given automaton in the
	 *         product
	 * @throws NullPointerException
	 *             if the given automaton is {@code null}
	 * @throws IllegalArgumentException
	 *             if the given automaton is neither the first nor the second
	 *             factor automaton
	 */
	public RavenBDD convertStates(Automaton aut) {
		if (aut == null)
			throw new NullPointerException("The automaton must not be null.");
		// Matching is by identity: an equal automaton that is not one of the factors is rejected.
		if ((aut != first) && (aut != second))
			throw new IllegalArgumentException("Illegal automaton.");
		return convertBDD(aut.getStates());
	}

	/**
	 * Returns the BDD describing all potential initial states of the given
	 * automaton in the product. That is, only, the state bits corresponding to
	 * the given automaton are used. The other bits are set to {@code false}.
	 * 
	 * @param aut
	 *            the first or the second automaton of the product
	 * @return a BDD describing all possible initial states of the given
	 *         automaton in the product
	 * @throws NullPointerException
	 *             if the given automaton is {@code null}
	 * @throws IllegalArgumentException
	 *             if the given automaton is neither the first nor the second
	 *             factor automaton
	 */
	public RavenBDD convertInitialStates(Automaton aut) {
		if (aut == null)
			throw new NullPointerException("The automaton must not be null.");
		if ((aut != first) && (aut != second))
			throw new IllegalArgumentException("Illegal automaton.");
		return convertBDD(aut.getInitialStates());
	}

	/**
	 * Returns the BDD describing all potential final states of the given
	 * automaton in the product. That is, only, the state bits corresponding to
	 * the given automaton are used. The other bits are set to {@code false}.
	 * 
	 * @param aut
	 *            the first or the second automaton of the product
	 * @return a BDD describing all possible final states of the given automaton
	 *         in the product
	 * @throws NullPointerException
	 *             if the given automaton is {@code null}
	 * @throws IllegalArgumentException
	 *             if the given automaton is neither the first nor the second
	 *             factor automaton
	 */
	public RavenBDD convertFinalStates(Automaton aut) {
		if (aut == null)
			throw new NullPointerException("The automaton must not be null.");
		if ((aut != first) && (aut != second))
			throw new IllegalArgumentException("Illegal automaton.");
		return convertBDD(aut.getFinalStates());
	}

	/**
	 * Returns the BDD describing all potential non-final states of the given
	 * automaton in the product. That is, only, the state bits corresponding to
	 * the given automaton are used. The other bits are set to {@code false}.
	 * 
	 * @param aut
	 *            the first or the second automaton of the product
	 * @return a BDD describing all possible non-final states of the given
	 *         automaton in the product
	 * @throws NullPointerException
	 *             if the given automaton is {@code null}
	 * @throws IllegalArgumentException
	 *             if the given automaton is neither the first nor the second
	 *             factor automaton
	 */
	public RavenBDD convertNonFinalStates(Automaton aut) {
		if (aut == null)
			throw new NullPointerException("The automaton must not be null.");
		if ((aut != first) && (aut != second))
			throw new IllegalArgumentException("Illegal automaton.");
		return convertBDD(aut.getNonFinalStates());
	}

	/**
	 * Returns the BDD describing all given potential transitions with the given
	 * letter of the given automaton in the product. That is, only, the state
	 * bits corresponding to the given automaton are used. The other bits are
	 * set to {@code false}.
	 * 
	 * @param aut
	 *            the first or the second automaton of the product
	 * @param letter
	 *            a letter in the alphabet of the product
	 * @return a BDD describing all transitions with the given alphabet letter of
	 *         the given automaton in the product
	 * @throws NullPointerException
	 *             if the given automaton or the given letter is {@code null}
	 * @throws IllegalArgumentException
	 *             if the given automaton is neither the first nor the second
	 *             factor automaton or if the given letter is not contained in
	 *             the alphabet
	 */
	public RavenBDD convertTransitions(Automaton aut, Operation letter) {
		if (aut == null)
			throw new NullPointerException("The automaton must not be null.");
		if ((aut != first) && (aut != second))
			throw new IllegalArgumentException("Illegal automaton.");
		if (letter == null)
			throw new NullPointerException("The letter must not be null.");
		// Checking against the first alphabet is enough, since getEncoding requires both alphabets
		// to be equal.
		if (!first.getAlphabet().contains(letter))
			throw new IllegalArgumentException(
					"The letter is illegal, i.e. it is not contained in the signature.");
		return convertBDD(aut.getTransitionRelation(letter));
	}

	/**
	 * Returns a pair for permuting the bits of the two encodings to shared bits
	 * of the product encoding. The interface bits are always used
	 * simultaneously.
	 * 
	 * @param one
	 *            the first encoding
	 * @param two
	 *            the second encoding
	 * @return a permutation
	 */
	private RavenBDDPairing getPairing(BDDEncoding one, BDDEncoding two) {
		// The interface bits of both factors map onto the same product bits, so the factors share
		// one interface. Current and successor bits are mapped separately so transition relations
		// keep both copies.
		int interface_bits = getInterfaceLength();
		// diff is the number of the first factor's non-interface bits. The second factor's bit i
		// goes to product bit diff + i, right after the first's. Example: first length 5,
		// interface 2, so diff is 3; second length 7 maps bits 2..6 to 5..9, matching the product
		// length 10.
		int diff = one.getLength() - interface_bits;
		RavenBDDPairing pairing = RavenBDDPairing.makePair();
		// set the interface bits
		for (int i = 0; i < interface_bits; i++) {
			pairing.set(one.getInterfaceBit(StateType.current, i),
					getInterfaceBit(StateType.current, i));
			pairing.set(one.getInterfaceBit(StateType.successor, i),
					getInterfaceBit(StateType.successor, i));
			pairing.set(two.getInterfaceBit(StateType.current, i),
					getInterfaceBit(StateType.current, i));
			pairing.set(two.getInterfaceBit(StateType.successor, i),
					getInterfaceBit(StateType.successor, i));
		}
		// set the first encoding
		for (int i = interface_bits; i < one.getLength(); i++) {
			pairing.set(one.getBit(StateType.current, i),
					getBit(StateType.current, i));
			pairing.set(one.getBit(StateType.successor, i),
					getBit(StateType.successor, i));
		}
		// set the second encoding
		for (int i = interface_bits; i < two.getLength(); i++) {
			pairing.set(two.getBit(StateType.current, i),
					getBit(StateType.current, diff + i));
			pairing.set(two.getBit(StateType.successor, i),
					getBit(StateType.successor, diff + i));
		}
		return pairing;
	}

	/**
	 * Returns a BDD describing the set of states in the product according to
	 * the given set of states in one of the factor automata of the product. The
	 * given BDD must describe only valid states of the factor automaton of the
	 * product and must contain only encoding bits corresponding to the factor
	 * automaton. All other encoding bits may be in an undefined state.
	 * 
	 * @param bdd
	 *            the states of an automaton in the product
	 * @return a BDD describing the same states of the automaton in the product
	 * @throws NullPointerException
	 *             if the given BDD is {@code null}
	 */
	private RavenBDD convertBDD(RavenBDD bdd) {
		// One pairing holds the renaming for both factors, so this works for either factor without
		// being told which.
		return bdd.replace(pairing);
	}

	/**
	 * The first factor automaton of the product.
	 */
	private Automaton first;
	/**
	 * The second factor automaton of the product.
	 */
	private Automaton second;
	/**
	 * The pairing for converting the states of the factor automata to states of
	 * the product.
	 */
	private RavenBDDPairing pairing;
}
