/*
 * Contract for deciding language equivalence of two automata and retrieving a cospan
 * counterexample; the prefix is for iteration log lines, and the enum lists no implementations.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

public interface LanguageEquivalenceAlgorithm extends Algorithm {
	
	public static final String LANGUAGE_EQUIVALENCE_ITERATION_STEP = "[language equivalence] Iteration step: ";
	
	public enum Implementations {
		;
	}
	
	boolean isEquivalent(Automaton firstAutomaton, Automaton secondAutomaton);
	CospanCounterExample getLanguageEquivalenceCounterExample();

}
