/*
 * Checks that an automaton file written by the automaton writer reads back with its type and
 * alphabet, and that a hand-built zip whose main entry holds an object of a class outside the
 * accepted set fails with an InvalidClassException while it is read.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.actions.SubgraphAutomatonAction;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests for {@link AutomatonFileReader}.
 */
public class AutomatonFileReaderTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * both .aut files vanish without a tearDown.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A saved subgraph automaton holds the Raven data classes and every JDK class a saved automaton
     * contains (sets, maps, lists, boxed values, an enum), so it loads again. A file whose main
     * entry holds a class outside these is rejected while it is read.
     */
    @Test
    public void testReadsSavedAutomatonAndRejectsForeignClass() throws Exception {
        // Six operations go into the alphabet, so the saved automaton carries their classes; the
        // equality check after reading compares against this same signature.
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        Graph graph = new Graph("graph");
        graph.addNode("u");
        graph.addNode("v");
        graph.addEdge("e", "A", Arrays.asList(graph.getNode("u"), graph.getNode("v")));
        SubgraphAutomatonAction action = new SubgraphAutomatonAction(2, 0, 0, signature, graph);
        // The action must run before getResult is called, because the writer saves that result.
        action.execute();
        String saved = new File(folder.getRoot(), "saved.aut").getPath();
        AutomatonFileWriter.getWriter().write(action.getResult(), saved);

        Automaton automaton = new AutomatonFileReader().readAutomaton(saved);
        Assert.assertEquals(Automaton.Type.subgraph, automaton.getType());
        Assert.assertEquals(signature, automaton.getAlphabet());

        // A java.io.File inside a HashMap: saved automata contain maps, so the rejection rests on
        // the File class.
        HashMap<String, Object> foreign = new HashMap<String, Object>();
        foreign.put("file", new File("x"));
        File file = folder.newFile("foreign.aut");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            // The entry gets the main entry's name, so the reader deserializes it instead of not
            // finding it.
            zos.putNextEntry(new ZipEntry(Automaton.AUTOMATON_MAIN_FILE));
            ObjectOutputStream oos = new ObjectOutputStream(zos);
            oos.writeObject(foreign);
            // Flushing before closeEntry moves the object stream's buffered bytes into the entry.
            oos.flush();
            zos.closeEntry();
        }
        try {
            new AutomatonFileReader().readAutomaton(file.getPath());
            Assert.fail("The foreign class should be rejected.");
        } catch (InvalidClassException e) {
            // ObjectInputStream uses this message when its deserialization filter rejects a class.
            Assert.assertEquals("filter status: REJECTED", e.getMessage());
        }
    }
}
