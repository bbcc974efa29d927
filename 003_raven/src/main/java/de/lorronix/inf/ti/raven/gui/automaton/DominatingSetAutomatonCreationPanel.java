/*
 * Collects a maximum dominating-set size on top of the inherited interface and alphabet inputs,
 * then validates every value before building an automaton. Validation runs in a fixed order:
 * signature, maximum interface, inner interface, outer interface, dominating-set size. The first
 * check that fails shows a localized warning and returns null, so later checks only ever see
 * values already accepted. When all checks pass, a DominatingSetAutomatonAction is built from the
 * values, the given listeners are attached, the action is executed, and its result is returned.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.DominatingSetAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * Panel for the parameters to create a {@link DominatingSetAutomaton}.
 */
public final class DominatingSetAutomatonCreationPanel extends AutomatonCreationPanel
{
  private static final long serialVersionUID = -1114836716923047435L;
  /**
   * Used as the Swing component name of the size field; the dialog test looks the field up by this
   * same string.
   */
  protected static final String MAXIMUM_DOMINATING_SET_SIZE_LABEL = "maximumDominatingSetSize";

  private JFormattedTextField maximumDominatingSetSizeField;


  public DominatingSetAutomatonCreationPanel() {
    super();
    appendSeparator("raven.dialog.automatonCreation.advancedProperties");
    // The "0" pattern parses and shows whole numbers only, with no grouping or fraction digits.
    maximumDominatingSetSizeField = new JFormattedTextField(new DecimalFormat("0"));
    maximumDominatingSetSizeField.setName(MAXIMUM_DOMINATING_SET_SIZE_LABEL);
    append("raven.label.maximumDominatingSetSize", maximumDominatingSetSizeField);
  }

  /**
   * @see de.lorronix.inf.ti.raven.gui.automaton.AutomatonCreationPanel#createAutomaton(ComputationListener...)
   * @param listeners Array of {@link ComputationListener}s.
   */
  @Override
  protected DominatingSetAutomaton createAutomaton(ComputationListener... listeners) {
    // The three interface fields come from the parent panel; a null from getInteger is reported
    // below as an empty field.
    Integer maximumInterface = getInteger(maximumInterfaceField);
    Integer innerInterface = getInteger(innerInterfaceField);
    Integer outerInterface = getInteger(outerInterfaceField);
    Integer sizeOfDominatingSet = getInteger(maximumDominatingSetSizeField);

    // The alphabet box holds data objects, and this panel treats the selection as a Signature.
    Signature signature = (Signature) alphabetBox.getSelectedData();

    // The signature is checked first, so a missing alphabet is reported even when every number
    // field is also empty or invalid.
    if (signature == null) {
      showWarningMessage("raven.exception.noSignatureSelected.title", "raven.exception.noSignatureSelected.text");
      return null;
    }

    if (maximumInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.maximumInterface");
      return null;
    }

    if (maximumInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.maximumInterface");
      return null;
    }

    if (innerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.innerInterfaceSize");
      return null;
    }

    if (innerInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.innerInterfaceSize");
      return null;
    }

    // Equality is allowed: maximum 4 with inner 4 passes, while maximum 4 with inner 5 is rejected
    // here.
    if (innerInterface > maximumInterface) {
      showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
        "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
      return null;
    }

    if (outerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.outerInterfaceSize");
      return null;
    }

    if (outerInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.outerInterfaceSize");
      return null;
    }

    // Inner and outer sizes are each compared with the maximum independently, not with each other,
    // so inner 3 and outer 4 under maximum 4 both pass.
    if (outerInterface > maximumInterface) {
      showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
        "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
      return null;
    }

    if (sizeOfDominatingSet == null) {
      showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.maximumDominatingSetSize");
      return null;
    }

    // Stricter than the interface checks, which accept zero: a size of 0 or -1 is rejected here,
    // while 1 is the smallest accepted value.
    if (sizeOfDominatingSet < 1) {
      showWarningMessage("raven.exception.noNonPositiveValue.title", "raven.exception.noNonPositiveValue.text",
        "raven.label.maximumDominatingSetSize");
      return null;
    }

    DominatingSetAutomatonAction action = new DominatingSetAutomatonAction(maximumInterface, innerInterface, outerInterface, signature,
        sizeOfDominatingSet);

    // Listeners are registered before execute so they can observe the whole computation.
    for (ComputationListener listener : listeners)
      action.addComputationListener(listener);
    // The returned automaton is whatever getResult yields once execute has returned.
    action.execute();

    return action.getResult();
  }

}
