package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.NameDataPair;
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
 * GUI Tests for the automaton creation dialog.
 */

@RunWith(Parameterized.class)
public class ColorabilityAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

  /**
   * Delay in milliseconds that the FEST robot waits between input events and after posting each
   * event.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds to sleep after pressing Enter, so that a warning pane or the new automaton exists
   * before the assertions run.
   */
  private static final long TIME_OUT = 100;
  /**
   * Selected in the type combo box, and compared with the type of the created automaton in the
   * success case.
   */
  private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.colorability;
  private static GuiMessages messages = GuiMessages.getMessages();
  /**
   * Built once in data(), which JUnit runs before any instance is made, and shared by every
   * parameter row. The constructor registers it under the row's signature name.
   */
  private static Signature signature;

  private AutomatonCreationDialog dialog;
  private DialogFixture dialogFixture;

  private String automatonName;
  private String signatureName;
  private String maximumInterface;
  private String innerInterface;
  private String outerInterface;
  private String numberOfColors;

  /**
   * Each row gives the constructor arguments in order: automaton name, signature name, maximum,
   * inner and outer interface size, and number of colors. The test expects only the first failing
   * check in the order of testCreateAutomaton's if-chain to show, so later bad fields in a row are
   * never reached.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    String automatonName = "myAutomaton";
    String signatureName = "mySignature";
    // combination of maximum, inner and outer interface needs to be valid
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    // Valid combinations keep inner ≤ maximum and outer ≤ maximum, each on its own. For example 5,
    // 2, 3 passes, and so do 6, 0, 4.
    String[] innerInterfaces = { "0", "2", "3", "0" };
    String[] outerInterfaces = { "0", "3", "0", "4" };
    // Every entry is at least 1, because a count of 0 colors is rejected.
    String[] colors = { "3", "4", "5", "3" };

    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // Rows are grouped by the first field that should fail. "-1" triggers the negative-value
    // warnings. {"4", "5", ...} gives inner 5 > maximum 4. {"4", "1", "5"} gives outer 5 > maximum
    // 4. The last four rows are fully valid and must create an automaton.
    Object[][] data = new Object[][] { { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { "", signatureName, "", innerInterfaces[0], outerInterfaces[0], colors[0] }, { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], colors[0] },
        { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", colors[0] }, { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" }, // one field empty each

        { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], colors[0] },
        { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], colors[0] }, { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", colors[0] }, { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" }, // one field empty each

        { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { automatonName, "", "", innerInterfaces[0], outerInterfaces[0], colors[0] }, { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], colors[0] },
        { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", colors[0] }, { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" }, // one field empty each

        { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], colors[0] }, { automatonName, signatureName, "", "", outerInterfaces[0], colors[0] }, { automatonName, signatureName, "", innerInterfaces[0], "", colors[0] },
        { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" }, // one field empty each

        { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], colors[0] }, { automatonName, signatureName, "-1", "", outerInterfaces[0], colors[0] }, { automatonName, signatureName, "-1", innerInterfaces[0], "", colors[0] },
        { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" }, // one field empty each

        { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], colors[0] }, { automatonName, signatureName, maximumInterfaces[0], "", "", colors[0] }, { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },
        { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], colors[0] }, { automatonName, signatureName, maximumInterfaces[0], "-1", "", colors[0] }, { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },
        // one field empty each

        { automatonName, signatureName, "4", "5", outerInterfaces[0], colors[0] }, // inner > max

        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", colors[0] }, { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" }, { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", colors[0] },
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" }, { automatonName, signatureName, "4", "1", "5", colors[0] }, // outer > max

        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" }, { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1" },

        // correct input
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] }, { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], colors[1] },
        { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], colors[2] }, { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], colors[3] } };

    return Arrays.asList(data);
  }

  /**
   * Called only after the matching isEmpty check, so an empty string never reaches
   * Integer.valueOf, which would throw NumberFormatException.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number);
  }

  /**
   * Runs once per parameter row. It registers the signature, then builds and shows a fresh dialog,
   * so each row starts from an untouched form.
   */
  public ColorabilityAutomatonCreationDialogTest(String automatonName, String signatureName, String maximumInterface, String innerInterface, String outerInterface, String numberOfColors) {
    this.automatonName = automatonName;
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.numberOfColors = numberOfColors;

    // Add signature object to repository
    if (signatureName != null && !signatureName.isEmpty()) {
      Repository.getRepository().put(signatureName, signature);
    }

    // The Swing dialog must be constructed on the event dispatch thread. GuiActionRunner.execute
    // runs the query there and hands back its result.
    dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {

      @Override
      protected AutomatonCreationDialog executeInEDT() {
        return new AutomatonCreationDialog(null);
      }
    });
    dialogFixture = new DialogFixture(dialog);
    // Show dialog
    dialogFixture.show();
    dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  /**
   * The repository is shared by all rows. Removing both names restores the precondition asserted
   * at the start of the next row. Removing a name that was never added is harmless here, because
   * it is done for every row.
   */
  @After
  public void tearDown() throws Exception {
    // Disposes the dialog and releases the robot before the next row opens a new one.
    dialogFixture.cleanUp();
    // Remove objects created during the test from the repository
    Repository.getRepository().remove(automatonName);
    Repository.getRepository().remove(signatureName);
  }

  /**
   * The if-chain below mirrors the order of checks in createAutomaton: name, signature, maximum,
   * inner, outer, colors. Changing the order on either side makes rows expect the wrong warning.
   */
  @Test
  public void testCreateAutomaton() throws InterruptedException {

    // Without this, a leftover automaton from an earlier row could make the success assertion pass
    // even though nothing was created.
    Assert.assertFalse( //
        "No data object with the name '" + automatonName + "' should be contained in the " + "repository.", //
        Repository.getRepository().contains(automatonName));

    // fill in name
    JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
    automatonNameField.enterText(automatonName);
    // Tab moves focus to the next field. For formatted fields, losing focus commits the typed text
    // as the field's value.
    automatonNameField.pressKey(KeyEvent.VK_TAB);

    // select type
    JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
    @SuppressWarnings("unchecked")
    JComboBox<Automaton.Type> automatonBox = (JComboBox<Automaton.Type>) automatonTypeBox.component();
    // If no item equals AUTOMATON_TYPE, the box keeps whatever it had selected.
    ComboBoxSelection.selectItem(automatonBox, AUTOMATON_TYPE);
    automatonTypeBox.pressKey(KeyEvent.VK_TAB);

    // select signature
    JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
    @SuppressWarnings("unchecked")
    JComboBox<NameDataPair> comboBox = (JComboBox<NameDataPair>) alphabetBox.component();
    // If no entry carries signatureName, the selection stays unchanged. If several match, the last
    // one wins.
    ComboBoxSelection.selectName(comboBox, signatureName);
    alphabetBox.pressKey(KeyEvent.VK_TAB);

    // set maximum interface size
    JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

    // set inner interface size
    JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
    innerInterfaceField.enterText(String.valueOf(innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // set outer interface size
    JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
    outerInterfaceField.enterText(String.valueOf(outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // set number of colors
    JTextComponentFixture numberOfColorsField = dialogFixture.textBox("numberOfColors");
    numberOfColorsField.enterText(String.valueOf(numberOfColors));

    // press "enter" key to make dialog behave like the "OK" button is pressed
    dialogFixture.pressKey(KeyEvent.VK_ENTER);
    // Wait for action to complete
    Thread.sleep(TIME_OUT);

    // Take the corresponding action according to the given input parameters.
    if (automatonName.isEmpty()) {
      // Expected: A warning will be presented to the user that the field is empty.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", //
          messages.getString("raven.label.name")));

    } else if (!Repository.isNameValid(automatonName)) {
      // Expected: A warning will be presented to the user that the name is invalid.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
    } else if (signatureName.isEmpty()) {
      // Expected: A warning will be presented to the user that no signature has been selected.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
    } else if (maximumInterface.isEmpty()) {
      // Expected: A warning will be presented to the user that the maximum interface size is empty
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", //
          messages.getString("raven.label.maximumInterface")));
    } else if (toInt(maximumInterface) < 0) {
      // Expected: A warning will be presented to the user that negative values are not allowed
      // for the maximum interface size.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", //
          messages.getString("raven.label.maximumInterface")));
    } else if (innerInterface.isEmpty()) {
      // Expected: A warning will be presented to the user that the inner interface size is empty
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", //
          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) < 0) {
      // Expected: A warning will be presented to the user that negative values are not allowed
      // for the inner interface size.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", //
          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      // Expected: A warning will be presented to the user that the value is not allowed to be
      // greater than the maximum interface size.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", //
          messages.getString("raven.label.innerInterfaceSize"), //
          messages.getString("raven.label.maximumInterface")));
    } else if (outerInterface.isEmpty()) {
      // Expected: A warning will be presented to the user that the outer interface size is empty
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", //
          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) < 0) {
      // Expected: A warning will be presented to the user that negative values are not allowed
      // for the outer interface size.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", //
          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) > toInt(maximumInterface)) {
      // Expected: A warning will be presented to the user that the value is not allowed to be
      // greater than the maximum interface size.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", //
          messages.getString("raven.label.outerInterfaceSize"), //
          messages.getString("raven.label.maximumInterface")));
    } else if (numberOfColors.isEmpty()) {
      // Expected: A warning will be presented to the user that the number of colors is empty
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", //
          messages.getString("raven.label.numberOfColors")));
    } else if (toInt(numberOfColors) < 1) {
      // Expected: A warning will be presented to the user that the number of colors has to be
      // positive
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNonPositiveValue.text", //
          messages.getString("raven.label.numberOfColors")));
    } else {
      // Assert automaton has been added to the repository (Only if no exception was expected)
      Assert.assertTrue("The automaton should be added to repository.", Repository.getRepository().isAutomaton(automatonName));
      Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
      // Confirms the automaton stored under the typed name has the type chosen in the combo box.
      Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
    }
  }
}
