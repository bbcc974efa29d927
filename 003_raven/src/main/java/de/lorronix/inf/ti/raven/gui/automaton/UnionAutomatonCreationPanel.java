/*
 * Lets the user pick two automata from the shared Repository and build their union from them. Two
 * combo boxes list the stored Automaton entries. When createAutomaton runs, it reads both
 * selections and checks them in a fixed order: first selected, second selected, not the same
 * automaton, equal alphabets, then equal maximum, inner and outer interfaces. The first failing
 * check shows a warning and returns null. If every check passes, a UnionAutomatonAction runs with
 * the given listeners, and its result is returned.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.UnionAutomatonAction;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.UnionAutomaton;
import de.lorronix.inf.ti.raven.gui.DataComboBox;
import de.lorronix.inf.ti.raven.gui.MainWindow;

/**
 * The {@link UnionAutomatonCreationPanel} prompts the user the create a new
 * {@link UnionAutomaton}.
 */
public final class UnionAutomatonCreationPanel extends AutomatonCreationPanel {

	/** Generated serial UID. */
	private static final long serialVersionUID = 5998135498211072174L;

	/** The name of the first automaton box. */
	protected static final String FIRST_AUTOMATON_BOX_LABEL = "firstAutomaton"; //$NON-NLS-1$

	/** The name of the second automaton box. */
	protected static final String SECOND_AUTOMATON_BOX_LABEL = "secondAutomaton"; //$NON-NLS-1$

	/** The combo box to select the first {@link Automaton} */
	private DataComboBox firstAutomatonBox;

	/** The combo box to select the second {@link Automaton} */
	private DataComboBox secondAutomatonBox;

	public UnionAutomatonCreationPanel() {
		super(false);
		Repository repo = Repository.getRepository();

		// Both boxes read from the same repository, and addDataClass limits their entries to
		// Automaton data. The names set here are how callers such as tests find each box.
		firstAutomatonBox = new DataComboBox(repo);
		firstAutomatonBox.setName(FIRST_AUTOMATON_BOX_LABEL);
		firstAutomatonBox.addDataClass(Automaton.class);
		firstAutomatonBox.setOpaque(false);
		firstAutomatonBox.setBackground(MainWindow.BACKGROUND_COLOR);
		// The first argument is a message key for the row label. The same key is reused as an
		// argument of the warning texts below.
		append("raven.label.firstAutomaton", firstAutomatonBox); //$NON-NLS-1$

		secondAutomatonBox = new DataComboBox(repo);
		secondAutomatonBox.setName(SECOND_AUTOMATON_BOX_LABEL);
		secondAutomatonBox.addDataClass(Automaton.class);
		secondAutomatonBox.setOpaque(false);
		secondAutomatonBox.setBackground(MainWindow.BACKGROUND_COLOR);
		append("raven.label.secondAutomaton", secondAutomatonBox); //$NON-NLS-1$
	}

	@Override
	protected UnionAutomaton createAutomaton(ComputationListener... listeners) {
		// These casts depend on the boxes offering only Automaton entries. A box with nothing
		// selected yields null, which the first two checks handle.
		Automaton first = (Automaton) firstAutomatonBox.getSelectedData();
		Automaton second = (Automaton) secondAutomatonBox.getSelectedData();

		// Validation of selected automata.

		if (first == null) {
			showWarningMessage("raven.exception.noAutomatonSelected.title", //$NON-NLS-1$
					"raven.exception.noAutomatonSelected.text", //$NON-NLS-1$
					"raven.label.firstAutomaton"); //$NON-NLS-1$
			return null;
		}

		if (second == null) {
			showWarningMessage("raven.exception.noAutomatonSelected.title", //$NON-NLS-1$
					"raven.exception.noAutomatonSelected.text", //$NON-NLS-1$
					"raven.label.secondAutomaton"); //$NON-NLS-1$
			return null;
		}

		// Picking one automaton in both boxes would pass every later check, because an automaton
		// always matches itself. It therefore has to be rejected here, before the alphabet and
		// interface checks.
		if (first.equals(second)) {
			showWarningMessage("raven.exception.automataMustNotBeEqual.title", //$NON-NLS-1$
					"raven.exception.automataMustNotBeEqual.text", //$NON-NLS-1$
					"raven.label.firstAutomaton", //$NON-NLS-1$
					"raven.label.secondAutomaton"); //$NON-NLS-1$
			return null;
		}

		// Alphabets must match exactly. For example, a signature that adds one extra connect
		// operation to an otherwise identical one fails here.
		if (!first.getAlphabet().equals(second.getAlphabet())) {
			showWarningMessage("raven.exception.alphabetsMustBeEqual.title", //$NON-NLS-1$
					"raven.exception.alphabetsMustBeEqual.text"); //$NON-NLS-1$
			return null;
		}

		// The three interface sizes are compared in this order, so the first mismatch decides
		// which warning the user sees.
		if (first.getMaximumInterface() != second.getMaximumInterface()) {
			showWarningMessage("raven.exception.maximumInterfacesMustBeEqual.title", //$NON-NLS-1$
					"raven.exception.maximumInterfacesMustBeEqual.text"); //$NON-NLS-1$
			return null;
		}

		if (first.getInnerInterface() != second.getInnerInterface()) {
			showWarningMessage("raven.exception.innerInterfacesMustBeEqual.title", //$NON-NLS-1$
					"raven.exception.innerInterfacesMustBeEqual.text"); //$NON-NLS-1$
			return null;
		}

		if (first.getOuterInterface() != second.getOuterInterface()) {
			showWarningMessage("raven.exception.outerInterfacesMustBeEqual.title", //$NON-NLS-1$
					"raven.exception.outerInterfacesMustBeEqual.text"); //$NON-NLS-1$
			return null;
		}

		// Listeners are registered before execute so they are attached for the whole computation.
		// The result is read only after execute has run.
		UnionAutomatonAction action = new UnionAutomatonAction(first, second);
		for (ComputationListener listener : listeners) {
			action.addComputationListener(listener);
		}
		action.execute();
		return action.getResult();
	}
}
