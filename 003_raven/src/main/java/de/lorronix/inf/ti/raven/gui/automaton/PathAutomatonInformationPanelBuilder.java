/*
 * Builds one shared information panel that shows a path automaton's source and target nodes as
 * comma-separated text in two read-only fields. createPanel creates the panel and its builder on
 * the first call and returns that same panel on every later call. The builder's
 * addAdditionalComponents creates the two fields, and the panel's setAdditionalData fills them.
 * The fields are static, so the static nested panel class can reach them.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * Builds information panels for path automata.
 */
public final class PathAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {

    protected static final String SOURCE_NODES_LABEL = "sourceNodes";
    protected static final String TARGET_NODES_LABEL = "targetNodes";

    /**
     * Both stay null until the first createPanel call; a non-null panelBuilder is the sign that
     * the panel already exists.
     */
    private static PathAutomatonInformationPanelBuilder panelBuilder = null;
    private static AutomatonInformationPanel<PathAutomaton> panel = null;
    
    /**
     * Assigned only in addAdditionalComponents and read by setAdditionalData, so filling the panel
     * needs these fields to have been created first.
     */
    private static JTextField sourceNodesField;
    private static JTextField targetNodesField;
    
    private static class PathAutomatonInformationPanel
            extends AutomatonInformationPanel<PathAutomaton> {
        private static final long serialVersionUID = -3267332555302461823L;

        @Override
        public void setAdditionalData(PathAutomaton automaton) {
            // A separator goes before every node except the first: nodes 0, 1 and 3 give "0, 1,
            // 3", and an empty set leaves the field blank. Nodes appear in the collection's
            // iteration order.
            StringBuilder builder = new StringBuilder();
            
            for (Integer node : automaton.getSourceNodes()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                
                builder.append(node.toString());
            }
            
            sourceNodesField.setText(builder.toString());
            
            // A fresh builder, so the source text is not carried into the target field.
            builder = new StringBuilder();
            
            for (Integer node : automaton.getTargetNodes()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                
                builder.append(node.toString());
            }
            
            targetNodesField.setText(builder.toString());
        }
        
    }
    
    /**
     * Creates information panel for displaying PathAutomaton details.
     * 
     * @return panel
     */
    public static InformationPanel<PathAutomaton> createPanel() {
        // Later calls skip creation and return the panel built the first time.
        if (panelBuilder == null) {
            panel = new PathAutomatonInformationPanel();
            panelBuilder = new PathAutomatonInformationPanelBuilder(panel);
        }

        return panel;
    }

    private PathAutomatonInformationPanelBuilder(
            AutomatonInformationPanel<PathAutomaton> panel) {
        super(panel);
    }

    @Override
    protected void addAdditionalComponents() {
        // The 10 columns set the preferred width. The field is read-only and not opaque, and its
        // name lets it be looked up as a component.
        sourceNodesField = new JTextField(10);
        sourceNodesField.setName(SOURCE_NODES_LABEL);
        sourceNodesField.setEditable(false);
        sourceNodesField.setOpaque(false);
        
        append("raven.label.sourceNodes", sourceNodesField);
        
        targetNodesField = new JTextField(10);
        targetNodesField.setName(TARGET_NODES_LABEL);
        targetNodesField.setEditable(false);
        targetNodesField.setOpaque(false);
        
        append("raven.label.targetNodes", targetNodesField);
    }
}
