package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.LanguageInclusionAlgorithm;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * The abstract super class for all actions that check the language inclusion of
 * two given automata. 
 * 
 */
public abstract class LanguageInclusionAction extends ComputationAction<Boolean> {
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
	 * The first automaton to check.
	 */
	protected Automaton firstAutomaton;

	/**
	 * The second automaton to check.
	 */
	protected Automaton secondAutomaton;

	/**
	 * The algorithm that actually checks the inclusion of the languages.
	 */
	protected LanguageInclusionAlgorithm languageInclusionAlgorithm;

	/**
	 * The logger to log all this stuff.
	 */
	protected Logger logger;

	/**
	 * True if the language of the first automaton is included in the language
	 * of the second, false otherwise.
	 */
	private boolean isIncluded;

	/**
	 * The counter example if there is one.
	 */
	private CospanCounterExample counterExample;

	/**
	 * execute is final, so subclasses must set logger, both automata and
	 * languageInclusionAlgorithm before it runs, or it throws NullPointerException.
	 */
	@Override
	public final void execute() {
		fireComputationStarted();
		logger.info("Compute language inclusion (" + type + ") using " + algorithmName + " algorithm");

		// Equal automata trivially include each other, so the algorithm is skipped. No counter
		// example is then requested, and the algorithm's listeners see no progress.
		if (firstAutomaton.equals(secondAutomaton)) {
			isIncluded = true;
		} else {
			isIncluded = languageInclusionAlgorithm.isIncluded(firstAutomaton, secondAutomaton);
		}

		// When the inclusion fails and no counter example was requested, getCounterExample returns
		// null.
		if (computeCounterExample && !isIncluded) {
			counterExample = languageInclusionAlgorithm.getCounterExample();
		}
		fireComputationFinished();

	}

	@Override
	public final Boolean getResult() {
		// isIncluded is a primitive, so before execute this returns false, not null as
		// InvariantCheckingAction does.
		return isIncluded;
	}

	/**
	 * Returns the counter example if one exists and that counter example has
	 * been computed.
	 * 
	 * @return The counter example or null if there is no counter example.
	 */
	public final CospanCounterExample getCounterExample() {
		return counterExample;
	}

	@Override
	public final void addComputationListener(ComputationListener l) {
		languageInclusionAlgorithm.addComputationListener(l);
	}

	@Override
	public final void removeComputationListener(ComputationListener l) {
		languageInclusionAlgorithm.removeComputationListener(l);
	}
}
