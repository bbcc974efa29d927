/*
 * Drives the edge-counting automaton creation panel through its GUI, once for each row of inputs
 * that data() supplies, and checks either the warning dialog or the automaton that results. data()
 * builds one shared signature with three binary Connect edges, registers it in the repository,
 * counts its edges into a static field and returns the rows. For each row the constructor shows a
 * fresh panel in a frame. The test then selects the signature, types the five numeric fields and
 * shifts the chosen edges into the selected list. Last, it runs createAutomaton on the event
 * dispatch thread and, going by the first invalid input in a fixed order, either expects one
 * specific warning or compares every attribute of the automaton with the inputs.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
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
 * The Parameterized runner builds one test instance per Object[] row returned by data(), passing
 * the row's seven values to the constructor in order, so testCreateAutomaton runs once per row.
 */
@RunWith(Parameterized.class)
public class EdgeCountingAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {
    
    /**
     * Milliseconds the FEST robot waits between input events and after posting each event; the
     * constructor applies it to every row's robot.
     */
    private static final int ROBOT_DELAY = 10;
    /**
     * Milliseconds waited after each edge shift and after starting createAutomaton; the warning
     * checks assume a dialog is showing by then, the valid rows wait for creation to finish.
     */
    private static final long AUTOMATON_CREATION_TIME_OUT = 100L;
    /**
     * Resolves the same message keys the panel's warnings are expected to use; keys taking
     * arguments are formatted here with the field labels, so the expected text matches the full
     * formatted message.
     */
    private static GuiMessages messages = GuiMessages.getMessages();
    
    /**
     * Builds the shared signature before any test instance exists: five of its eight operations
     * are not Connect and are left out of edgeCount. It then registers the signature under
     * signatureName and returns 54 rows grouped by the kind of invalid input, followed by four
     * valid ones.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        String signatureName = "mySignature";
        // The five arrays are index-aligned: column i across them forms the i-th valid
        // configuration, for example column 1 gives maximum 5, inner 0, outer 0, divisor 4 and
        // remainder 2. Column 0 also supplies the unchanged fields in every invalid row.
        String[] maximumInterfaces = { "4", "5", "4", "6" };
        String[] innerInterfaces = { "0", "0", "0", "0" };
        String[] outerInterfaces = { "0", "0", "0", "0" };
        String[] divisors = { "3", "4", "5", "3" };
        String[] remainders = { "0", "2", "3", "1" };
        
        // Assigned to the static field so the valid branch can later compare it with the
        // automaton's alphabet by equals.
        signature = new Signature();
        // A, B and C, each with arity 2, are the only edges the panel can offer; edgeSet picks A
        // and C, so B stays in the available list in every row.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getConnect("C", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        
        // counts all edges in the signature
        for (Operation letter : signature) {
            // Each Connect yielded by the signature adds one, starting from the field's default of
            // zero; with A, B and C this gives 3, the item count the available list must show
            // before any shift.
            if (letter instanceof Operation.Connect) {
                edgeCount++;
            }
        }
        // edges to be counted
        Set<Operation.Connect> edgeSet =
                new HashSet<Operation.Connect>(Arrays.asList(Operation.getConnect("A", 2), Operation.getConnect("C", 2)));
        
        // puts the signature name into the repository to make it available in the dropdown list
        Repository.getRepository().put(signatureName, signature);
        
        // A typed, immutable empty set: rows using it shift nothing and expect the empty-list
        // warning, but only when no earlier field is already invalid.
        Set<Operation.Connect> emptySet = Collections.emptySet();
        
        // Each row is signatureName, maximum, inner, outer, divisor, remainder and the edges to
        // shift. The expected warning is chosen by the first check that fails in the test's
        // if-chain, so a row with several faults, such as an empty maximum together with an empty
        // inner field, expects only the maximum-interface warning.
        Object[][] parameters =
                {
                        // no signature selected
                        { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
                         edgeSet },
                        { null, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { null, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { null, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
                        { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0], edgeSet },
                        { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "", edgeSet },
                        { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
                         emptySet },
                        // empty input in maximum interface field
                        { signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, "", "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, "", innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
                        { signatureName, "", innerInterfaces[0], outerInterfaces[0], "", remainders[0], edgeSet },
                        { signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], "", edgeSet },
                        { signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], emptySet },
                        // negative input in maximum interface field
                        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, "-1", "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, "-1", innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
                        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "", remainders[0], edgeSet },
                        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], "", edgeSet },
                        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], emptySet },
                        // empty input in inner interface field
                        { signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "", "", divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "", outerInterfaces[0], "", remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], "", edgeSet },
                        { signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0], emptySet },
                        // negative input in inner interface field
                        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "-1", "", divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "", remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], "", edgeSet },
                        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0],
                         emptySet },
                        // inner interface greater than maximum interface
                        { signatureName, "4", "5", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
                        // empty input in outer interface field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "", "", remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], "", edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0], emptySet },
                        // negative input in outer interface field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "", remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], "", edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0],
                         emptySet },
                        // outer interface greater than maximum interface
                        { signatureName, "4", "1", "5", divisors[0], remainders[0], edgeSet },
                        // empty input in divisor field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0],
                         edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", "", edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0],
                         emptySet },
                        // negative input in divisor field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", remainders[0],
                         edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", "", edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", remainders[0],
                         emptySet },
                        // empty input in remainder field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "",
                         edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "",
                         emptySet },
                        // negative input in remainder field
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "-1",
                         edgeSet },
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "-1",
                         emptySet },
                        // empty edge selection
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
                         remainders[0], emptySet },
                        // all valid configuration
                        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
                         remainders[0], edgeSet },
                        { signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], divisors[1],
                         remainders[1], edgeSet },
                        { signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], divisors[2],
                         remainders[2], edgeSet },
                        { signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], divisors[3],
                         remainders[3], edgeSet } };
        // Wraps the array as a fixed-size list; each Object[] element becomes one test instance.
        return Arrays.asList(parameters);
    }
    
    /**
     * Written once by data() and read by the valid branch; static because data() runs before any
     * instance is constructed.
     */
    private static Signature signature;
    /**
     * Incremented in data() and read by the list-count assertions of every row.
     */
    private static int edgeCount;
    
