package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Signature;

/**
 * Implementations decide where the signature description is written.
 */
public interface SignaturePrinter {

	/**
	 * Writes detailed description of the signature to the represented stream.
	 * 
	 * @param s Signature to print.
	 */
	void print(Signature s);
	
}
