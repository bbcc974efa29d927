/*
 * Drives the automaton creation dialog through the keyboard once per parameter row and checks
 * which warning, if any, it shows. data() builds the shared signature and rows of typed values.
 * The runner passes each row to the constructor, which registers the signature under its name when
 * that name is not blank and opens a fresh dialog on the event dispatch thread.
 * testCreateAutomaton fills the fields in tab order, submits with Enter, waits briefly and then
 * works out from the row values which check should fail first. If no check fails, the automaton
 * must be in the Repository with the vertex cover type; tearDown removes both names again.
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

import javax.swing.JComboBox;

import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test class for the vertex cover automaton creation dialog.
 */
@RunWith(Parameterized.class)
public class VertexCoverAutomatonCreationDialogTest extends
    FestSwingTestCaseTemplate {

    /**
     * Robot settings are in milliseconds: 10 ms between events and after posting each event.
     * TIME_OUT is a 100 ms sleep after pressing Enter, before any assertion runs.
     */
    private final static int ROBOT_DELAY = 10;
    private final static long TIME_OUT = 100;
    private final static Automaton.Type AUTOMATON_TYPE = Automaton.Type.vertexCover;

    private static GuiMessages messages = GuiMessages.getMessages();
    /**
     * Shared by all parameter rows. It is created in data(), which the Parameterized runner calls
     * before any constructor, and it is registered for each row under that row's signature name.
     */
    private static Signature signature;

    private AutomatonCreationDialog dialog;
    private DialogFixture dialogFixture;

    /**
     * Inputs of one row, kept as strings because they are typed into text fields unchanged; an
     * empty string stands for a field left blank.
     */
    private String automatonName;
    private String signatureName;
    private String maximumInterface;
    private String innerInterface;
    private String outerInterface;
    private String maximumVertexCoverSize;

    /**
     * Each row holds the name, signature name, maximum interface, inner interface, outer interface
     * and maximum vertex cover size. The rows are grouped by the first field that should fail:
     * empty name, the name "$fgfg", empty signature, bad maximum interface, bad inner, bad outer
     * and bad cover size, followed by valid combinations. Later fields in a row are often also
     * wrong, so each row checks that only the earliest failing check is reported.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        final String automatonName = "myAutomaton";
        final String signatureName = "mySignature";

        // Column i of these arrays forms the i-th valid row at the end. For example, 5, 2, 3, 4
        // passes because inner 2 and outer 3 do not exceed maximum 5, and cover size 4 is at least
        // 1.
        final String[] maximumInterfaces = new String[] { "4", "5", "4", "6" };
        final String[] innerInterfaces = new String[] { "0", "2", "3", "0" };
        final String[] outerInterfaces = new String[] { "0", "3", "0", "4" };
        final String[] maximumVertexCoverSizes =
            new String[] { "3", "4", "5", "3" };

        signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // Precedence traces: the row with "-1" and a blank inner interface expects the
        // negative-value warning for the maximum interface, because the maximum is checked before
        // the inner value. The row 4, 5 fails because inner is greater than maximum. The row 4, 1,
        // 5 passes the inner check but fails because outer is greater than maximum.
        Object[][] data =
            new Object[][] {
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "", "", maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "", signatureName, "", innerInterfaces[0], outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { "", signatureName, maximumInterfaces[0], "",
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0],
                    "", maximumVertexCoverSizes[0] },
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], "" },

                { "$fgfg", signatureName, maximumInterfaces[0],
                    innerInterfaces[0], outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "$fgfg", signatureName, "", innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "$fgfg", signatureName, maximumInterfaces[0], "",
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { "$fgfg", signatureName, maximumInterfaces[0],
                    innerInterfaces[0], "", maximumVertexCoverSizes[0] },
                { "$fgfg", signatureName, maximumInterfaces[0],
                    innerInterfaces[0], outerInterfaces[0], "" },

                { automatonName, "", maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, "", "", innerInterfaces[0], outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { automatonName, "", maximumInterfaces[0], "",
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, "", maximumInterfaces[0], innerInterfaces[0],
                    "", maximumVertexCoverSizes[0] },
                { automatonName, "", maximumInterfaces[0], innerInterfaces[0],
                    outerInterfaces[0], "" },

                { automatonName, signatureName, "", innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "", "", outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "", innerInterfaces[0], "",
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "", innerInterfaces[0],
                    outerInterfaces[0], "" },
                { automatonName, signatureName, "-1", innerInterfaces[0],
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "-1", "", outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "-1", innerInterfaces[0], "",
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, "-1", innerInterfaces[0],
                    outerInterfaces[0], "" },

                { automatonName, signatureName, maximumInterfaces[0], "",
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0], "", "",
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0], "",
                    outerInterfaces[0], "" },
                { automatonName, signatureName, maximumInterfaces[0], "-1",
                    outerInterfaces[0], maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0], "-1", "",
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0], "-1",
                    outerInterfaces[0], "" },
                { automatonName, signatureName, "4", "5", outerInterfaces[0],
                    maximumVertexCoverSizes[0] },

                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], "", maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], "", "" },
                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], "-1", maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], "-1", "" },
                { automatonName, signatureName, "4", "1", "5",
                    maximumVertexCoverSizes[0] },

                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], outerInterfaces[0], "" },

                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], outerInterfaces[0], "-1" },

                { automatonName, signatureName, maximumInterfaces[0],
                    innerInterfaces[0], outerInterfaces[0],
                    maximumVertexCoverSizes[0] },
                { automatonName, signatureName, maximumInterfaces[1],
                    innerInterfaces[1], outerInterfaces[1],
                    maximumVertexCoverSizes[1] },
                { automatonName, signatureName, maximumInterfaces[2],
                    innerInterfaces[2], outerInterfaces[2],
                    maximumVertexCoverSizes[2] },
                { automatonName, signatureName, maximumInterfaces[3],
                    innerInterfaces[3], outerInterfaces[3],
                    maximumVertexCoverSizes[3] } };

        // Each Object[] row becomes one constructor call, with its six values in parameter order.
        return Arrays.asList(data);
    }

    /**
     * Parses a field value. Integer.valueOf throws NumberFormatException on text that is not a
     * number, so the test calls this only after the matching isEmpty check has ruled out a blank
     * field.
     */
    private static int toInt(String number) {
        return Integer.valueOf(number).intValue();
    }

    /**
     * Runs once per row, before testCreateAutomaton: it stores the row, registers the shared
     * signature, and then builds and shows a fresh dialog.
     */
    public VertexCoverAutomatonCreationDialogTest(String automatonName,
        String signatureName, String maximumInterface, String innerInterface,
        String outerInterface, String maximumVertexCoverSize) {

        this.automatonName = automatonName;
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.maximumVertexCoverSize = maximumVertexCoverSize;

        // Blank signature names are not registered, so those rows have nothing to select and
        // expect the no-signature warning unless an earlier check fails.
        if (signatureName != null && !signatureName.isEmpty()) {
            Repository.getRepository().put(signatureName, signature);
        }

        // Swing components are built on the event dispatch thread through GuiActionRunner; the
        // dialog gets no owner window.
        this.dialog =
            GuiActionRunner
                .execute(new GuiQuery<AutomatonCreationDialog>() {
                    @Override
                    protected AutomatonCreationDialog executeInEDT() {
                        return new AutomatonCreationDialog(null);
                    }
                });
        this.dialogFixture = new DialogFixture(this.dialog);
        this.dialogFixture.show();
        // The delays are set after show and slow every later robot action by 10 ms.
        this.dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        this.dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    @After
    public void tearDown() throws Exception {
        // Both names are removed so that the next row starts with a Repository lacking the
        // automaton name, which testCreateAutomaton asserts as its first step.
        this.dialogFixture.cleanUp();
        Repository.getRepository().remove(this.automatonName);
        Repository.getRepository().remove(this.signatureName);
    }

    /**
     * Test case for creating an automaton.
     * 
     * @throws InterruptedException
     *         If the thread is interrupted while waiting.
     */
    @Test
    public void testCreateAutomaton() throws InterruptedException {
        // no data object with the automaton name must be contained in the repository
        Assert.assertFalse("No data object with the name '" + this.automatonName
            + "' should be contained in the " + "repository.", Repository
            .getRepository().contains(this.automatonName));

        // automaton name
        JTextComponentFixture automatonNameField =
            this.dialogFixture.textBox("automatonName");
        // enterText types the value key by key, so an empty string types nothing and leaves the
        // field blank; Tab then moves focus to the next input.
        automatonNameField.enterText(this.automatonName);
        automatonNameField.pressKey(KeyEvent.VK_TAB);

        // automaton type
        JComboBoxFixture automatonTypeBox =
            this.dialogFixture.comboBox("automatonType");
        // The fixture's component is cast to a raw JComboBox so the selection helper can work on
        // it.
        JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
        // The type is chosen through ComboBoxSelection with the vertexCover constant, not by
        // typing.
        ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
        automatonTypeBox.pressKey(KeyEvent.VK_TAB);

        // alphabetBox
        JComboBoxFixture alphabetBox = this.dialogFixture.comboBox("Alphabet");
        comboBox = (JComboBox<?>) alphabetBox.component();
        // Selects the signature by its repository name. For blank names nothing was registered,
        // which the no-signature branch below expects.
        ComboBoxSelection.selectName(comboBox, this.signatureName);
        alphabetBox.pressKey(KeyEvent.VK_TAB);

        // maximumInterfaceField
        JTextComponentFixture maximumInterfaceField =
            this.dialogFixture.textBox("maximumInterface");
        maximumInterfaceField.enterText(String.valueOf(this.maximumInterface));
        maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

        // InnerInterfaceField
        JTextComponentFixture innerInterfaceField =
            this.dialogFixture.textBox("innerInterface");
        innerInterfaceField.enterText(String.valueOf(this.innerInterface));
        innerInterfaceField.pressKey(KeyEvent.VK_TAB);

        // OuterInterfaceField
        JTextComponentFixture outerInterfaceField =
            this.dialogFixture.textBox("outerInterface");
        outerInterfaceField.enterText(String.valueOf(this.outerInterface));
        outerInterfaceField.pressKey(KeyEvent.VK_TAB);

        // maximumVertexCoverSizeField
        JTextComponentFixture maximumDominatingSetSizeField =
            this.dialogFixture.textBox("maximumVertexCoverSize");
        // No Tab follows the last field; Enter is sent to the dialog itself to submit it.
        maximumDominatingSetSizeField.enterText(String.valueOf(this.maximumVertexCoverSize));

        // Confirm with the enter key.
        this.dialogFixture.pressKey(KeyEvent.VK_ENTER);
        // Gives the dialog 100 ms to react to Enter before the branches below inspect the option
        // pane or the Repository.
        Thread.sleep(TIME_OUT);

        // The branches follow the order of checks the dialog is expected to make: empty name,
        // invalid name and missing signature, then for each number empty, negative and too large.
        // Only the first matching branch is asserted. Each branch finds the option pane through
        // the dialog's robot and requires a warning with the localised title and text. The text is
        // filled with the label of the field at fault.
        JOptionPaneFixture optionPaneFixture;
        // test the different warnings
        if (this.automatonName.isEmpty()) {
            // an empty automaton name shows the empty input field warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(this.messages
                .getString("raven.exception.emptyInputField.text",
                    this.messages.getString("raven.label.name")));
        } else if (!Repository.isNameValid(this.automatonName)) {
            // an invalid automaton name shows the invalid name warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.invalidName.title"));
            // Whether the "$fgfg" rows end up here depends on Repository.isNameValid; the expected
            // text includes the typed name itself.
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.invalidName.text", this.automatonName));
        } else if (this.signatureName.isEmpty()) {
            // no selected signature shows the no signature selected warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage(this.messages
                .getString("raven.exception.noSignatureSelected.text"));
        } else if (this.maximumInterface.isEmpty()) {
            // an empty maximum interface shows the empty input field warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(this.messages
                .getString("raven.exception.emptyInputField.text",
                    this.messages.getString("raven.label.maximumInterface")));
        } else if (toInt(this.maximumInterface) < 0) {
            // a negative maximum interface shows the negative value warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            // Reached by rows with "-1" as the maximum interface even when later fields are blank,
            // because this check comes before theirs.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.noNegativeValue.text",
                this.messages.getString("raven.label.maximumInterface")));
        } else if (this.innerInterface.isEmpty()) {
            // an empty inner interface size shows the empty input field warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.emptyInputField.text",
                this.messages.getString("raven.label.innerInterfaceSize")));
        } else if (toInt(this.innerInterface) < 0) {
            // a negative inner interface size shows the negative value warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.noNegativeValue.text",
                this.messages.getString("raven.label.innerInterfaceSize")));
        } else if (toInt(this.innerInterface) > toInt(this.maximumInterface)) {
            // a too big inner interface is not allowed
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.valueGreaterThan.title"));
            // Row 4, 5: inner 5 is greater than maximum 4, so the text names the inner interface
            // label first and the maximum interface label second.
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.valueGreaterThan.text",
                this.messages.getString("raven.label.innerInterfaceSize"),
                this.messages.getString("raven.label.maximumInterface")));
        } else if (this.outerInterface.isEmpty()) {
            // an empty outer interface shows the empty input field warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.emptyInputField.text",
                this.messages.getString("raven.label.outerInterfaceSize")));
        } else if (toInt(this.outerInterface) < 0) {
            // a negative outer interface size shows the negative value warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.noNegativeValue.text",
                this.messages.getString("raven.label.outerInterfaceSize")));
        } else if (toInt(this.outerInterface) > toInt(this.maximumInterface)) {
            // a too big outer interface is not allowed
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.valueGreaterThan.title"));
            // Row 4, 1, 5: inner 1 passes, but outer 5 exceeds maximum 4. An outer value equal to
            // the maximum would pass, because only greater values fail.
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.valueGreaterThan.text",
                this.messages.getString("raven.label.outerInterfaceSize"),
                this.messages.getString("raven.label.maximumInterface")));
        } else if (this.maximumVertexCoverSize.isEmpty()) {
            // an empty maximum vertex cover size shows the empty input field warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.emptyInputField.text",
                this.messages.getString("raven.label.maximumVertexCoverSize")));
        } else if (toInt(this.maximumVertexCoverSize) < 1) {
            // a negative/zero vertex cover size shows the non-positive value warning
            optionPaneFixture =
                JOptionPaneFinder.findOptionPane().using(
                    this.dialogFixture.robot);
            // The cover size must be at least 1, whereas 0 is allowed for the interface values;
            // "-1" reaches this branch, and so would 0.
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(this.messages
                .getString("raven.exception.noNonPositiveValue.title"));
            optionPaneFixture.requireMessage(this.messages.getString(
                "raven.exception.noNonPositiveValue.text",
                this.messages.getString("raven.label.maximumVertexCoverSize")));
        } else {
            // Only rows that pass every check above get here, for example 4, 3, 0, 5. The
            // automaton must be stored under its name and must have the vertex cover type.
            Assert.assertTrue("The automaton should be added to repository.",
                Repository.getRepository().isAutomaton(this.automatonName));

            Automaton automaton =
                (Automaton) Repository.getRepository().get(this.automatonName);
            Assert.assertEquals("The automaton types should be equal.",
                AUTOMATON_TYPE, automaton.getType());
        }
    }
}
