package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.ProductAutomatonAction;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;
import de.lorronix.inf.ti.raven.gui.DataComboBox;
import de.lorronix.inf.ti.raven.gui.MainWindow;

/**
 * Provides a panel that holds all necessary components to create a product
 * automaton instance. This comes with the {@link AutomatonCreationDialog} which can integrate this panel.
 * The given {@link ComputationListener computation listeners} are added to the
 * computation that creates the automaton.
 * 
 * @see AutomatonCreationDialog
 * @see ProductAutomaton
 * @see ComputationListener
 */
public final class ProductAutomatonCreationPanel extends AutomatonCreationPanel {

	private static final long serialVersionUID = 5998135498211072174L;

	/**
	 * The name of the combo box for the first automaton.
	 */
	protected static final String FIRST_AUTOMATON_BOX_LABEL = "firstAutomaton";

	/**
	 * The name of the combo box for the second automaton.
	 */
	protected static final String SECOND_AUTOMATON_BOX_LABEL = "secondAutomaton";


	private DataComboBox firstAutomatonBox;
	private DataComboBox secondAutomatonBox;


	/**
	 * Constructs a panel for product automaton creation via dialog.
	 */
	public ProductAutomatonCreationPanel() {
		super(false);

		Repository repo = Repository.getRepository();

		// Both boxes list the same global repository and accept only Automaton data, which is what
		// makes the casts in createAutomaton hold.
		firstAutomatonBox = new DataComboBox(repo);
		firstAutomatonBox.setName(FIRST_AUTOMATON_BOX_LABEL);
		firstAutomatonBox.addDataClass(Automaton.class);
		firstAutomatonBox.setOpaque(false);
		firstAutomatonBox.setBackground(MainWindow.BACKGROUND_COLOR);
		append("raven.label.firstAutomaton", firstAutomatonBox);

		secondAutomatonBox = new DataComboBox(repo);
		secondAutomatonBox.setName(SECOND_AUTOMATON_BOX_LABEL);
		secondAutomatonBox.addDataClass(Automaton.class);
		secondAutomatonBox.setOpaque(false);
		secondAutomatonBox.setBackground(MainWindow.BACKGROUND_COLOR);
		append("raven.label.secondAutomaton", secondAutomatonBox);

	}

	/**
	 * Product automaton creation via this panel.
	 * <p>
	 * A warning message is shown if an automaton is not selected, both
	 * automata are equal, or their alphabets or interfaces differ.
	 * 
	 * @param listeners the listeners added to the computation
	 * @return the new product automaton data object or null if the selected
	 *         automata were not valid.
	 */
	@Override
	protected ProductAutomaton createAutomaton(ComputationListener... listeners) {

		Automaton first = (Automaton) firstAutomatonBox.getSelectedData();
		Automaton second = (Automaton) secondAutomatonBox.getSelectedData();

		// Null checks come before any method call on first or second. Only the first failing check
		// shows a warning and returns null, so the order fixes which message the user sees.
		if ((first == null)) {
			showWarningMessage("raven.exception.noAutomatonSelected.title",
				"raven.exception.noAutomatonSelected.text", "raven.label.firstAutomaton");
			return null;
		} else if (second == null) {
			showWarningMessage("raven.exception.noAutomatonSelected.title",
				"raven.exception.noAutomatonSelected.text", "raven.label.secondAutomaton");
			return null;
		} else if (first.equals(second)) {
			// Tested before the alphabet and interface checks, since an automaton paired with
			// itself would pass all of them.
			showWarningMessage("raven.exception.automataMustNotBeEqual.title",
				"raven.exception.automataMustNotBeEqual.text", "raven.label.firstAutomaton", "raven.label.secondAutomaton");
			return null;
		} else if (!first.getAlphabet().equals(second.getAlphabet())) {
			showWarningMessage("raven.exception.alphabetsMustBeEqual.title",
				"raven.exception.alphabetsMustBeEqual.text");
			return null;
		} else if (first.getMaximumInterface() != second.getMaximumInterface()) {
			showWarningMessage("raven.exception.maximumInterfacesMustBeEqual.title",
				"raven.exception.maximumInterfacesMustBeEqual.text");
			return null;
		} else if (first.getInnerInterface() != second.getInnerInterface()) {
			showWarningMessage("raven.exception.innerInterfacesMustBeEqual.title",
				"raven.exception.innerInterfacesMustBeEqual.text");
			return null;
		} else if (first.getOuterInterface() != second.getOuterInterface()) {
			showWarningMessage("raven.exception.outerInterfacesMustBeEqual.title",
				"raven.exception.outerInterfacesMustBeEqual.text");
			return null;
		}


		ProductAutomaton automaton;

		// create the product automaton
		ProductAutomatonAction action = new ProductAutomatonAction(first, second);
		// Listeners are attached before execute is called; with none passed the loop does nothing.
		for (ComputationListener listener : listeners) {
			action.addComputationListener(listener);
		}

		action.execute();
		automaton = action.getResult();

		return automaton;

    }

}
