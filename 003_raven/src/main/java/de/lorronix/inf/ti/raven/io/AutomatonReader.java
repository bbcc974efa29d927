package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads one {@link Automaton} from a file with a given filename.
 */
public interface AutomatonReader {

    /**
     * Reads the automaton from the file with the given name.
     *
     * @param filename
     *            is the name of the file containing the single automaton
     * @return the read automaton
     * @throws FileNotFoundException
     * @throws IOException
     */
    Automaton readAutomaton(String filename) throws FileNotFoundException, IOException;
}
