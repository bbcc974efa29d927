/*
 * Contract for deciding isInvariant for an automaton over two cospan sub-decompositions and for
 * retrieving a rule counterexample; the enum names three strategies.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

public interface InvariantCheckingAlgorithm extends Algorithm {

    public enum Implementations {
        AntichainInvariantChecking,
        SimulationInvariantChecking,
        BisimulationUpToCongruence
    }

    boolean isInvariant(Automaton automaton, CospanDecomposition subDecompositionOne, CospanDecomposition subDecompositionTwo);
    RuleCounterExample getInvariantCounterExample();
}
