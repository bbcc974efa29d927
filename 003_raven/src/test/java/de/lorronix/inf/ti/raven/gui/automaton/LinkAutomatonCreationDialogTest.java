/*
 * Drives the automaton creation dialog through FEST Swing once for each row of input strings,
 * choosing the link type each time. The constructor puts the shared signature into the global
 * Repository and opens the dialog on the event thread. testCreateAutomaton types and selects each
 * input, presses Enter, and then expects either the warning for the first rule the row breaks or a
 * stored link automaton. tearDown disposes the fixture and removes both names, so every row starts
 * from an empty repository for its names.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.NameDataPair;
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
 * The Parameterized runner calls data() and makes one instance per returned row, then runs
 * testCreateAutomaton on each instance.
 */
@RunWith(Parameterized.class)
public class LinkAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {
	
	/** The delay between robot events on the GUI. */
	private static final int ROBOT_DELAY = 10;
	/** The maximum waiting time till GUI events (in ms). */
	private static final long TIME_OUT = 100;

	/**
	 * Selected in the type box and compared against the stored automaton's type in the success
	 * case.
	 */
	private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.link;
	
	/** The GUI-<i>messages</i>. */
	private static GuiMessages messages = GuiMessages.getMessages();
	
	/**
	 * Static because data() fills it before any instance exists; each constructor then stores this
	 * same object.
	 */
	private static Signature signature;
	
	/** The automaton creation dialog on which the tests will be executed. */
	private AutomatonCreationDialog dialog;
	
	/**
	 * Gives access to the dialog's named components and to the robot used for typing and key
	 * presses.
	 */
	private DialogFixture dialogFixture;
	
	/**
	 * Raw field texts of the current row; an empty string means the field is left blank, and
	 * keeping them as strings lets the test check emptiness before parsing.
	 */
	private String automatonName, signatureName,
		maximumInterface, innerInterface, outerInterface;
	
