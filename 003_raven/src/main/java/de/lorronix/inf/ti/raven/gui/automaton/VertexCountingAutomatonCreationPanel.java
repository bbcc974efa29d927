/*
 * Swing form for building a vertex-counting automaton. It adds divisor and remainder fields to the
 * inherited creation form. createAutomaton reads every field, then checks them in a fixed order;
 * the first invalid value shows a localized warning and makes the method return null. When all
 * checks pass, the values go to a VertexCountingAutomatonAction, the given listeners are attached,
 * and the action is executed and its result returned.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.VertexCountingAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * Specialisation of {@link AutomatonCreationPanel} for
 * {@link VertexCountingAutomaton}s.
 * 
 */
public final class VertexCountingAutomatonCreationPanel extends
		AutomatonCreationPanel {

	private static final long serialVersionUID = 5998135498211072174L;

	/**
	 * Set as the component name of the divisor field, so that field can be found by name.
	 */
	protected static final String DIVISOR_LABEL = "divisor";

	/**
	 * Set as the component name of the remainder field.
	 */
	protected static final String REMAINDER_LABEL = "remainder";

	private JFormattedTextField remainderField;

	private JFormattedTextField divisorField;

	/**
	 * Creates a new panel for creating a new {@link VertexCountingAutomaton}.
	 */
	public VertexCountingAutomatonCreationPanel() {

		// The two fields appended below are added after this separator, under the advanced
		// properties heading.
		appendSeparator("raven.dialog.automatonCreation.advancedProperties");

		// The "0" pattern formats values with no fraction digits.
		divisorField = new JFormattedTextField(new DecimalFormat("0"));
		divisorField.setName(DIVISOR_LABEL);
		append("raven.label.divisor", divisorField);

		remainderField = new JFormattedTextField(new DecimalFormat("0"));
		remainderField.setName(REMAINDER_LABEL);
		append("raven.label.remainderVertices", remainderField);

	}

	@Override
	protected VertexCountingAutomaton createAutomaton(
			ComputationListener... listeners) {

		// All values are read before any check; the checks below treat a null value as an empty
		// field.
		Integer maximumInterface = getInteger(maximumInterfaceField);
		Integer innerInterface = getInteger(innerInterfaceField);
		Integer outerInterface = getInteger(outerInterfaceField);
		Integer divisor = getInteger(divisorField);
		Integer remainder = getInteger(remainderField);
		final Signature signature = (Signature) alphabetBox.getSelectedData();

		// Each failed check ends the method with null and no automaton, so callers must handle a
		// null result.
		if (signature == null) {
			showWarningMessage("raven.exception.noSignatureSelected.title",
					"raven.exception.noSignatureSelected.text",
					"raven.label.signature");
			return null;
		}

		if (maximumInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text",
					"raven.label.maximumInterface");
			return null;
		}

		if (maximumInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title",
					"raven.exception.noNegativeValue.text",
					"raven.label.maximumInterface");
			return null;
		}

		if (innerInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text",
					"raven.label.innerInterfaceSize");
			return null;
		}

		if (innerInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title",
					"raven.exception.noNegativeValue.text",
					"raven.label.innerInterfaceSize");
			return null;
		}

		// The inner size may equal the maximum but not exceed it, e.g. inner 3 with maximum 2 is
		// rejected.
		if (innerInterface > maximumInterface) {
			showWarningMessage("raven.exception.valueGreaterThan.title",
					"raven.exception.valueGreaterThan.text",
					"raven.label.innerInterfaceSize",
					"raven.label.maximumInterface");
			return null;
		}

		if (outerInterface == null) {
			showWarningMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text",
					"raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title",
					"raven.exception.noNegativeValue.text",
					"raven.label.outerInterfaceSize");
			return null;
		}

		if (outerInterface > maximumInterface) {
			showWarningMessage("raven.exception.valueGreaterThan.title",
					"raven.exception.valueGreaterThan.text",
					"raven.label.outerInterfaceSize",
					"raven.label.maximumInterface");
			return null;
		}

		if (divisor == null) {
			showWarningMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text", "raven.label.divisor");
			return null;
		}

		// Zero is also rejected, so the divisor is at least 1.
		if (divisor < 1) {
			showWarningMessage("raven.exception.noNonPositiveValue.title",
					"raven.exception.noNonPositiveValue.text",
					"raven.label.divisor");
			return null;
		}

		if (remainder == null) {
			showWarningMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text",
					"raven.label.remainderVertices");
			return null;
		}

		if (remainder < 0) {
			showWarningMessage("raven.exception.noNegativeValue.title",
					"raven.exception.noNegativeValue.text",
					"raven.label.remainderVertices");
			return null;
		}

		// The remainder must lie in 0 to divisor minus 1: with divisor 3, the values 0, 1 and 2
		// pass and 3 is rejected. The check uses >=, so a remainder equal to the divisor fails
		// too.
		if (remainder >= divisor) {
			showWarningMessage("raven.exception.valueGreaterThan.title",
					"raven.exception.valueGreaterThan.text",
					"raven.label.remainderVertices", "raven.label.divisor");
			return null;
		}
		
		// The constructor takes the signature between the interface sizes and the divisor, in a
		// different order from how the values were read.
		VertexCountingAutomatonAction action = new VertexCountingAutomatonAction(
				maximumInterface, innerInterface, outerInterface, signature,
				divisor, remainder);
		
		// Listeners are registered before execute so they receive this run's events; with no
		// listeners passed, the loop does nothing.
		for (ComputationListener listener : listeners) {
			action.addComputationListener(listener);
		}

		action.execute();

		// The result is read from the action as soon as execute returns.
		return action.getResult();

	}

}
