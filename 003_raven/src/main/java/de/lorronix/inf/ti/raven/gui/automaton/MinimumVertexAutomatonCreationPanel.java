package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.MinimumVertexAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * Adds a minimum vertex count field to the fields of AutomatonCreationPanel and checks all values
 * before the automaton is computed.
 */
public final class MinimumVertexAutomatonCreationPanel extends AutomatonCreationPanel {

	private static final long serialVersionUID = 5998135498211072174L;


	/**
	 * Component name of the minimum field; the dialog test finds the field by this name.
	 */
	protected static final String MINIMUM_LABEL = "minimum";


	private JFormattedTextField minimumVertexField;


	/**
	 * Creates a new panel containing the input fields to create a new minimum vertex automaton.
	 */
	public MinimumVertexAutomatonCreationPanel() {

		super();

		appendSeparator("raven.dialog.automatonCreation.advancedProperties");
		// The pattern "0" keeps the display to whole digits with no grouping separators.
		minimumVertexField = new JFormattedTextField(new DecimalFormat("0"));
		minimumVertexField.setName(MINIMUM_LABEL);
		append("raven.label.minimumVertex", minimumVertexField);
	}


	/**
	 * Tries to create the automaton by using the input field values. If the input data is invalid a warning message
	 * will be displayed and null will be returned. If the creation was successful, the automaton will be returned.
	 * 
	 * @param listeners
	 *            the additional computation listeners
	 * @return the computed automaton
	 */
	@Override
	protected MinimumVertexAutomaton createAutomaton(ComputationListener... listeners) {

		// A null value means the field gave no number and is reported as an empty field below.
		Integer maximumInterface = getInteger(maximumInterfaceField);
		Integer innerInterface = getInteger(innerInterfaceField);
		Integer outerInterface = getInteger(outerInterfaceField);
		Integer minimum = getInteger(minimumVertexField);
		Signature signature = (Signature) alphabetBox.getSelectedData();

		// The checks run in a fixed order, and the first failure shows a single warning and
		// returns null. The dialog test expects this same order.
		if (signature == null) {

			// no signature selected -> no operation
			showWarningMessage("raven.exception.noSignatureSelected.title",
			    "raven.exception.noSignatureSelected.text", "raven.label.signature");
			return null;
		}

		if (maximumInterface == null) {

			// the maximum interface size is empty -> no operation
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
			    "raven.label.maximumInterface");
			return null;
		}

		if (maximumInterface < 0) {

			// the maximum interface size is negative -> no operation
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
			    "raven.label.maximumInterface");
			return null;
		}

		if (innerInterface == null) {

			// the inner interface size is empty -> no operation
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
			    "raven.label.innerInterfaceSize");
			return null;
		}

		if (innerInterface < 0) {

			// the inner interface size is negative -> no operation
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
			    "raven.label.innerInterfaceSize");
			return null;
		}

		// Both values are non-null here because the null checks above already returned. Without
		// them, unboxing for this comparison would throw a NullPointerException.
		if (innerInterface > maximumInterface) {

			// the inner interface size is greater than the maximum interface size -> no operation
			showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
			    "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
			return null;
		}

		if (outerInterface == null) {

			// the outer interface size is empty -> no operation
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
			    "raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface < 0) {

			// the outer interface size is negative -> no operation
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
			    "raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface > maximumInterface) {

			// the outer interface size is greater than the maximum interface size -> no operation
			showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
			    "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
			return null;
		}

		if (minimum == null) {

			// the minimum is empty, it must be a valid value -> no operation
			showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
			    "raven.label.minimumVertex");
			return null;
		}

		if (minimum < 0) {

			// the minimum is negative -> no operation
			showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
			    "raven.label.minimumVertex");
			return null;
		}

		// now, the creation can be started
		MinimumVertexAutomatonAction action = new MinimumVertexAutomatonAction(maximumInterface, innerInterface,
		    outerInterface, signature, minimum);
		// Listeners are registered before execute() runs the action.
		for (ComputationListener listener : listeners) {
			action.addComputationListener(listener);
		}
		action.execute();

		return action.getResult();
	}
}
