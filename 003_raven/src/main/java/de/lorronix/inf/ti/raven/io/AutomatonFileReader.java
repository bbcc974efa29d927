package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.messages.Messages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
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
     * Accepts only the classes a saved automaton consists of: Raven's data classes and the JDK
     * classes their fields hold (Object and Map$Entry are the element types of the arrays the
     * lists, sets and maps read). Any other class in the file is rejected before it is created.
     */
    private static final ObjectInputFilter AUTOMATON_FILTER = ObjectInputFilter.Config.createFilter(
            "de.lorronix.inf.ti.raven.data.**;java.lang.Boolean;java.lang.Enum;java.lang.Integer;java.lang.Number;"
            + "java.lang.Object;java.util.ArrayList;java.util.HashMap;java.util.HashSet;java.util.LinkedList;"
            + "java.util.Map$Entry;!*");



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
                inputStream.setObjectInputFilter(AUTOMATON_FILTER);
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
