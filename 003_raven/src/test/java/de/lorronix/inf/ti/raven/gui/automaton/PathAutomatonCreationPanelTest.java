/*
 * Drives the path automaton creation panel through its GUI with FEST, once per row of a parameter
 * table. For invalid input it checks the warning dialog that appears; for valid input it checks
 * the fields of the automaton that was built. data() builds a signature, registers it in the
 * repository under the name the rows use, and returns the rows, and JUnit passes each row to the
 * constructor, which shows a fresh panel in a frame. testCreateAutomaton selects the alphabet,
 * types the three interface sizes, moves the chosen source and target nodes into the selected
 * lists and calls createAutomaton on the event dispatch thread; tearDown then releases the frame.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JButtonFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JListFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Parameterized runs every test method once for each array returned by data(), passing that
 * array's six elements to the constructor in order.
 */
@RunWith(Parameterized.class)
public class PathAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

    /**
     * Pause in milliseconds that the FEST robot inserts between generated input events and after
     * posting each event.
     */
    private static final int ROBOT_DELAY = 10;

    /**
     * Milliseconds to sleep after each node shift and after starting automaton creation. The
     * checks below assume the panel has finished within this time; the valid rows also wait for
     * the event dispatch thread to become idle before reading the automaton.
     */
    private static final long AUTOMATON_CREATION_TIME_OUT = 100;

    /**
     * Supplies the localized titles and texts expected in the warning dialogs, looked up with the
     * same keys and label arguments the panel is expected to use.
     */
    private static GuiMessages messages = GuiMessages.getMessages();

    /**
     * Set in data(), which Parameterized calls before it creates any test instance, so every row
     * compares the built automaton's alphabet against this same object.
     */
    private static Signature signature;

    /**
     * A new panel for each row, so input left behind by one row cannot affect the next.
     */
    private PathAutomatonCreationPanel panel;

    private FrameFixture frameFixture;

    private String signatureName;

    private String maximumInterface;

    private String innerInterface;

    private String outerInterface;

    private Set<Integer> sourceNodes;

    private Set<Integer> targetNodes;

    /**
     * Written on the event dispatch thread by the createAutomaton task and read on the test
     * thread; volatile makes that write visible to the test thread.
     */
    protected volatile PathAutomaton automaton;

    /**
     * Each row holds the signature name, the maximum, inner and outer interface sizes as typed
     * text, the source nodes and the target nodes. A null name leaves no signature selected, an
     * empty string leaves a field blank and "-1" enters a negative size. The first 32 rows each
     * break at least one rule, and the last four are valid.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        String signatureName = "mySignature";

        String[] maximumInterfaces = { "3", "4", "3", "5" };
        String[] innerInterfaces = { "2", "4", "3", "5" };
        String[] outerInterfaces = { "3", "2", "3", "3" };

        signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getConnect("C", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // Source sets for the four valid rows, each node below that row's inner size: {0,1} with
        // 2, {0,1,3} with 4, {1,2} with 3 and {2,3,4} with 5.
        Set<Integer> firstSourceNodes = new HashSet<>(Arrays.asList(0, 1));
        Set<Integer> secondSourceNodes = new HashSet<>(Arrays.asList(0, 1, 3));
        Set<Integer> thirdSourceNodes = new HashSet<>(Arrays.asList(1, 2));
        Set<Integer> fourthSourceNodes = new HashSet<>(Arrays.asList(2, 3, 4));

        // Target sets for the valid rows, each node below that row's outer size: {1} with 3, {0,1}
        // with 2, {2} with 3 and {1,2} with 3.
        Set<Integer> firstTargetNodes = new HashSet<>(Arrays.asList(1));
        Set<Integer> secondTargetNodes = new HashSet<>(Arrays.asList(0, 1));
        Set<Integer> thirdTargetNodes = new HashSet<>(Arrays.asList(2));
        Set<Integer> fourthTargetNodes = new HashSet<>(Arrays.asList(1, 2));

        // Stored under the name the rows pass as signatureName; the test later selects that name
        // in the alphabet combo box and expects this object back as the automaton's alphabet.
        Repository.getRepository().put(signatureName, signature);
        // Empty node sets appear only in rows that already break a field rule, so for those rows
        // the shift loops move nothing.
        Set<Integer> emptySet = Collections.emptySet();

        Object[][] data = new Object[][] {
                { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { null, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { null, maximumInterfaces[0], "", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { null, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], emptySet, firstTargetNodes },
                { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, emptySet },
                { signatureName, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, "", "", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, "", innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { signatureName, "", innerInterfaces[0], outerInterfaces[0], emptySet, firstTargetNodes },
                { signatureName, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, emptySet },
                { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, "-1", "", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, "-1", innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], emptySet, firstTargetNodes },
                { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, emptySet },
                { signatureName, maximumInterfaces[0], "", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "", "", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "", outerInterfaces[0], emptySet, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "", outerInterfaces[0], firstSourceNodes, emptySet },
                { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "-1", "", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], emptySet, firstTargetNodes },
                { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], firstSourceNodes, emptySet },
                { signatureName, "4", "5", outerInterfaces[0], firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", emptySet, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", firstSourceNodes, emptySet },
                { signatureName, "4", innerInterfaces[0], "5", firstSourceNodes, firstTargetNodes },
                { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes,
                        firstTargetNodes },
                { signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], secondSourceNodes,
                        secondTargetNodes },
                { signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], thirdSourceNodes,
                        thirdTargetNodes },
                { signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], fourthSourceNodes,
                        fourthTargetNodes } };

        return Arrays.asList(data);
    }

    /**
     * Turns typed text into an int for the expected values. Null or empty maps to -1, so in the
     * comparisons a blank field counts the same as a negative one; text that is not a number would
     * throw NumberFormatException.
     */
    private static int toInt(String number) {
        if (number == null || number.isEmpty()) {
            return -1;
        }

        return Integer.valueOf(number).intValue();
    }

    /**
     * Runs once per row and shows a fresh panel in a frame before the test method runs, so every
     * row starts from an untouched panel.
     */
    public PathAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface,
            String outerInterface, Set<Integer> sourcesNodes, Set<Integer> targetNodes) {
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.sourceNodes = sourcesNodes;
        this.targetNodes = targetNodes;

        panel = new PathAutomatonCreationPanel();
        frameFixture = Containers.showInFrame(panel);
        frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    @After
    public void tearDown() throws Exception {
        // Closes the frame and releases the robot, so the next row's constructor can show its own
        // frame.
        frameFixture.cleanUp();
    }

    @Test
    public void testCreateAutomaton() throws InterruptedException {
        JComboBoxFixture alphabet = frameFixture.comboBox("Alphabet");
        alphabet.requireVisible();
        alphabet.requireEnabled();

        // Reset selection
        alphabet.clearSelection();
        // The underlying JComboBox is passed to ComboBoxSelection.selectName with the row's name,
        // which is null in the first six rows.
        JComboBox<?> comboBox = (JComboBox<?>) alphabet.component();

        ComboBoxSelection.selectName(comboBox, signatureName);

        JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
        maximumInterfaceField.requireVisible();
        maximumInterfaceField.requireEditable();
        // Each typed value is followed by Enter in its own field.
        maximumInterfaceField.enterText(String.valueOf(maximumInterface));
        maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);

        JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
        innerInterfaceField.requireVisible();
        innerInterfaceField.requireEditable();
        innerInterfaceField.enterText(String.valueOf(innerInterface));
        innerInterfaceField.pressKey(KeyEvent.VK_ENTER);

        JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
        outerInterfaceField.requireVisible();
        outerInterfaceField.requireEditable();
        outerInterfaceField.enterText(String.valueOf(outerInterface));
        outerInterfaceField.pressKey(KeyEvent.VK_ENTER);

        // The list counts checked below assume the panel has already taken in the typed inner and
        // outer sizes at this point.
        frameFixture.pressKey(KeyEvent.VK_ENTER);

        JListFixture availableSourceNodesList = frameFixture.list("availableSourceNodes");
        availableSourceNodesList.requireVisible();

        // One available entry is expected per inner node: "2" gives 2 items, and "-1" gives 0
        // through the clamp. A blank field skips the check.
        if (innerInterface != null && !innerInterface.isEmpty()) {
            int expected = toInt(innerInterface);
            expected = (expected < 0) ? 0 : expected;
            availableSourceNodesList.requireItemCount(expected);
        }

        // Before any shift, the selected list must be empty in every row.
        JListFixture selectedSourceNodesList = frameFixture.list("selectedSourceNodes");
        selectedSourceNodesList.requireVisible();
        selectedSourceNodesList.requireItemCount(0);

        JButtonFixture shiftSourceNodesRightButton = frameFixture.button("shiftRightSource");
        shiftSourceNodesRightButton.requireVisible();
        shiftSourceNodesRightButton.requireEnabled();

        // Shifting runs for any non-negative inner size, even when the maximum is invalid. Each
        // node is clicked by its number and moved right, with a sleep before the next click. For
        // inner "4" and sources {0,1,3}, 4 - 3 = 1 item stays available and 3 are selected.
        if (innerInterface != null && !innerInterface.isEmpty() && (toInt(innerInterface) >= 0)) {
            for (int sourceNode : sourceNodes) {
                availableSourceNodesList.clickItem(String.valueOf(sourceNode));
                shiftSourceNodesRightButton.click();

                Thread.sleep(AUTOMATON_CREATION_TIME_OUT);
            }

            availableSourceNodesList.requireItemCount(toInt(innerInterface) - sourceNodes.size());
            selectedSourceNodesList.requireItemCount(sourceNodes.size());
        }

        JListFixture availableTargetNodesList = frameFixture.list("availableTargetNodes");
        availableTargetNodesList.requireVisible();

        // The same count check for targets against the outer size: "3" expects 3 items, and "-1"
        // is clamped to 0.
        if (outerInterface != null && !outerInterface.isEmpty()) {
            int expected = toInt(outerInterface);
            expected = (expected < 0) ? 0 : expected;
            availableTargetNodesList.requireItemCount(expected);
        }

        JListFixture selectedTargetNodesList = frameFixture.list("selectedTargetNodes");
        selectedTargetNodesList.requireVisible();
        selectedTargetNodesList.requireItemCount(0);

        JButtonFixture shiftTargetNodesRightButton = frameFixture.button("shiftRightTarget");
        shiftTargetNodesRightButton.requireVisible();
        shiftTargetNodesRightButton.requireEnabled();

        // For outer "3" and targets {1}, 2 items stay available and 1 is selected; outer "2" with
        // {0,1} leaves 0 available.
        if (outerInterface != null && !outerInterface.isEmpty() && (toInt(outerInterface) >= 0)) {
            for (int targetNode : targetNodes) {
                availableTargetNodesList.clickItem(String.valueOf(targetNode));
                shiftTargetNodesRightButton.click();

                Thread.sleep(AUTOMATON_CREATION_TIME_OUT);
            }

            availableTargetNodesList.requireItemCount(toInt(outerInterface) - targetNodes.size());
            selectedTargetNodesList.requireItemCount(targetNodes.size());
        }

        // Execute automaton creation.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The result is stored and notify is called while holding the test instance's
                // monitor, the same lock the valid branch below takes.
                synchronized (PathAutomatonCreationPanelTest.this) {
                    automaton = panel.createAutomaton();
                    PathAutomatonCreationPanelTest.this.notify();
                }
            }
        });

        Thread.sleep(AUTOMATON_CREATION_TIME_OUT);

        // The branches follow a fixed order: missing signature first, then the maximum, inner and
        // outer sizes, each checked for blank, then negative, and for inner and outer then greater
        // than the maximum. Only the first broken rule is expected, so a named signature with both
        // maximum and inner blank expects only the blank-maximum warning.
        if (signatureName == null) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
        }
        else if (maximumInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(
                    messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumInterface")));
        }
        else if (toInt(maximumInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(
                    messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
        }
        else if (innerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                    messages.getString("raven.label.innerInterfaceSize")));
        }
        else if (toInt(innerInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                    messages.getString("raven.label.innerInterfaceSize")));
        }
        else if (toInt(innerInterface) > toInt(maximumInterface)) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                    messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
        }
        else if (outerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                    messages.getString("raven.label.outerInterfaceSize")));
        }
        else if (toInt(outerInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                    messages.getString("raven.label.outerInterfaceSize")));
        }
        else if (toInt(outerInterface) > toInt(maximumInterface)) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                    messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
        }
        else {
            synchronized (this) {
                notify();
            }

            // Checks.
            frameFixture.robot.waitForIdle();
            Assert.assertNotNull("The automaton should not be null.", automaton);
            // The alphabet must equal the very signature registered in data().
            Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
            Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface),
                    automaton.getMaximumInterface());
            // The typed sizes must come back as ints: for the row with 4, 4 and 2 the automaton
            // must report maximum 4, inner 4 and outer 2.
            Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface), automaton.getInnerInterface());
            Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface), automaton.getOuterInterface());
            // Compared with equals against the row's sets: for the fourth valid row the sources
            // must be {2, 3, 4} and the targets {1, 2}.
            Assert.assertEquals("The source nodes should be equal.", sourceNodes, automaton.getSourceNodes());
            Assert.assertEquals("The target nodes should be equal.", targetNodes, automaton.getTargetNodes());
        }
    }

}
