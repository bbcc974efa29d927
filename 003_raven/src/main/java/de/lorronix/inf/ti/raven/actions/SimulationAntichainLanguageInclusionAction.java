/*
 * Configures the simulation-based antichain variant of the language inclusion action. It rejects a
 * null search type or automaton, stores the arguments with the counter-example flag in inherited
 * fields, and creates the matching inclusion algorithm, which receives forwarded cancellation
 * requests.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.SimulationAntichainLanguageInclusion;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class SimulationAntichainLanguageInclusionAction extends LanguageInclusionAction {

    /**
     * Null checks run in the order type, first, second. When several arguments are null, the
     * search type message is the one thrown, and the constructor tests rely on that order.
     */
    public SimulationAntichainLanguageInclusionAction(Algorithm.SearchType type, boolean computeCounterExample, Automaton firstAutomaton,
            Automaton secondAutomaton) {
        if (type == null) {
            throw new NullPointerException("The search type must not be null.");
        }
        if (firstAutomaton == null) {
            throw new NullPointerException("The first automaton must not be null.");
        }
        if (secondAutomaton == null) {
            throw new NullPointerException("The second automaton must not be null.");
        }

        this.algorithmName = "Simulation-based Antichain Language Inclusion";

        this.type = type;
        this.firstAutomaton = firstAutomaton;
        this.secondAutomaton = secondAutomaton;
        this.computeCounterExample = computeCounterExample;

        this.languageInclusionAlgorithm = new SimulationAntichainLanguageInclusion(type, computeCounterExample);

        this.logger = Logger.getLogger(this.getClass().getName());
    }

    @Override
    public void cancelComputation() {
        // Forwards to the algorithm created in the constructor with the same search type and
        // counter-example flag.
        this.languageInclusionAlgorithm.cancelComputation();
    }
}
