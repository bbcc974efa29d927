/*
 * Drives the automaton creation dialog through a FEST robot to check how it handles edge-counting
 * input, once for each parameter row. data() builds one shared signature and returns rows holding
 * an automaton name, a signature name, the five numeric fields as text and the edges to select.
 * For each row, the constructor registers the signature in the repository, opens a fresh dialog on
 * the event dispatch thread and sets the robot delays. The test method types the row into the
 * fields, moves the chosen edges across, presses Enter, and then checks either the expected
 * warning pane or the created automaton. tearDown closes the fixture and removes both repository
 * names so the next row starts from an empty state.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;

import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.DialogFixture;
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
 * Parameterized makes JUnit build one instance per row returned by data() and run
 * testCreateAutomaton on it, so every row gets its own dialog, its own constructor setup and its
 * own tearDown.
 */
@RunWith(Parameterized.class)
public class EdgeCountingAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

    /**
     * Milliseconds the robot waits between events and before posting each event; the constructor
     * applies this value to the fixture's robot.
     */
    private final static int ROBOT_DELAY  = 10;

    /**
     * Milliseconds the test sleeps after each edge shift and after pressing Enter, so the dialog
     * can react before the next click or the assertions.
     */
    private final static long TIME_OUT = 100;

    /**
     * The type selected in the type box, and also the type the created automaton must report in
     * the success branch.
     */
    private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.edgeCounting;

    /**
     * Looks up the expected warning titles and texts by key; texts with placeholders are filled
     * with field labels or with the entered automaton name.
     */
    private static GuiMessages messages = GuiMessages.getMessages();

    /**
     * Set in data(), which runs before any instance is built, and then put into the repository by
     * every constructor whose row has a signature name; all rows share this one object.
     */
    private static Signature signature;

    /**
     * Dialog under test, created on the event dispatch thread in the constructor and wrapped by
     * dialogFixture.
     */
    private AutomatonCreationDialog dialog;

    /**
     * Fixture through which the robot finds named components, types text, clicks and presses keys;
     * it is cleaned up after each row.
     */
    private DialogFixture dialogFixture;

    /**
     * Name values as typed; an empty string stands for a blank field and is checked before
     * anything else.
     */
    private String automatonName;
    private String signatureName;

    /**
     * Numeric fields are kept as text so that "" can mean a blank field; toInt converts them only
     * after the matching empty check.
     */
    private String maximumInterface;
    private String innerInterface;
    private String outerInterface;
    private String divisor;
    private String remainder;
    /**
     * Edges to move from the available list to the selection; an empty set leads to the empty-list
     * warning only when all other fields pass.
     */
    private Set<Operation.Connect> edgeSet;

    /**
     * Each row lists, in constructor order, the automaton name, signature name, maximum interface,
     * inner interface, outer interface, divisor, remainder and edge set. Many rows break two
     * fields at once, so they check that only the first failing field, in the order of the checks
     * in testCreateAutomaton, is reported.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        String automatonName = "myAutomaton";
        String signatureName = "mySignature";

        // The arrays are read column-wise: index i of each array forms one complete value set, and
        // index 0 is the base that the faulty rows vary. Index 0 is 4, 0, 0, 3, 0, so both
        // interfaces fit under the maximum and remainder 0 is below divisor 3.
        String[] maximumInterfaces = { "4", "5", "4", "6" };
        String[] innerInterfaces = { "0", "2", "3", "0" };
        String[] outerInterfaces = { "0", "3", "0", "4" };
        String[] divisors = { "3", "4", "5", "3" };
        String[] remainders = { "0", "2", "3", "1" };

        // Rebuilt each time data() runs and left in the static field for the constructors to
        // register.
        signature = new Signature();
        // Connect operations named A, B and C, each built with 2; edgeSet below picks A and C from
        // these and leaves B unselected.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getConnect("C", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // The test clicks these edges by their toString text, so each one must print the same way
        // as its entry in the dialog's available list.
        Set<Operation.Connect> edgeSet =
          new HashSet<Operation.Connect>(Arrays.asList(Operation.getConnect("A", 2), Operation.getConnect("C", 2)));
        // Used in rows whose other fields are valid to reach the empty-list warning; in rows with
        // an earlier fault the edge set is never examined.
        Set<Operation.Connect> emptySet = Collections.<Operation.Connect>emptySet();

        // Worked cases: the row with "4", "5" fails at inner 5 > maximum 4. The row with "4", "1",
        // "5" passes inner 1 ≤ 4 but fails at outer 5 > 4. The rows with divisor "2" and remainder
        // "2" fail because 2 >= 2. Rows named "$fgfg" skip the empty-name check and take the
        // invalid-name branch only if Repository.isNameValid rejects that name.
        Object[][] data =
          { { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
            remainders[0], edgeSet },
            { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { "", signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0],
              edgeSet },
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "",
              edgeSet },
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], emptySet },
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], edgeSet },
            { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0],
              edgeSet },
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0],
              edgeSet },
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "",
              edgeSet },
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], emptySet },
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], edgeSet },
            { automatonName, "", "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0],
              edgeSet },
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "",
              edgeSet },
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], emptySet },
            { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, "", "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, "", innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "", remainders[0], edgeSet },
            { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], "", edgeSet },
            { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, "-1", "", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, "-1", innerInterfaces[0], "", divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "", remainders[0], edgeSet },
            { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], "", edgeSet },
            { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "", "", divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "", remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], "", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "-1", "", divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "", remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], "", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, "4", "5", outerInterfaces[0], divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "", remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], "", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "", remainders[0],
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], "", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0],
              emptySet },
            { automatonName, signatureName, "4", "1", "5", divisors[0], remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "",
              remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", "",
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "",
              remainders[0], emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1",
              remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", "",
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1",
              remainders[0], emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              "", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              "", emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              "-1", edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              "-1", emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "2", "2",
              edgeSet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "2", "2",
              emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], emptySet },
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
              remainders[0], edgeSet },
            { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], divisors[1],
              remainders[1], edgeSet },
            { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], divisors[2],
              remainders[2], edgeSet },
            { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], divisors[3],
              remainders[3], edgeSet } };

        // Arrays.asList wraps the row array as the fixed-size list that Parameterized iterates.
        return Arrays.asList(data);
    }

    /**
     * Integer.valueOf parses in radix 10 and the result is unboxed to int; non-numeric text would
     * throw NumberFormatException. For that reason every call in testCreateAutomaton comes after
     * the matching isEmpty check.
     */
    private static int toInt(String number) {
        return Integer.valueOf(number);
    }

    /**
     * Parameters arrive in the column order of data(). Besides storing them, the constructor does
     * the per-row setup. The signature is registered before the dialog is created, so it is
     * already in the repository when the dialog is built and when testCreateAutomaton selects it
     * by name.
     */
    public EdgeCountingAutomatonCreationDialogTest(String automatonName, String signatureName,
                                                   String maximumInterface, String innerInterface,
                                                   String outerInterface, String divisor, String remainder,
                                                   Set<Operation.Connect> edgeSet) {
        this.automatonName = automatonName;
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.divisor = divisor;
        this.remainder = remainder;
        this.edgeSet = edgeSet;
        // A blank signature name registers nothing. Those rows expect the no-signature warning
        // once the name checks pass.
        if (signatureName != null && !signatureName.isEmpty()) {
            Repository.getRepository().put(signatureName, signature);
        }
        // Swing components must be created on the event dispatch thread; GuiActionRunner.execute
        // runs the query there and hands the dialog back to the test thread.
        dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {

            @Override
            protected AutomatonCreationDialog executeInEDT() {
                return new AutomatonCreationDialog(null);
            }
        });
        dialogFixture = new DialogFixture(dialog);
        // Shows the dialog so the robot can reach its components; the delay settings below apply
        // to the same robot that every later fixture call uses.
        dialogFixture.show();
        // Slows the robot by ROBOT_DELAY between and before events, so the dialog keeps up with
        // typed text and key presses.
        dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    /*
     * Removes the components and the created repository entries.
     */
    @After
    public void tearDown() throws Exception {
        // Releases the fixture of this row, so the next row works with its own freshly created
        // dialog.
        dialogFixture.cleanUp();
        // Both removals run for every row, whether or not anything was stored under the name, so
        // the assertFalse at the start of the next row can hold.
        Repository.getRepository().remove(automatonName);
        Repository.getRepository().remove(signatureName);
    }

    /**
     * One run per row: fills every field whatever its validity, submits once and then expects
     * exactly one outcome.
     */
    @Test
    public void testCreateAutomaton() throws InterruptedException {
        // Precondition: a leftover automaton from an earlier row would make the success check
        // meaningless, so the name must be absent before the dialog is used. This depends on
        // tearDown of the previous row.
        Assert.assertFalse(
          "No data object with the name '" + automatonName + "' should be contained in the " + "repository.",
          Repository.getRepository().contains(automatonName));
        // Components are found by their component names, so a renamed component in the dialog
        // makes the lookup fail before any value is entered.
        JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");

        automatonNameField.enterText(automatonName);
        // Each field is left with TAB after typing, moving focus on just as a user would before
        // the next field is filled.
        automatonNameField.pressKey(KeyEvent.VK_TAB);

        JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");

        // The raw JComboBox is taken from the fixture because ComboBoxSelection works on the
        // component, not on the fixture.
        JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();

        // The type box is selected by item, while the alphabet box below is selected by the
        // signature's name.
        ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);

        automatonTypeBox.pressKey(KeyEvent.VK_TAB);

        JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");

        comboBox = (JComboBox<?>) alphabetBox.component();

        // Also called with an empty name; for those rows the expected result is the no-signature
        // warning, unless a name check fails first.
        ComboBoxSelection.selectName(comboBox, signatureName);

        alphabetBox.pressKey(KeyEvent.VK_TAB);

        JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");

        // String.valueOf returns a non-null String's text unchanged, so rows with "" type nothing
        // and leave the field blank.
        maximumInterfaceField.enterText(String.valueOf(maximumInterface));
        maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

        JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");

        innerInterfaceField.enterText(String.valueOf(innerInterface));
        innerInterfaceField.pressKey(KeyEvent.VK_TAB);

        JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");

        outerInterfaceField.enterText(String.valueOf(outerInterface));
        outerInterfaceField.pressKey(KeyEvent.VK_TAB);

        JTextComponentFixture divisorField = dialogFixture.textBox("divisor");

        divisorField.enterText(String.valueOf(divisor));
        divisorField.pressKey(KeyEvent.VK_TAB);

        JTextComponentFixture remainderField = dialogFixture.textBox("remainder");

        remainderField.enterText(String.valueOf(remainder));
        remainderField.pressKey(KeyEvent.VK_TAB);

        // Edges move from the available list to the selection one at a time: clickItem selects an
        // entry by its text, and shiftRight moves it across.
        JListFixture availableEdgesList = dialogFixture.list("availableEdges");
        JButtonFixture shiftRightButton = dialogFixture.button("shiftRight");

        // only if signature is found
        if (signatureName != null && !signatureName.isEmpty()) {
            // HashSet iteration order is not fixed, so A and C may be shifted in either order;
            // none of the checks below depend on that order.
            for (Operation.Connect connect : edgeSet) {
                availableEdgesList.clickItem(connect.toString());
                shiftRightButton.click();
                // Pauses after each shift so the list update finishes before the next entry is
                // clicked by its text.
                Thread.sleep(TIME_OUT);
            }
        }

        // Enter is sent to the dialog to submit the input; the sleep after it gives the dialog
        // time to either show a warning pane or store the automaton.
        dialogFixture.pressKey(KeyEvent.VK_ENTER);
        Thread.sleep(TIME_OUT);

        // If the name of the automaton field is empty.
        if (automatonName.isEmpty()) {
            // The chain of branches follows the validation order the dialog is expected to use:
            // the first failing check picks the single warning to expect, and later fields are
            // ignored. For example, a row with both an empty name and an empty signature still
            // expects the empty-name warning here.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            // Each branch checks the pane's message type, its title and its text, so a pane raised
            // for a different field fails on title or text.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            // The empty-field text takes the label of the blank field as its argument, here the
            // name label.
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.name")));
            // If the name of the automaton field is not valid.
        } else if (!Repository.isNameValid(automatonName)) {
            // Reached only for non-empty names that Repository.isNameValid rejects; this message
            // is filled with the entered name itself rather than with a label.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text",
              automatonName));
            // if no signature selected
        } else if (signatureName.isEmpty()) {
            // Checked only after the name passes, so a row with a valid name and no signature
            // lands here even when its numeric fields are blank too.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
            // if maximumInterface is empty
        } else if (maximumInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.maximumInterface")));
            // if maximumInterface is a negative number
        } else if (toInt(maximumInterface) < 0) {
            // toInt runs only after the empty check above, so it never parses ""; for "-1" the
            // value is -1 < 0 and this branch is taken.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.maximumInterface")));
            // if innerInterface is empty
        } else if (innerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.innerInterfaceSize")));
            // if innerInterface is a negative number
        } else if (toInt(innerInterface) < 0) {
            // Zero passes this check: index 0 and index 3 both use inner interface 0 and still
            // reach the success branch.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.innerInterfaceSize")));
            // if innerInterface is greater than the maximumInterface
        } else if (toInt(innerInterface) > toInt(maximumInterface)) {
            // The row "4", "5" lands here because 5 > 4; the message takes two labels, the
            // oversized field first and the bound second.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
              messages.getString("raven.label.innerInterfaceSize"),
              messages.getString("raven.label.maximumInterface")));
            // if outerInterface is empty
        } else if (outerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.outerInterfaceSize")));
            // if outerInterface is a negative number
        } else if (toInt(outerInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.outerInterfaceSize")));
            // if outerInterface is greater than the maximumInterface
        } else if (toInt(outerInterface) > toInt(maximumInterface)) {
            // Inner and outer are each compared with the maximum on their own, not summed: index 1
            // has 2 and 3 under maximum 5, and index 3 has 0 and 4 under maximum 6, and both
            // succeed.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
              messages.getString("raven.label.outerInterfaceSize"),
              messages.getString("raven.label.maximumInterface")));
            // if divisor is empty
        } else if (divisor.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.divisor")));
            // if divisor is not a positive number
        } else if (toInt(divisor) < 1) {
            // The divisor must be at least 1, unlike the other numbers, where 0 passes; "-1" lands
            // here with the non-positive warning instead of the negative one.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNonPositiveValue.text",
              messages.getString("raven.label.divisor")));
            // if no remainder was given
        } else if (remainder.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.remainderEdges")));
            // if remainder is a negative number
        } else if (toInt(remainder) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.remainderEdges")));
            // if the remainder is not less than the divisor
        } else if (toInt(remainder) >= toInt(divisor)) {
            // The remainder must be strictly below the divisor: rows with "2", "2" land here
            // because 2 >= 2, and the message reuses the greater-than keys with the remainder and
            // divisor labels.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
              messages.getString("raven.label.remainderEdges"),
              messages.getString("raven.label.divisor")));
            // if the new automaton contains no edges
        } else if (edgeSet.isEmpty()) {
            // Only rows with every field valid and an empty edge set reach this branch, such as
            // the emptySet row that uses the index-0 values.
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);

            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyList.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyList.text",
              messages.getString("raven.label.edgeSelection")));
        } else {
            // Success case: every check passed, so the dialog must have stored an automaton under
            // the name. Index 2, for example, gives 4, 3, 0, 5, 3, where 3 ≤ 4, 0 ≤ 4 and
            // remainder 3 < divisor 5.
            Assert.assertTrue("The automaton should be added to repository.",
              Repository.getRepository().isAutomaton(automatonName));
            // The cast relies on isAutomaton having just been asserted true; the type comparison
            // confirms that the type-box selection reached the created automaton.
            Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
            Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
        }
    }
}
