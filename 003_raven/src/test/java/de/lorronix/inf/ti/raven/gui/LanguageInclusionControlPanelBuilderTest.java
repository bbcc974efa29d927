package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.LanguageInclusionAlgorithm;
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
import org.fest.swing.fixture.JRadioButtonFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the filling of the {@link LanguageInclusionControlPanel}.
 */
@RunWith(Parameterized.class)
public class LanguageInclusionControlPanelBuilderTest extends FestSwingTestCaseTemplate {

	/** The delay between events for the robot to simulate typing. */
	private static final int ROBOT_DELAY = 10;

	/**
	 * The time in milliseconds to wait for the worker to post its messages to
	 * the EDT. Not guaranteed to be always enough.
	 */
	private static final long TIME_OUT = 100;

	/**
	 * The {@link GuiMessages} to resolve string keys to messages that may be used to
	 * identify messages.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The name of the first {@link Automaton} stored in the {@link Repository}.
	 */
	private static String firstAutomatonName = "myFirstAutomaton";

	/**
	 * The name of the second {@link Automaton} stored in the {@link Repository}.
	 */
	private static String secondAutomatonName = "mySecondAutomaton";

	/**
	 * The {@link LanguageInclusionControlPanel} in this test case.
	 */
	private ControlPanel panel;

	/**
	 * The graphical representation of the GUI of this test.
	 */
	private FrameFixture frameFixture;

	/** The algorithm that was selected. */
	private LanguageInclusionAlgorithm.Implementations algorithm;
	/** The first automaton that was selected. */
	private Automaton firstAutomaton;
	/** The second automaton that was selected. */
	private Automaton secondAutomaton;
	/** The type of search that was selected. */
	private Algorithm.SearchType type;
	/** Whether to compute a counter-example that was selected. */
	private boolean computeCounterExample;

