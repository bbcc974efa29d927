package de.lorronix.inf.ti.raven.io;

/**
 * Interface für einen Raven-Reader.
 *
 */
public interface RavenReader {
	
}
