/*
 * Drives the minimum-edge automaton creation panel through a real frame once per parameter row.
 * Each run selects a signature, types the maximum, inner and outer interface sizes and the
 * minimum, then runs createAutomaton on the event thread. The if-chain in testCreateAutomaton
 * follows the order in which the panel is expected to validate, so the first failing check for a
 * row decides which warning dialog must appear. A row that passes all checks must yield an
 * automaton holding the typed values. data() also builds the one signature that every named row
 * selects and registers it in the repository.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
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
 * This class tests the MinimumEdgeAutomatonCreationPanel.
 */
@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

	/**
	 * Milliseconds the robot waits between events and before posting them; the constructor applies
	 * it.
	 */
	private static final int ROBOT_DELAY = 10;
	/**
	 * Milliseconds the test thread sleeps after queueing createAutomaton, so the event thread can
	 * run it and show any warning dialog before the checks look for it. If this is too short, the
	 * option pane lookup can fail. The valid branch also waits for the event dispatch thread to
	 * become idle before it reads the automaton.
	 */
	private static final long TIME_OUT = 100;

	/**
	 * Builds the exact expected titles and texts, with field labels filled into the message
	 * placeholders.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Four value sets for the valid rows; index 0 is also the base of every invalid row. Inner
		// and outer are 0 in all sets, so they never exceed the maximum.
		String[] interfaces = { "4", "5", "4", "6" };
		String[] inner = { "0", "0", "0", "0" };
		String[] outer = { "0", "0", "0", "0" };
		String[] minima = { "3", "4", "5", "3" };
		String name = "mySignature";

		// Built once for all rows; every row that names a signature selects this one.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// Registered under name, the value the named rows pass as signatureName.
		Repository.getRepository().put(name, signature);

		// Each row holds signature name, maximum interface, inner interface, outer interface and
		// minimum, in the constructor's order. Rows with several bad values check precedence: for
		// { name, "-1", "", outer, minimum } the chain stops at the negative maximum, so that
		// warning is expected rather than the one for the empty inner size.
		Object[][] data = {

		// null signature
				{ null, interfaces[0], inner[0], outer[0], minima[0] },
				// null signature and empty maximum interface
				{ null, "", inner[0], outer[0], minima[0] },
				// null signature and empty inner interface
				{ null, interfaces[0], "", outer[0], minima[0] },
				// null signature and empty outer interface
				{ null, interfaces[0], inner[0], "", minima[0] },
				// null signature and empty minimum edge
				{ null, interfaces[0], inner[0], outer[0], "" },
				// empty maximum interface
				{ name, "", inner[0], outer[0], minima[0] },
				// empty maximum interface and empty inner interface
				{ name, "", "", outer[0], minima[0] },
				// empty maximum interface and empty outer interface
				{ name, "", inner[0], "", minima[0] },
				// empty maximum interface and empty minimum edge
				{ name, "", inner[0], outer[0], "" },
				// negative maximum interface
				{ name, "-1", inner[0], outer[0], minima[0] },
				// negative maximum interface and empty inner interface
				{ name, "-1", "", outer[0], minima[0] },
				// negative maximum interface and empty outer interface
				{ name, "-1", inner[0], "", minima[0] },
				// negative maximum interface and empty minimum edge
				{ name, "-1", inner[0], outer[0], "" },
				// empty inner interface
				{ name, interfaces[0], "", outer[0], minima[0] },
				// empty inner interface and empty outer interface
				{ name, interfaces[0], "", "", minima[0] },
				// empty inner interface and empty minimum edge
				{ name, interfaces[0], "", outer[0], "" },
				// negative inner interface
				{ name, interfaces[0], "-1", outer[0], minima[0] },
				// negative inner interface and empty outer interface
				{ name, interfaces[0], "-1", "", minima[0] },
				// negative inner interface and empty minimum edge
				{ name, interfaces[0], "-1", outer[0], "" },
				// inner interface greater than maximum interface
				{ name, "4", "5", outer[0], minima[0] },
				// empty outer interface
				{ name, interfaces[0], inner[0], "", minima[0] },
				// empty outer interface and empty minimum edge
				{ name, interfaces[0], inner[0], "", "" },
				// negative outer interface
				{ name, interfaces[0], inner[0], "-1", minima[0] },
				// negative outer interface and empty minimum edge
				{ name, interfaces[0], inner[0], "-1", "" },
				// outer interface greater than maximum interface
				{ name, "4", "1", "5", minima[0] },
				// empty minimum edge
				{ name, interfaces[0], inner[0], outer[0], "" },
				// negative minimum edge
				{ name, interfaces[0], inner[0], outer[0], "-1" },
				// correct values
				{ name, interfaces[0], inner[0], outer[0], minima[0] },
				// different correct values
				{ name, interfaces[1], inner[1], outer[1], minima[1] },
				// different correct values
				{ name, interfaces[2], inner[2], outer[2], minima[2] },
				// different correct values
				{ name, interfaces[3], inner[3], outer[3], minima[3] } };

		return Arrays.asList(data);
	}

	/**
	 * Integer.valueOf throws NumberFormatException on empty or non-numeric text; the chain calls
	 * this only after the isEmpty checks for the values it reads have passed.
	 */
	private static int toInt(String value) {
		return Integer.valueOf(value);
	}

	private MinimumEdgeAutomatonCreationPanel panel;
	private FrameFixture frameFixture;
	private String signatureName, maximumInterface, innerInterface, outerInterface, minimum;
	/**
	 * Written on the event thread by createAutomaton and read on the test thread, hence volatile.
	 */
	protected volatile MinimumEdgeAutomaton automaton;

	/**
	 * Runs once per row, so every row gets a fresh panel in its own frame.
	 */
	public MinimumEdgeAutomatonCreationPanelTest(String signatureName, String interfaces, String inner, String outer,
			String minimum) {
		this.signatureName = signatureName;
		this.maximumInterface = interfaces;
		this.innerInterface = inner;
		this.outerInterface = outer;
		this.minimum = minimum;
		panel = new MinimumEdgeAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		// Closes the frame and releases the robot, so the next row starts with no leftover windows
		// or dialogs.
		frameFixture.cleanUp();
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		JComboBoxFixture cmbAlphabet = frameFixture.comboBox("Alphabet");
		cmbAlphabet.requireVisible();
		cmbAlphabet.requireEnabled();
		// Clears any preselected alphabet before the row's signature is chosen.
		cmbAlphabet.clearSelection();
		@SuppressWarnings("unchecked")
		JComboBox<NameDataPair> comboBox = (JComboBox<NameDataPair>) cmbAlphabet.component();

		ComboBoxSelection.selectName(comboBox, signatureName);

		JTextComponentFixture txtMaximumInterface = frameFixture.textBox("maximumInterface");
		txtMaximumInterface.requireVisible();
		txtMaximumInterface.requireEditable();
		txtMaximumInterface.enterText(String.valueOf(maximumInterface));
		txtMaximumInterface.pressKey(KeyEvent.VK_ENTER);

		JTextComponentFixture txtInnerInterface = frameFixture.textBox("innerInterface");
		txtInnerInterface.requireVisible();
		txtInnerInterface.requireEditable();
		txtInnerInterface.enterText(String.valueOf(innerInterface));
		txtInnerInterface.pressKey(KeyEvent.VK_ENTER);

		JTextComponentFixture txtOuterInterface = frameFixture.textBox("outerInterface");
		txtOuterInterface.requireVisible();
		txtOuterInterface.requireEditable();
		txtOuterInterface.enterText(String.valueOf(outerInterface));
		txtOuterInterface.pressKey(KeyEvent.VK_ENTER);

		JTextComponentFixture txtMinimum = frameFixture.textBox("minimum");
		txtMinimum.requireVisible();
		txtMinimum.requireEditable();
		txtMinimum.enterText(String.valueOf(minimum));
		txtMinimum.pressKey(KeyEvent.VK_ENTER);

		// invokeLater returns at once, so the test thread can go on to look for the warning dialog
		// while the event thread runs createAutomaton.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				automaton = panel.createAutomaton();
			}
		});

		Thread.sleep(TIME_OUT);
		// Example: the row { name, "4", "5", "0", "3" } passes the signature check and the empty
		// and negative checks for the maximum and inner sizes, then hits 5 > 4 and expects the
		// valueGreaterThan warning naming the inner size and the maximum.
		if (signatureName == null) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPane.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPane.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPane.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPane.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPane.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPane.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.innerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPane.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPane.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPane.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.outerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (minimum.isEmpty()) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPane.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.minimumEdge")));
		} else if (toInt(minimum) < 0) {
			JOptionPaneFixture optionPane = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPane.requireWarningMessage();
			optionPane.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPane.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.minimumEdge")));
		} else {
			// Without this wait, a slow event thread could leave automaton unset and fail the
			// not-null check.
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			// Compares by equals with the same signature object that data() registered.
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface),
					automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface),
					automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface),
					automaton.getOuterInterface());
			Assert.assertEquals("The minima should be equal.", toInt(minimum), automaton.getMinimum());
		}
	}

	/**
	 * Static because the static data() fills it; JUnit calls data() before it creates any test
	 * instance, so it is set before any row's test runs.
	 */
	private static Signature signature;

}
