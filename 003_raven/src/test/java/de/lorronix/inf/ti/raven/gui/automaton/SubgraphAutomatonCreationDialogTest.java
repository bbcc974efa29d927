/*
 * Drives the automaton creation dialog through its UI once per parameter row, then checks either
 * the warning it shows or the automaton it stores. data builds one shared signature and one
 * three-node graph, and lists rows of automaton name, signature name, maximum, inner and outer
 * interface size, and graph name. Each test instance registers the signature and graph under the
 * row's names when they are non-empty, then opens the dialog on the event dispatch thread.
 * testCreateAutomaton fills every field, presses Enter and matches the outcome against the first
 * check the row should fail. tearDown then removes the row's names from the repository.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Graph;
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
 * The Parameterized runner builds one instance per row returned by data and passes the row's six
 * values to the constructor in order.
 */
@RunWith(Parameterized.class)
public class SubgraphAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {
    
    /**
     * Milliseconds the robot waits between input events and before posting each event.
     */
    private static final int ROBOT_DELAY = 10;
    /**
     * Milliseconds to wait after pressing Enter before inspecting what the dialog did.
     */
    private static final long TIME_OUT = 100;
    /**
     * The type chosen in the dialog's type box and required of the stored automaton when creation
     * succeeds.
     */
    private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.subgraph;
    /**
     * Resolves message keys to the texts the dialog is expected to show, so expected titles and
     * messages follow the same lookup and formatting as the dialog's.
     */
    private static GuiMessages messages = GuiMessages.getMessages();
    private AutomatonCreationDialog dialog;
    private DialogFixture dialogFixture;
    
    private String automatonName;
    private String signatureName;
    private String maximumInterface;
    private String innerInterface;
    private String outerInterface;
    private String subgraphName;
    
    /**
     * Static because data builds these once; every instance then registers the same objects under
     * its own row's names.
     */
    private static Signature signature;
    private static Graph subgraph;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        final String automatonName = "myAutomaton";
        final String signatureName = "mySignature";
        final String graphName = "myGraph";
        // The arrays line up by index, and each index gives a valid combination: (4,0,0), (5,2,3),
        // (4,3,0) and (6,0,4). The last four rows use all four. Index 0 is the base that the error
        // rows vary one or two fields from.
        final String[] maximumInterfaces = {"4", "5", "4", "6"};
        final String[] innerInterfaces = {"0", "2", "3", "0"};
        final String[] outerInterfaces = {"0", "3", "0", "4"};
        
        // Six operations, including a connect operation on "A" with 2, matching the label and
        // endpoint count of the graph's edges.
        signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        
        // Three nodes joined pairwise by three edges, each labelled A and having two endpoints.
        subgraph = new Graph("graph");
        subgraph.addNode("n1");
        subgraph.addNode("n2");
        subgraph.addNode("n3");
        subgraph.addEdge("e1", "A", Arrays.asList(subgraph.getNode("n1"), subgraph.getNode("n2")));
        subgraph.addEdge("e2", "A", Arrays.asList(subgraph.getNode("n1"), subgraph.getNode("n3")));
        subgraph.addEdge("e3", "A", Arrays.asList(subgraph.getNode("n2"), subgraph.getNode("n3")));
        
