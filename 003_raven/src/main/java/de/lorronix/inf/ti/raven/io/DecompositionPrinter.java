package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;

/**
 * Prints the data of an {@link de.lorronix.inf.ti.raven.data.CospanDecomposition}
 */
public interface DecompositionPrinter {

    /**
     * Prints the data of the given decomposition.
     *
     * @param decomposition
     *            the decomposition to print out
     */
    void print(CospanDecomposition decomposition);
    
    /**
     * Prints the data of the given decomposition.
     * 
     * @param decomposition
     *            the decomposition to print out
     */
    void print(GraphDecomposition decomposition);
    
}
