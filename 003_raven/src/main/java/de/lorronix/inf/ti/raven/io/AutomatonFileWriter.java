package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes an {@link Automaton} to a zip file.
 */
public class AutomatonFileWriter implements AutomatonWriter {

    /** The unique instance of this class. */
    private static AutomatonFileWriter writer;



    /**
     * Returns the unique instance of this class.
     *
     * @return the unique instance of this class
     */
    public static AutomatonFileWriter getWriter() {
        if (writer == null) {
            writer = new AutomatonFileWriter();
        }

        return writer;
    }



    /**
     * Writes the automaton to the zip file with the given name.
     *
     * @param automaton
     *            the automaton to write
     * @param zipname
     *            is the name of the file containing the single automaton
     * @throws FileNotFoundException
     * @throws IOException
     */
    @Override
    public void write(Automaton automaton, String zipname) throws FileNotFoundException, IOException {
        // add the extension .aut to the zipname
        if (!zipname.endsWith(".aut")) {
            zipname += "." + "aut";
        }

        // write the values to the zip file
        automaton.writeAutomatonToZip(zipname);
    }
}
