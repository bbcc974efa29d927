/*
 * Decides whether a rule keeps an automaton's language. The automaton is shifted along the
 * left-hand and right-hand cospan decompositions, and the rule holds when the left-shifted
 * automaton's language is included in the right-shifted one's. That inclusion is answered by a
 * wrapped bisimulation-up-to-congruence check. Listeners and cancellation are passed straight
 * through to the wrapped check.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;

import java.util.logging.Logger;

/**
 * Checks invariance of rules by shifting the automaton along both rule sides
 * and testing language inclusion with bisimulation up to congruence.
 */
public class BisimulationUpToCongruenceInvariantChecking implements InvariantCheckingAlgorithm {

	private final Logger logger;

	private final boolean computeCounterExample; 

	private BisimulationUpToCongruenceLanguageInclusion languageInclusionAlgorithm;

	private RuleCounterExample counterExample; 

	/**
	 * A null search type fails before the wrapped algorithm is built. The counter-example flag is
	 * also passed to that algorithm, since the rule counter example reuses the cospan of its
	 * counter example.
	 */
	public BisimulationUpToCongruenceInvariantChecking(Algorithm.SearchType type, boolean computeCounterExample) {
		if (type == null) {
			throw new NullPointerException("The search type must not be null.");
		}

		this.languageInclusionAlgorithm =  new BisimulationUpToCongruenceLanguageInclusion(type, computeCounterExample);
		this.logger = Logger.getLogger(this.getClass().getName());
		this.computeCounterExample = computeCounterExample;
	}

	/**
	 * Instances built this way never produce counter examples.
	 */
	public BisimulationUpToCongruenceInvariantChecking(Algorithm.SearchType type) {
		this(type, false);
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		languageInclusionAlgorithm.addComputationListener(l); 
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		languageInclusionAlgorithm.removeComputationListener(l);
	}

	@Override
	public boolean isInvariant(Automaton automaton, CospanDecomposition leftHandSide,
			CospanDecomposition rightHandSide) {
		// Null arguments are rejected before any logging or shifting takes place.
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}

		if (leftHandSide == null) {
			throw new NullPointerException("The left-hand side must not be null.");
		}

		if (rightHandSide == null) {
			throw new NullPointerException("The right-hand side must not be null.");
		}

		logger.entering(this.getClass().getName(), "isInvariant", new Object[]{automaton, leftHandSide, rightHandSide});

		boolean isInvariant = false;
		Automaton leftHandSideAutomaton = AutomatonFactory.shiftAutomaton(automaton, leftHandSide);
		Automaton rightHandSideAutomaton = AutomatonFactory.shiftAutomaton(automaton, rightHandSide);

		isInvariant = languageInclusionAlgorithm.isIncluded(leftHandSideAutomaton, rightHandSideAutomaton); 

		// Cleared on every call, so a counter example from an earlier failing check never outlives
		// a later one.
		counterExample = null;
		if (computeCounterExample && !isInvariant) {
			counterExample = new RuleCounterExample(leftHandSide, rightHandSide, languageInclusionAlgorithm.getCounterExample().getCospan()); 
		}

		logger.exiting(this.getClass().getName(), "isInvariant", isInvariant);
		return isInvariant;

	}

	/**
	 * Null unless the last isInvariant call returned false with counter examples enabled.
	 */
	@Override
	public RuleCounterExample getInvariantCounterExample() {
		return counterExample;
	}

	@Override
	public void cancelComputation() {
		languageInclusionAlgorithm.cancelComputation();
	}

}
