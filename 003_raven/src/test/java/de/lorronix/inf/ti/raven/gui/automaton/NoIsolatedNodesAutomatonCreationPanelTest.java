/*
 * Drives the NoIsolatedNodes automaton creation panel through a real Swing frame, once per row
 * returned by data(). Each run selects a signature by name, types the three interface sizes and
 * presses Enter in each field, then asks the panel to create an automaton on the event dispatch
 * thread. The expected outcome follows from the row alone. The first rule the row breaks must show
 * its warning pane. The rules are checked in a fixed order: a signature is chosen; the maximum,
 * inner and outer sizes are each non-empty and non-negative; and inner and outer are no greater
 * than the maximum. A row that passes every rule must yield an automaton holding exactly the
 * entered values.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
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
 * Parameterized GUI test for {@link NoIsolatedNodesAutomatonCreationPanel}.
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {
  /** The delay between robot actions */
  private static final int ROBOT_DELAY = 10;
  
  /**
   * Milliseconds the test thread sleeps after posting createAutomaton, giving the panel time to
   * run and open any warning pane before one is looked for.
   */
  private static final long TIME_OUT = 100;
  
  /** The messages. */
  private static GuiMessages messages = GuiMessages.getMessages();
  
  /** The signature. */
  private static Signature signature;
  
  /**
   * Runs before any test instance is built, so it also fills the static signature that the success
   * branch compares against. Rows 0 to 3 use a null name and must stop at the missing signature
   * whatever their sizes; rows 4 to 17 each break a rule; rows 18 to 21 are valid.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    String signatureName = "mySignature";
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    String[] innerInterfaces = { "0", "0", "0", "0" };
    String[] outerInterfaces = { "0", "0", "0", "0" };

    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // Stores the signature in the shared Repository under the same name that rows 4 to 21 pass to
    // the alphabet selection.
    Repository.getRepository().put(signatureName, signature);

    // Only the first broken rule is expected. Row 5 has both the maximum and inner fields empty
    // but must report the empty maximum. Row 14 (4, 5, 0) passes the empty and negative checks and
    // fails because inner 5 is greater than maximum 4. Row 17 (4, 1, 5) fails only because outer 5
    // is greater than 4.
    final Object[][] data = new Object[][] {{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // 0
        { null, "", innerInterfaces[0], outerInterfaces[0] }, // 1
        { null, maximumInterfaces[0], "", outerInterfaces[0] }, // 2
        { null, maximumInterfaces[0], innerInterfaces[0], "" }, // 3
        { signatureName, "", innerInterfaces[0], outerInterfaces[0] }, // 4
        { signatureName, "", "", outerInterfaces[0] }, // 5
        { signatureName, "", innerInterfaces[0], "" }, // 6
        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0] }, // 7
        { signatureName, "-1", "", outerInterfaces[0] }, // 8
        { signatureName, "-1", innerInterfaces[0], "" }, // 9
        { signatureName, maximumInterfaces[0], "", outerInterfaces[0] }, // 10
        { signatureName, maximumInterfaces[0], "", "" }, // 11
        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0] }, // 12
        { signatureName, maximumInterfaces[0], "-1", "" }, // 13
        { signatureName, "4", "5", outerInterfaces[0] }, // 14
        { signatureName, maximumInterfaces[0], innerInterfaces[0], "" }, // 15
        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1" }, // 16
        { signatureName, "4", "1", "5" }, // 17
        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] }, // 18
        { signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1] }, // 19
        { signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2] }, // 20
        { signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3] }, // 21
    };

    return Arrays.asList(data);
  }
  
  /**
   * Integer.valueOf throws NumberFormatException on empty or non-numeric text, so the else-if
   * chain in testCreateAutomaton calls this only after isEmpty has ruled out an empty string for
   * that field.
   */
  private static int toInt(String number){
    return Integer.valueOf(number);
  }
  
  /** The panel. */
  private NoIsolatedNodesAutomatonCreationPanel panel;
  
  /** The frame fixture. */
  private FrameFixture frameFixture;
  
  /** The signature name. */
  private String signatureName;
  
  /** The maximum interface. */
  private String maximumInterface;
  
  /** The inner interface. */
  private String innerInterface;
  
  /** The outer interface. */
  private String outerInterface;
  
  /** The automaton. */
  protected volatile NoIsolatedNodesAutomaton automaton;
  
  /**
   * Instantiates a new test case.
   */
  public NoIsolatedNodesAutomatonCreationPanelTest(String signatureName, String maximumInterface,
      String innerInterface, String outerInterface) {
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;

    // A new panel and frame are built for each row, so text typed for one row never carries over
    // to the next.
    panel = new NoIsolatedNodesAutomatonCreationPanel();
    frameFixture = Containers.showInFrame(panel);
    // Slows the robot's input to 10 ms between events and 10 ms after posting each event.
    frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }
  
  /**
   * Tears down the test.
   */
  @After
  public void tearDown() throws Exception {
    // Closes this row's frame and releases the robot before the next row builds its own.
    frameFixture.cleanUp();
  }
  
  /**
   * Tests the creation of an automaton from the panel input.
   */
  @Test
  public void testCreateAutomaton() throws InterruptedException {
    JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
    alphabetBox.requireVisible();
    alphabetBox.requireEnabled();
    // Clears any selection first, so the chosen alphabet comes only from the selectName call with
    // this row's signature name, which is null in rows 0 to 3.
    alphabetBox.clearSelection();
    JComboBox<?> comboBox = alphabetBox.component();
    ComboBoxSelection.selectName(comboBox, signatureName);

    JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireEditable();
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
    // VK_ENTER commits the typed text. An empty string types nothing,
    // leaving the field empty.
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

    // Call the create method on the event dispatch thread and then wait for the possibly resulting
    // option pane.

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Runs on the event dispatch thread, and the volatile field makes the result written there
        // visible to the test thread. When validation fails, a warning pane is expected instead
        // and the field is never read.
        automaton = panel.createAutomaton();
      }
    });

    // The automaton field is written only by the posted task, so the success branch waits for that
    // task to finish before reading it.
    Thread.sleep(TIME_OUT);

    // Check for an warning dialog.
    if (signatureName == null) {
      // findOptionPane looks up a pane through the frame's robot; the title and message keys tie
      // the warning to the missing signature.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
    } else if (maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.maximumInterface")));
    } else if (toInt(maximumInterface) < 0) {
      // Reached only when the maximum is non-empty, so the parse cannot meet an empty string; rows
      // 7 to 9 (maximum -1) end here.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
        messages.getString("raven.label.maximumInterface")));
    } else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
        messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
        messages.getString("raven.label.innerInterfaceSize")));
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      // Both sizes are known to be non-negative numbers at this point; row 14 compares 5 with 4.
      // The message takes the inner label first and the maximum label second.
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
    } else if (toInt(outerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
        messages.getString("raven.label.outerInterfaceSize")));
    }
    else if (toInt(outerInterface) > toInt(maximumInterface)) {
      // Row 17 ends here: inner 1 fits within maximum 4, but outer 5 exceeds it.
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
        messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
    } 

    // Check the automaton.
    else {
      // Rows 18 to 21 reach this branch. For example, row 19 has maximum 5, inner 0 and outer 0,
      // and each value must come back unchanged from the automaton.
      frameFixture.robot.waitForIdle();
      Assert.assertNotNull("The automaton should not be null.", automaton);
      // Compares against the very signature built in data(), the one stored in the Repository
      // under the selected name.
      Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
      Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface),
          automaton.getMaximumInterface());
      Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface),
          automaton.getInnerInterface());
      Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface),
          automaton.getOuterInterface());
    }
  }
}
