/*
 * Sets up an invariant check of an automaton against a left-hand and a right-hand cospan
 * decomposition. The constructor validates the inputs, stores them in inherited fields and creates
 * the BisimulationUpToCongruenceInvariantChecking instance that does the work. Cancellation is
 * forwarded to that instance.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.BisimulationUpToCongruenceInvariantChecking;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class BisimulationUpToCongruenceInvariantCheckingAction extends InvariantCheckingAction {

	/**
	 * The null checks run in a fixed order: type, automaton, left-hand side, right-hand side. When
	 * several arguments are null, the message names the first one found.
	 */
	public BisimulationUpToCongruenceInvariantCheckingAction(Algorithm.SearchType type, boolean computeCounterExample, Automaton automaton, CospanDecomposition leftHandSide, CospanDecomposition rightHandSide) {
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
		
		this.algorithmName = "Bisimulation Up To Congruence Invariant Checking";
		this.computeCounterExample = computeCounterExample;
		this.automaton = automaton;
		this.leftHandSide = leftHandSide;
		this.rightHandSide = rightHandSide;
		// The algorithm gets the same search type and counter-example flag. cancelComputation
		// depends on this field being set.
		this.invariantCheckingAlgorithm = new BisimulationUpToCongruenceInvariantChecking(type, computeCounterExample);
		this.logger = Logger.getLogger(this.getClass().getName());
	}

	@Override
	public void cancelComputation() {
		invariantCheckingAlgorithm.cancelComputation();
	}

}
