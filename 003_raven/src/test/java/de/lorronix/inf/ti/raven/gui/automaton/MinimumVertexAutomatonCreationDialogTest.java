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
 * This is a test case for creating a minimum vertex automaton with the {@link AutomatonCreationDialog}.
 * 
 * The test will be executed multiple times with the data defined in the
 * {@link #data()} method.
 */

@RunWith(Parameterized.class)
public class MinimumVertexAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

	/**
	 * Milliseconds the FEST robot waits between its input events and after posting each event;
	 * applied in the constructor.
	 */
	private static final int ROBOT_DELAY = 10;
	/**
	 * Milliseconds the test thread sleeps after pressing Enter so the warning JOptionPane can
	 * appear before it is looked up.
	 */
	private static final long TIME_OUT = 100;

	/**
	 * Used both to pick the entry in the type combo box and to check the type of the created
	 * automaton.
	 */
	private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.minimumVertex;

	private static GuiMessages messages = GuiMessages.getMessages();
	/**
	 * Built in data() and shared by all parameter sets; each constructor call stores it in the
	 * repository under that run's signature name.
	 */
	private static Signature signature;

	private AutomatonCreationDialog dialog;
	private DialogFixture dialogFixture;

	private String automatonName;
	private String signatureName;
	private String maximumInterface;
	private String innerInterface;
	private String outerInterface;
	private String minimum;


	/**
	 * Each row holds six strings passed in order to the constructor: automaton name, signature
	 * name, maximum, inner and outer interface size, minimum. An empty string means the field is
	 * left blank. In a row with several faults only the first fault, in the order of the checks in
	 * testCreateAutomaton, decides the expected warning.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		String automatonName = "myAutomaton";
		String signatureName = "mySignature";

		// we initialize the data arrays that contain valid parameter sets; the first array element is also the base
		// for the invalid combinations
		String[] maximumInterfaces = {"4", "5", "4", "6"};
		// Every valid set keeps inner and outer size at or below the maximum, e.g. set 1 has
		// maximum 5, inner 2, outer 3.
		String[] innerInterfaces = {"0", "2", "3", "0"};
		String[] outerInterfaces = {"0", "3", "0", "4"};
		String[] minima = {"3", "4", "5", "3"};
		// Rebuilt on each call of data(); the constructors need it to be set, so data() must run
		// before any test object is created.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// now, we combine the different values to all possible combinations
		Object[][] data = {
				// first, one single error, then multiple errors and last but not least all valid values together.
				// empty name
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "", signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
				{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
				// invalid name
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
				{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
				// no signature
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ automatonName, "", "", innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
				{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
				// empty maximum interface
				{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, "", "", outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, "", innerInterfaces[0], "", minima[0] },
				{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], "" },
				// negative maximum interface
				{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, "-1", "", outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, "-1", innerInterfaces[0], "", minima[0] },
				{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], "" },
				// empty inner interface
				{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "", "", minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], "" },
				// negative inner interface
				{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "-1", "", minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], "" },
				// too large inner interface
				{ automatonName, signatureName, "4", "5", outerInterfaces[0], minima[0] },
				// empty outer interface
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", "" },
				// negative outer interface
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", minima[0] },
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", "" },
				// too large outer interface
				{ automatonName, signatureName, "4", "1", "5", minima[0]},
				// minimum isn't set
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "" },
				// negative minimum
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1" },
				// all valid parameters
				{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], minima[0] },
				{ automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1],
						minima[1] },
				{ automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2],
						minima[2] },
				{ automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3],
						minima[3] } };

		// Each Object[] becomes one run of the test class.
		return Arrays.asList(data);
	}


	/**
	 * Converts the given numeric String into an integer.
	 * 
	 * @param number
	 *            the number as String
	 * @return the number as int
	 */
	private static int toInt(String number) {

		// Integer.valueOf throws NumberFormatException on an empty or non-numeric string, so
		// callers check isEmpty() first. The else-if chain relies on that, e.g. "-1" becomes -1
		// only after the empty check has passed.
		return Integer.valueOf(number);
	}


	/**
	 * Creates a new test object with the given parameters.
	 * 
	 * @param automatonName
	 *            the automaton's name
	 * @param signatureName
	 *            the signature's name
	 * @param maximumInterface
	 *            the maximum interface size
	 * @param innerInterface
	 *            the inner interface size
	 * @param outerInterface
	 *            the outer interface size
	 * @param minimum
	 *            the minimum number of vertices
	 */
	public MinimumVertexAutomatonCreationDialogTest(String automatonName,
	    String signatureName,
	    String maximumInterface,
	    String innerInterface,
	    String outerInterface,
	    String minimum) {

		this.automatonName = automatonName;
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.minimum = minimum;

		// puts the signature, if given, that will be used to create the automaton in the repository
		if (signatureName != null && !signatureName.isEmpty()) {
			// An empty name registers nothing, so no Alphabet entry matches later and the
			// noSignatureSelected warning is expected. The signature is stored before the dialog
			// is built.
			Repository.getRepository().put(signatureName, signature);
		}

		// creates a new dialog fixture
		dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {

			@Override
			protected AutomatonCreationDialog executeInEDT() {

				return new AutomatonCreationDialog(null);
			}
		});
		dialogFixture = new DialogFixture(dialog);
		dialogFixture.show();
		// The robot settings are changed only after show(); they apply to all later input of this
		// run.
		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}


	@After
	public void tearDown() throws Exception {

		// Releases the robot and its windows so the next parameter set does not find this run's
		// dialog or option pane.
		dialogFixture.cleanUp();

		// Both names are removed even when empty or never stored, so the assertFalse at the start
		// of the next run holds.
		Repository.getRepository().remove(automatonName);
		Repository.getRepository().remove(signatureName);
	}


	@SuppressWarnings("rawtypes")
	@Test
	public void testCreateAutomaton() throws InterruptedException {

		// The automaton name must not be left over from an earlier run, or the success branch
		// could pass without this run creating anything.
		Assert.assertFalse("No data object with the name '" + automatonName + "' should be contained in the "
		    + "repository.", Repository.getRepository().contains(automatonName));

		// sets in the automaton name field
		JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		// TAB moves focus to the next field, so each entry is finished before the next field is
		// filled.
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		// chooses the automaton type
		JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
		// Raw cast; this is why the method suppresses rawtypes warnings.
		JComboBox comboBox = automatonTypeBox.component();
		// The item is selected directly on the component by matching it with equals(). If no item
		// matches, the selection stays as it was.
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		// selects the signature
		JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
		comboBox = alphabetBox.component();
		// Assumes every entry of the Alphabet box is a NameDataPair.
		ComboBoxSelection.selectName(comboBox, signatureName);
		alphabetBox.pressKey(KeyEvent.VK_TAB);

		// sets in the parameters
		JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_TAB);

		JTextComponentFixture minimumField = dialogFixture.textBox("minimum");
		// The minimum field gets no TAB; the Enter key below is sent right after typing.
		minimumField.enterText(String.valueOf(minimum));

		// fires the Enter event and a thread sleep is necessary to give the JOptionPane time to appear
		dialogFixture.pressKey(KeyEvent.VK_ENTER);
		Thread.sleep(TIME_OUT);

		// The order of this chain matches the order of the checks in the dialog: name, signature,
		// then for each size field empty, negative and, for inner and outer, greater than the
		// maximum. Because the chain short-circuits, toInt only ever sees non-empty strings. For
		// example, the row with an empty name and an empty signature expects only the empty-name
		// warning.
		if (automatonName.isEmpty()) {
			// the name is empty -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			// The text names the blank field by its label, the same label the panel passes to its
			// warning.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
			    messages.getString("raven.label.name")));
		}
		else if (!Repository.isNameValid(automatonName)) {
			// the name is invalid, no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
			// The text includes the rejected name itself, e.g. "$fgfg".
			optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
		}
		else if (signatureName.isEmpty()) {
			// the signature is empty -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		}
		else if (maximumInterface.isEmpty()) {
			// the maximum interface size is empty -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
			    messages.getString("raven.label.maximumInterface")));
		}
		else if (toInt(maximumInterface) < 0) {
			// the maximum interface size is negative -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
			    messages.getString("raven.label.maximumInterface")));
		}
		else if (innerInterface.isEmpty()) {
			// the inner interface size is empty -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
			    messages.getString("raven.label.innerInterfaceSize")));
		}
		else if (toInt(innerInterface) < 0) {
			// the inner interface size is negative -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
			    messages.getString("raven.label.innerInterfaceSize")));
		}
		else if (toInt(innerInterface) > toInt(maximumInterface)) {
			// the inner interface size is greater than the maximum interface size -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
			    messages.getString("raven.label.innerInterfaceSize"),
			    messages.getString("raven.label.maximumInterface")));
		}
		else if (outerInterface.isEmpty()) {
			// the outer interface size is empty -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
			    messages.getString("raven.label.outerInterfaceSize")));
		}
		else if (toInt(outerInterface) < 0) {
			// the outer interface size is negative -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
			    messages.getString("raven.label.outerInterfaceSize")));
		}
		else if (toInt(outerInterface) > toInt(maximumInterface)) {
			// the outer interface size is greater than the maximum interface size -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
			    messages.getString("raven.label.outerInterfaceSize"),
			    messages.getString("raven.label.maximumInterface")));
		}
		else if (minimum.isEmpty()) {
			// the minimum is empty, it must be a valid value -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
			    messages.getString("raven.label.minimumVertex")));
		}
		else if (toInt(minimum) < 0) {
			// the minimum is negative -> no operation
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
			    messages.getString("raven.label.minimumVertex")));
		}
		else {
			// everything should be fine now
			Assert.assertTrue("The automaton should be added to repository.", Repository.getRepository().isAutomaton(
			    automatonName));

			// checks the automaton type
			Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
			Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
		}
	}
}
