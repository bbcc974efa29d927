/*
 * Drives the automaton creation dialog through the Swing robot once per parameter row, filling
 * name, type, alphabet, three interface sizes and a dominating-set size, then pressing Enter. For
 * each row, the constructor builds a fresh dialog on the event thread and registers the shared
 * signature in the repository, and tearDown removes it again along with the automaton name. The
 * expected warning is found by walking the checks in the same order as the validation, so for a
 * row with several faults only the first decides. Rows that pass every check must leave a
 * dominating-set automaton in the repository.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.Automaton.Type;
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
import org.junit.runners.Parameterized.Parameters;

/**
 * JUnit calls data() once, then creates one instance per row and runs testCreateAutomaton on it.
 */
@RunWith(Parameterized.class)
public class DominatingSetAutomatonCreationDialogTest extends FestSwingTestCaseTemplate
{
  /**
   * Milliseconds between robot events and after posting each event; used for both robot settings
   * in the constructor.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds to wait after Enter before checking for a warning pane or a stored automaton.
   */
  private static final long TIME_OUT = 100L;
  /**
   * Chosen in the type combo box and compared with the type of the stored automaton in the success
   * branch.
   */
  private static final Type AUTOMATON_TYPE = Type.dominatingSet;
  /**
   * Builds the expected titles and texts from the same message keys the panel passes to its
   * warnings.
   */
  private static GuiMessages messages = GuiMessages.getMessages();
  /**
   * Shared by all rows; it is filled in data(), which JUnit runs before any constructor uses it.
   */
  private static Signature signature;

  private AutomatonCreationDialog dialog;
  private DialogFixture dialogFixture;

  private String automatonName;
  private String signatureName;
  private String maximumInterface;
  private String innerInterface;
  private String outerInterface;
  private String maximumDominatingSetSize;

