package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;

/**
 * Prints the data of an {@link de.lorronix.inf.ti.raven.data.Cospan}.
 */
public interface CospanPrinter {

    /**
     * Prints the data of the given cospan.
     * 
     * @param cospan
     *            the cospan to print out
     */
    void print(Cospan cospan);
}
