/*
 * Drives the minimum-vertex creation panel in a real Swing frame, once per parameter row of a
 * signature name and four number strings. For each row the constructor shows a fresh panel, and
 * the test types every field, calls createAutomaton on the event thread and sleeps briefly. The
 * if-chain mirrors the validation order it expects: signature, then maximum, inner, outer and
 * minimum, each checked for empty before its numeric limits, and only the first failure is
 * expected as a warning dialog. A row passing every check must produce an automaton whose values
 * equal the parsed inputs.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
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
 * Test for {@link MinimumVertexAutomatonCreationPanel}.
 *
 */
@RunWith(Parameterized.class)
public class MinimumVertexAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

	/**
	 * Milliseconds the robot waits between events and before posting them, which slows input
	 * enough for the panel to keep up.
	 */
	private static final int ROBOT_DELAY = 10;
	/**
	 * Milliseconds the test thread sleeps after posting createAutomaton, before it looks for a
	 * dialog or a result.
	 */
	private static final long TIME_OUT = 100;
	private static GuiMessages messages = GuiMessages.getMessages();
	/**
	 * Filled by data(), which the Parameterized runner calls before any instance exists, and
	 * compared against the created automaton's alphabet in the success branch.
	 */
	private static Signature signature;

	private MinimumVertexAutomatonCreationPanel panel;
	private FrameFixture frameFixture;
	private String signatureName;
	private String maximumInterface;
	private String innerInterface;
	private String outerInterface;
	private String minimum;

	/**
	 * Written by the runnable on the event thread and read on the test thread, so volatile makes
	 * that write visible to the assertions.
	 */
	protected volatile MinimumVertexAutomaton automaton;

	/**
	 * Builds the rows and, as a side effect, registers the test signature in the shared
	 * repository. Rows with a null name expect the no-signature warning whatever the other fields
	 * hold. For example, row { sig, "4", "1", "5", "3" } passes the first checks but has an outer
	 * interface of 5 above the maximum of 4, so it expects the valueGreaterThan dialog for the
	 * outer interface.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		
		String sig = "mySignature";
		// Parallel arrays: index i of each array forms one valid row. Index 0 is the base for the
		// error rows. Indexes 1 to 3 are extra success rows. Index 2 pairs maximum 4 with minimum
		// 5, which is expected to succeed because the chain compares the minimum only with zero.
		String[] maxI                 = { "4", "5", "4", "6" };
		String[] innerI               = { "0", "0", "0", "0" };
		String[] outerI               = { "0", "0", "0", "0" };
		String[] minimum             = { "3", "4", "5", "3" };
		
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		// Stored under the same name the rows pass to the alphabet selection, so the success
		// branch can compare the automaton's alphabet with this exact object.
		Repository.getRepository().put(sig, signature);

		//@formatter:off
		Object[][] data = {
				// { Alphabet, Maximum Interface, Inner Interface, Outer Interface, Minimum }
				{ null,        maxI[0],          innerI[0],        outerI[0],        minimum[0] },
				{ null,        "",               innerI[0],        outerI[0],        minimum[0] },
				{ null,        maxI[0],          "",               outerI[0],        minimum[0] },
				{ null,        maxI[0],          innerI[0],        "",               minimum[0] },
				{ null,        maxI[0],          innerI[0],        outerI[0],        "" },
				{ sig,         "",               innerI[0],        outerI[0],        minimum[0] },
				{ sig,         "",               "",               outerI[0],        minimum[0] },
				{ sig,         "",               innerI[0],        "",               minimum[0] },
				{ sig,         "",               innerI[0],        outerI[0],        "" },
				{ sig,         "-1",             innerI[0],        outerI[0],        minimum[0] },
				{ sig,         "-1",             "",               outerI[0],        minimum[0] },
				{ sig,         "-1",             innerI[0],        "",               minimum[0] },
				{ sig,         "-1",             innerI[0],        outerI[0],        "" },
				{ sig,         maxI[0],          "",               outerI[0],        minimum[0] },
				{ sig,         maxI[0],          "",               "",               minimum[0] },
				{ sig,         maxI[0],          "",               outerI[0],        "" },
				{ sig,         maxI[0],          "-1",             outerI[0],        minimum[0] },
				{ sig,         maxI[0],          "-1",             "",               minimum[0] },
				{ sig,         maxI[0],          "-1",             outerI[0],        "" },
				{ sig, 		   maxI[0],			 "5",		       outerI[0],        minimum[0] },
				{ sig,         maxI[0],          innerI[0],        "",               minimum[0] },
				{ sig,         maxI[0],          innerI[0],        "",               "" },
				{ sig,         maxI[0],          innerI[0],        "-1",             minimum[0] },
				{ sig,         maxI[0],          innerI[0],        "-1",             ""	},
				{ sig, 		   "4",				 "1",		       "5",        		 minimum[0] },
				{ sig,         maxI[0],          innerI[0],        outerI[0],        "" },
				{ sig,         maxI[0],          innerI[0],        outerI[0],        "-1" },
				{ sig,         maxI[0],          innerI[0],        outerI[0],        minimum[0] },

				{ sig,         maxI[1],          innerI[1],        outerI[1],        minimum[1] },
				{ sig,         maxI[2],          innerI[2],        outerI[2],        minimum[2] },
				{ sig,         maxI[3],          innerI[3],        outerI[3],        minimum[3] },

		};
		//@formatter:on

		return Arrays.asList(data);
	}

	/**
	 * Integer.valueOf throws NumberFormatException on empty or non-numeric text. The chain below
	 * only parses a string after its isEmpty check has failed, so empty fields never reach this
	 * method.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}

	/**
	 * The Parameterized runner passes each row's columns in this order. Building the panel and
	 * frame here gives each row its own window, which tearDown releases.
	 */
	public MinimumVertexAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface, String outerInterface, String minimum) {
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.minimum = minimum;

		panel = new MinimumVertexAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		// Releases the frame and robot so the next parameter row starts with no leftover windows
		// or dialogs.
		frameFixture.cleanUp();
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		// Clears any earlier choice first, so a row with a null name leaves no signature selected
		// and leads to the first warning.
		alphabetBox.clearSelection();
		JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
		ComboBoxSelection.selectName(comboBox, signatureName);
		JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
		// An empty string types nothing, which leaves the field empty for the empty-input rows.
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
		JTextComponentFixture minimumField = frameFixture.textBox("minimum");
		minimumField.requireVisible();
		minimumField.requireEditable();
		minimumField.enterText(String.valueOf(minimum));
		minimumField.pressKey(KeyEvent.VK_ENTER);

		// Posted with invokeLater so the test thread is not blocked if the call opens a dialog,
		// which the branches below then search for.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				automaton = panel.createAutomaton();
			}
		});
		// This is a fixed 100 ms wait for the call to finish or the dialog to appear. The
		// valid-input branch also waits for the event queue to go idle before reading automaton.
		Thread.sleep(TIME_OUT);

		// Branch order must match the panel's own validation order, because each row expects only
		// the first failing check to be reported. Reordering these branches would expect the wrong
		// dialog for rows with several bad fields.
		if (signatureName == null) {
			// No signature selected
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			// Maximum interface is empty
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			// The message text is formatted with the label of the offending field as its argument,
			// so each field produces distinct expected text.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			// Maximum interface is invalid
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			// Inner interface is empty
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			// Inner interface is invalid
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			// Maximum interface smaller than inner interface
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			// Outer interface is empty
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			// Outer interface is invalid
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			// Maximum interface smaller than outer interface
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		} else if (minimum.isEmpty()) {
			// Minimum is empty
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.minimumVertex")));
		} else if (toInt(minimum) < 0) {
			// Minimum is invalid
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.minimumVertex")));
		} else {
			// Everything is set -> create automaton
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			// Compared against the static signature object that data() registered, so equality
			// relies on Signature's equals.
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface), automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface), automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface), automaton.getOuterInterface());
			Assert.assertEquals("The minima should be equal.", toInt(minimum), automaton.getMinimum());
		}
	}

}
