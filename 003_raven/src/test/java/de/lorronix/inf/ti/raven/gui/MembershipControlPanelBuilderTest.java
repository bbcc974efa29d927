/*
 * Parameterized FEST Swing test of the membership panel, run once for each of six (automaton,
 * input) rows. The constructor puts the row's data into the shared Repository under fixed names
 * and shows a fresh panel in a frame. The test selects the matching entries in both combo boxes,
 * starts the worker and checks the option pane that appears. tearDown closes the frame and removes
 * exactly the entries the constructor added. Without an automaton a noAutomatonSelected warning is
 * expected, without an input a noDecompositionSelected warning, and otherwise an information
 * dialog saying membership does not hold.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the {@link MembershipControlPanel}
 * 
 */
@RunWith(Parameterized.class)
public class MembershipControlPanelBuilderTest extends FestSwingTestCaseTemplate
{
    /**
     * Milliseconds the FEST robot waits between events and before posting each one.
     */
    private static final int                ROBOT_DELAY   = 10;
    /**
     * Milliseconds the test sleeps after starting the worker before it looks for the dialog.
     */
    private static final long               TIME_OUT      = 10;

    /**
     * Resolves the same message keys the panel uses, so the expected titles and texts are built
     * the same way.
     */
    private static GuiMessages              messages      = GuiMessages.getMessages();

    /**
     * Fixed repository keys shared by the constructor, tearDown and the expected dialog texts.
     */
    private static String                   automatonName = "myAutomaton";
    private static String                   graphName     = "myGraph";
    private static String                   decompositionName = "myDecomposition";

    private ControlPanel                    panel;

    /** Fixture frame. */
    private FrameFixture                    frameFixture;

    private Automaton                       automaton;
    private Graph                           graph;
    private CospanDecomposition             decomposition;

