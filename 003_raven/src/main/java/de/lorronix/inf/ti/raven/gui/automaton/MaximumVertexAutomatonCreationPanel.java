package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.MaximumVertexAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * A panel to create a new maximum vertex automaton.
 */
public final class MaximumVertexAutomatonCreationPanel extends AutomatonCreationPanel {

	private static final long serialVersionUID = 5998135498211072174L;

	/** the name given to the text field for setting the maximum vertex */
	protected static final String MAXIMUM_LABEL = "maximum";

	/** the text field for the maximum vertex value */
	private JFormattedTextField maximumVertexField;

	/**
	 * Constructs an automaton creation panel for creating maximum vertex automata.
	 */
	public MaximumVertexAutomatonCreationPanel() {
		appendSeparator("raven.dialog.automatonCreation.advancedProperties");
		// Pattern "0" has no fraction digits, so the field formats whole numbers only.
		maximumVertexField = new JFormattedTextField(new DecimalFormat("0"));
		// The GUI test looks this field up by this name.
		maximumVertexField.setName(MAXIMUM_LABEL);
		append("raven.label.maximumVertex", maximumVertexField);
	}

	/**
	 * Checks run in a fixed order: signature, maximum interface, inner, outer, maximum vertex.
	 * Each is checked for empty, then negative, then bounds. The first failure shows a single
	 * warning and returns null, so no automaton is built. The order decides which warning appears
	 * when several inputs are wrong.
	 */
	@Override
	protected MaximumVertexAutomaton createAutomaton(ComputationListener... listeners) {

		// A null from getInteger is treated as an empty field by the checks below.
		Integer maximumInterface = getInteger(maximumInterfaceField);
		Integer innerInterface = getInteger(innerInterfaceField);
		Integer outerInterface = getInteger(outerInterfaceField);
		Integer maximum = getInteger(maximumVertexField);
		Signature signature = (Signature) alphabetBox.getSelectedData();

		// ---- checks ----

		if (signature == null) {
			showWarningMessage("raven.exception.noSignatureSelected.title", "raven.exception.noSignatureSelected.text",
					"raven.label.signature");
			return null;
		}

		if (maximumInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
					"raven.label.maximumInterface");
			return null;
		}

		if (maximumInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
					"raven.label.maximumInterface");
			return null;
		}

		if (innerInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
					"raven.label.innerInterfaceSize");
			return null;
		}

		if (innerInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
					"raven.label.innerInterfaceSize");
			return null;
		}

		if (innerInterface > maximumInterface) {
			showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
					"raven.label.innerInterfaceSize", "raven.label.maximumInterface");
			return null;
		}

		if (outerInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
					"raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
					"raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface > maximumInterface) {
			showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
					"raven.label.outerInterfaceSize", "raven.label.maximumInterface");
			return null;
		}

		if (maximum == null) {
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
					"raven.label.maximumVertex");
			return null;
		}

		if (maximum < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
					"raven.label.maximumVertex");
			return null;
		}

		// The outer interface may not exceed the maximum vertex value. For example, outer 4 with
		// maximum 3 is rejected even though 4 fits a maximum interface of 6.
		if (outerInterface > maximum) {
			showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
					"raven.label.outerInterfaceSize", "raven.label.maximumVertex");
			return null;
		}

		// ---- /checks ----

		MaximumVertexAutomatonAction action = new MaximumVertexAutomatonAction(maximumInterface, innerInterface,
				outerInterface, signature, maximum);
		// Listeners are attached before execute() is called, so they are registered for the whole
		// computation.
		for (ComputationListener listener : listeners) {
			action.addComputationListener(listener);
		}
		action.execute();
		return action.getResult();
	}

}
