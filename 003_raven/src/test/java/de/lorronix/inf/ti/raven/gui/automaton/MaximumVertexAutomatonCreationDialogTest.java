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
 * Test for {@link MaximumVertexAutomatonCreationPanel}.
 */
@RunWith(Parameterized.class)
public class MaximumVertexAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

	/**
	 * Pause between robot events so the dialog can handle each keystroke and focus change before
	 * the next one arrives.
	 */
	private static final int ROBOT_DELAY = 10; //ms
	/**
	 * How long to wait after Enter before looking for a warning pane or a new repository entry.
	 */
	private static final long TIME_OUT = 100; //ms
	/**
	 * The entry picked in the type combo box, and the type the created automaton must have.
	 */
	private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.maximumVertex;

	/**
	 * Expected warning texts are built from the message keys, so the assertions follow the
	 * bundle's wording.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();
	/**
	 * Shared by every row. It is built in data(), which JUnit calls before it constructs any test
	 * instance.
	 */
	private static Signature signature;

	private AutomatonCreationDialog dialog;
	private DialogFixture dialogFixture;

	private String automatonName;
	private String signatureName;

	/**
	 * Kept as strings so a row can hold "" for an empty field or "-1" for a negative one.
	 */
	private String maximumInterface;
	private String innerInterface;
	private String outerInterface;
	private String maximum;

	/**
	 * Each Object[] goes to the constructor in this order: automaton name, signature name, maximum
	 * interface, inner, outer, maximum.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// should contain valid data
		String automatonName = "myAutomaton";
		String signatureName = "mySignature";
		// Column i of these four arrays forms one input row. Index 0 is the base that the invalid
		// rows below change one or two fields of.
		String[] maximumInterfaces = { "4", "5", "4", "6" };
		String[] innerInterfaces = { "0", "2", "3", "0" };
		String[] outerInterfaces = { "0", "3", "0", "4" };
		String[] maxima = { "3", "4", "5", "3" };

		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// Each row is one test run. Only the first warning the dialog raises is asserted, so other
		// fields stay filled to show that the earlier check wins.
		Object[][] data = {
				// automatonName, signatureName, maximumInterface, innerInterface, outerInterface, maximum

				// empty / invalid automaton name
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// empty / invalid signature
				{ "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// empty / invalid maximum interface size
				{ "", signatureName, "", innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// empty / invalid inner interface size
				{ "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], maxima[0] },
				// empty / invalid outer interface size
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", maxima[0] },
				// empty / invalid maximum vertex 
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

				 // invalid automaton name
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// invalid signature
				{ "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// invalid maximum interface size
				{ "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// invalid inner interface size
				{ "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], maxima[0] },
				// invalid outer interface size
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", maxima[0] },
				// empty / invalid maximum vertex 
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

				// empty signature
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },
				// invalid signature
				{ automatonName, "", "", innerInterfaces[0], outerInterfaces[0], maxima[0] },
				{ automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], maxima[0] },
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", maxima[0] },
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },

				
				{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, "", "", outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, "", innerInterfaces[0], "", maxima[0] },
				{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" },
				{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, "-1", "", outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, "-1", innerInterfaces[0], "", maxima[0] },
				{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" }, 
				
				{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "", "", maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },
				{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "-1", "", maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },
				{ automatonName, signatureName, "4", "5", outerInterfaces[0], maxima[0] },

				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", maxima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" },
				{ automatonName, signatureName, "4", "1", "5", maxima[0] },
				
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1" },

				// some valid automatons:
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0] },

				{ automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], maxima[1] },
				{ automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], maxima[2] },
				{ automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], maxima[3] }

		};
		return Arrays.asList(data);
	}

	/**
	 * Called only after the isEmpty check on the same string, so it never parses "". "-1" parses
	 * to -1; other non-numeric text would throw NumberFormatException.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}
	
	/**
	 * Runs once per row. Registers the signature, opens a fresh dialog and sets the robot's
	 * delays.
	 */
	public MaximumVertexAutomatonCreationDialogTest(String automatonName, String signatureName,
			String maximumInterface, String innerInterface, String outerInterface, String maximum) {
		this.automatonName = automatonName;
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.maximum = maximum;

		// With an empty name the signature is not registered, so the alphabet box has no entry to
		// select. The dialog is then expected to report that no signature was selected.
		if (signatureName != null && !signatureName.isEmpty())
			Repository.getRepository().put(signatureName, signature);

		// Swing components must be created on the event dispatch thread. GuiActionRunner runs the
		// query there and returns the dialog.
		dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
			@Override
			protected AutomatonCreationDialog executeInEDT() {
				// the owner frame will be invisible.
				return new AutomatonCreationDialog(null);
			}
		});

		// show() makes the dialog visible so the robot can find its components by name.
		dialogFixture = new DialogFixture(dialog);
		dialogFixture.show();

		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		dialogFixture.cleanUp();
		// All valid rows share one automaton name, so it must be removed here. Otherwise the next
		// valid row fails the assertFalse at the start of testCreateAutomaton.
		Repository.getRepository().remove(automatonName);
		Repository.getRepository().remove(signatureName);
	}

	/**
	 * Fills every field by component name and submits with Enter. Then it checks the first warning
	 * the dialog should raise, or, for a valid row, that the automaton was created.
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		String objectExistsMessage = "No data object with the name '" + automatonName
				+ "' should be contained in the " + "repository.";
		// An automaton left over from an earlier row would let the success branch pass without
		// this run creating anything.
		Assert.assertFalse(objectExistsMessage, Repository.getRepository().contains(automatonName));

		// These names must match the names the panels give their components, e.g. MAXIMUM_LABEL
		// for "maximum".
		JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		// TAB moves focus on before the next field is filled.
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
		// select the target type directly on the combo box
		@SuppressWarnings("rawtypes")
		JComboBox comboBox = automatonTypeBox.component();
		// Items are compared with equals against the enum constant. If none matches, the selection
		// is left as it was.
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
		// see above
		comboBox = alphabetBox.component();
		// Every alphabet entry is assumed to be a NameDataPair; any other item would throw
		// ClassCastException. For an empty signatureName no entry matches and nothing is
		// selected here.
		ComboBoxSelection.selectName(comboBox, signatureName);
		alphabetBox.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture maximumField = dialogFixture.textBox("maximum");
		// This last field is not left with TAB; Enter is pressed while it still has focus.
		maximumField.enterText(String.valueOf(maximum));

		// The assertions below assume Enter submits the dialog.
		dialogFixture.pressKey(KeyEvent.VK_ENTER);

		// give the dialog time to react
		Thread.sleep(TIME_OUT);

		// The branches follow the order in which the checks run. Name comes first, then signature,
		// then each number field as empty, then negative, then larger than the maximum interface.
		// A row with an empty name and an empty signature expects the empty-name warning only.
		if (automatonName.isEmpty()) {
			// check if "empty name" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.name")));
		} else if (!Repository.isNameValid(automatonName)) {
			// check if "invalid name" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
		} else if (signatureName.isEmpty()) {
			// check if "no signature selected" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			// check if "maximum interface empty" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			// check if "maximum interface negative" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			// check if "inner interface empty" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			// check if "inner interface negative" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			// check if "inner interface size greater than maximum interface size"
			// error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(
					messages.getString("raven.exception.valueGreaterThan.text",
							messages.getString("raven.label.innerInterfaceSize"),
							messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			// check if "outer interface empty" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			// check if "outer interface negative" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			// check if "outer interface size greater than maximum interface size"
			// error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(
					messages.getString("raven.exception.valueGreaterThan.text",
							messages.getString("raven.label.outerInterfaceSize"),
							messages.getString("raven.label.maximumInterface")));
		} else if (maximum.isEmpty()) {
			// check if "maximum vertex empty" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumVertex")));
		} else if (toInt(maximum) < 0) {
			// check if "maximum vertex negative" error dialog pops up
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumVertex")));
		} else {
			// check if the automaton was added to the repository
			String automatonExistsMessage = "The automaton should be added to repository.";
			// Reached only when no warning branch applied. The automaton must now be stored under
			// the entered name with the maximum vertex type.
			Assert.assertTrue(automatonExistsMessage, Repository.getRepository().isAutomaton(automatonName));
			Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);

			String typeNotEqualsMessage = "The automaton types should be equal.";
			Assert.assertEquals(typeNotEqualsMessage, AUTOMATON_TYPE, automaton.getType());
		}
	}
}
