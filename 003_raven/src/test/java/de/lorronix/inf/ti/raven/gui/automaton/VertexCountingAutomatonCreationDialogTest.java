/*
 * Drives the automaton creation dialog with a robot, once for each parameter row: it types a name,
 * picks the automaton type and signature, fills the interface sizes, divisor and remainder, then
 * presses Enter. data() builds the rows and one shared signature. The constructor stores that
 * signature in the repository under the row's signature name and opens a fresh dialog.
 * testCreateAutomaton fills the form and checks either the expected warning pane or the new
 * repository entry, and tearDown closes the dialog and removes both names. The test's if-else
 * chain picks the expected warning, so when a row has several bad fields only the first failing
 * check in that chain is asserted.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.DialogFixture;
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
 * Test the VertexCountingAutomatonCreationDialog via input of several values and terminate creation by pressing
 * enter.
 */
@RunWith(Parameterized.class)
public class VertexCountingAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

	/**
	 * Pause in milliseconds that the robot waits between input events and after posting each
	 * event; the constructor applies it to the fixture's robot settings.
	 */
	private static final int ROBOT_DELAY = 10;

	/**
	 * Milliseconds the test sleeps after pressing Enter, so a warning pane or the repository entry
	 * exists before the assertions look for it.
	 */
	private static final long TIME_OUT = 100L;

	/**
	 * The type picked in the type combo box; in the valid branch it is compared with the type of
	 * the stored automaton.
	 */
	private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.vertexCounting;

	/**
	 * Supplies the expected warning titles and texts, so the assertions match the dialog's
	 * localized strings and not hard-coded text.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Built on the event dispatch thread in the constructor, with a null owner.
	 */
	private AutomatonCreationDialog dialog;

	/**
	 * Wraps the dialog for this run; its robot is shared with the option pane lookups in the test.
	 */
	private DialogFixture dialogFixture;

	/**
	 * The row values are kept as raw strings exactly as typed: an empty string leaves that field
	 * blank and "-1" triggers the negative-value checks.
	 */
	private String automatonName;

	private String signatureName;

	private String maximumInterface;

	private String innerInterface;

	private String outerInterface;

	private String divisor;

	private String remainder;

	/**
	 * Static because data() runs before any instance exists; each constructor registers this same
	 * object under its row's signature name.
	 */
	private static Signature signature;

	/**
	 * Parameter values needed: automatonName, signatureName, maximumInterface, innerInterface, outerINterface, divisor,
	 * remainder.
	 */
	@SuppressWarnings("boxing")
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A name the test expects Repository.isNameValid to accept, and the name under which the
		// signature is stored.
		String automatonName = "myAutomaton";
		String signatureName = "mySignature";

		// Column i of these five arrays forms a valid set of values. For index 1: inner 2 and
		// outer 3 are both at most maximum 5, divisor 4 is positive and remainder 2 is below 4.
		// Index 0 also fills the unchanged fields of the invalid rows.
		String[] maximumInterfaces = { "4", "5", "4", "6" };
		String[] innerInterfaces = { "0", "2", "3", "0" };
		String[] outerInterfaces = { "0", "3", "0", "4" };
		String[] divisors = { "3", "4", "5", "3" };
		String[] remainders = { "0", "2", "3", "1" };

		// Three connect operations named A, B and C, each built with 2, plus the fuse, perm, res,
		// trans and vertex operations. The combo box offers this signature under the row's
		// signature name.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getConnect("C", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// Rows are grouped by the field expected to fail first. Inside a group, each later field
		// is blanked one at a time to confirm that the earlier check still decides the warning.
		// For example, { "", "", ... } must still report the empty name and not the missing
		// signature.
		@SuppressWarnings("hiding")
		Object[][] data = {
			// description of data:
			// { automatonName, signatureName, maximumInterface, innerInterface, outerINterface, divisor,
			// remainder }

			// automatonName empty
			{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				remainders[0] },
			{ "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ "", signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
			{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
			{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
			{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
			// automatonName not valid
			{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				remainders[0] },
			{ "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
			{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
			{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
			{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
			// signatureName not valid
			{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				remainders[0] },
			{ automatonName, "", "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
			{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
			{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
			// maximumInterface not valid
			{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, "", "", outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, "", innerInterfaces[0], "", divisors[0], remainders[0] },
			{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
			{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
			// maximumInterface negative
			{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, "-1", "", outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, "-1", innerInterfaces[0], "", divisors[0], remainders[0] },
			{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "", remainders[0] },
			{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], divisors[0], "" },
			// innerInterfaceSize not valid
			{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "", "", divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "", remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], divisors[0], "" },
			// innerInterfaceSize negative
			{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "-1", "", divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "", remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], divisors[0], "" },
			// innerInterfaceSize greater than maximumInterface
			{ automatonName, signatureName, "4", "5", outerInterfaces[0], divisors[0], remainders[0] },
			// outerInterfaceSize not valid
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "", remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", divisors[0], "" },
			// outerInterfaceSize negative
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "", remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", divisors[0], "" },
			// outerInterfaceSize greater than maximumInterface
			{ automatonName, signatureName, "4", "1", "5", divisors[0], remainders[0] },
			// divisor not valid
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "",
				remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "", "" },
			// divisor nonpositive
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1",
				remainders[0] },
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1", "" },
			// remainder not valid
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				"" },
			// remainder negative
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				"-1" },
			// remainder greater than equal to divisor
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "2", "2" },

			// valid input
			{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisors[0],
				remainders[0] }, { automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1],
				outerInterfaces[1], divisors[1], remainders[1] },
			{ automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2],
				divisors[2], remainders[2] }, { automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3],
				outerInterfaces[3], divisors[3], remainders[3] } };
		// Each inner array becomes the seven constructor arguments of one test run, in column
		// order.
		return Arrays.asList(data);
	}

	/**
	 * Relies on Integer.valueOf, which throws NumberFormatException for text that is not a number.
	 * In the test it is only reached after an isEmpty check on the same string, and never for the
	 * name column, so the row values it parses are always numeric.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}

	/**
	 * JUnit's Parameterized runner calls this once per row. All per-run setup happens here, before
	 * testCreateAutomaton runs.
	 */
	public VertexCountingAutomatonCreationDialogTest(String automatonName, String signatureName,
		String maximumInterface, String innerInterface, String outerInterface, String divisor, String remainder) {
		this.automatonName = automatonName;
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.divisor = divisor;
		this.remainder = remainder;

		// The signature is only registered under a non-empty name. Rows with an empty signature
		// name therefore have no matching entry to select and should hit the no-signature warning.
		if(signatureName != null && !signatureName.isEmpty()) {
			Repository.getRepository().put(signatureName, signature);
		}

		// The dialog is created through GuiActionRunner so that the Swing component is built on
		// the event dispatch thread.
		dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {

			@Override
			protected AutomatonCreationDialog executeInEDT() {
				return new AutomatonCreationDialog(null);
			}
		});

		dialogFixture = new DialogFixture(dialog);
		// The dialog is shown first; the delay settings then apply to all robot input that follows
		// in the test.
		dialogFixture.show();
		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * cleanUp releases the robot and the windows it shows. Both names are then removed, so the
	 * next row's check that the name is absent does not fail because of an automaton created by an
	 * earlier valid row.
	 */
	@After
	public void tearDown() throws Exception {
		dialogFixture.cleanUp();
		Repository.getRepository().remove(automatonName);
		Repository.getRepository().remove(signatureName);
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		// Precondition: no earlier run left an object under this name; this depends on tearDown
		// removing it.
		Assert.assertFalse("No data object with the name '" + automatonName + "' should be contained in the "
			+ "repository.", Repository.getRepository().contains(automatonName));

		// Fields are found by their component names. TAB after each entry moves focus on, as a
		// user would before the next field.
		JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
		// The type is set on the underlying JComboBox through ComboBoxSelection, not by robot
		// clicks; the name and signature fields are handled differently.
		JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
		JComboBox<?> comboBox2 = (JComboBox<?>) alphabetBox.component();
		// Selects by the registered signature name; with an empty name no signature from the
		// repository can match.
		ComboBoxSelection.selectName(comboBox2, signatureName);
		alphabetBox.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
		// String.valueOf returns the row string unchanged, so blanks and "-1" are typed exactly as
		// given.
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture divisorField = dialogFixture.textBox("divisor");
		divisorField.enterText(String.valueOf(divisor));
		divisorField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture remainderField = dialogFixture.textBox("remainder");
		// No TAB follows the last field; Enter is pressed on the dialog to submit the whole form.
		remainderField.enterText(String.valueOf(remainder));

		dialogFixture.pressKey(KeyEvent.VK_ENTER);
		// A fixed wait instead of polling; if the dialog reacts more slowly than TIME_OUT, the
		// lookups below can fail.
		Thread.sleep(TIME_OUT);

		// The branches are ordered name, signature, maximum, inner, outer, divisor, remainder. For
		// each numeric field, the empty check comes before any parse, and the range checks come
		// after. The first matching branch decides the expected warning pane; the final else
		// expects success.
		if(automatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.name")));
		} else if(!Repository.isNameValid(automatonName)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
		} else if(signatureName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		} else if(maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.maximumInterface")));
		} else if(toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
				messages.getString("raven.label.maximumInterface")));
		} else if(innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.innerInterfaceSize")));
		} else if(toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
				messages.getString("raven.label.innerInterfaceSize")));
		} else if(toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
				messages.getString("raven.label.innerInterfaceSize"),
				messages.getString("raven.label.maximumInterface")));
		} else if(outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.outerInterfaceSize")));
		} else if(toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
				messages.getString("raven.label.outerInterfaceSize")));
		} else if(toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
				messages.getString("raven.label.outerInterfaceSize"),
				messages.getString("raven.label.maximumInterface")));
		} else if(divisor.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.divisor")));
		} else if(toInt(divisor) < 1) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNonPositiveValue.text",
				messages.getString("raven.label.divisor")));
		} else if(remainder.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.remainderEdges")));
		} else if(toInt(remainder) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
				messages.getString("raven.label.remainderEdges")));
		} else if(toInt(remainder) >= toInt(divisor)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
				messages.getString("raven.label.remainderEdges"), messages.getString("raven.label.divisor")));
		} else {
			Assert.assertTrue("The automaton should be added to repository.",
				Repository.getRepository().isAutomaton(automatonName));
			Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
			Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
		}

	}
}
