/*
 * Configures the simulation-based antichain universality action. It rejects a null search type or
 * automaton, stores the arguments in inherited fields, and builds the universality algorithm that
 * cancellation is delegated to.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.SimulationAntichainUniversality;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class SimulationAntichainUniversalityAction extends UniversalityAction {

    public SimulationAntichainUniversalityAction(Algorithm.SearchType type, boolean computeCounterExample, Automaton automaton) {
        if (type == null) {
            throw new NullPointerException("The search type must not be null.");
        }
        if (automaton == null) {
            throw new NullPointerException("The automaton must not be null.");
        }

        this.algorithmName = "Simulation-based Antichain Universality";

        this.type = type;
        this.automaton = automaton;
        this.computeCounterExample = computeCounterExample;

        // The ordering is fixed to forward simulation whatever search type is chosen. Only the
        // search direction and the counter-example flag come from the caller.
        this.universalityAlgorithm = new SimulationAntichainUniversality(type, Algorithm.OrderingType.forwardSimulation, computeCounterExample);

        this.logger = Logger.getLogger(this.getClass().getName());
    }

    @Override
    public void cancelComputation() {
        this.universalityAlgorithm.cancelComputation();
    }
}
