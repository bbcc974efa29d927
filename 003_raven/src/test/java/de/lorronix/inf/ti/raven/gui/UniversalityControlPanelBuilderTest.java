/*
 * Drives the universality control panel through its GUI once for each parameter row and checks
 * which dialog the finished run shows. The constructor puts the row's automaton into the shared
 * repository under a fixed name, builds the panel and shows it in a FEST frame. The test then
 * picks the algorithm, the automaton, the search direction and the counterexample option, and
 * starts the worker thread. With no automaton it expects a warning dialog; otherwise it expects an
 * information dialog saying universality does not hold. tearDown closes the frame and removes the
 * automaton again, so the next row starts from an empty slot.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.UniversalityAlgorithm;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JRadioButtonFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class UniversalityControlPanelBuilderTest extends FestSwingTestCaseTemplate {

  /**
   * Delay in milliseconds between robot events and between posted events; applied to the frame
   * fixture in the constructor.
   */
  private static final int ROBOT_DELAY = 10;
  /**
   * Milliseconds the test sleeps after starting the worker thread, before it looks for a dialog.
   */
  private static final long TIME_OUT = 100;

  private static GuiMessages messages = GuiMessages.getMessages();
  /**
   * Every row registers its automaton under this one name, and the expected success message is
   * built from it, so both uses must stay the same.
   */
  private static String automatonName = "myFirstAutomaton";

  private ControlPanel panel;
  private FrameFixture frameFixture;

  private UniversalityAlgorithm.Implementations algorithm;
  private Automaton automaton;
  private Algorithm.SearchType type;
  private boolean computeCounterExample;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The encoding and the six operations of the signature together give the one automaton that is
    // shared by eight of the nine rows.
    ColorabilityEncoding encoding = ColorabilityEncoding.getDefaultEncoding(6, 0, 0, 3);
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    AutomatonFactory factory = AutomatonFactory.getFactory();
    Automaton automaton = factory.createColorabilityAutomaton(encoding, signature);
    // The first row has no automaton and checks the warning path. The other eight cover both
    // implementations with forward and backward search, each with and without a counterexample.
    Object[][] data = new Object[][] {
      { UniversalityAlgorithm.Implementations.AntichainUniversality, null, Algorithm.SearchType.forward, false },
      { UniversalityAlgorithm.Implementations.AntichainUniversality, automaton, Algorithm.SearchType.forward,
       false },
      { UniversalityAlgorithm.Implementations.AntichainUniversality, automaton, Algorithm.SearchType.forward,
       true },
      { UniversalityAlgorithm.Implementations.AntichainUniversality, automaton, Algorithm.SearchType.backward,
       false },
      { UniversalityAlgorithm.Implementations.AntichainUniversality, automaton, Algorithm.SearchType.backward,
       true },
      { UniversalityAlgorithm.Implementations.SimulationAntichainUniversality, automaton,
       Algorithm.SearchType.forward, false },
      { UniversalityAlgorithm.Implementations.SimulationAntichainUniversality, automaton,
       Algorithm.SearchType.forward, true },
      { UniversalityAlgorithm.Implementations.SimulationAntichainUniversality, automaton,
       Algorithm.SearchType.backward, false },
      { UniversalityAlgorithm.Implementations.SimulationAntichainUniversality, automaton,
       Algorithm.SearchType.backward, true } };
    return Arrays.asList(data);
  }

  public UniversalityControlPanelBuilderTest(UniversalityAlgorithm.Implementations algorithm, Automaton automaton,
                                             Algorithm.SearchType type, boolean computeCounterExample) {
    super();
    this.algorithm = algorithm;
    this.automaton = automaton;
    this.type = type;
    this.computeCounterExample = computeCounterExample;

    // The null row registers nothing, so the panel has no automaton under this name for that run.
    if (automaton != null) {
      Repository.getRepository().put(automatonName, automaton);
    }

    // The panel is created after the automaton is registered, and the test later finds the
    // automaton in the panel's box by comparing item data.
    panel = ControlPanelFactory.getUniversalityControlPanel();
    frameFixture = Containers.showInFrame(panel);
    frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    frameFixture.target.setSize(500, 300);
  }

  /**
   * Runs after every row; the repository is shared, so leaving the automaton in it would carry it
   * into the next row.
   */
  @After
  public void tearDown() throws Exception {
    frameFixture.cleanUp();
    Repository repo = Repository.getRepository();
    if (automaton != null) {
      repo.remove(automatonName);
    }
  }

  @Test
  public void testStartAndStopWorkerThread() throws InterruptedException {
    // check ComboBox
    JComboBoxFixture cBoxFixture = frameFixture.comboBox("algorithmBox");
    cBoxFixture.requireVisible();
    cBoxFixture.requireEnabled();

    // The item is selected directly on the Swing component by matching it against the enum value,
    // rather than by its displayed text.
    JComboBox<?> box = (JComboBox<?>) cBoxFixture.component();
    for (int i = 0; i < box.getItemCount(); i++) {
      if (box.getItemAt(i).equals(algorithm)) {
        box.setSelectedIndex(i);
      }
    }
    cBoxFixture.pressKey(java.awt.event.KeyEvent.VK_TAB);

    cBoxFixture = frameFixture.comboBox("secondAutomatonBox");
    cBoxFixture.requireVisible();
    cBoxFixture.requireEnabled();

    box = (JComboBox<?>) cBoxFixture.component();
    for (int i = 0; i < box.getItemCount(); i++) {
      // Items of this box are NameDataPair objects, so the match compares the wrapped automaton
      // and not the label.
      NameDataPair pair = (NameDataPair) box.getItemAt(i);
      if (pair.getData().equals(automaton)) {
        box.setSelectedIndex(i);
      }
    }
    cBoxFixture.pressKey(java.awt.event.KeyEvent.VK_TAB);

    JRadioButtonFixture rButtonFixture = frameFixture.radioButton("forwardSearch");
    rButtonFixture.requireVisible();
    rButtonFixture.requireEnabled();

    JRadioButtonFixture rButtonFixture2 = frameFixture.radioButton("backwardSearch");
    rButtonFixture2.requireVisible();
    rButtonFixture2.requireEnabled();

    // Exactly one of the two direction buttons is checked, based on the row's search type.
    if (type == Algorithm.SearchType.forward) {
      rButtonFixture.check();
      rButtonFixture.pressKey(java.awt.event.KeyEvent.VK_TAB);
    } else {
      rButtonFixture2.check();
      rButtonFixture2.pressKey(java.awt.event.KeyEvent.VK_TAB);
    }

    JRadioButtonFixture rButtonFixture3 = frameFixture.radioButton("computeCounterExampleBox");
    rButtonFixture3.requireVisible();
    rButtonFixture3.requireEnabled();

    JRadioButtonFixture rButtonFixture4 = frameFixture.radioButton("doNotComputeCounterExampleBox");
    rButtonFixture4.requireVisible();
    rButtonFixture4.requireEnabled();

    if (computeCounterExample) {
      rButtonFixture3.check();
    } else {
      rButtonFixture4.check();
    }

    // Starts the computation right away instead of pressing a button in the GUI.
    panel.startWorkerThread();

    Thread.sleep(TIME_OUT);

    if (automaton == null) {
      JOptionPaneFixture dialogFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
      dialogFixture.requireWarningMessage();
      dialogFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
      dialogFixture.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
                                                      messages.getString("raven.label.automaton")));
    } else {
      // Unlike the warning path, this lookup waits with no practical limit, since the search can
      // take far longer than the short sleep.
      JOptionPaneFixture dialogFixture = JOptionPaneFinder.findOptionPane().withTimeout(Long.MAX_VALUE)
          .using(frameFixture.robot);
      dialogFixture.requireInformationMessage();
      dialogFixture.requireTitle(messages.getString("raven.dialog.universalityDoesNotHold.title"));
      // The message parameter is the registered name, which ties this expectation to the name used
      // in the constructor.
      dialogFixture.requireMessage(messages.getString("raven.dialog.universalityDoesNotHold.text", automatonName));
    }
  }

}