	/**
	 * The invalid rows come first, then four valid ones. Each invalid row is judged only by the
	 * first rule it breaks, following the branch order in testCreateAutomaton. For example, the
	 * row with name and signature both empty expects the empty-name warning, not the
	 * missing-signature one.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		String automatonName = "myAutomaton", signatureName = "mySignature";
		
		String[] maximumInterfaces = {"4", "5", "4", "6"},
			innerInterfaces = {"0", "2", "3", "0"},
			outerInterfaces = {"0", "3", "0", "4"};
		
		// One signature shared by every row; it is put into the repository under signatureName by
		// each constructor.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Example: the row with maximum "4", inner "5" and outer "0" has a valid name and
		// signature, so it reaches the inner-versus-maximum check and expects the valueGreaterThan
		// warning naming both fields.
		Object[][] data = new Object[][]{
				/* invalid parameters; no property is set (= no repository component added) */
				{"", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]}, // empty automaton name
				{"", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]},
				{"", signatureName, "", innerInterfaces[0], outerInterfaces[0]},
				{"", signatureName, maximumInterfaces[0], "", outerInterfaces[0]},
				{"", signatureName, maximumInterfaces[0], innerInterfaces[0], ""},
				{"$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]},
				{"$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]},
				{"$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0]},
				{"$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0]},
				{"$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], ""},
				{automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]},
				{automatonName, "", "", innerInterfaces[0], outerInterfaces[0]},
				{automatonName, "", maximumInterfaces[0], "", outerInterfaces[0]},
				{automatonName, "", maximumInterfaces[0], innerInterfaces[0], ""},
				{automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0]},
				{automatonName, signatureName, "", "", outerInterfaces[0]},
				{automatonName, signatureName, "", innerInterfaces[0], ""},
				{automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0]}, // negative maximum interface size
				{automatonName, signatureName, "-1", "", outerInterfaces[0]},
				{automatonName, signatureName, "-1", innerInterfaces[0], ""},
				{automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0]}, // empty or negative value for inner interface size
				{automatonName, signatureName, maximumInterfaces[0], "", ""},
				{automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0]},
				{automatonName, signatureName, maximumInterfaces[0], "-1", ""},
				{automatonName, signatureName, "4", "5", outerInterfaces[0]}, // inner interface size greater maximum interfaces size
				{automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], ""}, // invalid value for outer interface
				{automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], ""},
				{automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1"},
				{automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1"},
				{automatonName, signatureName, "4", "1", "5"}, // outer interface size greater maximum interface size
				
				/* valid parameters */
				{automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]},
				{automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1]},
				{automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2]},
				{automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3]}
		};
		
		// Each array element becomes the five constructor arguments of one test instance.
		return Arrays.asList(data);
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on an empty or non-numeric string, so this is
	 * only called after the isEmpty branch for that field has been passed; "-1" gives -1.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}
	
	/**
	 * Runs once per data row, so each row gets a fresh dialog.
	 */
	@SuppressWarnings("serial")
	public LinkAutomatonCreationDialogTest(String automatonName, String signatureName,
				String maximumInterface, String innerInterface, String outerInterface) {
		this.automatonName = automatonName;
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		
		// A row with an empty signature name leaves the signature out of the repository, so
		// nothing is stored under that name.
		if (signatureName != null && !signatureName.isEmpty()) {
			Repository.getRepository().put(signatureName, signature);
		}
		
		// The dialog is constructed on the Swing event dispatch thread through GuiActionRunner, as
		// Swing components require.
		dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
			@Override
			protected AutomatonCreationDialog executeInEDT() {
				return new AutomatonCreationDialog(null);
			}
		});

		dialogFixture = new DialogFixture(dialog);
		
		dialogFixture.show();
		// Small robot delays keep the test fast while still letting each event be processed.
		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}
	
	@After
	public void tearDown() throws Exception {
		// Cleans up the fixture and its robot before the next row opens its own dialog.
		dialogFixture.cleanUp();
		
		// Removing both names restores the repository, so the next row's opening assertFalse can
		// hold.
		Repository.getRepository().remove(automatonName);
		Repository.getRepository().remove(signatureName);
	}
	
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		// Precondition that depends on tearDown of earlier rows having removed a previously
		// created automaton.
		Assert.assertFalse("No data object with the name '" + automatonName
				+ "' should be contained in the " + "repository.",
				Repository.getRepository().contains(automatonName));
		
		JTextComponentFixture automatonNameField = dialogFixture
				.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		// TAB moves focus on to the next component, as a user would, before the next input is
		// filled in.
		automatonNameField.pressKey(KeyEvent.VK_TAB);
		
		JComboBoxFixture automatonTypeBox = dialogFixture
				.comboBox("automatonType");
		
		// The fixture's component is cast through a wildcard type to the typed combo box; the
		// unchecked warning is suppressed for that cast.
		@SuppressWarnings("unchecked")
		JComboBox<Automaton.Type> comboBox = (JComboBox<Automaton.Type>)(JComboBox<?>)automatonTypeBox.component();
		// Selects the link type directly through the helper rather than by typing into the box.
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);
		
		JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
		
		@SuppressWarnings("unchecked")
		JComboBox<NameDataPair> combo = (JComboBox<NameDataPair>)(JComboBox<?>)alphabetBox.component();
		// Picks the alphabet entry whose name matches signatureName.
		ComboBoxSelection.selectName(combo, signatureName);
		
		alphabetBox.pressKey(KeyEvent.VK_TAB);
		
		JTextComponentFixture maximumInterfaceField = dialogFixture
				.textBox("maximumInterface");
		// For an empty row value nothing is typed, so the field stays blank.
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_TAB);
		
		JTextComponentFixture innerInterfaceField = dialogFixture
				.textBox("innerInterface");
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_TAB);
		
		JTextComponentFixture outerInterfaceField = dialogFixture
				.textBox("outerInterface");
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_TAB);
		
		// Enter submits the dialog; the sleep gives the warning pane or the repository update time
		// to appear before the checks.
		dialogFixture.pressKey(KeyEvent.VK_ENTER);
		Thread.sleep(TIME_OUT);
		
		// catch invalid parameters (according to test data) and assert error message
		if (automatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.name")));
		} else if (!Repository.isNameValid(automatonName)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.invalidName.text", automatonName));
		} else if (signatureName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noNegativeValue.text",
							messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noNegativeValue.text",
							messages.getString("raven.label.innerInterfaceSize")));
		} else if ((toInt(innerInterface) > toInt(maximumInterface))) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.innerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture
					.requireMessage(messages.getString(
							"raven.exception.noNegativeValue.text",
							messages
									.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.outerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} // no restriction of the values exceeded (i.e. all properties are set correctly)
		else {
			// Reached only when no earlier condition held: the automaton must now exist under its
			// name and have the link type.
			Assert.assertTrue("The automaton should be added to repository.",
					Repository.getRepository().isAutomaton(automatonName));
			Automaton automaton = (Automaton) Repository.getRepository()
					.get(automatonName);
			Assert.assertEquals("The automaton types should be equal.",
					AUTOMATON_TYPE, automaton.getType());
		}
	}
}
