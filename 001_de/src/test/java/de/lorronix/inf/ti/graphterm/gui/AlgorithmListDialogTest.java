/*
 * Checks that the algorithm list built for the dialog's "complete" action survives a round trip
 * through its comma-separated text form. For a random system, each entry must create a non-null
 * algorithm, and the types found must equal the enabled types exactly. One SMT solver and one
 * termination tool are stored first, so entries that name a tool have one to refer to.
 */
package de.lorronix.inf.ti.graphterm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.RegexOutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.SrsGraphTranslator;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo.AlgorithmType;
import de.lorronix.inf.ti.graphterm.general.RandomGtsData;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

/**
 * The "complete" button of the algorithm list dialog: its list goes through the prove tab's text
 * field and must give an algorithm of every enabled type for the system.
 */
public class AlgorithmListDialogTest {

    @Test
    public void completeListRunsEveryEnabledAlgorithm() throws Exception {
        GuiContext.initialize("de.lorronix.inf.ti.graphterm.resources", "en");
        // Both tool lists are replaced by new one-element lists, so any tools stored earlier in
        // this JVM do not change the complete list.
        PersistentData.smtSolvers = new ArrayList<>(Collections.singletonList(
                new ExternalSmtSolver("z3", new File("/usr/bin/z3"))));
        PersistentData.terminationTools = new ArrayList<>(Collections.singletonList(
                new ExternalTerminationTool("srs tool", new File("/bin/true"), new SrsGraphTranslator(),
                        new RegexOutputInterpreter("YES", "NO"))));
        // A system built from the default random settings is enough here, since the test only asks
        // each algorithm to be created for some system.
        TransformationSystem system = new RandomGtsData().createSystem();

        // The complete list is never shorter than the default list; it may add entries such as the
        // ones tied to the stored tools.
        List<AlgorithmInfo> complete = AlgorithmListDialog.getCompleteAlgorithmList();
        assertTrue(complete.size() >= AlgorithmInfo.getDefaultAlgorithmList().size());
        // The list is written into the text field and parsed again when Go is pressed.
        String text = StringUtils.listString(complete, ",");
        // Parsing and printing again must give the identical string, so every entry's toString
        // form is accepted by the parser and loses nothing.
        List<AlgorithmInfo> parsed = AlgorithmInfo.parseAlgorithmInfoList(text);
        assertEquals(text, StringUtils.listString(parsed, ","));

        // The set keeps each type once, even when several entries share a type.
        EnumSet<AlgorithmType> types = EnumSet.noneOf(AlgorithmType.class);
        for (AlgorithmInfo info : parsed) {
            types.add(info.type);
            assertNotNull(info.toString(), info.createAlgorithm(system));
        }
        // Equality fails both when an enabled type has no entry and when an entry has a type that
        // is not enabled.
        assertEquals(Main.getEnabledAlgos(), types);
    }

}
