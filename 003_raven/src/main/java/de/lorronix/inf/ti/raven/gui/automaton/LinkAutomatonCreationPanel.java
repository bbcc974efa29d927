/*
 * Builds a link automaton from the three integer fields and the alphabet box that this panel
 * inherits. It checks the inputs in a fixed order. On the first rule that is broken it shows one
 * warning and returns null. Only when every check passes does it create a LinkAutomatonAction,
 * attach the given listeners, run the action and hand back its result.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.LinkAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;

/**
 * {@link LinkAutomatonCreationPanel} extends {@link AutomatonCreationPanel} to
 * create a <em>link automaton</em>.
 * <p>
 * This panel needs the following input:
 * <ul>
 * <li>The maximum interface size of the automaton.</li>
 * <li>The inner interface size of the automaton.</li>
 * <li>The outer interface size of the automaton.</li>
 * <li>The alphabet of the automaton.</li>
 * </ul>
 */
public final class LinkAutomatonCreationPanel extends AutomatonCreationPanel {

	/**
	 * Fixed serial version for this Serializable Swing panel.
	 */
	private static final long serialVersionUID = 5998135498211072174L;

	@Override
	protected LinkAutomaton createAutomaton(ComputationListener... listeners)  {
		
		// A null from getInteger is treated as an empty field by the checks below.
		Integer maximumInterface = getInteger(maximumInterfaceField);
		Integer innerInterface = getInteger(innerInterfaceField);
		Integer outerInterface = getInteger(outerInterfaceField);
		Signature signature = (Signature) alphabetBox.getSelectedData();
		
		// The signature is checked before any number, so a missing alphabet is reported even when
		// the number fields are empty too.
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
		
		// Only strictly negative values are rejected, so a size of 0 passes.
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
		
		// This runs only after both values are known to be non-null and non-negative. Equal sizes
		// pass: maximum 4 and inner 4 go on, while maximum 4 and inner 5 stop here.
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
		
		// The outer size is bounded only by the maximum and never compared with the inner size, so
		// maximum 4, inner 3 and outer 4 passes.
		if (outerInterface > maximumInterface) {
			showWarningMessage("raven.exception.valueGreaterThan.title",
					"raven.exception.valueGreaterThan.text",
					"raven.label.outerInterfaceSize",
					"raven.label.maximumInterface");
			return null;
		}
		
		LinkAutomatonAction action = new LinkAutomatonAction(maximumInterface,
				innerInterface, outerInterface, signature);
		// Listeners are added before execute so they are registered for the run; with no listeners
		// passed the loop does nothing.
		for (ComputationListener listener : listeners)
			action.addComputationListener(listener);
		
		action.execute();
		
		return action.getResult(); 
	}
}
