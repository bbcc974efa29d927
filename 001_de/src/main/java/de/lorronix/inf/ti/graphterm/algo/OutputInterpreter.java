/*
 * Maps an output string to a three-valued termination verdict.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.util.ThreeBool;

public interface OutputInterpreter {
    public ThreeBool isTerminating(String output);
}
