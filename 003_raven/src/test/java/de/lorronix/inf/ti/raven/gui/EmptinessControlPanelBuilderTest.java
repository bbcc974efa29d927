package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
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
 * A tester class for the emptiness {@link ControlPanel}.
 * 
 * For each parameter set (automaton, searchtype) repeat:
 * <ul><li>open {@link ControlPanel}</li>
 * <li>assign parameter set to the panels components</li>
 * <li>start algorithm</li>
 * <li>Do the desired behavior occur?</li></ul>
 * 
 */
@RunWith(Parameterized.class)
public class EmptinessControlPanelBuilderTest extends FestSwingTestCaseTemplate {

	/**
	 * We need to wait a little while, to give the Swing EDT the chance to
	 * catch up.
	 */
	private static final int ROBOT_DELAY = 10;

	/**
	 * Milliseconds slept after starting the worker before the dialog is looked up.
	 */
	private static final long TIME_OUT = 10;

	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Key the automaton is stored under. The success dialog is expected to mention it, because the
	 * worker passes the selected name into the message.
	 */
	private static String automatonName = "myAutomaton";

	
	private ControlPanel panel;

	private FrameFixture frameFixture;

	// the current test values
	private Automaton automaton;
	
	private Algorithm.SearchType type;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		ColorabilityEncoding encoding =
				ColorabilityEncoding.getDefaultEncoding(10, 0, 0, 3);

		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		AutomatonFactory factory = AutomatonFactory.getFactory();
		// One automaton is shared by both rows that use one. The test expects its check to report
		// that emptiness does not hold.
		Automaton automaton = factory.createColorabilityAutomaton(encoding, signature);
		
		// Each search type is tried with and without an automaton. A null row stores nothing, so
		// the worker finds no automaton and a warning is expected.
		Object[][] data =
				new Object[][] {
						{ null, Algorithm.SearchType.forward },
						{ null, Algorithm.SearchType.backward },
						{ automaton, Algorithm.SearchType.forward },
						{ automaton, Algorithm.SearchType.backward }
		};

		return Arrays.asList(data);
	}

	/**
	 * Setup a {@link ControlPanel}.<br>
	 * Initialize the {@link Repository}.
	 */
	public EmptinessControlPanelBuilderTest(Automaton automaton, Algorithm.SearchType type) {
		this.automaton = automaton;
		this.type = type;
		// register the automaton so that it can be selected in the panel
		if (automaton != null) {
			// Stored before the panel is built, so the automaton is already in the repository when
			// the panel's combo box is created.
			Repository.getRepository().put(automatonName, automaton);
		}
		// create the panel
		panel = ControlPanelFactory.getEmptinessControlPanel();
		frameFixture = Containers.showInFrame(panel);
		// to slow down the robot
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * Delete the Frame and everything of it and clean the
	 * {@link Repository} again.
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		
		
		Repository repo = Repository.getRepository();
		// Only rows with an automaton stored one, so only those remove it.
		if (automaton != null) {
			repo.remove(automatonName);
		}
	}

	/**
	 * Try all different combinations of parameters for the emptiness check
	 * and check for the desired behavior.<br>
	 * The 'desired behavior' depends on the assigned values and is
	 * represented by the if-conditions:
	 * <ul><li>if no automaton was choosen: expect a warning dialog
	 * </li><li>
	 * else: The emptiness check was run and an information dialog saying
	 * that emptiness does not hold has been opened.</li></ul>
	 * 
	 */
	@Test
	public void testStartAndStopWorkerThread() throws InterruptedException {

		// select the automaton to use
		JComboBoxFixture automatonBox =
				frameFixture.comboBox(EmptinessControlPanel.AUTOMATON_BOX_NAME);
		automatonBox.requireVisible().requireEnabled().clearSelection();
		@SuppressWarnings("rawtypes")
		JComboBox comboBox = automatonBox.component();
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			NameDataPair pair = (NameDataPair) comboBox.getItemAt(i);
			// Matched on the pair's data. A null automaton matches nothing, so the cleared
			// selection stays and the worker reads no automaton.
			if (pair.getData().equals(automaton)) {
				comboBox.setSelectedIndex(i);
			}
		}
		automatonBox.pressKey(KeyEvent.VK_TAB);

		// choose forward direction radio button
		JRadioButtonFixture forwardBox =
				frameFixture.radioButton(EmptinessControlPanel.FORWARD_SEARCH_RADIO_BUTTON_NAME);
		forwardBox.requireVisible().requireEnabled();
		
		// choose backwards direction radio button
		JRadioButtonFixture backwardBox =
				frameFixture.radioButton(EmptinessControlPanel.BACKWARD_SEARCH_RADIO_BUTTON_NAME);
		backwardBox.requireVisible().requireEnabled();
		
		// check clicks the button through the robot. The shared ButtonGroup then deselects the
		// other button.
		if (type == Algorithm.SearchType.forward) forwardBox.check();
		else backwardBox.check();
		
		// Starts the worker directly instead of through a button. After the sleep, the finder
		// looks for the dialog the worker opened.
		panel.startWorkerThread();
		// it need a little bit time
		Thread.sleep(TIME_OUT);

		// examine the action results for the different inputs
		if (automaton == null) {
			// null automaton selected
			JOptionPaneFixture optionPaneFixture =
					JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.automaton")));
		} else {
			// computation was done
			JOptionPaneFixture optionPaneFixture =
					JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireInformationMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.dialog.emptinessDoesNotHold.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.dialog.emptinessDoesNotHold.text", automatonName));
		}
	}
}
