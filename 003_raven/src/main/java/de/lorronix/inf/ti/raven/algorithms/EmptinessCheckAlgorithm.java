package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

/**
 * An algorithm to check whether the language of an automaton is empty.
 */
public interface EmptinessCheckAlgorithm extends Algorithm {

    /** Enumeration of all available Implementations. */
    enum Implementations {
        /**
         * Constants name the implementations that can be selected. Their declaration order fixes
         * their ordinals.
         */
        Forward,

        Backward
    };

    /**
     * Returns whether the specified automaton accepts the empty language.
     *
     * @param aut The automaton whose language is to evaluate.
     *
     * @return {@code true} if the specified automaton accepts nothing, {@code false} otherwise.
     */
    boolean acceptsEmptyLanguage(Automaton aut);
}
