/*
 * Drives a colorability automaton creation panel through a GUI robot once per parameter row: it
 * picks a signature, types the three interface sizes and the number of colors, then asks the panel
 * to build an automaton. JUnit's Parameterized runner calls data() first, which also builds the
 * shared signature and stores it in the repository. The runner then constructs one test instance
 * per row, and each instance shows a fresh panel in its own frame. testCreateAutomaton picks the
 * expected outcome with an if-chain whose order matches the validation order it expects from the
 * panel. The first check that fails names the warning dialog that must appear, and only a row
 * passing every check is expected to yield an automaton whose values match the inputs.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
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
 * Test class for a colorability automaton creation panel using FEST swing tool.
 * 
 */
@RunWith(Parameterized.class)
public class ColorabilityAutomatonCreationPanelTest extends
    FestSwingTestCaseTemplate {
  /**
   * Milliseconds, used in the constructor both as the pause between robot events and as the delay
   * after posting each event.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds the test thread waits after queuing createAutomaton. In the success branch the
   * test also waits for the event dispatch thread to become idle before the automaton field is read.
   */
  private static final long TIME_OUT = 100;
  /**
   * Static, so every parameterized instance shares one lookup. Expected dialog titles and texts
   * are read through it, so the assertions follow whatever language the messages resolve to; where
   * a text names a field, the localized field label is passed as an extra argument.
   */
  private static GuiMessages messages = GuiMessages.getMessages();

  /**
   * Returns a collection of object array for tests.
   * 
   * @return collection
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Also the repository key under which the signature is stored. Rows carrying this name expect
    // a signature to be selected, and rows with null expect the no-signature warning.
    String signatureName = "mySignature";
    // The four arrays are read column-wise: index i of each array forms one set of inputs. Index 0
    // (maximum 4, inner 0, outer 0, 3 colors) passes every check and serves as the baseline that
    // the error rows alter in one or two fields.
    String[] maximumInterfaces = { "4", "5", "4", "6" };
    String[] innerInterfaces = { "0", "2", "3", "0" };
    String[] outerInterfaces = { "0", "3", "0", "4" };
    String[] colors = { "3", "4", "5", "3" };

    // Built inside data() because this static method runs before any test instance exists. The
    // static field keeps the signature for the success branch, which compares it with the
    // automaton's alphabet using equals.
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // Puts the signature into the repository before any panel is constructed, since the
    // constructors run only after data() has returned.
    Repository.getRepository().put(signatureName, signature);

    // Each row is {signature name, maximum interface, inner size, outer size, colors}. Because the
    // test checks conditions in a fixed order, only the first failing one matters. For example,
    // {null, "", "0", "0", "3"} still expects the no-signature warning, and {name, "-1", "", "0",
    // "3"} expects the negative-value warning for the maximum interface, not the empty-field
    // warning for the inner size. Tracing {name, "4", "5", "0", "3"}: the name is set, "4" is
    // neither empty nor negative, "5" is neither empty nor negative, and then 5 > 4 selects the
    // value-greater-than warning, which names the inner size and the maximum interface.
    Object[][] data =
        new Object[][] { { null, maximumInterfaces[0],
            innerInterfaces[0], outerInterfaces[0], colors[0] }, // no
                                                                 // signature
                                                                 // selected
            { null, "", innerInterfaces[0], outerInterfaces[0],
                colors[0] }, // maximum interface is empty
            { null, maximumInterfaces[0], "", outerInterfaces[0],
                colors[0] }, // inner interface size is empty
            { null, maximumInterfaces[0], innerInterfaces[0], "",
                colors[0] }, // outer interface size is empty
            { null, maximumInterfaces[0], innerInterfaces[0],
                outerInterfaces[0], "" }, // number of colors is empty

            { signatureName, "", innerInterfaces[0], outerInterfaces[0],
                colors[0] }, // maximum interface is empty
            { signatureName, "", "", outerInterfaces[0], colors[0] }, // inner
                                                                      // interface
                                                                      // size
                                                                      // is
                                                                      // empty
            { signatureName, "", innerInterfaces[0], "", colors[0] }, // outer
                                                                      // interface
                                                                      // size
                                                                      // is
                                                                      // empty
            { signatureName, "", innerInterfaces[0], outerInterfaces[0], "" }, // number
                                                                               // of
                                                                               // colors
                                                                               // is
                                                                               // empty

            { signatureName, "-1", innerInterfaces[0], outerInterfaces[0],
                colors[0] }, // wrong maximum interface
            { signatureName, "-1", "", outerInterfaces[0], colors[0] }, // wrong
                                                                        // maximum
                                                                        // interface
            { signatureName, "-1", innerInterfaces[0], "", colors[0] }, // wrong
                                                                        // maximum
                                                                        // interface
            { signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" }, // wrong
                                                                                 // maximum
                                                                                 // interface

            { signatureName, maximumInterfaces[0], "", outerInterfaces[0],
                colors[0] }, // inner interface size is empty
            { signatureName, maximumInterfaces[0], "", "", colors[0] }, // inner
                                                                        // interface
                                                                        // size
                                                                        // is
                                                                        // empty
            { signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" }, // inner
                                                                                 // interface
                                                                                 // size
                                                                                 // is
                                                                                 // empty
            { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0],
                colors[0] }, // wrong inner interface size
            { signatureName, maximumInterfaces[0], "-1", "", colors[0] }, // wrong
                                                                          // inner
                                                                          // interface
                                                                          // size
            { signatureName, maximumInterfaces[0], "-1", outerInterfaces[0],
                "" }, // wrong inner interface size

            { signatureName, "4", "5", outerInterfaces[0], colors[0] }, // inner
                                                                        // interface
                                                                        // size
                                                                        // greater
                                                                        // than
                                                                        // maximum
                                                                        // interface
            { signatureName, maximumInterfaces[0], innerInterfaces[0], "",
                colors[0] }, // outer interface size is empty
            { signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" }, // outer
                                                                                 // interface
                                                                                 // size
                                                                                 // is
                                                                                 // empty
            { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1",
                colors[0] }, // wrong outer interface size
            { signatureName, maximumInterfaces[0], innerInterfaces[0], "-1",
                "" }, // wrong outer interface size
            { signatureName, "4", "1", "5", colors[0] }, // outer interface
                                                         // size greater than
                                                         // maximum interface

            { signatureName, maximumInterfaces[0], innerInterfaces[0],
                outerInterfaces[0], "" }, // number of colors is empty
            { signatureName, maximumInterfaces[0], innerInterfaces[0],
                outerInterfaces[0], "-1" }, // wrong number of colors
            { signatureName, maximumInterfaces[0], innerInterfaces[0],
                outerInterfaces[0], colors[0] },

            { signatureName, maximumInterfaces[1], innerInterfaces[1],
                outerInterfaces[1], colors[1] }, // inner interface size must be
                                                 // smaller than maximum
                                                 // interface
            { signatureName, maximumInterfaces[2], innerInterfaces[2],
                outerInterfaces[2], colors[2] }, // outer interface size must be
                                                 // smaller than maximum
                                                 // interface
            { signatureName, maximumInterfaces[3], innerInterfaces[3],
                outerInterfaces[3], colors[3] } };
    // Each Object[] in the list becomes one constructor call, with its elements passed in column
    // order.
    return Arrays.asList(data);
  }

  /**
   * Called only after the matching isEmpty check has failed in the chain, so the rows never pass
   * it an empty string. A non-numeric value would throw NumberFormatException and fail the test.
   */
  private static int toInt(String number) {
    return Integer.valueOf(number);
  }

  /**
   * Static because data() is static. It is set once there and read by every instance.
   */
  private static Signature signature;

  /**
   * Created anew for each row in the constructor. The Runnable in testCreateAutomaton calls
   * createAutomaton on it from the event dispatch thread.
   */
  private ColorabilityAutomatonCreationPanel panel;
  private FrameFixture frameFixture;
  /**
   * Row values are kept as raw strings so that empty and negative inputs can be typed unchanged.
   * Only signatureName is ever null.
   */
  private String signatureName;
  private String maximumInterface;
  private String innerInterface;
  private String outerInterface;
  private String numberOfColors;
  /**
   * Written on the event dispatch thread by the Runnable in testCreateAutomaton, and read on the
   * test thread after the dispatch thread is idle.
   */
  protected volatile ColorabilityAutomaton automaton;

  /**
   * Creates new panel and all neccessary components to run tests.
   * 
   * @param signatureName
   *          Name of a signature.
   * @param maximumInterface
   *          Size of the maximum interface as a string.
   * @param innerInterface
   *          Size of the inner interface as a string.
   * @param outerInterface
   *          Size of the outer interface as a string.
   * @param numberOfColors
   *          Number of colors as a string.
   */
  public ColorabilityAutomatonCreationPanelTest(String signatureName,
      String maximumInterface, String innerInterface, String outerInterface,
      String numberOfColors) {
    this.signatureName = signatureName;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.numberOfColors = numberOfColors;

    // A new panel and frame for each row means no typed text or selection carries over between
    // rows; tearDown releases them.
    this.panel = new ColorabilityAutomatonCreationPanel();
    this.frameFixture = Containers.showInFrame(this.panel);
    this.frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    this.frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }

  @After
  public void tearDown() throws Exception {
    // Releases the frame and the robot after each row. Without this, frames from earlier rows
    // would stay showing, and name-based lookups such as textBox("maximumInterface") could match
    // more than one component.
    this.frameFixture.cleanUp();
  }

  /**
   * Runs once per row. It fills the inputs from top to bottom, triggers creation, and then checks
   * exactly one expected outcome.
   */
  @Test
  public void testCreateAutomaton() throws InterruptedException {
    // insert signature
    JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
    alphabetBox.requireVisible();
    alphabetBox.requireEnabled();
    // Clears any selection before the row's name is applied. Rows that pass a null name expect the
    // no-signature warning.
    alphabetBox.clearSelection();
    JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
    // Works on the underlying JComboBox rather than the fixture and passes the row's name, which
    // is null for the first five rows.
    ComboBoxSelection.selectName(comboBox, this.signatureName);

    // insert maximum interface size
    JTextComponentFixture maximumInterfaceField =
        frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireEditable();
    // The row's string is typed without conversion, so "-1" reaches the panel as text and the
    // panel's own parsing decides the outcome. Enter is pressed in the field after typing.
    maximumInterfaceField.enterText(String.valueOf(this.maximumInterface));
    maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);

    // The remaining fields repeat the same sequence: require the field to be visible and editable,
    // type the row value, press Enter.
    JTextComponentFixture innerInterfaceField =
        frameFixture.textBox("innerInterface");
    innerInterfaceField.requireVisible();
    innerInterfaceField.requireEditable();
    innerInterfaceField.enterText(String.valueOf(this.innerInterface));
    innerInterfaceField.pressKey(KeyEvent.VK_ENTER);

    JTextComponentFixture outerInterfaceField =
        frameFixture.textBox("outerInterface");
    outerInterfaceField.requireVisible();
    outerInterfaceField.requireEditable();
    outerInterfaceField.enterText(String.valueOf(this.outerInterface));
    outerInterfaceField.pressKey(KeyEvent.VK_ENTER);

    JTextComponentFixture numberOfColorsField =
        frameFixture.textBox("numberOfColors");
    numberOfColorsField.requireVisible();
    numberOfColorsField.requireEditable();
    numberOfColorsField.enterText(String.valueOf(this.numberOfColors));
    numberOfColorsField.pressKey(KeyEvent.VK_ENTER);

    // invokeLater returns at once, so the test thread is free to look for a warning dialog while
    // createAutomaton may still be running on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        automaton = panel.createAutomaton();
      }
    });
    // Gives the event dispatch thread TIME_OUT milliseconds before the expected outcome is
    // checked. On success, the sleep alone is not relied on; the branch also waits for idle.
    Thread.sleep(TIME_OUT);

    // The branch order is the expected validation order. Reordering it would change which warning
    // is expected for a row with two bad fields.
    if (this.signatureName == null) {
      // Finds the showing option pane through the frame's robot. Every warning branch then
      // requires a warning message and compares the title and text with localized strings.
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.noSignatureSelected.title"));
      optionPaneFixture.requireMessage(messages
          .getString("raven.exception.noSignatureSelected.text"));

    } else if (this.maximumInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.maximumInterface")));

    } else if (toInt(this.maximumInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages
          .getString("raven.exception.noNegativeValue.text",
              messages.getString("raven.label.maximumInterface")));

    } else if (this.innerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.innerInterfaceSize")));

    } else if (toInt(this.innerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text",
          messages.getString("raven.label.innerInterfaceSize")));

    } else if (toInt(this.innerInterface) > toInt(this.maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.innerInterfaceSize"),
          messages.getString("raven.label.maximumInterface")));

    } else if (this.outerInterface.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.outerInterfaceSize")));

    } else if (toInt(this.outerInterface) < 0) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.noNegativeValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNegativeValue.text",
          messages.getString("raven.label.outerInterfaceSize")));

    } else if (toInt(this.outerInterface) > toInt(this.maximumInterface)) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.valueGreaterThan.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.valueGreaterThan.text",
          messages.getString("raven.label.outerInterfaceSize"),
          messages.getString("raven.label.maximumInterface")));

    } else if (this.numberOfColors.isEmpty()) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.emptyInputField.text",
          messages.getString("raven.label.numberOfColors")));

    } else if (toInt(this.numberOfColors) < 1) {
      JOptionPaneFixture optionPaneFixture =
          JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages
          .getString("raven.exception.noNonPositiveValue.title"));
      optionPaneFixture.requireMessage(messages.getString(
          "raven.exception.noNonPositiveValue.text",
          messages.getString("raven.label.numberOfColors")));

    } else {
      // Waiting until the event queue is idle makes sure the queued Runnable has finished and
      // written automaton before the test reads it; the fixed sleep alone does not ensure that.
      frameFixture.robot.waitForIdle();
      Assert.assertNotNull("The automaton should not be null.", this.automaton);
      // Uses equals against the static signature built in data(), so the panel must produce an
      // alphabet equal to the one stored in the repository.
      Assert.assertEquals("The signatures should be equal.", signature,
          this.automaton.getAlphabet());
      // Row {name, "5", "2", "3", "4"} passes every check and expects maximum 5, inner 2, outer 3
      // and 4 colors here.
      Assert.assertEquals("The maximum interfaces should be equal.",
          toInt(this.maximumInterface),
          this.automaton.getMaximumInterface());
      Assert.assertEquals("The inner interfaces should be equal.",
          toInt(this.innerInterface), this.automaton.getInnerInterface());
      Assert.assertEquals("The outer interfaces should be equal.",
          toInt(this.outerInterface), this.automaton.getOuterInterface());
      // Row {name, "6", "0", "4", "3"} also reaches this branch: 0 and 4 do not exceed 6, and 3
      // colors is at least 1.
      Assert.assertEquals("The number of colors should be equal.",
          toInt(this.numberOfColors), this.automaton.getColorCount());
    }
  }
}
