package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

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
 * Tests the functionality of the {@link AutomatonCreationDialog}.
 */
@RunWith(Parameterized.class)
public class UnionAutomatonCreationDialogTest extends
		FestSwingTestCaseTemplate {

	/** The robot delay between events in milliseconds. */
	private static final int ROBOT_DELAY = 10;

	/** The amount of time to wait in milliseconds. */
	private static final long TIME_OUT = 100;

	/** The automaton type that is to be created. */
	private static final Automaton.Type AUTOMATON_TYPE = Automaton.Type.union;

	/** The name of the first automaton. */
	private static final String FIRST_AUTOMATON_NAME = "pathAutomaton";

	/** The names of the second automata. */
	private static final String SECOND_AUTOMATA_NAMES[] = {
			"firstColorabiltyAutomaton", "secondColorabiltyAutomaton",
			"thirdColorabiltyAutomaton", "fourthColorabiltyAutomaton",
			"fifthColorabiltyAutomaton" };

	/** Access to localized messages. */
	private static GuiMessages messages = GuiMessages.getMessages();

	/** The global repository. */
	private static Repository repo = Repository.getRepository();

	/** The automaton creation dialog. */
	private AutomatonCreationDialog dialog;

	/**
	 * The fest swing fixture for this {@link AutomatonCreationDialog}. Note: it
	 * is "rebooted" for every test!
	 */
	private DialogFixture dialogFixture;

	/**
	 * A path automaton that is added to the repository. (This automaton is
	 * not always added.)
	 */
	private static PathAutomaton pathAutomaton;

	/**
	 * Some colorability automata that get added to the repository. (They are
	 * not always added.)
	 */
	private static ColorabilityAutomaton[] colorabilityAutomata = new ColorabilityAutomaton[SECOND_AUTOMATA_NAMES.length];

	/** Contains the name of the automaton that is to be created. */
	private String automatonName;

	/** Contains the name of the first automaton which is associated. */
	private String firstAutomatonName;

	/** Contains the name of the second automaton which is associated. */
	private String secondAutomatonName;

	/**
	 * Returns the test data.
	 * 
	 * @return the test data.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		/* Global parameters */
		String automatonName = "myAutomaton";
		// The same interface values and signature are shared by the path automaton and the
		// matching colorability automaton, so only the changed value separates each failing row
		// from the successful one.
		int maximumInterface = 4;
		int innerInterface = 2;
		int outerInterface = 3;
		int numberOfColors = 4;

		AutomatonFactory factory = AutomatonFactory.getFactory();

		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// Copies the signature and adds a second connect operation, giving a different alphabet.
		Signature anotherSignature = new Signature(signature);
		anotherSignature.add(Operation.getConnect("B", 2));

		/* Auxiliary automata */
		PathEncoding pathEncoding = PathEncoding.getDefaultEncoding(
				maximumInterface, innerInterface, outerInterface);

		// The path automaton starts at node 0 and ends at nodes 0 and 2.
		Set<Integer> sourceNodes = new HashSet<Integer>(Arrays.asList(0));
		Set<Integer> targetNodes = new HashSet<Integer>(Arrays.asList(0, 2));

		pathAutomaton = factory.createPathAutomaton(pathEncoding, signature,
				sourceNodes, targetNodes);

		ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding
				.getDefaultEncoding(maximumInterface, innerInterface,
						outerInterface, numberOfColors);

		ColorabilityEncoding secondColorabilityEncoding = ColorabilityEncoding
				.getDefaultEncoding(maximumInterface - 1, innerInterface,
						outerInterface, numberOfColors);

		ColorabilityEncoding thirdColorabilityEncoding = ColorabilityEncoding
				.getDefaultEncoding(maximumInterface, innerInterface - 1,
						outerInterface, numberOfColors);

		ColorabilityEncoding fourthColorabilityEncoding = ColorabilityEncoding
				.getDefaultEncoding(maximumInterface, innerInterface,
						outerInterface - 1, numberOfColors);

		// Index 0 gets a signature with an extra connect operation, so its alphabet differs.
		// Indices 1 to 3 each lower one interface by one, e.g. a maximum interface of 3 instead of
		// 4. Index 4 uses the same encoding and signature as the path automaton.
		colorabilityAutomata[0] = factory.createColorabilityAutomaton(
				firstColorabilityEncoding, anotherSignature);
		colorabilityAutomata[1] = factory.createColorabilityAutomaton(
				secondColorabilityEncoding, signature);
		colorabilityAutomata[2] = factory.createColorabilityAutomaton(
				thirdColorabilityEncoding, signature);
		colorabilityAutomata[3] = factory.createColorabilityAutomaton(
				fourthColorabilityEncoding, signature);
		colorabilityAutomata[4] = factory.createColorabilityAutomaton(
				firstColorabilityEncoding, signature);

		// Rows are name, first automaton, second automaton. An empty name or "$fgfg" hits the name
		// checks first. Naming the path automaton twice selects the same automaton in both boxes.
		// Second names 0 to 3 each differ from the path automaton in one property: alphabet,
		// maximum, inner or outer interface. Name 4 matches it and should succeed.
		Object[][] data = new Object[][] {
				{ "", FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[0] },
				{ "", "", SECOND_AUTOMATA_NAMES[0] },
				{ "", FIRST_AUTOMATON_NAME, "" },
				{ "$fgfg", FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[0] },
				{ "$fgfg", "", SECOND_AUTOMATA_NAMES[0] },
				{ "$fgfg", FIRST_AUTOMATON_NAME, "" },
				{ automatonName, "", "" },
				{ automatonName, FIRST_AUTOMATON_NAME, FIRST_AUTOMATON_NAME },
				{ automatonName, FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[0] },
				{ automatonName, FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[1] },
				{ automatonName, FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[2] },
				{ automatonName, FIRST_AUTOMATON_NAME, SECOND_AUTOMATA_NAMES[3] },
				{ automatonName, FIRST_AUTOMATON_NAME,
						SECOND_AUTOMATA_NAMES[4] } };

		return Arrays.asList(data);
	}

	/**
	 * Creates a new {@link UnionAutomatonCreationDialogTest}.
	 * 
	 * @param automatonName
	 *            the name of the automaton that is to be created.
	 * @param firstAutomatonName
	 *            the name of the first added factor automaton.
	 * @param secondAutomatonName
	 *            the name of the second added factor automaton.
	 */
	public UnionAutomatonCreationDialogTest(String automatonName,
			String firstAutomatonName, String secondAutomatonName) {
		this.automatonName = automatonName;
		this.firstAutomatonName = firstAutomatonName;
		this.secondAutomatonName = secondAutomatonName;

		/* Add automata to repository */
		if (firstAutomatonName.equals(FIRST_AUTOMATON_NAME)) {
			repo.put(FIRST_AUTOMATON_NAME, pathAutomaton);
		}

		// At most one colorability automaton is added, the one whose name matches; the path
		// automaton's name matches none of them.
		for (int i = 0; i < SECOND_AUTOMATA_NAMES.length; i++) {
			String name = SECOND_AUTOMATA_NAMES[i];
			if (name.equals(secondAutomatonName)) {
				repo.put(SECOND_AUTOMATA_NAMES[i], colorabilityAutomata[i]);
			}
		}

		/* Create and show new dialog */
		this.dialog = GuiActionRunner
				.execute(new GuiQuery<AutomatonCreationDialog>() {
					@Override
					protected AutomatonCreationDialog executeInEDT() {
						// The dialog is created on the event dispatch thread, as Swing requires.
						return new AutomatonCreationDialog(null);
					}
				});

		dialogFixture = new DialogFixture(this.dialog);
		this.dialogFixture.show();
		this.dialogFixture.robot.settings()
				.delayBetweenEvents(ROBOT_DELAY);
		this.dialogFixture.robot.settings().eventPostingDelay(
				ROBOT_DELAY);
	}

	/**
	 * Cleans up the test environment.
	 * 
	 * @throws Exception
	 *             if an error occurs.
	 */
	@After
	public void tearDown() throws Exception {
		dialogFixture.cleanUp();
		// Removes every name a row may have added, including the created automaton.
		repo.remove(automatonName);
		repo.remove(firstAutomatonName);
		repo.remove(secondAutomatonName);
	}

	/**
	 * Tests if the automaton is created correctly e.g. if exceptions are
	 * thrown.
	 * 
	 * @throws InterruptedException
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		/* Make sure the automaton has not been created yet */
		Assert.assertFalse("No data object with the name '" + automatonName
				+ "' should be contained in the " + "repository.", Repository
				.getRepository().contains(automatonName));

		/* Enter an automaton name in the first text field */
		final JTextComponentFixture automatonNameField = dialogFixture
				.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		/* Select the respective automaton type */
		final JComboBoxFixture automatonTypeBox = dialogFixture
				.comboBox("automatonType");
		JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
		ComboBoxSelection.selectItem(comboBox, AUTOMATON_TYPE);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		/* Select the first automaton that is to be added */
		final JComboBoxFixture firstAutomatonBox = dialogFixture
				.comboBox("firstAutomaton");
		comboBox = (JComboBox<?>) firstAutomatonBox.component();
		// If no entry matches, as with an empty name, the box keeps its current selection.
		ComboBoxSelection.selectName(comboBox, firstAutomatonName);
		firstAutomatonBox.pressKey(KeyEvent.VK_TAB);

		/* Select the second automaton that is to be added */
		final JComboBoxFixture secondAutomatonBox = dialogFixture
				.comboBox("secondAutomaton");
		comboBox = (JComboBox<?>) secondAutomatonBox.component();
		ComboBoxSelection.selectName(comboBox, secondAutomatonName);

		/* Create union automaton */
		dialogFixture.pressKey(KeyEvent.VK_ENTER);

		/* Wait for the exception message dialogs to show up */
		Thread.sleep(TIME_OUT);

		/* Get the associated automata */
		Automaton firstAutomaton = (Automaton) repo.get(firstAutomatonName);
		Automaton secondAutomaton = (Automaton) repo.get(secondAutomatonName);

		// The branches must stay in this order. The empty-name rows also leave other inputs empty,
		// so each row expects only the first failing check. firstAutomaton and secondAutomaton are
		// dereferenced only after the empty-name branches, since nothing is put under an empty
		// name.
		if (this.automatonName.isEmpty()) {
			/* Expected to get an exception message dialog */
			/*
			 * Note: Because the values of an empty automaton name is not stored
			 * it does not need to be verified that the automaton does not exist
			 * in repository!
			 */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.name")));
		} else if (!Repository.isNameValid(automatonName)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.invalidName.text", automatonName));
		} else if (firstAutomatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.firstAutomaton")));
		} else if (secondAutomatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.secondAutomaton")));
		} else if (firstAutomaton.equals(secondAutomaton)) {
			/* The automaton must not be equal to itself */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.automataMustNotBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.automataMustNotBeEqual.text",
					messages.getString("raven.label.firstAutomaton"),
					messages.getString("raven.label.secondAutomaton")));

		} else if (!firstAutomaton.getAlphabet().equals(
				secondAutomaton.getAlphabet())) {
			/* The alphabets of the automata differ */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.alphabetsMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.alphabetsMustBeEqual.text"));
		} else if (firstAutomaton.getMaximumInterface() != secondAutomaton
				.getMaximumInterface()) {
			/* The maximum interfaces must be the same */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.maximumInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.maximumInterfacesMustBeEqual.text"));

		} else if (firstAutomaton.getInnerInterface() != secondAutomaton
				.getInnerInterface()) {
			/* The inner interfaces must be the same */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.innerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.innerInterfacesMustBeEqual.text"));
		} else if (firstAutomaton.getOuterInterface() != secondAutomaton.getOuterInterface()) {
			/* The outer interfaces must be the same */
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder
					.findOptionPane().using(dialogFixture.robot);

			/* Check the details of the option pane */
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.outerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.outerInterfacesMustBeEqual.text"));
		} else {
			/* Everything is okay */
			Assert.assertTrue("The automaton should be added to repository.",
					Repository.getRepository().isAutomaton(automatonName));
			Automaton automaton = (Automaton) Repository.getRepository().get(
					automatonName);
			Assert.assertEquals("The automaton types should be equal.",
					AUTOMATON_TYPE, automaton.getType());
		}
	}
}
