package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes a {@link Cospan} to a file with a given filename.
 */
public interface CospanWriter {

    /**
     * Writes the given {@link Cospan} to a file with the given name.
     * 
     * @param cospan
     *            is the cospan which should be saved in the file
     * @param filename
     *            is the name of the file in which the {@link Cospan} should be written
     * @throws FileNotFoundException
     * @throws IOException
     */
    void write(Cospan cospan, String filename) throws FileNotFoundException, IOException;
}