    /**
     * Parses a field's text, e.g. "-1" gives -1. An empty string would throw
     * NumberFormatException, which the if-chain avoids by testing isEmpty on each field before any
     * toInt on that field.
     */
    private static int toInt(String number) {
        return Integer.valueOf(number).intValue();
    }
    
    /**
     * A new panel per row, so no entered text or edge selection carries over from one row to the
     * next.
     */
    private EdgeCountingAutomatonCreationPanel panel;
    private FrameFixture frameFixture;
    
    private String signatureName;
    private String maximumInterface;
    private String innerInterface;
    private String outerInterface;
    private String divisor;
    private String remainder;
    private Set<Operation.Connect> edgesToBeCounted;
    
    /**
     * Written by the runnable on the event dispatch thread and read on the test thread; volatile
     * makes that write visible to the reading thread.
     */
    protected volatile EdgeCountingAutomaton automaton;
    
    /**
     * Runs after data() has registered the signature in the repository, stores the row and shows a
     * fresh panel in its own frame.
     */
    public EdgeCountingAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface,
            String outerInterface, String divisor, String remainder, Set<Operation.Connect> edgesToBeCounted) {
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.divisor = divisor;
        this.remainder = remainder;
        this.edgesToBeCounted = edgesToBeCounted;
        
        panel = new EdgeCountingAutomatonCreationPanel();
        frameFixture = Containers.showInFrame(panel);
        // Slows the robot to ROBOT_DELAY milliseconds per event, giving the panel time to react to
        // each click and key press.
        frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }
    
    /**
     * Releases the resources held by the fixture's robot after each row, so the next row's frame
     * starts without the previous frame still showing.
     */
    @After
    public void tearDown() throws Exception {
        frameFixture.cleanUp();
    }
    
    /**
     * Fills every input the panel offers in a fixed order, triggers creation, then checks the
     * single outcome that the first invalid input, or no invalid input at all, predicts.
     */
    @Test
    public void testCreateAutomaton() throws InterruptedException {
        
        // sets the combo box for signature selection
        JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
        alphabetBox.requireVisible();
        alphabetBox.requireEnabled();
        // Starts from no selection, so only selectName decides which signature, if any, is chosen;
        // the first seven rows pass null here.
        alphabetBox.clearSelection();
        JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
        ComboBoxSelection.selectName(comboBox, signatureName);
        
        // sets the text field for maximum interface
        JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
        maximumInterfaceField.requireVisible();
        maximumInterfaceField.requireEditable();
        // Typing is followed by Enter for each field; the values arrive as strings, so the empty
        // and "-1" rows reach the panel unchanged.
        maximumInterfaceField.enterText(String.valueOf(maximumInterface));
        maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);
        
        // sets the text field for inner interface
        JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
        innerInterfaceField.requireVisible();
        innerInterfaceField.requireEditable();
        innerInterfaceField.enterText(String.valueOf(innerInterface));
        innerInterfaceField.pressKey(KeyEvent.VK_ENTER);
        
        // sets the text field for outer interface
        JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
        outerInterfaceField.requireVisible();
        outerInterfaceField.requireEditable();
        outerInterfaceField.enterText(String.valueOf(outerInterface));
        outerInterfaceField.pressKey(KeyEvent.VK_ENTER);
        
        // sets the text field for divisor
        JTextComponentFixture divisorField = frameFixture.textBox("divisor");
        divisorField.requireVisible();
        divisorField.requireEditable();
        divisorField.enterText(String.valueOf(divisor));
        divisorField.pressKey(KeyEvent.VK_ENTER);
        
        // sets the text field for remainder
        JTextComponentFixture remainderField = frameFixture.textBox("remainder");
        remainderField.requireVisible();
        remainderField.requireEditable();
        remainderField.enterText(String.valueOf(remainder));
        remainderField.pressKey(KeyEvent.VK_ENTER);
        
        // sets the list component for edge selection
        JListFixture availableEdgesList = frameFixture.list("availableEdges");
        availableEdgesList.requireVisible();
        // Asserted before any shift and for every row, including the rows with no signature
        // selected.
        availableEdgesList.requireItemCount(edgeCount);
        JListFixture selectedEdgesList = frameFixture.list("selectedEdges");
        selectedEdgesList.requireVisible();
        selectedEdgesList.requireItemCount(0);
        
        // this button moves every selected item in the left list component into the right one
        JButtonFixture shiftRightButton = frameFixture.button("shiftRight");
        shiftRightButton.requireVisible();
        shiftRightButton.requireEnabled();
        
        // HashSet iteration order is unspecified, so the edges may move in any order; only the two
        // counts checked below depend on the loop. Each item is found by the Connect's toString
        // text, then the button shifts it.
        for (Operation.Connect connect : edgesToBeCounted) {
            availableEdgesList.clickItem(connect.toString());
            shiftRightButton.click();
            Thread.sleep(AUTOMATON_CREATION_TIME_OUT);
        }
        // With edgeSet, 3 - 2 leaves 1 available and 2 selected; with emptySet the lists stay at 3
        // and 0.
        availableEdgesList.requireItemCount((edgeCount - edgesToBeCounted.size()));
        selectedEdgesList.requireItemCount(edgesToBeCounted.size());
        
        // this is necessary to make the automaton available for validation via a field
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // Stores whatever createAutomaton returns; only the valid branch reads the field.
                automaton = panel.createAutomaton();
            }
        });
        
        // The valid rows wait for creation to finish before reading the automaton field.
        Thread.sleep(AUTOMATON_CREATION_TIME_OUT);
        
        // wrong signature selection
        if (signatureName == null) {
            // The branches run in a fixed order: signature, maximum, inner, outer, divisor,
            // remainder, then edges. A row satisfies only the first branch whose condition holds,
            // so the panel must report the first invalid input in that same order.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
        }
        
        // maximum interface fields incorrect inputs
        else if (maximumInterface.isEmpty()) {
            // Every empty-field warning shares one title and formats its text with the label of
            // the offending field, here the maximum interface.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumInterface")));
        }
        else if (toInt(maximumInterface) < 0) {
            // Reached only when the maximum field is not empty, so toInt cannot meet an empty
            // string here.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture
                    .requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
        }
        
        // inner interface fields incorrect inputs
        else if (innerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.innerInterfaceSize")));
        }
        else if (toInt(innerInterface) < 0) {
            // The inner field is known to be non-empty here; the message argument is the inner
            // interface size label.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.innerInterfaceSize")));
        }
        else if (toInt(innerInterface) > toInt(maximumInterface)) {
            // The row with maximum "4" and inner "5" lands here, since 5 > 4. The label of the
            // larger field comes first and the maximum interface label second.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.innerInterfaceSize"),
                    messages.getString("raven.label.maximumInterface")));
        }
        
        // outer interface fields incorrect inputs
        else if (outerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.outerInterfaceSize")));
        }
        else if (toInt(outerInterface) < 0) {
            // Rows with outer "-1" reach this branch because their maximum and inner fields hold
            // valid column-0 values.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.outerInterfaceSize")));
        }
        else if (toInt(outerInterface) > toInt(maximumInterface)) {
            // The row with "4", "1", "5" passes the inner checks, since 1 ≤ 4, and fails here,
            // since 5 > 4.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.outerInterfaceSize"),
                    messages.getString("raven.label.maximumInterface")));
        }
        
        // divisor fields incorrect inputs
        else if (divisor.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture
                    .requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.divisor")));
        }
        else if (toInt(divisor) < 1) {
            // Unlike the other fields, the divisor must be at least 1, so a zero divisor would
            // also land here; this is why the warning uses the non-positive keys.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.noNonPositiveValue.text", messages.getString("raven.label.divisor")));
        }
        
        // remainder fields incorrect inputs
        else if (remainder.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.remainderEdges")));
        }
        else if (toInt(remainder) < 0) {
            // The divisor is known to be at least 1 at this point, so only the remainder's own
            // sign is tested.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.remainderEdges")));
        }
        else if (toInt(remainder) > toInt(divisor)) {
            // A strict comparison: in the valid row with divisor 5 and remainder 3, 3 > 5 is
            // false, so that row continues past this branch.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.remainderEdges"),
                    messages.getString("raven.label.divisor")));
        }
        
        // empty edge selection
        else if (edgesToBeCounted.isEmpty()) {
            // Reached only when every field is valid, e.g. the row with column-0 values and
            // emptySet; rows mixing emptySet with a bad field expect that field's warning instead.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyList.title"));
            optionPaneFixture.requireMessage(
                messages.getString("raven.exception.emptyList.text", messages.getString("raven.label.edgeSelection")));
        }
        
        // all valid configurations
        else {
            
            // Builds the expected names as label, colon, arity, e.g. "A:2" and "C:2" for edgeSet.
            // The names are compared as sets, so the order of the shifts does not matter.
            Set<String> edgesNames = new HashSet<String>();
            for (Operation.Connect connect : edgesToBeCounted) {
                edgesNames.add(connect.getLabel() + ":" + connect.getArity());
            }
            
            // compares all user inputs with the automaton attributes
            frameFixture.robot.waitForIdle();
            Assert.assertNotNull("The automaton should not be null.", automaton);
            // Compares with the static signature built in data(), the one registered under
            // signatureName.
            Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
            Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface),
                automaton.getMaximumInterface());
            Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface),
                automaton.getInnerInterface());
            Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface),
                automaton.getOuterInterface());
            Assert.assertEquals("The divisor should be equal.", toInt(divisor), automaton.getDivisor());
            Assert.assertEquals("The remainder should be equal.", toInt(remainder), automaton.getRemainder());
            // Set equality: the automaton must count exactly the shifted edges, with none missing
            // and none extra.
            Assert.assertEquals("The edge names should be equal.", edgesNames, automaton.getEdgeNames());
            
        }
    }
}
