/*
 * Contract for deciding language inclusion between two automata and retrieving a cospan
 * counterexample, with a log prefix for iteration steps and three named strategies.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

public interface LanguageInclusionAlgorithm extends Algorithm {
	
	public static final String LANGUAGE_INCLUSION_ITERATION_STEP = "[language inclusion] Iteration step: ";
	
	public enum Implementations {
		AntichainLanguageInclusion,
		SimulationAntichainLanguageInclusion,
		BisimulationUpToCongruence
	}
	
	boolean isIncluded(Automaton firstAutomaton, Automaton secondAutomaton);
	CospanCounterExample getCounterExample();

}
