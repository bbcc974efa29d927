package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

/**
 * Prints the data of an {@link de.lorronix.inf.ti.raven.data.automata.Automaton}.
 */
public interface AutomatonPrinter {

    /**
     * Prints the data of the given automaton.
     *
     * @param automaton
     *            the automaton to print out
     */
    void printAutomaton(Automaton automaton);
}