	/**
	 * Create some {@link Automaton}s and all possible parameterizations of this
	 * test.
	 * 
	 * @return The parameters for the constructor.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The two encodings differ only in their last argument, 3 versus 4.
		ColorabilityEncoding firstEncoding = ColorabilityEncoding.getDefaultEncoding(4, 0, 0, 3);
		ColorabilityEncoding secondEncoding = ColorabilityEncoding.getDefaultEncoding(4, 0, 0, 4);

		// Both automata are built over this one signature.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		AutomatonFactory factory = AutomatonFactory.getFactory();
		Automaton firstAutomaton = factory.createColorabilityAutomaton(firstEncoding, signature);
		Automaton secondAutomaton = factory.createColorabilityAutomaton(secondEncoding, signature);

		// @formatter:off
		Object[][] data = { 
				{ LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion, null, null, Algorithm.SearchType.forward, false },
				{ LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, false },
				{ LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, true }, 
				{ LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, false },
				{ LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, true }, 
				{ LanguageInclusionAlgorithm.Implementations.BisimulationUpToCongruence, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, false },
				{ LanguageInclusionAlgorithm.Implementations.BisimulationUpToCongruence, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, true },
				{ LanguageInclusionAlgorithm.Implementations.BisimulationUpToCongruence, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, false }, 
				{ LanguageInclusionAlgorithm.Implementations.BisimulationUpToCongruence, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, true },
				{ LanguageInclusionAlgorithm.Implementations.SimulationAntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, false },
				{ LanguageInclusionAlgorithm.Implementations.SimulationAntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.forward, true },
				{ LanguageInclusionAlgorithm.Implementations.SimulationAntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, false }, 
				{ LanguageInclusionAlgorithm.Implementations.SimulationAntichainLanguageInclusion, firstAutomaton, secondAutomaton, Algorithm.SearchType.backward, true }
		};
		// @formatter:on
		return Arrays.asList(data);
	}

	/**
	 * Fills fields with the parameters, stores the automata in the
	 * {@link Repository}, generates a new {@link LanguageInclusionControlPanel}
	 * and shows it in the {@link #frameFixture}.
	 * 
	 * @param algorithm              The algorithm to use.
	 * @param firstAutomaton         The first automaton.
	 * @param secondAutomaton        The second automaton.
	 * @param type                   The type of search.
	 * @param computeCounterExample  Whether to compute a counter-example.
	 */
	public LanguageInclusionControlPanelBuilderTest(LanguageInclusionAlgorithm.Implementations algorithm,
			Automaton firstAutomaton, Automaton secondAutomaton, Algorithm.SearchType type,
			boolean computeCounterExample) {
		this.algorithm = algorithm;
		this.firstAutomaton = firstAutomaton;
		this.secondAutomaton = secondAutomaton;
		this.type = type;
		this.computeCounterExample = computeCounterExample;

		// The automata are stored only when both are present. The null row therefore runs with
		// neither name in the repository, so the boxes offer nothing to select.
		if (firstAutomaton != null && secondAutomaton != null) {
			Repository.getRepository().put(firstAutomatonName, firstAutomaton);
			Repository.getRepository().put(secondAutomatonName, secondAutomaton);
		}

		panel = ControlPanelFactory.getLanguageInclusionControlPanel();
		frameFixture = Containers.showInFrame(panel);
		// Short robot delays keep the simulated input fast. TIME_OUT below has to cover the
		// worker's posts to the EDT.
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * Cleans up the {@link #frameFixture}. Also removes the created
	 * {@link Automaton}s from the {@link Repository}.
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		Repository repo = Repository.getRepository();
		// Uses the same condition as the constructor, so exactly the entries added for this row
		// are removed before the next row runs.
		if (firstAutomaton != null && secondAutomaton != null) {
			repo.remove(firstAutomatonName);
			repo.remove(secondAutomatonName);
		}
	}

	/**
	 * Selects the parameters in the panel, starts the worker thread and checks
	 * the message that is shown afterwards.
	 * 
	 * @throws InterruptedException If the {@link #TIME_OUT} could not be waited.
	 */
	@Test
	public void testStartAndStopWorkerThread() throws InterruptedException {
		// set the algorithm
		JComboBoxFixture algorithmBox = frameFixture.comboBox(LanguageInclusionControlPanel.ALGORITHM_BOX_NAME);
		algorithmBox.requireVisible();
		algorithmBox.requireEnabled();
		@SuppressWarnings("unchecked")
		JComboBox<LanguageInclusionAlgorithm.Implementations> comboBox = (JComboBox<LanguageInclusionAlgorithm.Implementations>) algorithmBox
				.component();
		// Items are matched by equals(). If none matches, the current selection stays.
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (comboBox.getItemAt(i).equals(this.algorithm)) {
				comboBox.setSelectedIndex(i);
			}
		}
		// Tab moves focus away from the box after the selection.
		algorithmBox.pressKey(KeyEvent.VK_TAB);

		// set the first automaton
		JComboBoxFixture firstAutomatonBox = frameFixture
				.comboBox(LanguageInclusionControlPanel.FIRST_AUTOMATON_BOX_NAME);
		firstAutomatonBox.requireVisible();
		firstAutomatonBox.requireEnabled();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		JComboBox<NameDataPair> secondComboBox = (JComboBox<NameDataPair>) firstAutomatonBox.component();
		for (int i = 0; i < secondComboBox.getItemCount(); i++) {
			NameDataPair pair = secondComboBox.getItemAt(i);
			// In the null row this comparison is never true. The boxes are then left without a
			// chosen automaton, which leads to the warning.
			if (pair.getData().equals(this.firstAutomaton)) {
				secondComboBox.setSelectedIndex(i);
			}
		}
		firstAutomatonBox.pressKey(KeyEvent.VK_TAB);

		// set the second automaton
		JComboBoxFixture secondAutomatonBox = frameFixture
				.comboBox(LanguageInclusionControlPanel.SECOND_AUTOMATON_BOX_NAME);
		secondAutomatonBox.requireVisible();
		secondAutomatonBox.requireEnabled();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		JComboBox<NameDataPair> thirdComboBox = (JComboBox<NameDataPair>) secondAutomatonBox.component();
		for (int i = 0; i < thirdComboBox.getItemCount(); i++) {
			NameDataPair pair = thirdComboBox.getItemAt(i);
			if (pair.getData().equals(this.secondAutomaton)) {
				thirdComboBox.setSelectedIndex(i);
			}
		}
		secondAutomatonBox.pressKey(KeyEvent.VK_TAB);

		// set the type of search
		JRadioButtonFixture forwardRadioButton = frameFixture
				.radioButton(LanguageInclusionControlPanel.FORWARD_SEARCH_RADIO_BUTTON_NAME);
		forwardRadioButton.requireVisible();
		forwardRadioButton.requireEnabled();
		JRadioButtonFixture backwardRadioButton = frameFixture
				.radioButton(LanguageInclusionControlPanel.BACKWARD_SEARCH_RADIO_BUTTON_NAME);
		backwardRadioButton.requireVisible();
		backwardRadioButton.requireEnabled();
				
		// Checks only the requested button. The button group deselects the other one.
		if (this.type == Algorithm.SearchType.forward) {
			forwardRadioButton.check();
			forwardRadioButton.pressKey(KeyEvent.VK_TAB);
		} else {
			backwardRadioButton.check();
			backwardRadioButton.pressKey(KeyEvent.VK_TAB);
		}
		
		// set the counter example
		JRadioButtonFixture computeCounterExampleRadioButton = frameFixture
				.radioButton(LanguageInclusionControlPanel.COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		computeCounterExampleRadioButton.requireVisible();
		computeCounterExampleRadioButton.requireEnabled();
		JRadioButtonFixture doNotComputeCounterExampleRadioButton = frameFixture
				.radioButton(LanguageInclusionControlPanel.DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		doNotComputeCounterExampleRadioButton.requireVisible();
		doNotComputeCounterExampleRadioButton.requireEnabled();
		
		// Selects yes or no explicitly, overriding the panel's default of yes.
		if (this.computeCounterExample) {
			computeCounterExampleRadioButton.check();
		} else {
			doNotComputeCounterExampleRadioButton.check();
		}

		// start the worker
		panel.startWorkerThread();

		// wait for a short time until the worker did its work on the EDT
		Thread.sleep(TIME_OUT);

		// must display error that no automaton was chosen
		if (firstAutomaton == null) {
			// With both automata null, the panel reports the first automaton, because its check
			// comes first.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.firstAutomaton")));
		} else {
			// An unbounded timeout waits for the computation to finish however long it runs. Every
			// row with automata expects the "does hold" dialog naming the first and second
			// automaton.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().withTimeout(Long.MAX_VALUE)
					.using(frameFixture.robot);
			optionPaneFixture.requireInformationMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.dialog.languageInclusionDoesHold.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.dialog.languageInclusionDoesHold.text",
					firstAutomatonName, secondAutomatonName));
		}
	}

}
