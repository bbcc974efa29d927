/*
 * Drives the vertex-counting automaton creation panel in a real Swing frame once for each of the
 * 42 rows from data(), checking either the warning dialog it raises or the automaton it builds.
 * For each row, the constructor shows a fresh panel. testCreateAutomaton types the six values into
 * widgets found by name and runs createAutomaton on the event dispatch thread. An if-else chain
 * then mirrors the order in which the panel must validate, so the first failing condition decides
 * which dialog has to appear. The static signature built in data() is shared by all rows and is
 * the alphabet every valid row expects.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;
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
 * Tests the {@link VertexCountingAutomatonCreationPanel} class.
 * 
 */
@RunWith(Parameterized.class)
public class VertexCountingAutomatonCreationPanelTest extends
		FestSwingTestCaseTemplate {
	/**
	 * Milliseconds the FEST robot waits between input events and after posting each event; the
	 * constructor applies it to both settings.
	 */
	private static final int ROBOT_DELAY = 10;
	/**
	 * Milliseconds the test thread sleeps after queuing createAutomaton before it looks for a
	 * dialog or a result.
	 */
	private static final long AUTOMATON_CREATION_TIME_OUT = 100;

	/**
	 * Builds the expected dialog titles and texts from the same message bundle the panel uses, so
	 * the assertions do not hard-code any text.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	private static Signature signature;

	/**
	 * Each row is (signatureName, maximumInterface, innerInterface, outerInterface, divisor,
	 * remainder), and JUnit passes it to the constructor. A null name means no signature is
	 * selected, "" means an empty field and "-1" a negative value. The first six rows have no
	 * signature. Later rows move the first bad value rightward field by field, often with a second
	 * bad value after it, to show that only the first one is reported. The last four rows are
	 * valid.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		String signatureName = "mySignature";
		// @formatter:off
		String[] maximumInterfaces = { "4",
									   "5",
									   "4",
									   "6" };
		String[] innerInterfaces =   { "0",
									   "0",
									   "0",
									   "0" };
		String[] outerInterfaces =   { "0",
									   "0",
									   "0",
									   "0" };
		// Column 0 (maximum 4, inner 0, outer 0, divisor 3, remainder 0) is the base of every
		// invalid row; columns 1 to 3 appear only in the valid rows, e.g. divisor 5 with remainder
		// 3 passes because 3 is not greater than 5.
		String[] divisors =          { "3",
									   "4",
									   "5",
									   "3" };
		String[] remainders =        { "0",
									   "2",
									   "3",
									   "1" };
		// @formatter:on
		signature = new Signature();
		// Parameterized calls data() before it constructs any test instance, so the static
		// signature is already set when the valid rows compare against it.
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getConnect("C", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// Registers the signature in the shared Repository under the name that the rows select in
		// the Alphabet combo box, before any panel is created.
		Repository.getRepository().put(signatureName, signature);

		// @formatter:off
		Object[][] data = new Object[][] {
				{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
				{ null, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
				{ null, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
				{ null, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
				{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
				{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
				{ signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, "", "", outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, "", innerInterfaces[0], "", divisors[0], remainders[0] },
				{ signatureName, "", innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
				{ signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
				{ signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, "-1", "", outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, "-1", innerInterfaces[0], "", divisors[0], remainders[0] },
				{ signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
				{ signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
				{ signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], "", "", divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], "", outerInterfaces[0], "", remainders[0] },
				{ signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], "" },
				{ signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], "-1", "", divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "", remainders[0] },
				{ signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], "" },
				{ signatureName, "4", "5", outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "", "", remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], "" },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "", remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], "" },
				{ signatureName, "4", "1", "5", divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", "" },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", remainders[0] },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", "" },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "-1" },
				{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
				{ signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], divisors[1], remainders[1] },
				{ signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], divisors[2], remainders[2] },
				{ signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], divisors[3], remainders[3] }
											 };
		// @formatter:on
		return Arrays.asList(data);
	}

	/**
	 * Integer.valueOf throws NumberFormatException on "", so the chain below parses a field only
	 * after that field's isEmpty branch has been passed.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}

	private VertexCountingAutomatonCreationPanel panel;
	private FrameFixture frameFixture;
	private String signatureName;
	private String maximumInterface;
	private String innerInterface;
	private String outerInterface;
	private String divisor;
	private String remainder;

	/**
	 * Set on the event dispatch thread by the Runnable in testCreateAutomaton. The valid rows wait
	 * for the event dispatch thread to become idle before reading it.
	 */
	protected volatile VertexCountingAutomaton automaton;

	/**
	 * Creates a {@link VertexCountingAutomatonCreationPanelTest}.
	 */
	public VertexCountingAutomatonCreationPanelTest(String signatureName,
			String maximumInterface, String innerInterface,
			String outerInterface, String divisor, String remainder) {
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.divisor = divisor;
		this.remainder = remainder;

		// Every row builds its own panel and frame here, and tearDown's cleanUp disposes them, so
		// no row sees another row's window or dialog.
		panel = new VertexCountingAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		// see if the alphabet comboBox works well
		JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		// Starts from no selection, so a row whose name is null, which expects the no-signature
		// warning, cannot inherit a selected entry.
		alphabetBox.clearSelection();

		JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
		// Every item is cast to NameDataPair, and any other item type throws
		// ClassCastException here.
		// There is no break, so with duplicate names the last match stays selected.
		ComboBoxSelection.selectName(comboBox, signatureName);

		// see if the maximumInterface field works well
		JTextComponentFixture maximumInterfaceField = frameFixture
				.textBox("maximumInterface");
		// Widgets are looked up by component name, so renaming a field in the panel breaks the
		// lookup; the same type-then-Enter steps repeat for all five text fields.
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);

		// see if the innerInterface field works well
		JTextComponentFixture innerInterfaceField = frameFixture
				.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireEditable();
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_ENTER);

		// see if the outerInterface field works well
		JTextComponentFixture outerInterfaceField = frameFixture
				.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireEditable();
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_ENTER);

		// see if the divisor field works well
		JTextComponentFixture divisorField = frameFixture.textBox("divisor");
		divisorField.requireVisible();
		divisorField.requireEditable();
		divisorField.enterText(String.valueOf(divisor));
		divisorField.pressKey(KeyEvent.VK_ENTER);

		// see if the remainder field works well
		JTextComponentFixture remainderField = frameFixture.textBox("remainder");
		remainderField.requireVisible();
		remainderField.requireEditable();
		remainderField.enterText(String.valueOf(remainder));
		remainderField.pressKey(KeyEvent.VK_ENTER);

		// create the automaton
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Queued with invokeLater rather than run directly, so the test thread is not
				// blocked if createAutomaton opens a modal JOptionPane, which the branches below
				// then inspect.
				automaton = panel.createAutomaton();
			}
		});
		// This is a fixed wait, not a join. The valid rows additionally wait for the event
		// dispatch thread to become idle before reading automaton.
		Thread.sleep(AUTOMATON_CREATION_TIME_OUT);

		// test automaton creation with valid or invalid inputs
		if (signatureName == null) {
			// The missing signature is checked first, so it wins even when a numeric field is also
			// bad, as in rows two to six.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			// The expected text is the emptyInputField template filled with the label of the
			// offending field; the same pattern repeats below with other labels and templates.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			// Example: row (mySignature, "-1", "", "0", "3", "0") lands here and not in the
			// empty-inner branch, because maximumInterface is checked first.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			// An inner size equal to the maximum is allowed; only a strictly greater value, such
			// as 5 against 4, must be rejected with both labels in the text.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.innerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			// Row ("4", "1", "5") reaches this branch: inner 1 passes against 4, and then outer 5
			// exceeds 4.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.outerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (divisor.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.divisor")));
		} else if (toInt(divisor) < 1) {
			// The divisor follows a different rule from the other numbers: zero is rejected too,
			// so the expected dialog is noNonPositiveValue rather than noNegativeValue.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNonPositiveValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNonPositiveValue.text",
					messages.getString("raven.label.divisor")));
		} else if (remainder.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.remainderVertices")));
		} else if (toInt(remainder) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.remainderVertices")));
		} else if (toInt(remainder) > toInt(divisor)) {
			// The remainder is bounded by the divisor, not by the maximum interface, and only a
			// remainder strictly above the divisor is expected to be rejected.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.remainderVertices"),
					messages.getString("raven.label.divisor")));
		} else {
			// Makes sure the queued createAutomaton has finished, so a creation that runs longer
			// than the fixed sleep is not read as a null result.
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			// Compared with equals against the static signature from data(), so the combo box
			// selection must resolve to the registered signature.
			Assert.assertEquals("The signatures should be equal.", signature,
					automaton.getAlphabet());
			// Each field is parsed with toInt and compared with the matching getter; e.g. the last
			// row expects maximum 6, inner 0, outer 0, divisor 3 and remainder 1.
			Assert.assertEquals("The maximum interfaces should be equal.",
					toInt(maximumInterface), automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.",
					toInt(innerInterface), automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.",
					toInt(outerInterface), automaton.getOuterInterface());
			Assert.assertEquals("The divisor should be equal.", toInt(divisor),
					automaton.getDivisor());
			Assert.assertEquals("The remainder should be equal.", toInt(remainder),
					automaton.getRemainder());
		}
	}
}
