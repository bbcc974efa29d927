package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

/**
 * Prints the data of an {@link de.lorronix.inf.ti.raven.data.bdd.RavenBDD}
 */
public interface BDDPrinter {

    /**
     * Prints the structure of the BDD.
     *
     * @param bdd
     *            is the BDD to print out
     */

    void print(RavenBDD bdd);

}
