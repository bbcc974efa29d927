package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.messages.Messages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads an {@link Automaton} from a zip file.
 */
public class AutomatonFileReader implements AutomatonReader {

    /** The logger for reporting read errors */
    private static Logger logger = Logger.getLogger(Messages.class.getName());



    /**
     * Reads the automaton from the zip file with the given name.
     *
     * @param filename
     *            is the name of the file containing the single automaton
     * @throws FileNotFoundException
     * @throws IOException
     */
    @Override
    public Automaton readAutomaton(String filename) throws FileNotFoundException, IOException {
        Automaton automaton = null;
        try (ZipFile zipFile = new ZipFile(filename); ) {
            ZipEntry generalEntry = zipFile.getEntry("general.obj");
            try (ObjectInputStream inputStream = new ObjectInputStream(zipFile.getInputStream(generalEntry))) {
                // Read the values from the zip file
                automaton = (Automaton) inputStream.readObject();
                automaton.initializeEncoding();
                automaton.readAutomatonFromZip(filename);
            } catch (ClassNotFoundException e) {
                logger.throwing(getClass().getName(), "readAutomaton", e);
                throw new IOException(e);
            }
        }
        return automaton;
    }
}