  /**
   * Each row holds six strings in constructor order. Rows are grouped by their first fault, and
   * later columns sometimes add a second fault to show that only the earlier one is reported.
   */
  @Parameters
  public static Collection<Object[]> data() {
    // Values used by the valid rows; the four arrays are read by index, so index 1 gives maximum
    // 5, inner 2, outer 3 and size 4.
    String automatonName = "myAutomaton";
    String signatureName = "mySignature";
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    String[] innerInterfaces = { "0", "2", "3", "0" };
    String[] outerInterfaces = { "0", "3", "0", "4" };
    String[] maximumDominatingSetSizes = { "3", "4", "5", "3" };

    // Builds the one signature that the constructor registers under every non-empty signature
    // name.
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2)); // 1
    signature.add(Operation.getFuse()); // 2
    signature.add(Operation.getPerm()); // 3
    signature.add(Operation.getRes()); // 4
    signature.add(Operation.getTrans()); // 5
    signature.add(Operation.getVertex()); // 6

    // @formatter:off
    Object[][] data = new Object[][] {
      // automaton name, signature name, maximum interface, inner interface, outer interface, dominating set size
      // empty automaton name
      { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "", signatureName, "", innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

      // invalid automaton name
      { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

      // no signature selected
      { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, "", "", innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

      // empty maximum interface
      { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "", "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "", innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" },

      // negative maximum interface
      { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "-1", "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "-1", innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" },

      // empty inner interface
      { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], "", "", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },

      // negative inner interface
      { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], "-1", "", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },

      // inner interface greater than maximum interface
      { automatonName, signatureName, "4", "5", outerInterfaces[0], maximumDominatingSetSizes[0] },

      // empty outer interface
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" },

      // negative outer interface
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" },

      // outer interface greater than maximum interface
      { automatonName, signatureName, "4", "1", "5", maximumDominatingSetSizes[0] },

      // empty maximum dominating set size
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
      // non positive maximum DS
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1" },

      // valid
      { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumDominatingSetSizes[0] },
      { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], maximumDominatingSetSizes[1] },
      { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], maximumDominatingSetSizes[2] },
      { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], maximumDominatingSetSizes[3] }
    };
    // @formatter:on

    return Arrays.asList(data);
  }

  /**
   * Integer.valueOf throws on text that is not a number, so the chain in the test calls this only
   * after the isEmpty check for the same field has failed.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number);
  }

  /**
   * Runs once per row, before the test method.
   */
  public DominatingSetAutomatonCreationDialogTest(String automatonName, String signatureName, String maximumInterface,
      String innerInterface, String outerInterface, String maximumDominatingSetSize) {
    this.automatonName = automatonName;
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.maximumDominatingSetSize = maximumDominatingSetSize;

    // Rows with an empty signature name register nothing, which sets up the no-signature case.
    if (signatureName != null && !signatureName.isEmpty())
      Repository.getRepository().put(signatureName, signature);

    // The dialog is a Swing component, so it is created on the event dispatch thread through
    // GuiActionRunner, which returns the value from executeInEDT.
    dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
      @Override
      protected AutomatonCreationDialog executeInEDT() {
        // Created with a null owner.
        return new AutomatonCreationDialog(null);
      }
    });

    // The fixture shows the dialog and gives access to the robot that types and presses keys in
    // the rest of the test.
    dialogFixture = new DialogFixture(dialog);
    dialogFixture.show();

    // Short delays keep each row fast while still spacing out the robot's events.
    dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  /**
   * Runs after each row, whether the test passed or failed.
   */
  @After
  public void tearDown() throws Exception {
    // Releases the robot and disposes of the dialog, so the next row starts with a new window.
    dialogFixture.cleanUp();
    // Removes the automaton name even when creation was expected to fail, so a successful row
    // cannot leave an entry behind that the next row's opening assertion would trip over.
    Repository.getRepository().remove(automatonName);
    Repository.getRepository().remove(signatureName);
  }

  @Test
  public void testCreateAutomaton() throws InterruptedException {
    // Without this guard, an automaton left from an earlier row could make the success branch pass
    // even though this row created nothing.
    Assert.assertFalse("No data object with the name '" + automatonName + "' should be contained in the repository.",
      Repository.getRepository().contains(automatonName));

    // enter the name of the automaton
    JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
    // The TAB after each entry moves focus on to the next component, as a user would.
    automatonNameField.enterText(automatonName);
    automatonNameField.pressKey(KeyEvent.VK_TAB);

    // select the type of the automaton
    JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
    JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
    // Selects AUTOMATON_TYPE, the same value the success branch later compares with the stored
    // automaton's type.
    ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
    automatonTypeBox.pressKey(KeyEvent.VK_TAB);

    // select the alphabet of the automaton
    JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
    comboBox = (JComboBox<?>) alphabetBox.component();
    // Picks the alphabet by its repository name; for the empty name nothing was registered in the
    // constructor.
    ComboBoxSelection.selectName(comboBox, signatureName);
    alphabetBox.pressKey(KeyEvent.VK_TAB);

    // enter the maximum interface size
    JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

    // enter the inner interface size
    JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
    innerInterfaceField.enterText(String.valueOf(innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // enter the outer interface size
    JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
    outerInterfaceField.enterText(String.valueOf(outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_TAB);

    // This field is found by the name the panel sets from MAXIMUM_DOMINATING_SET_SIZE_LABEL.
    JTextComponentFixture maximumDominatingSetSizeField = dialogFixture.textBox("maximumDominatingSetSize");
    maximumDominatingSetSizeField.enterText(String.valueOf(maximumDominatingSetSize));

    // confirm the dialog
    dialogFixture.pressKey(KeyEvent.VK_ENTER);
    // Gives the dialog time to handle Enter and either open a warning pane or store the automaton
    // before the checks below look for either.
    Thread.sleep(TIME_OUT);

    // The branches mirror the validation order, and the first matching condition names the one
    // expected warning. For example, the row with name "" and signature "" expects the empty-name
    // warning rather than the missing-signature one.
    if (automatonName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture
          .requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.name")));
    } else if (!Repository.isNameValid(automatonName)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
    } else if (signatureName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
    } else if (maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.maximumInterface")));
    } else if (toInt(maximumInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(
        messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
    } else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
        messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
        messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
    } else if (outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
        messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
        messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
    } else if (maximumDominatingSetSize.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.maximumDominatingSetSize")));
    } else if (toInt(maximumDominatingSetSize) < 1) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNonPositiveValue.text",
        messages.getString("raven.label.maximumDominatingSetSize")));
    } else {
      // All checks passed, for example maximum 4, inner 0, outer 0 and size 3, so the dialog must
      // have stored an automaton under the entered name.
      Assert.assertTrue("The automaton should be added to repository.", Repository.getRepository().isAutomaton(automatonName));
      Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
      Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
    }
  }

}
