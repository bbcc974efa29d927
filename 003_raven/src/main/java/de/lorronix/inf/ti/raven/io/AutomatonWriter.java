package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes an {@link Automaton} to a file with a given filename.
 */
public interface AutomatonWriter {

    /**
     * Writes the given automaton to a file with the given name.
     *
     * @param automaton
     *            is the automaton which should be saved in the file
     * @param zipname
     *            is the name of the file in which the automaton should be written
     * @throws FileNotFoundException
     * @throws IOException
     */
    abstract void write(Automaton automaton, String zipname) throws FileNotFoundException, IOException;
}
