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
 * Tests for {@link AutomatonCreationDialog} that test the creation of product
 * automata.
 * <p>
 * The {@link #TIME_OUT} variable sets the time to wait before the results of
 * the dialog are checked. The {@link #ROBOT_DELAY} variable sets the wait time
 * between robot actions and, thus, also influences the test runtime.
 * 
 * @see AutomatonCreationDialog
 * 
 */
@RunWith(Parameterized.class)
public class ProductAutomatonCreationDialogTest extends FestSwingTestCaseTemplate {

	/**
	 * Milliseconds between robot events and before posted events; larger values slow every
	 * parameter row.
	 */
	private static final int ROBOT_DELAY = 10;
	/**
	 * Milliseconds to wait after Enter before the repository and warning panes are inspected; too
	 * short a wait can check before the dialog has acted.
	 */
	private static final long TIME_OUT = 100;

	// the used automatons for the tests
	private static final Automaton.Type type = Automaton.Type.product;
	/**
	 * Only FIRST_NAME_VALID names the path automaton. The entries of SECOND_NAME_VALID are matched
	 * by index to colorabilityAutomata.
	 */
	private static final String FIRST_NAME_VALID = "pathAutomaton",
			SECOND_NAME_VALID[] = { "firstColorabiltyAutomaton", "secondColorabiltyAutomaton",
					"thirdColorabiltyAutomaton", "fourthColorabiltyAutomaton", "fifthColorabiltyAutomaton" };

	/**
	 * GUI messages used to verify the dialog messages based on the used Locale
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The global data repository.
	 */
	private static Repository repo = Repository.getRepository();

	/**
	 * Additional data used for the tests.
	 */
	private static PathAutomaton pathAutomaton;
	/**
	 * Sized from SECOND_NAME_VALID and filled at indices 0 to 4 in data(), so a new name needs a
	 * new automaton there.
	 */
	private static ColorabilityAutomaton colorabilityAutomata[] =
		new ColorabilityAutomaton[SECOND_NAME_VALID.length];


	/**
	 * Combination of parameters for multiple test runs of test methods.
	 * 
	 * @return a list of test parameters.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// Parameterized calls data() before any constructor, so the static automata built here are
		// ready when a constructor registers them. Each row is {new name, first automaton name,
		// second automaton name}; an empty string means no entry or selection. Rows cover an empty
		// name, "$fgfg", no automata, the same automaton twice, then each colorability automaton.
		String nameValidString = "myAutomaton";

		int maximumInterface = 4, innerInterface = 2, outerInterface = 3;
		int numberOfColors = 4;
		AutomatonFactory factory = AutomatonFactory.getFactory();

		// create signature and path automaton. The user selects
		// the first path automaton within the tests, hence only one
		// valid name exists.

		// examples signature
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// signature that extends 'signature' by another operation
		Signature anotherSignature = new Signature(signature);
		// Differs from signature by one extra operation, giving colorability automaton 0 a
		// signature unlike the path automaton's.
		anotherSignature.add(Operation.getConnect("B", 2));

		// full automatons
		PathEncoding pathEncoding =
			PathEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);

		Set<Integer> alpha = new HashSet<Integer>(Arrays.asList(0));
		Set<Integer> beta = new HashSet<Integer>(Arrays.asList(0, 2));
		pathAutomaton = factory.createPathAutomaton(pathEncoding, signature, alpha, beta);

		ColorabilityEncoding firstColorabilityEncoding =
			ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, numberOfColors);

		// Each of the next three encodings lowers one interface size by one: maximum 3, inner 1,
		// outer 2. Automata 1 to 3 thus each differ from the path automaton in exactly one
		// interface.
		ColorabilityEncoding secondColorabilityEncoding =
			ColorabilityEncoding.getDefaultEncoding(maximumInterface - 1, innerInterface, outerInterface, numberOfColors);

		ColorabilityEncoding thirdColorabilityEncoding =
			ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface - 1, outerInterface, numberOfColors);

		ColorabilityEncoding fourthColorabilityEncoding =
			ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface - 1, numberOfColors);

		// create a set of colorability automatas having different properties
		// compared with the used path automaton.
		colorabilityAutomata[0] = factory.createColorabilityAutomaton(firstColorabilityEncoding, anotherSignature);
		colorabilityAutomata[1] = factory.createColorabilityAutomaton(secondColorabilityEncoding, signature);
		colorabilityAutomata[2] = factory.createColorabilityAutomaton(thirdColorabilityEncoding, signature);
		colorabilityAutomata[3] = factory.createColorabilityAutomaton(fourthColorabilityEncoding, signature);
		// Index 4 shares the signature and all three interface sizes with the path automaton.
		colorabilityAutomata[4] = factory.createColorabilityAutomaton(firstColorabilityEncoding, signature);

		// @formatter:off
		Object[][] data =
			new Object[][] {
				{ "", FIRST_NAME_VALID, SECOND_NAME_VALID[0] },
				{ "", "", SECOND_NAME_VALID[0] }, 
				{ "", FIRST_NAME_VALID, "" },
				{ "$fgfg", FIRST_NAME_VALID, SECOND_NAME_VALID[0] },
				{ "$fgfg", "", SECOND_NAME_VALID[0] }, 
				{ "$fgfg", FIRST_NAME_VALID, "" },
				{ nameValidString, "", "" },
				{ nameValidString, FIRST_NAME_VALID, FIRST_NAME_VALID },
				{ nameValidString, FIRST_NAME_VALID, SECOND_NAME_VALID[0] },
				{ nameValidString, FIRST_NAME_VALID, SECOND_NAME_VALID[1] },
				{ nameValidString, FIRST_NAME_VALID, SECOND_NAME_VALID[2] },
				{ nameValidString, FIRST_NAME_VALID, SECOND_NAME_VALID[3] },
				{ nameValidString, FIRST_NAME_VALID, SECOND_NAME_VALID[4] }
			};
		// @formatter:on

		return Arrays.asList(data);
	}


	private AutomatonCreationDialog dialog;
	private DialogFixture dialogFixture;
	private String automatonName, firstAutomatonName, secondAutomatonName;


	/**
	 * 
	 * @param automatonName the name for the created automaton
	 * @param firstAutomatonName the name of the first automaton
	 * @param secondAutomatonName the name of the second automaton
	 */
	public ProductAutomatonCreationDialogTest(String automatonName, String firstAutomatonName, String secondAutomatonName) {
		this.automatonName = automatonName;
		this.firstAutomatonName = firstAutomatonName;
		this.secondAutomatonName = secondAutomatonName;

		// add created data objects to repository
		if (firstAutomatonName.equals(FIRST_NAME_VALID))
			repo.put(FIRST_NAME_VALID, pathAutomaton);

		// Registers at most the colorability automaton whose name matches this row; an empty
		// second name registers none.
		for (int i = 0; i < SECOND_NAME_VALID.length; i++) {
			String name = SECOND_NAME_VALID[i];
			if (name.equals(secondAutomatonName))
				repo.put(SECOND_NAME_VALID[i], colorabilityAutomata[i]);
		}

		// Registration happens before the dialog is built, so its combo boxes can offer these
		// automata. The dialog itself is created on the event dispatch thread, as Swing requires.
		dialog =
			GuiActionRunner.execute(new GuiQuery<AutomatonCreationDialog>() {

				@Override
				protected AutomatonCreationDialog executeInEDT() {
					// A null owner leaves the dialog without a parent window.
					return new AutomatonCreationDialog(null);
				}

			});


		dialogFixture = new DialogFixture(dialog);
		dialogFixture.show();

		// set the delays between robot events
		dialogFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		dialogFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	@After
	public void tearDown() throws Exception {
		// The repository is shared by all rows, so every name this row used, including the one the
		// dialog may have added, is removed below.
		dialogFixture.cleanUp();

		// remove test data from repository, if exists
		repo.remove(automatonName);
		repo.remove(firstAutomatonName);
		repo.remove(secondAutomatonName);
	}


	/**
	 * Test method for the product automaton creation via dialog.
	 * <p>
	 * The required inputs contains the of automaton name, the type and the
	 * first/second automaton name.
	 * 
	 * @throws InterruptedException
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException {

		// no data object with the given automaton name should be contained in the repository
		Assert.assertFalse(
			new StringBuilder().append("No data object with the name '").append(automatonName)
				.append("' should be contained in the ")
				.append("repository.").toString(),
			Repository.getRepository().contains(automatonName));

		// enter the automaton name and switch to the next component using tab
		JTextComponentFixture automatonNameField = dialogFixture.textBox("automatonName");
		automatonNameField.enterText(automatonName);
		automatonNameField.pressKey(KeyEvent.VK_TAB);

		// set the automaton type and switch to component
		JComboBoxFixture automatonTypeBox = dialogFixture.comboBox("automatonType");
		// Selection is set directly on the combo box rather than by robot clicks; an item equal to
		// type is selected, and no match leaves the selection as it was.
		JComboBox<?> comboBox = (JComboBox<?>) automatonTypeBox.component();
		ComboBoxSelection.selectItem(comboBox, type);
		automatonTypeBox.pressKey(KeyEvent.VK_TAB);

		// select for the first automaton using the given name
		JComboBoxFixture firstAutomatonBox = dialogFixture.comboBox("firstAutomaton");
		comboBox = (JComboBox<?>) firstAutomatonBox.component();
		// Every item is cast to NameDataPair; an empty name matches none, so no automaton gets
		// selected.
		// find the name and set it
		ComboBoxSelection.selectName(comboBox, firstAutomatonName);
		firstAutomatonBox.pressKey(KeyEvent.VK_TAB);

		// select for the second automaton using the given name
		JComboBoxFixture secondAutomatonBox = dialogFixture.comboBox("secondAutomaton");
		comboBox = (JComboBox<?>) secondAutomatonBox.component();
		// find the name and set it
		// don't switch to the next component
		ComboBoxSelection.selectName(comboBox, secondAutomatonName);
		// No Tab follows the second box; Enter is sent to the dialog to start creation.
		dialogFixture.pressKey(KeyEvent.VK_ENTER);
		Thread.sleep(TIME_OUT);

		// get the automaton objects, based on the names set
		Automaton firstAutomaton = (Automaton) repo.get(firstAutomatonName);
		Automaton secondAutomaton = (Automaton) repo.get(secondAutomatonName);

		// The expected warning is the first failing check in this order: name empty, name invalid,
		// then the order of the checks in createAutomaton. A row such as {"", "", ...} therefore
		// expects the empty-name warning alone.
		if (automatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
				messages.getString("raven.label.name")));
		} else if (!Repository.isNameValid(automatonName)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.invalidName.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.invalidName.text", automatonName));
		} else if (firstAutomatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
				messages.getString("raven.label.firstAutomaton")));
		} else if (secondAutomatonName.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
				messages.getString("raven.label.secondAutomaton")));
		} else if (firstAutomaton.equals(secondAutomaton)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.automataMustNotBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.automataMustNotBeEqual.text",
				messages.getString("raven.label.firstAutomaton"),
				messages.getString("raven.label.secondAutomaton")));
		} else if (!firstAutomaton.getAlphabet().equals(secondAutomaton.getAlphabet())) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.alphabetsMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.alphabetsMustBeEqual.text"));
		} else if (firstAutomaton.getMaximumInterface() != secondAutomaton.getMaximumInterface()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.maximumInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.maximumInterfacesMustBeEqual.text"));
		} else if (firstAutomaton.getInnerInterface() != secondAutomaton.getInnerInterface()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.innerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.innerInterfacesMustBeEqual.text"));
		} else if (firstAutomaton.getOuterInterface() != secondAutomaton.getOuterInterface()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(dialogFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.outerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.outerInterfacesMustBeEqual.text"));
		} else { // all entries are valid:

			// the automaton must be added to the repository
			Assert.assertTrue("The automaton should be added to repository.",
				Repository.getRepository().isAutomaton(automatonName));

			Automaton automaton = (Automaton) Repository.getRepository().get(automatonName);

			// the created automaton must have the specified type
			Assert.assertEquals("The automaton types should be equal.", type, automaton.getType());

		}



	}

}
