/*
 * Drives the automaton creation dialog through its Swing fixture once per data row, with the
 * no-isolated-nodes type selected. Each row fills in name, signature and the three interface
 * sizes, then presses Enter. The test works out which warning the dialog should show by applying
 * the same first-failure order the dialog uses: name, signature, maximum, inner, then outer. When
 * no rule fails it checks that an automaton of the chosen type was stored under the name. The
 * repository is shared static state: each instance registers the signature before the dialog
 * opens, and the teardown removes both names afterwards.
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
 * Runs the single test method once per row returned by data(), passing each row's five strings to
 * the constructor.
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

  /**
   * Milliseconds between simulated robot events and before each event is posted.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds to wait after Enter before inspecting the outcome.
   */
  private static final long TIME_OUT = 100;
  private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.noIsolatedNodes;
  
  private static GuiMessages messages = GuiMessages.getMessages();
  /**
   * Built in data() and shared by every parameterized instance, so it is set before any
   * constructor uses it.
   */
  private static Signature signature;
  
  private AutomatonCreationDialog dialog;
  private DialogFixture dialogFixture;
  
  /**
   * Raw field texts exactly as typed. An empty string stands for a blank field, and numeric texts
   * are parsed only once they are known to be non-empty.
   */
  private String automatonName, signatureName, maximumInterface, innerInterface, outerInterface;
  
  @Parameterized.Parameters
  public static Collection<Object[]> data() {

    // The valid cases come from index-aligned arrays: column i of the three arrays forms one valid
    // triple. For example, index 1 gives maximum 5, inner 2 and outer 3.
    String automatonName = "myAutomaton";
    String signatureName = "mySignature";
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    String[] innerInterfaces = { "0", "2", "3", "0" };
    String[] outerInterfaces = { "0", "3", "0", "4" };

    // The signature needs at least one operation to be a realistic selection. The same instance is
    // later stored in the repository under the signature name.
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // Each row is automaton name, signature name, maximum, inner and outer. The rows that share an
    // invalid name also carry a second error, which checks that the name warning comes before
    // signature or size warnings. For example, "$fgfg" with an empty signature must report the
    // invalid name.
    Object[][] data = new Object[][] {
            // @formatter:off
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // empty automaton name
            { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // empty automaton name and
                                                                                      // signature
            { "", signatureName, "", innerInterfaces[0], outerInterfaces[0] }, // empty automaton name and
                                                                                // maximum
                                                                                // interface
            { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0] }, // empty automaton name and inner
                                                                                  // interface
            { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "" }, // empty automaton name and outer
                                                                                  // interface
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // wrong
                                                                                                        // automaton
                                                                                                        // name
            { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // wrong automaton name and
                                                                                      // empty signature
            { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0] }, // wrong automaton name
                                                                                    // and empty
                                                                                    // maximum
                                                                                    // interface
            { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0] }, // wrong automaton name
                                                                                      // and empty
                                                                                      // inner
                                                                                      // interface
            { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "" }, // wrong automaton name
                                                                                      // and empty
                                                                                      // outer
                                                                                      // interface
            // empty or missing signature
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // empty signature
                                                                                                // name
            { automatonName, "", "", innerInterfaces[0], outerInterfaces[0] }, // empty signature name and maximum
                                                                              // interface
            { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0] }, // empty signature name and inner
                                                                                // interface
            { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "" }, // empty signature name and outer
                                                                                // interface
            { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0] }, // missing maximum
                                                                                          // interface
            { automatonName, signatureName, "", "", outerInterfaces[0] }, // missing maximum interface and
                                                                         // inner interface
            { automatonName, signatureName, "", innerInterfaces[0], "" }, // missing maximum interface and
                                                                         // outer interface
            { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0] }, // negative
                                                                                            // maximum
                                                                                            // interface
            { automatonName, signatureName, "-1", "", outerInterfaces[0] }, // negative maximum interface
                                                                                   // and
                                                                                   // empty
                                                                                   // inner
                                                                                   // interface
            { automatonName, signatureName, "-1", innerInterfaces[0], "" }, // negative maximum interface
                                                                                              // and
                                                                                              // empty
                                                                                              // outer
                                                                                              // interface
            { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0] }, // empty
                                                                                            // inner
                                                                                            // interface
            { automatonName, signatureName, maximumInterfaces[0], "", "" }, // empty inner interface and
                                                                                     // outer
                                                                                     // interface
            { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0] }, // negative
                                                                                              // inner
                                                                                              // interface
            { automatonName, signatureName, maximumInterfaces[0], "-1", "" }, // negative inner interface
                                                                                 // and
                                                                                 // empty
                                                                                 // outer
                                                                                 // interface
            { automatonName, signatureName, "4", "5", outerInterfaces[0] }, // inner interface greater than maximum
                                                                             // interface
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "" }, // empty
                                                                                              // outer
                                                                                              // interface
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "" }, // empty
                                                                                              // outer
                                                                                              // interface
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1" }, // negative
                                                                                              // outer
                                                                                              // interface
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1" }, // negative
                                                                                              // outer
                                                                                              // interface
            { automatonName, signatureName, "4", "1", "5" }, // outer interface greater
                                                              // than maximum interface
            // correct method call
            { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // correct
                                                                                                            // input 1
            { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1] }, // correct
                                                                                                            // input 2
            { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2] }, // correct
                                                                                                            // input 3
            { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3] } // correct
                                                                                                            // input 4
            // @formatter:on
    };
    
    // Each Object[] becomes one set of constructor arguments.
    return Arrays.asList(data);
  }
  
  /**
   * Called only after the isEmpty checks have passed, so every text it receives in this data is a
   * plain integer.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number);
  }
  
  /**
   * Runs once per row. It stores the fields, registers the signature and opens a fresh dialog, so
   * every test starts with a newly shown dialog.
   */
  public NoIsolatedNodesAutomatonCreationDialogTest(String automatonName, String signatureName,
          String maximumInterface, String innerInterface, String outerInterface) {
    this.automatonName = automatonName;
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;

    // add data object with the name of the alphabet if the name is not empty
    if (signatureName != null && !signatureName.isEmpty()) {
      Repository.getRepository().put(signatureName, signature);
    }

    // The dialog is constructed on the Swing event dispatch thread via a FEST query, which hands
    // the created instance back to this thread.
    dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
      
      @Override
      protected AutomatonCreationDialog executeInEDT() {
        // A null owner makes the dialog independent of any parent frame.
        return new AutomatonCreationDialog(null);
      }
    });
    
    // show() displays the dialog so the robot can find its named components.
    dialogFixture = new DialogFixture(dialog);
    dialogFixture.show();

    // The robot settings are applied after show, so they govern the typing and key presses in the
    // test method.
    dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  /**
   * Closes the dialog and releases robot resources. It then removes whatever this row may have
   * added to the shared repository under either name, so later rows start from the same state.
   */
  @After
  public void tearDown() throws Exception {
    dialogFixture.cleanUp();
    Repository.getRepository().remove(automatonName);
    Repository.getRepository().remove(signatureName);
  }
  
  /**
   * Filling the fields in dialog order and tabbing out of each mirrors a user's input. The branch
   * chain below must follow the dialog's own check order, or rows with two errors would expect the
   * wrong warning.
   */
  @Test
  public void testCreateAutomaton() throws InterruptedException {

    // check preconditions
    Assert.assertFalse(
            "No data object with the name '" + automatonName + "' should be contained in the " + "repository.",
            Repository.getRepository().contains(automatonName));

    // set automaton name
    JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
    automatonNameField.enterText(automatonName);
    // Tab moves focus on, so the dialog registers the typed value before the next field is filled.
    automatonNameField.pressKey(KeyEvent.VK_TAB);
    
    // select automaton type
    JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
    JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
    // The type is selected before the signature and sizes, which are then looked up by component
    // name. For the no-isolated-nodes type these are the fields read by the creation panel.
    ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
    automatonTypeBox.pressKey(KeyEvent.VK_TAB);
    
    // select the signature
    JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
    comboBox = (JComboBox<?>) alphabetBox.component();
    // The cast assumes every item in the box is a NameDataPair. Any other item type throws
    // ClassCastException here.
    // For an empty signature name no item matches, so nothing is selected.
    ComboBoxSelection.selectName(comboBox, signatureName);
    alphabetBox.pressKey(KeyEvent.VK_TAB);

    // set maximum interface
    JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
    // String.valueOf returns the same text here, so an empty string leaves the field blank.
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    maximumInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    // set inner interface
    JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
    innerInterfaceField.enterText(String.valueOf(innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    // set outer interface
    JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
    outerInterfaceField.enterText(String.valueOf(outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    // Enter triggers the dialog's create action. Afterwards either a warning option pane appears
    // or the automaton is stored.
    dialogFixture.pressKey(KeyEvent.VK_ENTER);
    // A fixed pause lets the event queue process Enter before the option pane or the repository is
    // inspected.
    Thread.sleep(TIME_OUT);

    // case 1: check for empty automaton name
    if (automatonName.isEmpty()) {
      // The option pane is searched for with the dialog's robot, so the lookup sees the same
      // screen the dialog is on.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      // The expected message is the localized text with the localized field label filled in,
      // matching the label key the dialog passes.
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.name")));
    }
    // case 2: check for invalid automaton name
    else if (!Repository.isNameValid(automatonName)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
    }
    // case 3: check for empty or missing signature
    else if (signatureName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
    }
    // case 4: check empty, missing or negative maximum interface size
    else if (maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.maximumInterface")));
    }
    else if (toInt(maximumInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.maximumInterface")));
    }
    // case 5: check empty, missing or negative inner interface size or greater than maximum interface size
    else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.innerInterfaceSize")));
    }
    else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.innerInterfaceSize")));
    }
    else if (toInt(innerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
              messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
    }
    // case 6: check empty, missing or negative outer interface size or greater than maximum interface size
    else if (outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.outerInterfaceSize")));
    }
    else if (toInt(outerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.outerInterfaceSize")));
    }
    else if (toInt(outerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
              messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
    }
    // case 7: check the automaton generation
    else {
      // check whether the object is now part of the repository
      Assert.assertTrue("The automaton should be added to repository.",
              Repository.getRepository().isAutomaton(automatonName));
      // The cast is safe only because isAutomaton was asserted just before.
      Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
      Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
    }
  }
}
