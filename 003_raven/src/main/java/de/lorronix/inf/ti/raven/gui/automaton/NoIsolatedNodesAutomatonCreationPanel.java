/*
 * Reads the maximum, inner and outer interface sizes and the selected signature from the panel's
 * inputs, then checks them and builds a no-isolated-nodes automaton through an action. Checking
 * stops at the first failure. It shows a localized warning whose trailing arguments are the label
 * keys of the offending field or fields, and it returns null instead of an automaton. On valid
 * input the given listeners are attached to the action before it runs, and the action's result is
 * returned.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.NoIsolatedNodesAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;

public final class NoIsolatedNodesAutomatonCreationPanel extends AutomatonCreationPanel {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 5998135498211072174L;

  /**
   * The checks run in a fixed order: signature, then maximum, then inner, then outer. A caller
   * therefore sees only the warning for the first bad field, so a negative maximum together with
   * an empty inner field reports the negative maximum.
   */
  @Override
  protected NoIsolatedNodesAutomaton createAutomaton(ComputationListener... listeners) {

    // retrieve sizes from the input field
    Integer maximumInterface = getInteger(maximumInterfaceField);
    // A null result from getInteger is handled below as an empty input field.
    Integer innerInterface = getInteger(innerInterfaceField);
    Integer outerInterface = getInteger(outerInterfaceField);

    // retrieve signature
    Signature signature = (Signature) alphabetBox.getSelectedData();

    // check for missing signature and empty, negative or too large interface values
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
    // Each size is tested for null before the negative test, so unboxing in the comparison cannot
    // throw.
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
    // Both inner and maximum are known to be non-null and non-negative at this point. For example,
    // maximum 4 with inner 5 yields the value-greater-than warning naming the inner size and the
    // maximum.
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
    // Inner and outer sizes are each bounded only by the maximum and not by each other, so maximum
    // 4, inner 3, outer 4 passes.
    if (outerInterface > maximumInterface) {
      showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
              "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
      return null;
    }

    // create automaton creation action and add the given listeners
    NoIsolatedNodesAutomatonAction action = new NoIsolatedNodesAutomatonAction(maximumInterface, innerInterface,
            outerInterface, signature);
    // Listeners are registered before execute, so they are in place for the whole computation.
    for (ComputationListener listener : listeners) {
      action.addComputationListener(listener);
    }
    action.execute();
    // The automaton is whatever the action produced during execute.
    return action.getResult();
  }

}
