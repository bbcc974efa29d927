/*
 * Contract for printing an automaton's execution over a cospan decomposition.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

public interface ExecutionPrinter {
    public void print(Automaton automaton, CospanDecomposition decomposition);
}
