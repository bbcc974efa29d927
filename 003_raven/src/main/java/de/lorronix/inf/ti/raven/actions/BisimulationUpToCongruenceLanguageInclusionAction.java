/*
 * Sets up a language-inclusion check between two automata. The constructor validates the inputs,
 * stores them in inherited fields and creates the BisimulationUpToCongruenceLanguageInclusion
 * instance that does the work; cancellation is forwarded to that instance.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.BisimulationUpToCongruenceLanguageInclusion;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class BisimulationUpToCongruenceLanguageInclusionAction extends LanguageInclusionAction {

	/**
	 * The null checks run in the order type, first automaton, second automaton, so the first null
	 * decides the exception message. computeCounterExample is a primitive and needs no check.
	 */
	public BisimulationUpToCongruenceLanguageInclusionAction(Algorithm.SearchType type, boolean computeCounterExample, Automaton firstAutomaton, Automaton secondAutomaton) {
        if (type == null) {
            throw new NullPointerException("The search type must not be null.");
        }
        if (firstAutomaton == null) {
            throw new NullPointerException("The first automaton must not be null.");
        }
        if (secondAutomaton == null) {
            throw new NullPointerException("The second automaton must not be null.");
        }
        
        this.algorithmName = "Bisimulation Up To Congruence Language Inclusion";
        this.type = type;
        this.firstAutomaton = firstAutomaton;
        this.secondAutomaton = secondAutomaton;
        this.computeCounterExample = computeCounterExample;
        this.languageInclusionAlgorithm = new BisimulationUpToCongruenceLanguageInclusion(type, computeCounterExample);
        this.logger = Logger.getLogger(this.getClass().getName());
    }
	
	/**
	 * Shorthand constructor that always asks for a counter-example by passing true to the full
	 * constructor.
	 */
	public BisimulationUpToCongruenceLanguageInclusionAction(Algorithm.SearchType type, Automaton firstAutomaton, Automaton secondAutomaton) {
		this(type, true, firstAutomaton, secondAutomaton);
	}
	
	@Override
	public void cancelComputation() {
		languageInclusionAlgorithm.cancelComputation();
	}

}
