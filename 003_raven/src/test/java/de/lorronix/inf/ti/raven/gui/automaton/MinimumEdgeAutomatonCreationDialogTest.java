/*
 * Drives the automaton creation dialog through the FEST Swing robot once per parameter row: it
 * types a name, chooses the minimum-edge type and an alphabet, fills the three interface fields
 * and the minimum, then presses Enter. Each row holds six strings in constructor order, and data()
 * also fills the static signature that the constructor registers under the row's signature name.
 * testCreateAutomaton predicts the outcome from the same strings with an if-else chain whose order
 * follows the dialog's checks. The first rule a row breaks selects the one warning pane expected,
 * and a row breaking none must leave a minimum-edge automaton in the repository. tearDown removes
 * both names so the shared repository starts each row clean.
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
 * The Parameterized runner runs the whole class once per row of data(), building a new instance,
 * and so a new dialog, for each row.
 */
@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

  /**
   * Milliseconds the robot waits between events and after posting each one.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds to sleep after pressing Enter before the outcome is checked.
   */
  private static final long TIME_OUT = 100;
  private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.minimumEdge;
  private static GuiMessages messages = GuiMessages.getMessages();
  
  /**
   * Static because the runner calls data() before any instance exists; data() fills it, and every
   * constructor registers that same object.
   */
  private static Signature signature;
  
  private AutomatonCreationDialog dialog;
  private DialogFixture dialogFixture;
  
  /**
   * One row's values, typed into the dialog as given; an empty string leaves that field blank and
   * drives the matching warning expectation.
   */
  private String automatonName;
  private String signatureName;
  private String maximumInterface;
  private String innerInterface;
  private String outerInterface;
  private String minimum;
  
  /**
   * Each row is name, signature name, maximum, inner size, outer size, minimum. Rows come in
   * blocks: blank name, a name starting with '$', no signature, blank or negative maximum, blank
   * or negative inner size, inner above maximum, blank or negative outer size, outer above
   * maximum, blank or negative minimum, and finally four rows that break no rule.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    final String automatonName = "myAutomaton";
    final String signatureName = "mySignature";
    // Index i across these four arrays gives the i-th valid row, for example maximum 5, inner 2,
    // outer 3, minimum 4; in each, inner and outer do not exceed the maximum. Index 0 also fills
    // the valid fields of the failing rows.
    final String[] maximumInterfaces = new String[] { "4", "5", "4", "6" };
    final String[] innerInterfaces = new String[] { "0", "2", "3", "0" };
    final String[] outerInterfaces = new String[] { "0", "3", "0", "4" };
    final String[] minima = new String[] { "3", "4", "5", "3" };
    
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // A row may break several rules, as { name, signature, "-1", "", "0", "3" }; the expected
    // warning comes from the first rule in check order, here the negative maximum.
    Object[][] data = new Object[][] { 
        { "", signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], minima[0] },
        { "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
        { "", signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
        { "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
        { "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
        { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
        
        { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], minima[0] },
        { "$fgfg", "", maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], minima[0] },
        { "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
        { "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
        { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
        { "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], "" },
            
            
        { automatonName, "", maximumInterfaces[0], innerInterfaces[0], 
            outerInterfaces[0], minima[0] },
        { automatonName, "", "", innerInterfaces[0], outerInterfaces[0], minima[0] },
        { automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
        { automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
        { automatonName, "", maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], "" },
            
        { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
        { automatonName, signatureName, "", "", outerInterfaces[0], minima[0] },
        { automatonName, signatureName, "", innerInterfaces[0], "", minima[0] },
        { automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" },
          
        { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], minima[0] },
        { automatonName, signatureName, "-1", "", outerInterfaces[0], minima[0] },
        { automatonName, signatureName, "-1", innerInterfaces[0], "", minima[0] },
        { automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" },           
        
        { automatonName, signatureName, maximumInterfaces[0], "",
            outerInterfaces[0], minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], "", "", minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },
          
        { automatonName, signatureName, maximumInterfaces[0], "-1",
              outerInterfaces[0], minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], "-1", "", minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },
        
        { automatonName, signatureName, "4", "5", outerInterfaces[0], minima[0] },
        { automatonName, signatureName, maximumInterfaces[0],
            innerInterfaces[0], "", minima[0] },
        { automatonName, signatureName, maximumInterfaces[0],
            innerInterfaces[0], "", "" },
        
        { automatonName, signatureName, maximumInterfaces[0],
            innerInterfaces[0], "-1", minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" },
          
        { automatonName, signatureName, "4", "1", "5", minima[0] },
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], "" },
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], "-1" },
            
        { automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0], minima[0] },
        
        { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1],
              outerInterfaces[1], minima[1] },
        { automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2],
              outerInterfaces[2], minima[2] },
        { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3],
              outerInterfaces[3], minima[3] }
                    
    };
    
    // Each Object[] in the list becomes the argument list of one constructor call.
    return Arrays.asList(data);
  }
  
  /**
   * Only called after the matching blank check, so it never sees an empty string; a non-numeric
   * string would throw NumberFormatException.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number).intValue();
  }
  
  /**
   * Parameter order must match the column order of the rows in data().
   */
  public MinimumEdgeAutomatonCreationDialogTest(String automatonName, String signatureName,
      String maximumInterface, String innerInterface, String outerInterface, String minimum) {
    this.automatonName = automatonName;
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.minimum = minimum;
    
    // Rows with a blank signature name register nothing, so no signature of that name exists to
    // select; these rows expect the noSignatureSelected warning.
    if (signatureName != null && ! signatureName.isEmpty())
      Repository.getRepository().put(signatureName, signature);
    
    // Swing components must be created on the event dispatch thread; GuiActionRunner runs this
    // query there and hands back the dialog.
    dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
      
      @Override
      protected AutomatonCreationDialog executeInEDT() {
        return new AutomatonCreationDialog(null);
      }
    });
    
    dialogFixture = new DialogFixture(dialog);
    dialogFixture.show();
    // Short fixed delays keep robot input paced so each key and focus change is handled before the
    // next.
    dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }
  
  @After
  public void tearDown() throws Exception {
    // Runs after every row. The repository is reached through a static accessor and shared across
    // rows, so both names are removed to keep the next row's absence check valid.
    dialogFixture.cleanUp();
    Repository.getRepository().remove(automatonName);
    Repository.getRepository().remove(signatureName);
  }
  
  @Test
  public void testCreateAutomaton() throws InterruptedException {
    // Fails early if an earlier row left an automaton under this name, which would otherwise let
    // the final branch pass without the dialog creating anything.
    Assert.assertFalse("No data object with the name '" + automatonName 
        + "' should be contained in the " + "repository.",
        Repository.getRepository().contains(automatonName));
    
    // Fields are found by component name; "minimum" further down is the name
    // MinimumEdgeAutomatonCreationPanel gives its field.
    JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
    automatonNameField.enterText(automatonName);
    automatonNameField.pressKey(KeyEvent.VK_TAB);
    
    JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
    JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
    // The minimum field looked up below is created by MinimumEdgeAutomatonCreationPanel, the
    // content for this type, so the type is chosen before the field lookups.
    ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
    automatonTypeBox.pressKey(KeyEvent.VK_TAB);
    
    JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
    comboBox = (JComboBox<?>) alphabetBox.component();
    ComboBoxSelection.selectName(comboBox, signatureName);
    alphabetBox.pressKey(KeyEvent.VK_TAB);
    
    JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    // Tab moves focus on; a JFormattedTextField, which the minimum field is, commits its text by
    // default when it loses focus.
    maximumInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
    innerInterfaceField.enterText(String.valueOf(innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
    outerInterfaceField.enterText(String.valueOf(outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_TAB);
    
    JTextComponentFixture minimumField = dialogFixture.textBox("minimum");
    minimumField.enterText(String.valueOf(minimum));
    // No Tab follows the minimum entry: Enter is sent while that field still has focus, and this
    // key press is what triggers creation and its checks.
    dialogFixture.pressKey(KeyEvent.VK_ENTER);
    
    // The pause gives the dialog time to show a warning pane or store the automaton before the
    // assertions look for either.
    Thread.sleep(TIME_OUT);
    
    // Branch order mirrors the order of checks, name first, then signature, then each number for
    // blank, negative and, for the two sizes, above maximum. Reordering the branches would make
    // rows that break several rules expect the wrong warning.
    if (automatonName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text", messages.getString("raven.label.name")));
    } else if (! Repository.isNameValid(automatonName)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.invalidName.text", automatonName));
    } else if (signatureName.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(
          messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noSignatureSelected.text"));
    } else if (maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.maximumInterface")));
    } else if (toInt(maximumInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text",
          messages.getString("raven.label.maximumInterface")));
    } else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text",
          messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(
          messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.innerInterfaceSize"),
          messages.getString("raven.label.maximumInterface")));
    } else if (outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface)  < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text",
          messages.getString("raven.label.outerInterfaceSize")));
    } else if (toInt(outerInterface) > toInt(maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(
          messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.outerInterfaceSize"),
          messages.getString("raven.label.maximumInterface")));
    } else if (minimum.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture
          .requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text", 
                    messages.getString("raven.label.minimumEdge")));
    } else if (toInt(minimum)  < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text", 
                    messages.getString("raven.label.minimumEdge")));
    } else {
      // Reached only for rows breaking no rule, such as maximum 6, inner 0, outer 4, minimum 3;
      // the automaton must be stored under its name with the minimum-edge type.
      Assert.assertTrue("The automaton should be added to repository.", 
          Repository.getRepository().isAutomaton(automatonName));
      Automaton automaton = 
          (Automaton) Repository.getRepository().get(automatonName);
      Assert.assertEquals("The automaton types should be equal.",
          AUTOMATON_TYPE, automaton.getType());
    }
  }

}
