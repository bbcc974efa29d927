package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.SimulationAntichainInvariantChecking;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * Checks invariants on treewidth-restricted tree automata.
 * 
 *
 */
public class SimulationAntichainInvariantCheckingAction extends InvariantCheckingAction {
    /**
     * Creates a new action to check invariants of treewidth-restricted tree automata using the
     * specified algorithm flavor and for the specified automaton, left-hand side, right-hand side
     * pair.
     * 
     * 
     * @param type The algorithm flavor.
     * @param computeCounterExample Determines whether a counter example should be computed if the
     *        automaton does not satisfy the invariant.
     * @param automaton The automaton in which the invariant will be checked.
     * @param leftHandSide The left-hand side.
     * @param rightHandSide The right-hand side.
     * 
     * @throws NullPointerException If type, automaton, leftHandSide, or rightHandSide is null.
     */
    public SimulationAntichainInvariantCheckingAction(Algorithm.SearchType type,
            boolean computeCounterExample, Automaton automaton, CospanDecomposition leftHandSide,
            CospanDecomposition rightHandSide) {
        // check for null
        if (type == null) {
            // The checks run in a fixed order: search type, automaton, left-hand side, right-hand
            // side. The first null argument decides the message, and the constructor test rows
            // rely on this order.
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

        // These fields are inherited from InvariantCheckingAction.
        this.algorithmName = "Simulation-based Antichain Invariant Checking";

        this.automaton = automaton;
        this.leftHandSide = leftHandSide;
        this.rightHandSide = rightHandSide;
        this.computeCounterExample = computeCounterExample;
        
        // The counter-example flag goes both to the inherited field and to the algorithm, so the
        // two always agree.
        this.invariantCheckingAlgorithm = new SimulationAntichainInvariantChecking(type, computeCounterExample);

        this.logger = Logger.getLogger(this.getClass().getName());
    }

    @Override
    public void cancelComputation() {
        // Cancellation is delegated to the algorithm created in the constructor, the same instance
        // that performs the check.
        invariantCheckingAlgorithm.cancelComputation();
    }
}
