package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Signature;

/**
 * Unlike SignatureFileReader.read, failures come back as a null result, so callers must check it.
 */
public interface SignatureReader extends RavenReader {

	/**
	 * Reads the represented stream and restores the stored signature from the
	 * represented stream.
	 * 
	 * @return The read signature, null if the stream is corrupted or if there
	 *         was an {@link java.io.IOException}.
	 */
	Signature read();

}
