/*
 * Runs a parameterized GUI test of the simulation control panel through FEST robots. Each of the
 * sixteen cases combines a name (empty, "$dfgdfg", the stored automaton's name, or an unused
 * name), a direction, and an automaton or none. The constructor stores the automaton in the
 * repository when there is one and shows the panel in a frame. The test then fills the inputs,
 * starts the worker and expects the warning that fits the case, or stops the worker when no
 * warning is expected. tearDown closes the frame and removes what the case added to the
 * repository.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.SimulationAlgorithm;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class SimulationControlPanelBuilderTest extends FestSwingTestCaseTemplate
{

  /**
   * Delay in milliseconds between robot events and before each event is posted.
   */
  private static final int ROBOT_DELAY = 10;


  /**
   * time to wait after performing an action so the GUI can reach a stable
   * state.
   */
  private static final long TIME_OUT = 10;

  private static GuiMessages messages = GuiMessages.getMessages();

  private static String simulationName = "mySimulation";

  private static String automatonName = "myAutomaton";

  private ControlPanel panel;

  private FrameFixture frameFixture;

  private String name;

  private SimulationAlgorithm.Implementations algorithm;

  private Automaton automaton;


  @Parameterized.Parameters
  public static Collection<Object[]> data()
  {
    ColorabilityEncoding encoding = ColorabilityEncoding.getDefaultEncoding(10, 0, 0, 3);

    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    AutomatonFactory factory = AutomatonFactory.getFactory();
    Automaton automaton = factory.createColorabilityAutomaton(encoding, signature);

    // Example: automatonName together with an automaton hits the name-in-use warning. With a null
    // automaton, nothing is stored under that name, so the case reaches the no-automaton warning
    // instead. simulationName with an automaton is the only kind of case where no warning is
    // expected.
    Object[][] data = {
        {"", SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, automaton},
        {"", SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, automaton},
        {"", SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, null},
        {"", SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, null},
        {"$dfgdfg", SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, automaton},
        {"$dfgdfg", SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, automaton},
        {"$dfgdfg", SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, null},
        {"$dfgdfg", SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, null},
        {automatonName, SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, automaton},
        {automatonName, SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, automaton},
        {automatonName, SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, null},
        {automatonName, SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, null},
        {simulationName, SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, null},
        {simulationName, SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, null},
        {simulationName, SimulationAlgorithm.Implementations.ForwardSimulationAlgorithm, automaton},
        {simulationName, SimulationAlgorithm.Implementations.BackwardSimulationAlgorithm, automaton}};

    return Arrays.asList(data);
  }


  public SimulationControlPanelBuilderTest(String name, SimulationAlgorithm.Implementations algorithm,
      Automaton automaton)
  {
    this.name = name;
    this.algorithm = algorithm;
    this.automaton = automaton;

    // The automaton is stored only when there is one, so the null cases also leave automatonName
    // free in the repository.
    if (automaton != null) {
      Repository.getRepository().put(automatonName, automaton);
    }

    panel = ControlPanelFactory.getSimulationControlPanel();
    frameFixture = Containers.showInFrame(panel);
    // The same ROBOT_DELAY paces both the gap between events and the event posting delay.
    frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
    frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
  }


  @After
  public void tearDown() throws Exception
  {
    frameFixture.cleanUp();
    Repository repo = Repository.getRepository();
    if (automaton != null) {
      repo.remove(automatonName);
    }
    // This entry exists only if a computation finished and stored its result under simulationName
    // before cleanup.
    if (repo.contains(simulationName)) {
      repo.remove(simulationName);
    }
  }


  @Test
  public void testStartAndStopWorkerThread() throws InterruptedException
  {
    // test name field
    JTextComponentFixture nameField = frameFixture.textBox(SimulationControlPanel.NAME_FIELD_NAME);
    nameField.requireVisible();
    nameField.requireEnabled();
    nameField.requireEditable();
    // The field is expected to start empty, so every case must get a panel whose name field holds
    // no text.
    nameField.requireText("");
    nameField.enterText(name);
    nameField.pressKey(KeyEvent.VK_TAB);

    // test algorithm box
    JComboBoxFixture algorithmBox = frameFixture
        .comboBox(SimulationControlPanel.ALGORITHM_BOX_NAME);
    algorithmBox.requireVisible();
    algorithmBox.requireEnabled();
    // The selection is cleared first, then set on the underlying combo box by finding the item
    // that equals the parameter.
    algorithmBox.clearSelection();
    @SuppressWarnings("rawtypes")
    JComboBox comboBox = algorithmBox.component();
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      if (comboBox.getItemAt(i).equals(algorithm)) {
        comboBox.setSelectedIndex(i);
      }
    }
    algorithmBox.pressKey(KeyEvent.VK_TAB);

    // test automaton box
    JComboBoxFixture graphBox = frameFixture.comboBox(SimulationControlPanel.AUTOMATON_BOX_NAME);
    graphBox.requireVisible();
    graphBox.requireEnabled();
    graphBox.clearSelection();
    comboBox = graphBox.component();
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      NameDataPair pair = (NameDataPair) comboBox.getItemAt(i);
      // With a null automaton, equals(null) never matches, so the box stays without a selection
      // and the worker sees no automaton.
      if (pair.getData().equals(automaton)) {
        comboBox.setSelectedIndex(i);
      }
    }

    // start the workerThread to begin the simulation computation
    panel.startWorkerThread();
    Thread.sleep(TIME_OUT);
    // The branches check empty, then invalid, then in-use, then missing automaton, and open the
    // dialog the worker should have shown for this case.
    if (name.isEmpty()) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
          frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
          messages.getString("raven.label.name")));
    } else if (!Repository.isNameValid(name)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
          frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", name));
    } else if (Repository.getRepository().contains(name)) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
          frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.nameAlreadyInUse.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.nameAlreadyInUse.text",
          name));
    } else if (automaton == null) {
      JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
          frameFixture.robot);
      optionPaneFixture.requireWarningMessage();
      optionPaneFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
      optionPaneFixture.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
          messages.getString("raven.label.automaton")));
    } else {
      // All inputs are valid here, so the test stops the running computation instead of waiting
      // for its result.
      panel.stopWorkerThread();
    }
  }
}
