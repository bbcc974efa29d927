/*
 * Stores a termination tool in a preference node and reads it back, once with the SGF translator
 * and once with the SRS translator. Each time, the translator class, the input type and the kind
 * of output interpreter must survive the round trip.
 */
package de.lorronix.inf.ti.graphterm.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.ExternalTool;
import de.lorronix.inf.ti.graphterm.algo.GraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.RegexOutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.SgfGraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.SrsGraphTranslator;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * External tools are kept across restarts with their input format.
 */
public class DataWriterTest {

    @Test
    public void toolsKeepTheirInputFormat() throws Exception {
        // A dedicated child node keeps the test's entry apart from the application's own stored
        // tools.
        Preferences node = Preferences.userRoot().node("de/lorronix/inf/ti/graphterm/DataWriterTest");
        try {
            GraphTranslator[] formats = {new SgfGraphTranslator(), new SrsGraphTranslator()};
            for (GraphTranslator format : formats) {
                ExternalTerminationTool tool = new ExternalTerminationTool("t", new File("/bin/true"),
                        format, new RegexOutputInterpreter("YES", "NO"));
                // The input type is set explicitly, so the value read back can be compared with
                // it.
                tool.setInputType(ExternalTool.InputType.AS_STREAM);
                // Both formats are written under the same key "tool", so the second write replaces
                // the first.
                DataWriter.newToolWriter(node).put("tool", tool);
                ExternalTerminationTool read = DataReader.newToolReader(node).get("tool", null);
                assertEquals(format.getClass(), read.getTranslator().getClass());
                assertEquals(ExternalTool.InputType.AS_STREAM, read.getInputType());
                assertTrue(read.getInterpreter() instanceof RegexOutputInterpreter);
            }
        } finally {
            // Done in finally, so the node is removed even when an assertion fails.
            node.removeNode();
        }
    }
}
