package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.VertexCoverAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;

/**
 * A specialized {@link AutomatonCreationPanel} for vertex cover automata.
 */
public final class VertexCoverAutomatonCreationPanel extends AutomatonCreationPanel {

    /** Automatically generated serial version UID. */
    private static final long serialVersionUID = 5998135498211072174L;
    /** The name of the vertex cover size field. */
    protected static final String MAXIMUM_VERTEX_COVER_SIZE_LABEL = "maximumVertexCoverSize";
    /** The field for the size of the vertex covers to look for. */
    private JFormattedTextField maximumVertexCoverSizeField;

    /**
     * Creates a new panel to create a vertex cover automaton, i.e. adds all necessary components to the builder.
     */
    public VertexCoverAutomatonCreationPanel() {
        // This runs after the superclass constructor, so the heading and the field below come
        // after anything that constructor has already appended.
        appendSeparator("raven.dialog.automatonCreation.advancedProperties");

        // add field for size of vertex covers
        maximumVertexCoverSizeField = new JFormattedTextField(new DecimalFormat("0"));
        // The pattern "0" formats the value with no fraction digits. Tests look the field up by
        // this name, so the name must stay equal to the constant.
        maximumVertexCoverSizeField.setName(MAXIMUM_VERTEX_COVER_SIZE_LABEL);
        append("raven.label.maximumVertexCoverSize", maximumVertexCoverSizeField);
    }

    /**
     * Creates a vertex cover automaton from the entered data.
     * 
     * @param listeners
     *            one or more {@link ComputationListener} that should be added
     */
    @Override
    protected VertexCoverAutomaton createAutomaton(ComputationListener... listeners) {
        // get data from text fields
        Integer maximumInterface = getInteger(maximumInterfaceField);
        Integer innerInterface = getInteger(innerInterfaceField);
        Integer outerInterface = getInteger(outerInterfaceField);
        Integer sizeOfVertexCover = getInteger(maximumVertexCoverSizeField);
        // get selected alphabet
        Signature signature;
        signature = (Signature) alphabetBox.getSelectedData();
        // and check if everything meets the requirements
        // (and show dialogs with appropriate warning messages if not)
        if (signature == null) {
            // The checks run in a fixed order and stop at the first failure, so only one warning
            // is shown per call. The test expects exactly this order.
            showWarningMessage("raven.exception.noSignatureSelected.title", "raven.exception.noSignatureSelected.text",
                "raven.label.signature");
            // Null tells the caller that no automaton was built; the warning has already been
            // shown by then.
            return null;
        }
        // The maximum interface is checked first because the range checks below unbox it. A null
        // value there would throw instead of showing a warning.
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
        // Both interface sizes must lie between zero and the maximum interface; a value equal to
        // the maximum passes.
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
        if (sizeOfVertexCover == null) {
            showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
                "raven.label.maximumVertexCoverSize");
            return null;
        }
        // Zero is rejected here as well, unlike the interface sizes, which may be zero.
        if (sizeOfVertexCover < 1) {
            showWarningMessage("raven.exception.noNonPositiveValue.title", "raven.exception.noNonPositiveValue.text",
                "raven.label.maximumVertexCoverSize");
            return null;
        }

        // create action, add listeners and return the automaton in case of successful termination
        VertexCoverAutomatonAction action;
        // The cover size is the last argument and comes after the signature.
        action = new VertexCoverAutomatonAction(maximumInterface.intValue(), innerInterface.intValue(),
                                                outerInterface.intValue(), signature, sizeOfVertexCover.intValue());
        // Listeners are registered before execute, so none of them misses the run.
        for (ComputationListener listener : listeners) {
            action.addComputationListener(listener);
        }
        action.execute();
        return action.getResult();
    }
}
