package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.AntichainInvariantChecking;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * An action that starts an {@link AntichainInvariantChecking algorithm}.
 */
public class AntichainInvariantCheckingAction extends InvariantCheckingAction {
	/**
	 * Constructs an {@code AntichainInvariantCheckingAction}.
	 * 
	 * @param type
	 *            The type of the search.
	 * @param computeCounterExample
	 *            Using if the algorithm should create a counter example for the invariant check if not fulfilled. If
	 *            TRUE, a counter example will be generated, otherwise FALSE.
	 * @param automaton
	 *            The finite automaton whose language is checked for an invariant.
	 * @param leftHandSide
	 *            The left-hand side of the invariant equation.
	 * @param rightHandSide
	 *            The right-hand side of the invariant equation, i.e., the invariant to be checked.
	 * @throws NullPointerException
	 *             if any of the arguments is {@code null}.
	 */
	public AntichainInvariantCheckingAction(final Algorithm.SearchType type, final boolean computeCounterExample,
			final Automaton automaton, final CospanDecomposition leftHandSide,
			final CospanDecomposition rightHandSide) {
		// The checks run in this order: search type, automaton, left-hand side, right-hand side.
		// When several arguments are null, the message names the first one in that order. The
		// constructor tests expect exactly this order. The counter-example flag is primitive, so
		// it needs no check.
		if (type == null) {
			throw new NullPointerException("The search type must not be null.");
		}
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if (leftHandSide == null) {
			throw new NullPointerException("The left-hand side must not be null.");
		}
		if (rightHandSide == null) {
			throw new NullPointerException("The right-hand side must not be null.");
		}

		algorithmName = "Antichain Invariant Checking";
		this.type = type;
		this.computeCounterExample = computeCounterExample;
		this.automaton = automaton;
		this.leftHandSide = leftHandSide;
		this.rightHandSide = rightHandSide;
		// The algorithm is created from the same search type and flag stored above, so both must
		// be assigned from the same arguments.
		invariantCheckingAlgorithm = new AntichainInvariantChecking(type, computeCounterExample);
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void cancelComputation() throws IllegalStateException {
		// Only an action that has been started may be cancelled; calling this earlier is rejected.
		if (!hasBeenStarted) {
			throw new IllegalStateException("The action can not be cancelled, since it does not run.");
		}
	}
}
