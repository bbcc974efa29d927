/*
 * A parameterized FEST Swing test that drives the decomposition control panel with 18 input rows
 * and checks which dialog each row produces. data builds one 8-node graph and the rows, and the
 * runner builds a new instance for each row. The constructor registers the graph and opens a fresh
 * panel in a frame. The test fills the name field and the algorithm, graph and type boxes, starts
 * the worker, waits briefly and checks the dialog. The checks run in a fixed order: empty name,
 * invalid name, taken name, missing graph, and otherwise success. tearDown closes the frame and
 * removes what the row left in the shared repository.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.GraphDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Repository;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * A tester class for the decomposition {@link ControlPanel}.
 * 
 * For each parameter set (fields, choose algorithm, choose graph, choose
 * type) repeat:
 * <ul><li>open {@link ControlPanel}</li>
 * <li>assign parameter set to the panels components</li>
 * <li>start algorithm</li>
 * <li>Do the desired behavior occur?</li></ul>
 * 
 *
 */
@RunWith(Parameterized.class)
public class DecompositionControlPanelBuilderTest extends
        FestSwingTestCaseTemplate {

    // we need to wait a little while, to give the Swing EDT the chance to
    // catch up
    private static final int ROBOT_DELAY = 10;

    /**
     * Milliseconds the test sleeps after starting the worker before it looks for the option pane.
     */
    private static final long TIME_OUT = 10;

    /**
     * Shared message bundle, used to build the exact titles and texts the dialogs are expected to
     * show.
     */
    private static GuiMessages messages = GuiMessages.getMessages();

    /**
     * The graph is registered under this name, so a row that uses it as the decomposition name
     * hits the name-already-in-use check.
     */
    private static String graphName = "myGraph";

    /**
     * Name used by the rows that are meant to compute a decomposition; tearDown removes it so the
     * next row does not start with it registered.
     */
    private static String decompositionName = "myDecomposition";

    private ControlPanel panel;

    private FrameFixture frameFixture;

    // the current test values
    private String name;

    /**
     * Algorithm, graph and type are matched against the combo box items with equals to pick the
     * selection.
     */
    private GraphDecompositionAlgorithm.Implementations algorithm;

    private Graph graph;

    private Decomposition.Type type;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Eight nodes n1 to n8 joined by sixteen two-node edges, all labelled "A"; the same graph
        // object is shared by every row that uses a graph.
        Graph graph = new Graph(graphName);
        graph.addNode("n1");
        graph.addNode("n2");
        graph.addNode("n3");
        graph.addNode("n4");
        graph.addNode("n5");
        graph.addNode("n6");
        graph.addNode("n7");
        graph.addNode("n8");
        graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph
                .getNode("n2")));
        graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph
                .getNode("n3")));
        graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n1"), graph
                .getNode("n4")));
        graph.addEdge("e4", "A", Arrays.asList(graph.getNode("n1"), graph
                .getNode("n5")));
        graph.addEdge("e5", "A", Arrays.asList(graph.getNode("n1"), graph
                .getNode("n8")));
        graph.addEdge("e6", "A", Arrays.asList(graph.getNode("n2"), graph
                .getNode("n6")));
        graph.addEdge("e7", "A", Arrays.asList(graph.getNode("n2"), graph
                .getNode("n7")));
        graph.addEdge("e8", "A", Arrays.asList(graph.getNode("n3"), graph
                .getNode("n4")));
        graph.addEdge("e9", "A", Arrays.asList(graph.getNode("n3"), graph
                .getNode("n8")));
        graph.addEdge("e10", "A", Arrays.asList(graph.getNode("n4"), graph
                .getNode("n5")));
        graph.addEdge("e11", "A", Arrays.asList(graph.getNode("n4"), graph
                .getNode("n6")));
        graph.addEdge("e12", "A", Arrays.asList(graph.getNode("n4"), graph
                .getNode("n8")));
        graph.addEdge("e13", "A", Arrays.asList(graph.getNode("n5"), graph
                .getNode("n6")));
        graph.addEdge("e14", "A", Arrays.asList(graph.getNode("n6"), graph
                .getNode("n7")));
        graph.addEdge("e15", "A", Arrays.asList(graph.getNode("n6"), graph
                .getNode("n8")));
        graph.addEdge("e16", "A", Arrays.asList(graph.getNode("n7"), graph
                .getNode("n8")));

        // Each row is name, algorithm, graph, type in constructor order. The first six rows probe
        // the input checks (empty name, an odd name, the graph's own name, a null graph). The last
        // twelve combine four algorithms with tree, path and cospan decompositions on the graph.
        Object[][] data =
                new Object[][] {
                        { "",
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.treeDecomposition },
                        { "",
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                null, Decomposition.Type.treeDecomposition },
                        { "$dfgdfg",
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.treeDecomposition },
                        { "$dfgdfg",
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                null, Decomposition.Type.treeDecomposition },
                        { graphName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                null, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_FILL_IN,
                                graph, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.ALL_START_LEX_BFS,
                                graph, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.LEX_BFS,
                                graph, Decomposition.Type.treeDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.pathDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_FILL_IN,
                                graph, Decomposition.Type.pathDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.ALL_START_LEX_BFS,
                                graph, Decomposition.Type.pathDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.LEX_BFS,
                                graph, Decomposition.Type.pathDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE,
                                graph, Decomposition.Type.cospanDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.GREEDY_FILL_IN,
                                graph, Decomposition.Type.cospanDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.ALL_START_LEX_BFS,
                                graph, Decomposition.Type.cospanDecomposition },
                        { decompositionName,
                                GraphDecompositionAlgorithm.Implementations.LEX_BFS,
                                graph, Decomposition.Type.cospanDecomposition } };

        // Each inner array becomes one test instance; 18 rows give 18 runs of the test method.
        return Arrays.asList(data);
    }

    /**
     * Setup a {@link ControlPanel}.<br>
     * Initialize the {@link Repository}.
     */
    public DecompositionControlPanelBuilderTest(
            String name,
            GraphDecompositionAlgorithm.Implementations algorithm, Graph graph,
            Decomposition.Type type) {
        // Each row keeps its values in fields so that the test method and tearDown can choose
        // their branch from them.
        this.name = name;
        this.algorithm = algorithm;
        this.graph = graph;
        this.type = type;
        // add just everytime a new graph, to prevent getting the warning
        // about
        // existing graphs
        if (graph != null) {
            // The graph is put back for every row because tearDown removes it; rows with a null
            // graph register nothing, so the graph box has no graph to match.
            Repository.getRepository().put(graphName, graph);
        }
        // create the panel
        panel = ControlPanelFactory.getDecompositionControlPanel();
        // showInFrame wraps the panel in a visible frame and returns the fixture that looks up
        // components by name.
        frameFixture = Containers.showInFrame(panel);
        // to slow down the robot
        frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        // Both delays are 10 ms and slow the robot so queued Swing events are processed before the
        // next step.
        frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    /**
     * Delete the Frame and everything of it and clean the
     * {@link Repository} again.
     */
    @After
    public void tearDown() throws Exception {
        // The frame is disposed first; the repository cleanup then affects only the shared
        // singleton state.
        frameFixture.cleanUp();

        Repository repo = Repository.getRepository();
        if (graph != null) {
            // Removal mirrors the constructor: the graph was registered only when the row had one.
            repo.remove(graphName);
        }
        // A successful row adds the decomposition; other rows may not, hence the contains check
        // before removal.
        if (repo.contains(decompositionName)) {
            repo.remove(decompositionName);
        }
    }

    /**
     * Try all different combinations of parameters for decomposition calculation and
     * check for the desired behavior.<br>
     * The 'desired behaviour' depends on the assigned values and is
     * represented by the if-conditions:
     * <ul><li>if the name field is empty: expect a warning dialog</li>
     * <li>if the name field has an invalid name: expect a warning dialog
     * </li><li>
     * if the name field has a valid but already taken name: expect a
     * warning dialog
     * </li><li>
     * if no graph was choosen: expect a warning dialog
     * </li><li>
     * else: The decomposition was created and an information dialog</li></ul>
     * 
     */
    @Test
    public void testStartAndStopWorkerThread() throws InterruptedException {
        // enter name
        JTextComponentFixture nameField = frameFixture.textBox("name");
        // The field must start empty, which holds because each row gets a newly built panel.
        nameField.requireVisible().requireEnabled().requireEditable()
                .requireText("");
        // Pressing Tab after typing moves focus on to the next component.
        nameField.enterText(name).pressKey(KeyEvent.VK_TAB);

        // select the algorithm to use
        JComboBoxFixture algorithmBox =
                frameFixture.comboBox("graphDecompositionAlgorithm");
        // The selection is cleared first so that, when no item matches, the box is left with no
        // selection rather than a default.
        algorithmBox.requireVisible().requireEnabled().clearSelection();
        // getItemAt returns Object on the raw type, so items are compared with equals without
        // generics.
        @SuppressWarnings("rawtypes")
        JComboBox comboBox = algorithmBox.component();
        // The loop does not break, so if several items were equal the last one would stay
        // selected.
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (comboBox.getItemAt(i).equals(algorithm)) {
                comboBox.setSelectedIndex(i);
            }
        }
        algorithmBox.pressKey(KeyEvent.VK_TAB);

        // select the graph to use
        JComboBoxFixture graphBox = frameFixture.comboBox("graph");
        graphBox.requireVisible().requireEnabled().clearSelection();
        comboBox = graphBox.component();
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            // Every item in the graph box is cast to NameDataPair; an item of another type would
            // throw ClassCastException here.
            NameDataPair pair = (NameDataPair) comboBox.getItemAt(i);
            // By the equals contract nothing equals null, so for a null graph no index is selected
            // and the box stays cleared.
            if (pair.getData().equals(graph)) {
                comboBox.setSelectedIndex(i);
            }
        }
        graphBox.pressKey(KeyEvent.VK_TAB);

        // select the type to use
        JComboBoxFixture typeBox = frameFixture.comboBox("decompositionType");
        typeBox.requireVisible().requireEnabled().clearSelection();
        comboBox = typeBox.component();
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (comboBox.getItemAt(i).equals(type)) {
                comboBox.setSelectedIndex(i);
            }
        }

        // The worker is started directly on the panel instead of through a button, and the fixed
        // sleep gives it time to show its dialog.
        panel.startWorkerThread();
        // it need a little bit time
        Thread.sleep(TIME_OUT);

        // examine the action results for the different inputs
        if (name.isEmpty()) {
            // empty name field
            JOptionPaneFixture optionPaneFixture =
                    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            // The empty-name check comes first, so {"", GREEDY_DEGREE, null, tree} expects only
            // the empty-field warning even though its graph is also null.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.emptyInputField.text",
                    messages.getString("raven.label.name")));
        } else if (!Repository.isNameValid(name)) {
            // invalid name
            JOptionPaneFixture optionPaneFixture =
                    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            // Whether an odd name such as "$dfgdfg" reaches this branch depends only on
            // Repository.isNameValid, tested here in the same order as the panel's checks.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.invalidName.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.invalidName.text", name));
        } else if (Repository.getRepository().contains(name)) {
            // alredy taken name
            JOptionPaneFixture optionPaneFixture =
                    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            // For the row named graphName, the constructor has just registered the graph under
            // that name, so contains returns true and the taken-name warning is expected.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.nameAlreadyInUse.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.nameAlreadyInUse.text", name));
        } else if (graph == null) {
            // null graph selected
            JOptionPaneFixture optionPaneFixture =
                    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            // Reached by the row with decompositionName and a null graph, once the name has passed
            // the earlier checks.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noGraphSelected.title"));
            optionPaneFixture.requireMessage(messages
                    .getString("raven.exception.noGraphSelected.text"));
        } else {
            // computation was done
            JOptionPaneFixture optionPaneFixture =
                    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            // Success is expected as an information dialog, not a warning.
            optionPaneFixture.requireInformationMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.dialog.decompositionAdded.title"));
            // The expected text is built with decompositionName, not with name, so this branch
            // matches only rows whose name is decompositionName.
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.dialog.decompositionAdded.text", decompositionName));
        }
    }

}