        // Rows are grouped by automaton name: empty, then "$fgfg", then a regular name. Within
        // each group, fields are blanked, made negative or made larger than the maximum. A row
        // with several bad fields expects only the message of the first check it fails. For
        // example, an empty signature name together with an empty maximum expects the
        // missing-signature warning.
        final Object[][] data = {
                // each line is one test run
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { "", signatureName, "", innerInterfaces[0], outerInterfaces[0], graphName },
                { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], graphName },
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", graphName },
                { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
                { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], graphName },
                { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], graphName },
                { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", graphName },
                { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
                { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { automatonName, "", "", innerInterfaces[0], outerInterfaces[0], graphName },
                { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], graphName },
                { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", graphName },
                { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
                { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], graphName },
                { automatonName, signatureName, "", "", outerInterfaces[0], graphName },
                { automatonName, signatureName, "", innerInterfaces[0], "", graphName },
                { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" },
                { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], graphName },
                { automatonName, signatureName, "-1", "", outerInterfaces[0], graphName },
                { automatonName, signatureName, "-1", innerInterfaces[0], "", graphName },
                { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" },
                { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], graphName },
                { automatonName, signatureName, maximumInterfaces[0], "", "", graphName },
                { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },
                { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], graphName },
                { automatonName, signatureName, maximumInterfaces[0], "-1", "", graphName },
                { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },
                { automatonName, signatureName, "4", "5", outerInterfaces[0], graphName },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", graphName },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", graphName },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" },
                { automatonName, signatureName, "4", "1", "5", graphName },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
                { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
                { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], graphName },
                { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], graphName },
                { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], graphName }, };
        
        return Arrays.asList(data);
    }
    
    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text. The branch order in
     * testCreateAutomaton calls this only on fields already known to be non-empty, and every
     * non-empty value in the rows is numeric.
     */
    private static int toInt(String number) {
        return Integer.valueOf(number);
    }
    
    public SubgraphAutomatonCreationDialogTest(String automatonName, String signatureName,
            String maximumInterface, String innerInterface, String outerInterface, String subgraphName) {
        this.automatonName = automatonName;
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.subgraphName = subgraphName;
        
        // Empty names are not registered, so nothing under that name exists to select. This is how
        // rows with an empty signature or graph name lead to the missing-selection warnings.
        if (signatureName != null && !signatureName.isEmpty()) {
            Repository.getRepository().put(signatureName, signature);
        }
        
        if (subgraphName != null && !subgraphName.isEmpty()) {
            Repository.getRepository().put(subgraphName, subgraph);
        }
        
        // Swing components belong on the event dispatch thread. GuiActionRunner runs the query
        // there and hands the new dialog, built with a null owner, back to the test thread.
        dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
            @Override
            protected AutomatonCreationDialog executeInEDT() {
                return new AutomatonCreationDialog(null);
            }
        });
        
        // Showing the dialog through its fixture puts it on screen so the robot can find its
        // components by name.
        dialogFixture = new DialogFixture(dialog);
        dialogFixture.show();
        
        // Short delays between robot events give the dialog time to react to each key press and
        // selection.
        dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }
    
    /**
     * Runs after every row. It closes the dialog and removes the automaton, signature and graph
     * names, so the next row starts with none of them stored. The opening assertion of
     * testCreateAutomaton depends on this for the automaton name.
     */
    @After
    public void tearDown() throws Exception {
        dialogFixture.cleanUp();
        Repository.getRepository().remove(automatonName);
        Repository.getRepository().remove(signatureName);
        Repository.getRepository().remove(subgraphName);
    }
    
    @Test
    public void testCreateAutomaton() throws InterruptedException {
        // Fails if an earlier row left an automaton under this name; only then does the final
        // success check prove that this run created it.
        Assert.assertFalse("No data object with the name '" + automatonName
                + "' should be contained in the " + "repository.", Repository.getRepository()
                .contains(automatonName));
        
        JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
        automatonNameField.enterText(automatonName);
        // Tab after each entry moves focus to the next component, as a user would.
        automatonNameField.pressKey(KeyEvent.VK_TAB);
        
        JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
        JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
        // Chooses the subgraph type by its enum value instead of by typing into the box.
        ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
        automatonTypeBox.pressKey(KeyEvent.VK_TAB);
        
        JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
        comboBox = (JComboBox<?>) alphabetBox.component();
        // Selected by repository name. An empty name has no registered entry to match.
        ComboBoxSelection.selectName(comboBox, signatureName);
        alphabetBox.pressKey(KeyEvent.VK_TAB);
        
        JTextComponentFixture maximumInterfaceField = dialogFixture
                .textBox("maximumInterface");
        // Entering an empty string types nothing and leaves the field blank, which the empty-field
        // rows rely on.
        maximumInterfaceField.enterText(String.valueOf(maximumInterface));
        maximumInterfaceField.pressKey(KeyEvent.VK_TAB);
        
        JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
        innerInterfaceField.enterText(String.valueOf(innerInterface));
        innerInterfaceField.pressKey(KeyEvent.VK_TAB);
        
        JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
        outerInterfaceField.enterText(String.valueOf(outerInterface));
        outerInterfaceField.pressKey(KeyEvent.VK_TAB);
        
        JComboBoxFixture subgraphBox = dialogFixture.comboBox("subgraph");
        comboBox = (JComboBox<?>) subgraphBox.component();
        // Last selection before submitting, so no Tab follows.
        ComboBoxSelection.selectName(comboBox, subgraphName);
        
        // Enter submits the dialog. The branches below expect either a warning pane or a stored
        // automaton as the outcome.
        dialogFixture.pressKey(KeyEvent.VK_ENTER);
        // Gives the dialog time to validate, build the automaton or open its warning before the
        // checks run.
        Thread.sleep(TIME_OUT);
        
        // The branch order mirrors the validation order: name checks first, then the panel's
        // checks from signature to graph. Each row is therefore matched against the first check it
        // fails. For example, the row with sizes 4, 1 and 5 passes every check up to outer 5 >
        // maximum 4. It then expects the greater-than warning naming the outer size and the
        // maximum.
        if (automatonName.isEmpty()) {
            // checks if an error message for empty automaton name is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.emptyInputField.text",
                    messages.getString("raven.label.name")));
        } else if (!Repository.isNameValid(automatonName)) {
            // checks if an error message for invalid automaton name is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.invalidName.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.invalidName.text", automatonName));
        } else if (signatureName.isEmpty()) {
            // checks if an error message for missing signature is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage((messages
                    .getString("raven.exception.noSignatureSelected.text")));
        } else if (maximumInterface.isEmpty()) {
            // checks if an error message for empty maximum interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.emptyInputField.text",
                    messages.getString("raven.label.maximumInterface")));
        } else if (toInt(maximumInterface) < 0) {
            // checks if an error message for negative maximum interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.noNegativeValue.text",
                    messages.getString("raven.label.maximumInterface")));
        } else if (innerInterface.isEmpty()) {
            // checks if an error message for empty inner interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.emptyInputField.text",
                    messages.getString("raven.label.innerInterfaceSize")));
        } else if (toInt(innerInterface) < 0) {
            // checks if an error message for negative inner interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.noNegativeValue.text",
                    messages.getString("raven.label.innerInterfaceSize")));
        } else if (toInt(innerInterface) > toInt(maximumInterface)) {
            // checks if an error message for inner interface bigger than maximum interface is
            // displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.valueGreaterThan.text",
                    messages.getString("raven.label.innerInterfaceSize"),
                    messages.getString("raven.label.maximumInterface")));
        } else if (outerInterface.isEmpty()) {
            // checks if an error message for empty outer interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.emptyInputField.text",
                    messages.getString("raven.label.outerInterfaceSize")));
        } else if (toInt(outerInterface) < 0) {
            // checks if an error message for negative outer interface size is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.noNegativeValue.text",
                    messages.getString("raven.label.outerInterfaceSize")));
        } else if (toInt(outerInterface) > toInt(maximumInterface)) {
            // checks if an error message for outer interface bigger than maximum interface is
            // displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString(
                    "raven.exception.valueGreaterThan.text",
                    messages.getString("raven.label.outerInterfaceSize"),
                    messages.getString("raven.label.maximumInterface")));
        } else if (subgraphName.isEmpty()) {
            // checks if an error message for missing subgraph is displayed
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
                    dialogFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages
                    .getString("raven.exception.noGraphSelected.title"));
            optionPaneFixture.requireMessage((messages
                    .getString("raven.exception.noGraphSelected.text")));
        } else {
            // checks if the automaton has been added to the repository and is an subgraph
            // automaton
            Assert.assertTrue("The automaton should be added to repository.", Repository
                    .getRepository().isAutomaton(automatonName));
            
            // The cast holds because isAutomaton was asserted just above.
            Automaton automaton = (Automaton) Repository.getRepository().get(
                    automatonName);
            
            Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE,
                    automaton.getType());
        }
    }
}
