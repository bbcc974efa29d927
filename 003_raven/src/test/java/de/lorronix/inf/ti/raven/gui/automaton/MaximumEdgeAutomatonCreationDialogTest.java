/*
 * Drives the automaton creation dialog through FEST Swing, once for each row returned by data(),
 * with the maximum-edge type selected. data() builds a shared signature and rows of six strings,
 * and the constructor stores one row, registers the signature by name and opens the dialog on the
 * event dispatch thread. testCreateAutomaton types each value, tabs between fields, presses Enter
 * and waits briefly. Its if-chain then predicts the first rule the row breaks, in the same order
 * the dialog and panel check them, and asserts the matching warning pane; if the row breaks none,
 * it asserts that the automaton was stored with the expected type. tearDown closes the fixture and
 * removes both names from the shared repository.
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
 * Test for {@link AutomatonCreationDialog} using
 * {@link Automaton.Type#maximumEdge} as automaton type.
 * 
 */
@RunWith(value = Parameterized.class)
public class MaximumEdgeAutomatonCreationDialogTest
    extends FestSwingTestCaseTemplate {
  /**
   * The duration in milliseconds between a given event and the simulated event.
   * This time is used for opening and closing dialogs.
   */
  private static final int ROBOT_DELAY = 10;

  /**
   * A constant time-out in milliseconds for all tests.
   */
  private static final long TIME_OUT = 100L;

  /**
   * The automaton type used in the test.
   */
  private static final Automaton.Type AUTOMATON_TYPE =
      Automaton.Type.maximumEdge;

  /**
   * Resolves the same message keys the panel uses, so expected titles and texts match what the
   * dialog shows.
   */
  private static GuiMessages messages = GuiMessages.getMessages();

  /**
   * Automaton creation dialog to test.
   */
  private AutomatonCreationDialog dialog;

  /**
   * Window fixture of {@link #dialog}.
   */
  private DialogFixture dialogFixture;

  /**
   * Name for new automaton.
   */
  private String automatonName;

  /**
   * Name of selected signature.
   */
  private String signatureName;

  /**
   * Value of maximum interface size.
   */
  private String maximumInterface;

  /**
   * Value of inner interface size.
   */
  private String innerInterface;

  /**
   * Value of outer interface size.
   */
  private String outerInterface;

  /**
   * Value of maximum edge size.
   */
  private String maximum;

  /**
   * Signature of {@link #signatureName}.
   */
  private static Signature signature;

  /**
   * Provides the test data for each test run.
   * 
   * @return test data
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The four arrays are index-aligned: column i gives one valid setting. For example, index 1
    // gives maximum interface 5, inner 2, outer 3 and edge limit 4; inner and outer never exceed
    // the maximum interface.
    String automatonName = "myAutomaton";
    String signatureName = "mySignature";
    String[] maximumInterfaces = {"4", "5", "4", "6"};
    String[] innerInterfaces = {"0", "2", "3", "0"};
    String[] outerInterfaces = {"0", "3", "0", "4"};
    String[] maxima = {"3", "4", "5", "3"};

    // JUnit's Parameterized runner calls data() before it constructs any test instance, so the
    // static signature already exists when each constructor registers it.
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // Each row follows the constructor's parameter order: name, signature name, maximum interface,
    // inner, outer, edge limit. Rows with two wrong values check which rule is reported first. For
    // {automatonName, "", "", ...}, the missing signature wins over the empty maximum interface.
    // The row "4","5" tests inner greater than maximum, and the row "4","1","5" tests outer
    // greater than maximum.
    Object[][] data = new Object[][]{
        // Empty name, and at most one other parameter is wrong.
        {"", signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"", "", maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"", signatureName, "", innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"", signatureName, maximumInterfaces[0], "",
         outerInterfaces[0], maxima[0]},
        {"", signatureName, maximumInterfaces[0], innerInterfaces[0],
         "", maxima[0]},
        {"", signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], ""},
        // Invalid name, and at most one other parameter is wrong.
        {"$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"$fgfg", "", maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"$fgfg", signatureName, "", innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {"$fgfg", signatureName, maximumInterfaces[0], "",
         outerInterfaces[0], maxima[0]},
        {"$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0],
         "", maxima[0]},
        {"$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], ""},
        // Valid name, but one or two other parameters are wrong.
        {automatonName, "", maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {automatonName, "", "", innerInterfaces[0], outerInterfaces[0],
         maxima[0]},
        {automatonName, "", maximumInterfaces[0], "", outerInterfaces[0],
         maxima[0]},
        {automatonName, "", maximumInterfaces[0], innerInterfaces[0], "",
         maxima[0]},
        {automatonName, "", maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], ""},
        {automatonName, signatureName, "", innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {automatonName, signatureName, "", "", outerInterfaces[0],
         maxima[0]},
        {automatonName, signatureName, "", innerInterfaces[0], "",
         maxima[0]},
        {automatonName, signatureName, "", innerInterfaces[0],
         outerInterfaces[0], ""},
        {automatonName, signatureName, "-1", innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {automatonName, signatureName, "-1", "", outerInterfaces[0],
         maxima[0]},
        {automatonName, signatureName, "-1", innerInterfaces[0], "",
         maxima[0]},
        {automatonName, signatureName, "-1", innerInterfaces[0],
         outerInterfaces[0], ""},
        {automatonName, signatureName, maximumInterfaces[0], "",
         outerInterfaces[0], maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], "", "",
         maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], "",
         outerInterfaces[0], ""},
        {automatonName, signatureName, maximumInterfaces[0], "-1",
         outerInterfaces[0], maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], "-1", "",
         maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], "-1",
         outerInterfaces[0], ""},
        {automatonName, signatureName, "4", "5", outerInterfaces[0],
         maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         "", maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         "", ""},
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         "-1", maxima[0]},
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         "-1", ""},
        {automatonName, signatureName, "4", "1", "5", maxima[0]},
        // Name and other parameters are Ok, but only one is not.
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], ""},
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], "-1"},
        // Ok automaton.
        {automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
         outerInterfaces[0], maxima[0]},
        {automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1],
         outerInterfaces[1], maxima[1]},
        {automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2],
         outerInterfaces[2], maxima[2]},
        {automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3],
         outerInterfaces[3], maxima[3]}};
    // Each Object[] in the list becomes one run of every test method.
    return Arrays.asList(data);
  }

  /**
   * Parses the number value by {@link Integer#valueOf(String)}.
   * 
   * @param number
   *          the input
   * @return number as {@link Integer}
   */
  private static int toInt(String number) {
    // Called only on strings the if-chain has already found non-empty; "-1" yields -1, and the
    // Integer is unboxed to the int return type.
    return Integer.valueOf(number);
  }

  /**
   * Creates a new test.
   * 
   * @param automatonName
   *          name for new automaton
   * @param signatureName
   *          the signature
   * @param maximumInterface
   *          value for maximum interface size
   * @param innerInterface
   *          value for inner interface size
   * @param outerInterface
   *          value for outer interface size
   * @param maximum
   *          value for maximum edge size
   */
  public MaximumEdgeAutomatonCreationDialogTest(String automatonName,
      String signatureName, String maximumInterface, String innerInterface,
      String outerInterface, String maximum) {
    this.automatonName = automatonName;
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.maximum = maximum;

    // Only a non-empty name is registered, so rows with an empty signature name leave nothing to
    // select and expect the no-signature warning.
    if (signatureName != null && !signatureName.isEmpty())
      Repository.getRepository().put(signatureName, signature);

    // GuiActionRunner builds the dialog on the event dispatch thread and returns it to the test
    // thread.
    dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
      @Override
      protected AutomatonCreationDialog executeInEDT() {
        return new AutomatonCreationDialog(null);
      }
    });

    // The dialog is shown before the robot delays are set. The delays govern later simulated
    // events such as typing, tabbing and opening option panes.
    dialogFixture = new DialogFixture(dialog);
    dialogFixture.show();

    dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  /**
   * Removes the dialog.
   */
  @After
  public void tearDown() throws Exception {
    // Closes the fixture's windows and releases its robot so the next parameter row starts with a
    // fresh dialog.
    dialogFixture.cleanUp();

    // The repository is shared by all runs through getRepository, so removing both names here
    // keeps the assertFalse check at the start of the next run valid.
    Repository.getRepository().remove(automatonName);
    Repository.getRepository().remove(signatureName);
  }

  /**
   * Tests the result of entering name of new automaton, select a signature and
   * automaton type.
   * @throws InterruptedException if interrupted while waiting
   */
  @Test
  public void testCreateAutomaton() throws InterruptedException {
    // Checks the precondition that no earlier run left an object under this name.
    Assert.assertFalse("No data object with the name '" + automatonName
        + "' should be contained in the " + "repository.",
                Repository.getRepository().contains(automatonName));

    // Enter the name
    JTextComponentFixture automatonNameField =
        dialogFixture.textBox("automatonName");
    automatonNameField.enterText(automatonName);
    // TAB moves focus to the next control before the next value is entered.
    automatonNameField.pressKey(KeyEvent.VK_TAB);

    // Select the automaton type.
    JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
    JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
    // The type combo box is set directly on the component through the helper rather than by
    // simulated clicks.
    ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
    automatonTypeBox.pressKey(KeyEvent.VK_TAB);

    // Select the signature.
    JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
    comboBox = (JComboBox<?>) alphabetBox.component();
    // Selects the entry whose name matches the registered signature; with an empty name the box
    // keeps no signature for the panel to read.
    ComboBoxSelection.selectName(comboBox, signatureName);
    alphabetBox.pressKey(KeyEvent.VK_TAB);

    // Insert values for interfaces.
    // Set maximum interface size.
    JTextComponentFixture maximumInterfaceField =
        dialogFixture.textBox("maximumInterface");
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    // Leaving a formatted field by TAB commits its text under Swing's default focus-lost
    // behaviour, so the panel's later read sees the typed number.
    maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

    // Set inner interface size.
    JTextComponentFixture innerInterfaceField =
        dialogFixture.textBox("innerInterface");
    innerInterfaceField.enterText(String.valueOf(innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // Set outer interface size.
    JTextComponentFixture outerInterfaceField =
        dialogFixture.textBox("outerInterface");
    outerInterfaceField.enterText(String.valueOf(outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // Set the maximum edge value.
    JTextComponentFixture maximumField = dialogFixture.textBox("maximum");
    maximumField.enterText(String.valueOf(maximum));
    // Enter is sent after the edge limit is typed, without tabbing out first; this is the step
    // that submits the dialog.
    dialogFixture.pressKey(KeyEvent.VK_ENTER);

    // Wait some time for waiting of opening the error message dialog or
    // creating of the automaton.
    Thread.sleep(TIME_OUT);

    // Check the statements.
    if (automatonName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      // The expected text is built with the resolved label as its argument, matching the label key
      // the code passes with the warning.
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                                                          messages.getString("raven.label.name")));
    } else if (!Repository.isNameValid(automatonName)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.invalidName.title"));
      // The invalid-name text takes the raw name as its argument, not a label.
      optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text",
                                                          automatonName));
    } else if (signatureName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture
          .requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
    } else if (maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                                                          messages.getString("raven.label.maximumInterface")));
    } else if (toInt(maximumInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                                                          messages.getString("raven.label.maximumInterface")));
    } else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                                                          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                                                          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                                                          messages.getString("raven.label.innerInterfaceSize"),
                                                          messages.getString("raven.label.maximumInterface")));
    } else if (outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                                                          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                                                          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                                                          messages.getString("raven.label.outerInterfaceSize"),
                                                          messages.getString("raven.label.maximumInterface")));
    } else if (maximum.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                                                          messages.getString("raven.label.maximumEdge")));
    } else if (toInt(maximum) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                                                          messages.getString("raven.label.maximumEdge")));
    } else {
      // Reached only when every rule holds, as with index 0 (4, 0, 0, 3); the dialog must then
      // have stored an automaton under the entered name.
      Assert.assertTrue("The automaton should be added to repository.",
                 Repository.getRepository().isAutomaton(automatonName));

      Automaton automaton =
          (Automaton) Repository.getRepository().get(automatonName);
      // Confirms that the selected type reached the created automaton and was not replaced by the
      // combo box's default.
      Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE,
                   automaton.getType());
    }
  }
}
