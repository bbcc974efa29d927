/*
 * Contract for writing a BDDEncoding to some output.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;

public interface EncodingPrinter {

    public void print(BDDEncoding coding);

}
