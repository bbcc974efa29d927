/*
 * Drives a LinkAutomatonCreationPanel once per parameter row through FEST robot input. Each run
 * selects a signature in the "Alphabet" combo box, types the maximum, inner and outer interface
 * sizes and presses Enter after each, then calls createAutomaton on the event dispatch thread. The
 * if/else chain decides the expected outcome in validation order: missing signature, then maximum,
 * then inner, then outer. The first failing check must show its warning dialog; when every check
 * passes, the built automaton must carry the typed values. The static signature is built and
 * registered in the Repository inside data(), which the runner calls before it creates any test
 * instance.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;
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
 * The Parameterized runner calls data() once, then builds one test instance per row, passing the
 * row's four strings to the constructor in column order.
 */
@RunWith(Parameterized.class)
public class LinkAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

  /**
   * Milliseconds between robot events and before posting events, applied in the constructor so
   * typing and key presses reach the fields reliably.
   */
  private static final int ROBOT_DELAY = 10;
  private static final long TIME_OUT = 100;
  private static GuiMessages messages = GuiMessages.getMessages();
  /**
   * Static because data() is static; the valid branch compares the created automaton's alphabet
   * against this same object.
   */
  private static Signature signature;

  private LinkAutomatonCreationPanel panel;
  private FrameFixture frameFixture;

  private String signatureName;
  private String maximumInterface;
  private String innerInterface;
  private String outerInterface;
  /**
   * Volatile because it is written on the event dispatch thread inside invokeLater and read on the
   * test thread.
   */
  protected volatile LinkAutomaton automaton;

  /**
   * @return The test data.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The three arrays pair by index, and each index forms a valid combination: (4,0,0), (5,2,3),
    // (4,3,0) and (6,0,4), where inner and outer never exceed the maximum.
    String signatureName = "mySignature";
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    String[] innerInterfaces = { "0", "2", "3", "0" };
    String[] outerInterfaces = { "0", "3", "0", "4" };
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    // Registers the signature under the name the rows use, so selecting "mySignature" in the panel
    // refers to this object.
    Repository.getRepository().put(signatureName, signature);
    
    // Rows are grouped by the check that should fail first. The first four have a null signature,
    // so they expect the no-signature dialog even when a field is empty. {name,"","",outer} hits
    // the empty-maximum check before the inner one. {name,"4","5",outer} fails inner > maximum (5
    // > 4), and {name,"4","1","5"} passes inner but fails outer (5 > 4). The last four rows are
    // valid.
    Object[][] data = { { null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] },
        { null, "", innerInterfaces[0], outerInterfaces[0] },
        { null, maximumInterfaces[0], "", outerInterfaces[0] },
        { null, maximumInterfaces[0], innerInterfaces[0], "" },
        { signatureName, "", innerInterfaces[0], outerInterfaces[0] },
        { signatureName, "", "", outerInterfaces[0] },
        { signatureName, "", innerInterfaces[0], "" },
        { signatureName, "-1", innerInterfaces[0], outerInterfaces[0] },
        { signatureName, "-1", "", outerInterfaces[0] },
        { signatureName, "-1", innerInterfaces[0], "" },
        { signatureName, maximumInterfaces[0], "", outerInterfaces[0] },
        { signatureName, maximumInterfaces[0], "", "" },
        { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0] },
        { signatureName, maximumInterfaces[0], "-1", "" },
        { signatureName, "4", "5", outerInterfaces[0] },
        { signatureName, maximumInterfaces[0], innerInterfaces[0], "" },
        { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1" },
        { signatureName, "4", "1", "5" },
        { signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] },
        { signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1] },
        { signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2] },
        { signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3] } };
    return Arrays.asList(data);
  }
  /**
   * Integer.valueOf throws NumberFormatException on an empty string, so the chain calls this only
   * after the isEmpty check for that same field has failed.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number);
  }

  /**
   * Each row gets a fresh panel shown in its own frame, so state never carries over between rows.
   */
  public LinkAutomatonCreationPanelTest(String signatureName, String maximumInterface,
      String innerInterface, String outerInterface) {
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    panel = new LinkAutomatonCreationPanel();
    frameFixture = Containers.showInFrame(panel);
    frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  @After
  public void tearDown() throws Exception {
    // Releases the frame and robot of this row before the next row builds its own.
    frameFixture.cleanUp();
  }
  

  @Test
  public void testCreateAutomaton() throws InterruptedException {
    JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
    alphabetBox.requireVisible();
    alphabetBox.requireEnabled();
    // Clears any selection before choosing by name; rows with a null signatureName then expect the
    // no-signature dialog below.
    alphabetBox.clearSelection();
    JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
    ComboBoxSelection.selectName(comboBox, signatureName);

    JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireEditable();
    maximumInterfaceField.enterText(String.valueOf(maximumInterface));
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

    // createAutomaton runs on the event dispatch thread, so a modal warning dialog it opens blocks
    // that thread rather than the test thread, which stays free to find and inspect the dialog.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        automaton = panel.createAutomaton();
      }
    });
    // This gives createAutomaton 100 ms to open its dialog or assign automaton. The valid branch
    // below also waits for the event queue to go idle before it reads automaton.
    Thread.sleep(TIME_OUT);

    // Only the first failing input is checked, matching the order in which the panel is expected
    // to validate.
    if (signatureName == null) {
      // Locates the visible JOptionPane through the robot; each branch then checks the warning
      // type, the title key and the formatted text.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages
          .getString("raven.exception.noSignatureSelected.text"));
      

    } else if (maximumInterface.isEmpty()) {
      // The maximum field is empty, so the message is formatted with the maximum-interface label.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
          messages.getString("raven.label.maximumInterface")));
      
    } else if (toInt(maximumInterface) < 0) {
      // The previous branch took the empty case, so toInt parses a number here; "-1" rows land in
      // this branch.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
          messages.getString("raven.label.maximumInterface")));
      
    } else if (innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
          messages.getString("raven.label.innerInterfaceSize")));
      
    } else if (toInt(innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
          messages.getString("raven.label.innerInterfaceSize")));
      
    } else if (toInt(innerInterface) > toInt(maximumInterface)) {
      // For the row ("4","5",...): 5 > 4, so the message names the inner label first and the
      // maximum label second.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.innerInterfaceSize"),
                         messages.getString("raven.label.maximumInterface")));
      
    }
    else if (outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture
          .requireMessage(messages.getString("raven.exception.emptyInputField.text",
              messages.getString("raven.label.outerInterfaceSize")));
      
    }

    else if (toInt(outerInterface) < 0) {
      // Reached only when the signature, maximum and inner values are all acceptable, so a
      // negative outer value is the first fault.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
          messages.getString("raven.label.outerInterfaceSize")));
      
    } else if (toInt(outerInterface) > toInt(maximumInterface)) {
      // For the row ("4","1","5"): inner 1 <= 4 passes, but outer 5 > 4 fails, so the outer label
      // is named first.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.outerInterfaceSize"),
          messages.getString("raven.label.maximumInterface")));
      
    } else {
      // Waits until the event queue is idle, so the invokeLater task has finished and automaton
      // holds its result before it is read.
      frameFixture.robot.waitForIdle();
      Assert.assertNotNull("The automaton should not be null.", automaton);
      // Uses the same static signature registered in data(), so the selection must hand the panel
      // that exact object.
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
