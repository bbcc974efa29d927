/*
 * Drives the automaton creation dialog end to end with a FEST robot, once for each parameter row,
 * and checks that it either shows the expected warning or stores a path automaton. data() builds a
 * shared signature and the input rows, the constructor registers that signature under the row's
 * signature name and opens a fresh dialog, testCreateAutomaton types each field, moves nodes and
 * presses Enter, and tearDown removes both names from the repository. That removal keeps each row
 * independent, because the test's first check needs the automaton name to be absent before input
 * starts.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;

import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.JButtonFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JListFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class PathAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

	/**
	 * Milliseconds the robot waits between events and before posting each event, set in the
	 * constructor for every dialog.
	 */
	private static final int                 ROBOT_DELAY                   = 10;
	/**
	 * Milliseconds to sleep after each node shift and after Enter, so the dialog can react before
	 * the next action or the final checks.
	 */
	private static final long                TIME_OUT                      = 100;
	private static final Automaton.Type      AUTOMATON_TYPE                = Automaton.Type.path;
	/**
	 * Shared message source used to build the exact warning titles and texts the dialog is
	 * expected to show.
	 */
	private static GuiMessages               messages                      = GuiMessages.getMessages();
	/**
	 * Built once in data() and reused by every row, which stores this same instance under its own
	 * signature name.
	 */
	private static Signature                 signature;

	private AutomatonCreationDialog          dialog;
	private DialogFixture                    dialogFixture;
	/**
	 * Raw field texts as typed; they may be "" or "-1", and the evaluation chain checks emptiness
	 * before parsing any of them.
	 */
	private String                           automatonName;
	private String                           signatureName;
	private String                           maximumInterface;
	private String                           innerInterface;
	private String                           outerInterface;
	/**
	 * Node values clicked in the source list; rows with an empty inner interface pass an empty
	 * set, so that loop clicks nothing.
	 */
	private Set<Integer>                     sourceNodes;
	/**
	 * Node values clicked in the target list; rows with an empty outer interface pass an empty
	 * set, so that loop clicks nothing.
	 */
	private Set<Integer>                     targetNodes;

	/**
	 * Runs before any constructor, so the static signature exists when the first row registers it.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		String automatonName = "myAutomaton";
		String signatureName = "mySignature";
		// Entry i of these three arrays forms the interface triple of the i-th positive row, for
		// example 3, 2, 3 for the first.
		String[] maximumInterfaces = { "3", "4", "3", "5" };
		String[] innerInterfaces = { "2", "4", "3", "5" };
		String[] outerInterfaces = { "3", "2", "3", "3" };

		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		Set<Integer> firstSourceNodes = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> secondSourceNodes = new HashSet<Integer>(Arrays.asList(0, 1, 3));
		Set<Integer> thirdSourceNodes = new HashSet<Integer>(Arrays.asList(1, 2));
		Set<Integer> fourthSourceNodes = new HashSet<Integer>(Arrays.asList(2, 3, 4));

		Set<Integer> firstTargetNodes = new HashSet<Integer>(Arrays.asList(1));
		Set<Integer> secondTargetNodes = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> thirdTargetNodes = new HashSet<Integer>(Arrays.asList(2));
		Set<Integer> fourthTargetNodes = new HashSet<Integer>(Arrays.asList(1, 2));

		Set<Integer> emptySet = Collections.emptySet();

		// Each row holds seven values in constructor order. The first 28 rows leave a field empty,
		// use "-1", use the name "$fgfg", or give an inner size above the maximum (4 and 5, or 2
		// against "0"). In each of the last four rows every source node is below the inner size
		// and every target node is below the outer size, for example sources {0, 1, 3} with inner
		// 4.
		Object[][] data =
				{ { "", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "", signatureName, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "", signatureName, maximumInterfaces[0], "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ "", signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "$fgfg", "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "$fgfg", signatureName, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ "$fgfg", signatureName, maximumInterfaces[0], "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ "$fgfg", signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ automatonName, "", "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ automatonName, "", maximumInterfaces[0], "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ automatonName, "", maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ automatonName, signatureName, "", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ automatonName, signatureName, "", "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ automatonName, signatureName, "", innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ automatonName, signatureName, "-1", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						{ automatonName, signatureName, "-1", "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ automatonName, signatureName, "-1", innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ automatonName, signatureName, maximumInterfaces[0], "", outerInterfaces[0], emptySet, firstTargetNodes },
						{ automatonName, signatureName, maximumInterfaces[0], "", "", emptySet, emptySet },
						{ automatonName, signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], emptySet, firstTargetNodes },
						{ automatonName, signatureName, maximumInterfaces[0], "-1", "", emptySet, emptySet },
						{ automatonName, signatureName, "4", "5", outerInterfaces[0], firstSourceNodes, firstTargetNodes },

						{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "", firstSourceNodes, emptySet },
						{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", firstSourceNodes, emptySet },
						{ automatonName, signatureName, "0", innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },

						// positive values
						{ automatonName, signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodes, firstTargetNodes },
						// positive values
						{ automatonName, signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], secondSourceNodes, secondTargetNodes },
						// positive values
						{ automatonName, signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], thirdSourceNodes, thirdTargetNodes },
						// positive values
						{ automatonName, signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], fourthSourceNodes, fourthTargetNodes } };

		// Wraps the 2D array as a list of Object[] rows, and the runner builds one test instance
		// per row.
		return Arrays.asList(data);

	}

	/**
	 * Integer.valueOf would throw on "", so it is only reached after the matching isEmpty check in
	 * the evaluation chain has failed; "-1" parses to -1.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}

	public PathAutomatonCreationDialogTest(String automatonName, String signatureName, String maximumInterface,
			String innerInterface, String outerInterface, Set<Integer> sourceNodes, Set<Integer> targetNodes) {
		this.automatonName = automatonName;
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.sourceNodes = sourceNodes;
		this.targetNodes = targetNodes;

		// add signature to repository
		if (signatureName != null && !signatureName.isEmpty()) {
			// The put happens before the dialog is built, so the signature is already in the
			// repository when the dialog is created.
			Repository.getRepository().put(signatureName, signature);
		}
		
		// create dialog
		dialog = GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {
			@Override
			protected AutomatonCreationDialog executeInEDT() {
				// A null owner gives the dialog no parent window.
				return new AutomatonCreationDialog(null);
			}
		});
		
		// create dialog fixture
		dialogFixture = new DialogFixture(dialog);
		dialogFixture.show();

		// set robot delays
		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		// Both delays are set after show(), on the robot owned by this fixture.
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		// Releases the fixture's robot and disposes its windows before the repository entries are
		// removed.
		dialogFixture.cleanUp();
		// Removing the automaton name lets the next row's opening assertion hold even when this
		// row stored an automaton.
		Repository.getRepository().remove(automatonName);
		Repository.getRepository().remove(signatureName);
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		// Fails if an earlier row's automaton was left behind.
		Assert.assertFalse("No data object with the name '" + automatonName + "' should be contained in the " + "repository.",
				Repository.getRepository().contains(automatonName));

		// add automaton name
		JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		// Tab moves focus to the next control, as a user would, before the next field is filled.
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		// select automaton type (path)
		JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
		JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
		// Selects the path type directly on the underlying combo box rather than through the
		// fixture's own selection methods.
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		// select signature
		JComboBoxFixture alphabetBox = dialogFixture.comboBox("Alphabet");
		comboBox = (JComboBox<?>) alphabetBox.component();
		// Assumes every item in the Alphabet box is a NameDataPair. If signatureName is "", no
		// item matches and nothing is selected.
		ComboBoxSelection.selectName(comboBox, signatureName);
		alphabetBox.pressKey(KeyEvent.VK_TAB);

		// add maximum interface size
		JTextComponentFixture maximumInterfaceField = dialogFixture.textBox("maximumInterface");
		// The row's text is typed unchanged, so "" enters nothing and "-1" enters a minus sign and
		// a digit.
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_TAB);

		// add inner interface size
		JTextComponentFixture innerInterfaceField = dialogFixture.textBox("innerInterface");
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_TAB);

		// add outer interface size
		JTextComponentFixture outerInterfaceField = dialogFixture.textBox("outerInterface");
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_TAB);

		// select source nodes
		JListFixture availableSourceNodesList = dialogFixture.list("availableSourceNodes");
		JButtonFixture shiftSourceNodesRightButton = dialogFixture.button("shiftRightSource");
		// Each node is clicked in the available list by its text and then shifted right; the
		// clicks follow the set's iteration order.
		for (int sourceNode : sourceNodes) {
			availableSourceNodesList.clickItem(String.valueOf(sourceNode));
			shiftSourceNodesRightButton.click();
			// The pause lets the list update after each shift before the next item is clicked.
			Thread.sleep(TIME_OUT);
		}
		// select target nodes
		JListFixture availableTargetNodesList = dialogFixture.list("availableTargetNodes");
		JButtonFixture shiftTargetNodesRightButton = dialogFixture.button("shiftRightTarget");
		for (int targetNode : targetNodes) {
			availableTargetNodesList.clickItem(String.valueOf(targetNode));
			shiftTargetNodesRightButton.click();
			Thread.sleep(TIME_OUT);
		}

		// Enter submits the dialog, after which either a warning pane is open or the automaton has
		// been stored.
		dialogFixture.pressKey(KeyEvent.VK_ENTER);
		Thread.sleep(TIME_OUT);

		// evaluation
		if (automatonName.isEmpty()) {
			// The option pane is looked up with the fixture's own robot.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			// The warning text is formatted with the name label, so it names the field that was
			// left empty.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.name")));
		} else if (!Repository.isNameValid(automatonName)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
		} else if (signatureName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			// The text takes two labels, the field that is too large followed by the maximum field
			// it was compared with.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		} else {
			// Every check passed, so the dialog must have stored an entry under the automaton name
			// and it must be an automaton.
			Assert.assertTrue("The automaton should be added to repository.", Repository.getRepository().isAutomaton(automatonName));
			Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);
			// Confirms the type chosen in the type combo box was applied to the stored automaton.
			Assert.assertEquals("The automaton types should be equal.", AUTOMATON_TYPE, automaton.getType());
		}
	}

}
