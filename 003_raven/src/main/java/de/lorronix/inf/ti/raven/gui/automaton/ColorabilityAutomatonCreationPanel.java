/*
 * Reads the parameters of a graph-based colorability automaton from a form and builds the
 * automaton once they pass validation. The constructor adds a separator and a number-of-colors
 * field below the fields inherited from the superclass. createAutomaton reads the three interface
 * sizes, the color count and the selected signature, then checks them in a fixed order. It stops
 * at the first failure, shows one warning and returns null. When every check passes, it builds a
 * ColorabilityAutomatonAction, attaches the given listeners, executes it and returns its result.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ColorabilityAutomatonAction;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * A panel for parameterizing and creating a graph based colorability automaton.
 */
public final class ColorabilityAutomatonCreationPanel extends AutomatonCreationPanel {

  private static final long serialVersionUID = 8295074236284917134L;
  /**
   * Also used as the component name, so the field can be found by name, as the GUI test does with
   * textBox("numberOfColors").
   */
  protected final static String NUMBER_OF_COLORS_LABEL = "numberOfColors";

  private JFormattedTextField numberOfColorsField;

  public ColorabilityAutomatonCreationPanel() {
    super();

    appendSeparator("raven.dialog.automatonCreation.advancedProperties");

    // The pattern "0" formats values with no fraction digits and no grouping separators.
    numberOfColorsField = new JFormattedTextField(new DecimalFormat("0"));
    numberOfColorsField.setName(NUMBER_OF_COLORS_LABEL);
    append("raven.label.numberOfColors", numberOfColorsField);
  }

  /**
   * A null return means a warning has already been shown and no automaton was built.
   */
  @Override
  protected ColorabilityAutomaton createAutomaton(ComputationListener... listeners) {
    //Interface sizes can be null (empty input fields)
    Integer maximumInterfaceSize = getInteger(maximumInterfaceField);
    Integer innerInterfaceSize = getInteger(innerInterfaceField);
    Integer outerInterfaceSize = getInteger(outerInterfaceField);
    Integer numberOfColors = getInteger(numberOfColorsField);

    // The signature is checked before any size field, so a missing selection is reported even when
    // number fields are also empty.
    Signature signature = (Signature) alphabetBox.getSelectedData();

    if (signature == null) {
      showWarningMessage("raven.exception.noSignatureSelected.title", //
          "raven.exception.noSignatureSelected.text");
      // input error - return
      return null;
    }

    if (maximumInterfaceSize == null) {
      //Pane not properly filled in
      showWarningMessage("raven.exception.emptyInputField.title", //
          "raven.exception.emptyInputField.text", //
          "raven.label.maximumInterface");
      return null;
    }

    // Zero passes this check, so an interface size of 0 is allowed.
    if (maximumInterfaceSize < 0) {
      // Maximum interface size less than 0
      showWarningMessage("raven.exception.noNegativeValue.title", //
          "raven.exception.noNegativeValue.text", //
          "raven.label.maximumInterface");
      return null;
    }

    if (innerInterfaceSize == null) {
      //Pane not properly filled in
      showWarningMessage("raven.exception.emptyInputField.title", //
          "raven.exception.emptyInputField.text", //
          "raven.label.innerInterfaceSize");
      return null;
    }

    if (innerInterfaceSize < 0) {
      // inner interface size less than 0
      showWarningMessage("raven.exception.noNegativeValue.title", //
          "raven.exception.noNegativeValue.text", //
          "raven.label.innerInterfaceSize");
      return null;
    }

    // This comparison runs only after both values are known to be non-null and non-negative. For
    // example, maximum 4 and inner 5 gives a warning that names both labels.
    if (innerInterfaceSize > maximumInterfaceSize) {
      // inner interface size greater than maximum interface size
      showWarningMessage("raven.exception.valueGreaterThan.title", //
          "raven.exception.valueGreaterThan.text", //
          "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
      return null;
    }

    if (outerInterfaceSize == null) {
      //Pane not properly filled in
      showWarningMessage("raven.exception.emptyInputField.title", //
          "raven.exception.emptyInputField.text", //
          "raven.label.outerInterfaceSize");
      return null;
    }

    if (outerInterfaceSize < 0) {
      // outer interface size less than 0
      showWarningMessage("raven.exception.noNegativeValue.title", //
          "raven.exception.noNegativeValue.text", //
          "raven.label.outerInterfaceSize");
      return null;
    }

    // Inner and outer sizes are each bounded by the maximum only, not by each other. For example,
    // maximum 4, inner 3 and outer 4 passes.
    if (outerInterfaceSize > maximumInterfaceSize) {
      // outer interface size greater than maximum interface size
      showWarningMessage("raven.exception.valueGreaterThan.title", //
          "raven.exception.valueGreaterThan.text", //
          "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
      return null;
    }

    if (numberOfColors == null) {
      //Pane not properly filled in
      showWarningMessage("raven.exception.emptyInputField.title", //
          "raven.exception.emptyInputField.text", //
          "raven.label.numberOfColors");
      return null;
    }

    // Unlike the interface sizes, zero is rejected here: 0 fails and 1 passes.
    if (numberOfColors < 1) {
      // Value for number of colors is not positive
      showWarningMessage("raven.exception.noNonPositiveValue.title", //
          "raven.exception.noNonPositiveValue.text", //
          "raven.label.numberOfColors");
      return null;
    }

    // input is valid - create automaton
    ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(maximumInterfaceSize, //
        innerInterfaceSize, //
        outerInterfaceSize, //
        signature, //
        numberOfColors);

    // Listeners are attached before execute so they are registered while the computation runs.
    for (ComputationListener listener : listeners) {
      automatonAction.addComputationListener(listener);
    }

    // execute action
    automatonAction.execute();

    // return the finished automaton
    return automatonAction.getResult();
  }
}
