/*
 * Extends the generic automaton creation form with a selector for a stored graph, and turns the
 * form's inputs into a subgraph automaton. The constructor appends the graph selector below a
 * separator. createAutomaton reads the inherited interface fields, the alphabet box and this
 * selector, then checks them in a fixed order. On the first failure it shows one warning and
 * returns null. Otherwise it runs a SubgraphAutomatonAction with the given listeners attached and
 * returns that action's result.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.SubgraphAutomatonAction;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.gui.DataComboBox;
import de.lorronix.inf.ti.raven.gui.MainWindow;

public final class SubgraphAutomatonCreationPanel extends AutomatonCreationPanel {
    
    private static final long serialVersionUID = 5998135498211072174L;
    /**
     * Serves as the component name of the graph selector, so UI lookups by name find it; the
     * dialog test asks for "subgraph".
     */
    protected static final String SUBGRAPH_LABEL = "subgraph";
    
    /**
     * Lists repository entries limited to Graph through addDataClass. Its selection is the graph
     * handed to the action.
     */
    private DataComboBox subgraphBox;
    
    public SubgraphAutomatonCreationPanel() {
        // setup GUI
        appendSeparator("raven.dialog.automatonCreation.advancedProperties");
        
        // Bound to the shared repository, so graphs stored there appear as choices.
        this.subgraphBox = new DataComboBox(Repository.getRepository());
        subgraphBox.setName(SUBGRAPH_LABEL);
        subgraphBox.addDataClass(Graph.class);
        // Made non-opaque and given the main window's background colour so it matches the rest of
        // the form.
        subgraphBox.setOpaque(false);
        subgraphBox.setBackground(MainWindow.BACKGROUND_COLOR);
        this.append("raven.label.subgraph", subgraphBox);
        
    }
    
    @Override
    protected SubgraphAutomaton createAutomaton(ComputationListener... listeners) {
        // All inputs are read up front. A null integer is reported below as an empty field, before
        // any range check on that field.
        Integer maximumInterface = getInteger(maximumInterfaceField);
        Integer innerInterface = getInteger(innerInterfaceField);
        Integer outerInterface = getInteger(outerInterfaceField);
        Signature signature = (Signature) alphabetBox.getSelectedData();
        Graph subgraph = (Graph) subgraphBox.getSelectedData();
        
        // The checks run in this order and stop at the first failure. For example, maximum 4 and
        // inner 5 pass the first three checks and fail the inner-greater-than-maximum check. The
        // label keys passed last fill the placeholders of the warning text.
        if (signature == null) {
            showWarningMessage("raven.exception.noSignatureSelected.title",
                    "raven.exception.noSignatureSelected.text", "raven.label.signature");
            return null;
        }
        if (maximumInterface == null) {
            showWarningMessage("raven.exception.emptyInputField.title",
                    "raven.exception.emptyInputField.text", "raven.label.maximumInterface");
            return null;
        }
        if (maximumInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title",
                    "raven.exception.noNegativeValue.text", "raven.label.maximumInterface");
            return null;
        }
        if (innerInterface == null) {
            showWarningMessage("raven.exception.emptyInputField.title",
                    "raven.exception.emptyInputField.text", "raven.label.innerInterfaceSize");
            return null;
        }
        if (innerInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title",
                    "raven.exception.noNegativeValue.text", "raven.label.innerInterfaceSize");
            return null;
        }
        // Equal values pass: inner 4 with maximum 4 is accepted.
        if (innerInterface > maximumInterface) {
            showWarningMessage("raven.exception.valueGreaterThan.title",
                    "raven.exception.valueGreaterThan.text", "raven.label.innerInterfaceSize",
                    "raven.label.maximumInterface");
            return null;
        }
        if (outerInterface == null) {
            showWarningMessage("raven.exception.emptyInputField.title",
                    "raven.exception.emptyInputField.text", "raven.label.outerInterfaceSize");
            return null;
        }
        if (outerInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title",
                    "raven.exception.noNegativeValue.text", "raven.label.outerInterfaceSize");
            return null;
        }
        if (outerInterface > maximumInterface) {
            showWarningMessage("raven.exception.valueGreaterThan.title",
                    "raven.exception.valueGreaterThan.text", "raven.label.outerInterfaceSize",
                    "raven.label.maximumInterface");
            return null;
        }
        // The graph check comes last, so a missing graph is reported only when the signature and
        // all three numbers are valid.
        if (subgraph == null) {
            showWarningMessage("raven.exception.noGraphSelected.title",
                    "raven.exception.noGraphSelected.text");
            return null;
        }
        
        // Reached only with a non-null signature and graph, a non-negative maximum, and inner and
        // outer sizes between zero and that maximum.
        SubgraphAutomatonAction action = new SubgraphAutomatonAction(maximumInterface,
                innerInterface,
                outerInterface,
                signature, subgraph);
        // Listeners are attached before execute, so they are registered for the whole computation.
        for (ComputationListener listener : listeners) {
            action.addComputationListener(listener);
        }
        action.execute();
        
        // Returns whatever the action holds as its result once execute has run.
        return action.getResult();
    }
}
