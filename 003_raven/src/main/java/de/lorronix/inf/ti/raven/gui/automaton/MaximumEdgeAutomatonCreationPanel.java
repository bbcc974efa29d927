/*
 * Adds a whole-number field for the edge-size limit below an advanced-properties separator, and
 * builds a MaximumEdgeAutomaton from the panel's inputs. createAutomaton reads the three inherited
 * interface fields and the new field, then checks the selected signature and the numbers in a
 * fixed order. At the first failing check it shows a warning and returns null. If every check
 * passes, it hands the values to a MaximumEdgeAutomatonAction, registers the given listeners, runs
 * the action and returns its result.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.MaximumEdgeAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * A panel for the data exchange to and from an
 * {@link AutomatonCreationDialog}.
 * 
 */
public final class MaximumEdgeAutomatonCreationPanel
    extends AutomatonCreationPanel {

  private static final long serialVersionUID = 5998135498211072174L;

  /**
   * Used as the component name of the edge-limit field, so it is the name a UI test uses to look
   * the field up (the dialog test finds it as "maximum").
   */
  protected static final String MAXIMUM_LABEL = "maximum";

  /**
   * Input field for limit of the edge size.
   */
  private JFormattedTextField maximumEdgeField;

  /**
   * Creates a new panel and appends some fields for creation of a
   * {@link MaximumEdgeAutomaton}.
   */
  public MaximumEdgeAutomatonCreationPanel() {
    super();

    // The separator is appended before the field, so the field is laid out under the
    // advanced-properties heading and after whatever the superclass constructor added.
    appendSeparator("raven.dialog.automatonCreation.advancedProperties");

    // The pattern "0" displays whole numbers with no fraction digits and no grouping separators.
    maximumEdgeField = new JFormattedTextField(new DecimalFormat("0"));
    maximumEdgeField.setName(MAXIMUM_LABEL);

    append("raven.label.maximumEdge", maximumEdgeField);
  }

  /**
   * Creates a {@link MaximumEdgeAutomaton} of input data.
   * 
   * @param listeners
   *          listeners to the creating process
   * @return a new automaton or {@code null} if the input is invalid
   */
  @Override
  protected MaximumEdgeAutomaton createAutomaton(
      ComputationListener... listeners) {
    // The checks below treat a null result from getInteger as an empty field.
    Integer maximumInterface = getInteger(maximumInterfaceField);
    Integer innerInterface = getInteger(innerInterfaceField);
    Integer outerInterface = getInteger(outerInterfaceField);
    Integer maximum = getInteger(maximumEdgeField);

    Signature signature = (Signature) alphabetBox.getSelectedData();

    // The checks run in a fixed order and stop at the first failure, so only one warning is shown
    // per attempt. The signature is checked first, then the maximum, inner and outer interface
    // sizes, then the edge limit. Inner and outer sizes are compared with the maximum interface
    // only after it has passed its own checks. For example, a maximum interface of 4 with an inner
    // size of 5 gives the valueGreaterThan warning naming both labels.
    if (signature == null) {
      showWarningMessage("raven.exception.noSignatureSelected.title",
                         "raven.exception.noSignatureSelected.text",
                         "raven.label.signature");
      return null;
    } else if (maximumInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
                         "raven.exception.emptyInputField.text",
                         "raven.label.maximumInterface");
      return null;
    } else if (maximumInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
                         "raven.exception.noNegativeValue.text",
                         "raven.label.maximumInterface");
      return null;
    } else if (innerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
                         "raven.exception.emptyInputField.text",
                         "raven.label.innerInterfaceSize");
      return null;
    } else if (innerInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
                         "raven.exception.noNegativeValue.text",
                         "raven.label.innerInterfaceSize");
      return null;
    } else if (innerInterface > maximumInterface) {
      showWarningMessage("raven.exception.valueGreaterThan.title",
                         "raven.exception.valueGreaterThan.text",
                         "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
      return null;
    } else if (outerInterface == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
                         "raven.exception.emptyInputField.text",
                         "raven.label.outerInterfaceSize");
      return null;
    } else if (outerInterface < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
                         "raven.exception.noNegativeValue.text",
                         "raven.label.outerInterfaceSize");
      return null;
    } else if (outerInterface > maximumInterface) {
      showWarningMessage("raven.exception.valueGreaterThan.title",
                         "raven.exception.valueGreaterThan.text",
                         "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
      return null;
    } else if (maximum == null) {
      showWarningMessage("raven.exception.emptyInputField.title",
                         "raven.exception.emptyInputField.text",
                         "raven.label.maximumEdge");
      return null;
    } else if (maximum < 0) {
      showWarningMessage("raven.exception.noNegativeValue.title",
                         "raven.exception.noNegativeValue.text",
                         "raven.label.maximumEdge");
      return null;
    }

    // Arguments are passed as maximum interface, inner, outer, signature and then the edge limit;
    // this differs from the order in which they are read above.
    MaximumEdgeAutomatonAction action =
        new MaximumEdgeAutomatonAction(maximumInterface, innerInterface,
                                       outerInterface, signature, maximum);

    // Listeners are attached before execute so that they are registered for the whole computation.
    for (ComputationListener computationListener : listeners)
      action.addComputationListener(computationListener);
    action.execute();

    // The automaton comes from the action after execute has run, not from this panel.
    return action.getResult();
  }
}
