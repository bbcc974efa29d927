/*
 * Supplies the creation-dialog content for a minimum-edge automaton. The constructor adds a
 * whole-number minimum field under an advanced-properties separator, and createAutomaton later
 * reads that field together with the interface fields and alphabet box this class inherits. The
 * checks run in a fixed order, and the first failure shows a warning and returns null, so the user
 * sees one message per attempt. When every check passes, it runs a MinimumEdgeAutomatonAction with
 * the given listeners and returns that action's result.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * The content of an 
 * {@link de.lorronix.inf.ti.raven.gui.automaton.AutomatonCreationDialog}
 * when creating a {@link de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton}.
 */
public final class MinimumEdgeAutomatonCreationPanel  extends
    AutomatonCreationPanel  {

  private static final long serialVersionUID = 5998135498211072174L;

  /**
   * Component name of the minimum field; UI tests look the field up by this string, so changing it
   * breaks them.
   */
  protected static final String MINIMUM_LABEL = "minimum";
  
  private JFormattedTextField minimumEdgeField;

  /**
   * Creates a new instance of this class.
   */
  public MinimumEdgeAutomatonCreationPanel() {

    appendSeparator("raven.dialog.automatonCreation.advancedProperties");
    
    // Pattern "0" formats whole numbers with no grouping separators and no fraction digits.
    minimumEdgeField = new JFormattedTextField(new DecimalFormat("0"));
    minimumEdgeField.setName(MINIMUM_LABEL);
    append("raven.label.minimumEdge" , minimumEdgeField);
  }


  /**
   * Returns null whenever a warning was shown, otherwise the action's result. Example: maximum 4
   * with inner 5 stops at the inner-versus-maximum check, while maximum 4, inner 1, outer 5 passes
   * that check and stops at outer-versus-maximum.
   */
  @Override
  protected MinimumEdgeAutomaton createAutomaton(ComputationListener... listeners) {

    Integer maximumInterface = getInteger(maximumInterfaceField);
    Integer innerInterface = getInteger(innerInterfaceField);
    Integer outerInterface = getInteger(outerInterfaceField);
    Integer minimum = getInteger(minimumEdgeField);
    Signature signature = (Signature) alphabetBox.getSelectedData();
    
    // The signature is checked before any number, so a missing signature wins over blank numeric
    // fields.
    if (signature == null) {
      showWarningMessage("raven.exception.noSignatureSelected.title",
          "raven.exception.noSignatureSelected.text", "raven.label.signature");
      return null;
    }
    
    if (maximumInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
          "raven.exception.emptyInputField.text",
          "raven.label.maximumInterface");
      return null;
    }
    
    if (maximumInterface.intValue() < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
          "raven.exception.noNegativeValue.text", "raven.label.maximumInterface");
      return null;
    }
    
    if (innerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
          "raven.exception.emptyInputField.text",
          "raven.label.innerInterfaceSize");
      return null;
    }
    
    if (innerInterface.intValue() < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
          "raven.exception.noNegativeValue.text", "raven.label.innerInterfaceSize");
      return null;
    }
    
    // This comparison runs only once both values are known to be present and non-negative; inner
    // equal to maximum is accepted.
    if (innerInterface.intValue() > maximumInterface.intValue()) {
      showWarningMessage("raven.exception.valueGreaterThan.title",
          "raven.exception.valueGreaterThan.text", "raven.label.innerInterfaceSize",
          "raven.label.maximumInterface");
      return null;
    }
    
    if (outerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
          "raven.exception.emptyInputField.text",
          "raven.label.outerInterfaceSize");
      return null;
    }
    
    if (outerInterface.intValue() < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
          "raven.exception.noNegativeValue.text", "raven.label.outerInterfaceSize");
      return null;
    }
    
    if (outerInterface.intValue() > maximumInterface.intValue()) {
      showWarningMessage("raven.exception.valueGreaterThan.title",
          "raven.exception.valueGreaterThan.text", "raven.label.outerInterfaceSize",
          "raven.label.maximumInterface");
      return null;
    }
    
    if (minimum == null) {
      // The label key passed here is what the warning text names as the offending field.
      showWarningMessage("raven.exception.emptyInputField.title",
          "raven.exception.emptyInputField.text", "raven.label.minimumEdge");
      return null;
    }
    
    // Zero is accepted; only values below zero are rejected.
    if (minimum.intValue() < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
          "raven.exception.noNegativeValue.text", "raven.label.minimumEdge");
      return null;
    }
    
    
    // The minimum is passed last, after the signature, matching the action's constructor order.
    MinimumEdgeAutomatonAction action = new MinimumEdgeAutomatonAction(
        maximumInterface.intValue(), innerInterface.intValue(),
        outerInterface.intValue(), signature, minimum.intValue());
    
    // Listeners are registered before execute so they are in place by the time the computation
    // runs.
    for (ComputationListener listener : listeners) {
      action.addComputationListener(listener);
    }
    action.execute();
    
    return action.getResult();
  }

}
