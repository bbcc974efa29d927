package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.InvariantCheckingAlgorithm;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * The abstract super class for all {@link Action}s that check for an automaton
 * if given TSO rules preserve the invariant defined by that automaton.
 * 
 */
public abstract class InvariantCheckingAction extends ComputationAction<Boolean> {
	/**
	 * The name of the algorithm that is used.
	 */
	protected String algorithmName;

	/**
	 * The type of the search to perform.
	 */
	protected Algorithm.SearchType type;

	/**
	 * True if a counter example should be computed, false otherwise.
	 */
	protected boolean computeCounterExample;

	/**
	 * The automaton to check.
	 */
	protected Automaton automaton;

	/**
	 * The left hand side of the transition to check.
	 */
	protected CospanDecomposition leftHandSide;

	/**
	 * The right hand side of the transition to check.
	 */
	protected CospanDecomposition rightHandSide;

	/**
	 * The algorithm that actually checks whether the transition preserves the
	 * invariant.
	 */
	protected InvariantCheckingAlgorithm invariantCheckingAlgorithm;

	/**
	 * The logger to log all this stuff.
	 */
	protected Logger logger;

	/**
	 * True if the given transition preserves the invariant, false otherwise.
	 */
	private Boolean isInvariant;

	/**
	 * The counter example if there is one.
	 */
	private RuleCounterExample counterExample;

	/**
	 * execute is final, so subclasses only fill in the protected fields. logger and
	 * invariantCheckingAlgorithm must be set before execute, or it throws NullPointerException.
	 */
	@Override
	public final void execute() {
		fireComputationStarted();
		logger.info("Compute antichain language inclusion (" + type + ") using " + algorithmName + " algorithm");
		isInvariant = invariantCheckingAlgorithm.isInvariant(automaton, leftHandSide, rightHandSide);

		// The counter example is requested only when asked for and the check failed; otherwise
		// getCounterExample returns null.
		if (computeCounterExample && !isInvariant) {
			counterExample = invariantCheckingAlgorithm.getInvariantCounterExample();
		}
		// Fired after the result and counter example are stored, so both can be read once this
		// event occurs.
		fireComputationFinished();

	}

	@Override
	public final Boolean getResult() {
		// Returns null until execute has run.
		return isInvariant;
	}

	/**
	 * Returns the counter example if one exists and that counter example has
	 * been computed.
	 * 
	 * @return The counter example or null if there is no counter example.
	 */
	public final RuleCounterExample getCounterExample() {
		return counterExample;
	}

	/**
	 * Listeners are registered only with the algorithm, never with this action itself.
	 */
	@Override
	public final void addComputationListener(ComputationListener l) {
		invariantCheckingAlgorithm.addComputationListener(l);
	}

	@Override
	public final void removeComputationListener(ComputationListener l) {
		invariantCheckingAlgorithm.removeComputationListener(l);
	}
}