    @Parameterized.Parameters
    public static Collection<Object[]> data()
    {

        // Settings for the automaton that the full rows use; the signature lists the operations
        // that the decomposition below is built from.
        ColorabilityEncoding encoding = ColorabilityEncoding.getDefaultEncoding(10, 0, 0, 3);
        Signature sig = new Signature();
        sig.add(Operation.getConnect("A", 2));
        sig.add(Operation.getFuse());
        sig.add(Operation.getPerm());
        sig.add(Operation.getRes());
        sig.add(Operation.getTrans());
        sig.add(Operation.getVertex());

        // Eight nodes joined by sixteen edges; registered as a Graph, this makes the panel derive
        // its own decomposition.
        Graph grid3x3 = new Graph(graphName);

        grid3x3.addNode("n1");
        grid3x3.addNode("n2");
        grid3x3.addNode("n3");
        grid3x3.addNode("n4");
        grid3x3.addNode("n5");
        grid3x3.addNode("n6");
        grid3x3.addNode("n7");
        grid3x3.addNode("n8");

        grid3x3.addEdge("e1", Arrays.asList(grid3x3.getNode("n1"), grid3x3.getNode("n2")));
        grid3x3.addEdge("e2", Arrays.asList(grid3x3.getNode("n1"), grid3x3.getNode("n3")));
        grid3x3.addEdge("e3", Arrays.asList(grid3x3.getNode("n1"), grid3x3.getNode("n4")));
        grid3x3.addEdge("e4", Arrays.asList(grid3x3.getNode("n1"), grid3x3.getNode("n5")));
        grid3x3.addEdge("e5", Arrays.asList(grid3x3.getNode("n1"), grid3x3.getNode("n8")));
        grid3x3.addEdge("e6", Arrays.asList(grid3x3.getNode("n2"), grid3x3.getNode("n6")));
        grid3x3.addEdge("e7", Arrays.asList(grid3x3.getNode("n2"), grid3x3.getNode("n7")));
        grid3x3.addEdge("e8", Arrays.asList(grid3x3.getNode("n3"), grid3x3.getNode("n4")));
        grid3x3.addEdge("e9", Arrays.asList(grid3x3.getNode("n3"), grid3x3.getNode("n8")));
        grid3x3.addEdge("e10", Arrays.asList(grid3x3.getNode("n4"), grid3x3.getNode("n5")));
        grid3x3.addEdge("e11", Arrays.asList(grid3x3.getNode("n4"), grid3x3.getNode("n6")));
        grid3x3.addEdge("e12", Arrays.asList(grid3x3.getNode("n4"), grid3x3.getNode("n8")));
        grid3x3.addEdge("e13", Arrays.asList(grid3x3.getNode("n5"), grid3x3.getNode("n6")));
        grid3x3.addEdge("e14", Arrays.asList(grid3x3.getNode("n6"), grid3x3.getNode("n7")));
        grid3x3.addEdge("e15", Arrays.asList(grid3x3.getNode("n6"), grid3x3.getNode("n8")));
        grid3x3.addEdge("e16", Arrays.asList(grid3x3.getNode("n7"), grid3x3.getNode("n8")));

        // Built directly from operations of the signature above, so the panel uses it as it is,
        // without a decomposition step.
        CospanDecomposition dec3x3 = new CospanDecomposition();

        dec3x3.add(Operation.getVertex());
        dec3x3.add(Operation.getVertex());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getVertex());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getVertex());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getTrans());
        dec3x3.add(Operation.getPerm());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getRes());
        dec3x3.add(Operation.getTrans());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getRes());
        dec3x3.add(Operation.getConnect("A", 2));
        dec3x3.add(Operation.getRes());
        dec3x3.add(Operation.getRes());

        AutomatonFactory factory = AutomatonFactory.getFactory();
        Automaton myAutomaton = factory.createColorabilityAutomaton(encoding, sig);

        // Rows cover no automaton with each input kind and with none, an automaton alone, and an
        // automaton with each input kind. Each row becomes the constructor's (Automaton, Data)
        // arguments.
        Object[][] data = new Object[][] { { null, grid3x3 }, { null, dec3x3 }, { null, null }, { myAutomaton, null },
                { myAutomaton, grid3x3 }, { myAutomaton, dec3x3 } };

        return Arrays.asList(data);
    }

    /**
     * Runs once per row and test, so each run starts with only that row's entries under the fixed
     * names. A null argument leaves its name unregistered, which is how the warning cases come
     * about.
     */
    public MembershipControlPanelBuilderTest(Automaton a, Data data)
    {
        this.automaton = a;
        if (automaton != null)
            Repository.getRepository().put(automatonName, automaton);
        if (data instanceof Graph)
        {
            graph = (Graph) data;
            Repository.getRepository().put(graphName, graph);
        }
        else if (data instanceof CospanDecomposition)
        {
            decomposition = (CospanDecomposition) data;
            Repository.getRepository().put(decompositionName, decomposition);
        }

        // Created after the repository entries are in place, then shown in its own frame for the
        // robot to drive.
        panel = ControlPanelFactory.getMembershipControlPanel();
        frameFixture = Containers.showInFrame(panel);
        frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    /**
     * Removes only the names that the constructor put, checked through the same fields, so rows do
     * not leak into each other through the shared repository.
     */
    @After
    public void tearDown() throws Exception
    {
        frameFixture.cleanUp();
        Repository repo = Repository.getRepository();
        if (automaton != null)
            repo.remove(automatonName);
        if (graph != null)
            repo.remove(graphName);
        if (decomposition != null)
            repo.remove(decompositionName);
    }

    /**
     * Simulates a user starting a computation in the {@link MembershipControlPanel} and checks the shown dialog.
     * 
     * @throws InterruptedException
     *             if a thread is interrupted while sleeping
     */
    @Test
    public void testStartAndStopWorkerThread() throws InterruptedException
    {
        // select automaton
        JComboBoxFixture automatonBox = frameFixture.comboBox(MembershipControlPanel.AUTOMATON_BOX_NAME);
        automatonBox.requireVisible();
        automatonBox.requireEnabled();
        // The selection is cleared first; with a null automaton no item matches the loop below, so
        // the box stays unselected and the no-automaton case is reached.
        automatonBox.clearSelection();
        @SuppressWarnings("rawtypes")
        JComboBox box = automatonBox.component();
        // Items are NameDataPairs; the one whose data equals this row's automaton is selected by
        // index.
        for (int i = 0; i < box.getItemCount(); i++)
        {
            NameDataPair pair = (NameDataPair) box.getItemAt(i);
            if (pair.getData().equals(automaton))
                box.setSelectedIndex(i);
        }
        automatonBox.pressKey(KeyEvent.VK_TAB);
        
        // select decomposition or graph
        JComboBoxFixture inputBox = frameFixture.comboBox(MembershipControlPanel.INPUT_BOX_LABEL);
        inputBox.requireVisible();
        inputBox.requireEnabled();
        inputBox.clearSelection();
        box = inputBox.component();
        for (int i = 0; i < box.getItemCount(); i++)
        {
            NameDataPair pair = (NameDataPair) box.getItemAt(i);
            // Matches whichever of graph or decomposition this row registered; a null field never
            // equals an item, so at most the row's own entry is picked.
            if (pair.getData().equals(decomposition) || pair.getData().equals(graph))
                box.setSelectedIndex(i);
        }
        // check membership
        panel.startWorkerThread();
        Thread.sleep(TIME_OUT);
        JOptionPaneFixture result;
        // The checks follow the worker's order: the automaton is tested first, so the { null, null
        // } row expects the no-automaton warning.
        if (automaton == null)
        {
            result = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            result.requireWarningMessage();
            result.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
            result.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text", messages
                    .getString("raven.label.automaton")));
        }
        else if (graph == null && decomposition == null)
        {
            result = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            result.requireWarningMessage();
            result.requireTitle(messages.getString("raven.exception.noDecompositionSelected.title"));
            result.requireMessage(messages.getString("raven.exception.noDecompositionSelected.text", messages
                    .getString("raven.label.inputDecomposition")));
        }
        else
        {
            // Both full rows, graph and decomposition, expect the does-not-hold dialog with the
            // automaton name and the row's input name filled in.
            result = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            result.requireInformationMessage();
            String text;
            result.requireTitle(messages.getString("raven.dialog.membershipDoesNotHold.title"));
            // Picks the repository name the worker read from the input box, since the dialog text
            // contains it.
            String input = (graph != null) ? graphName : decompositionName;
            text = messages.getString("raven.dialog.membershipDoesNotHold.text", automatonName, input);
            result.requireMessage(text);
        }
    }
}
