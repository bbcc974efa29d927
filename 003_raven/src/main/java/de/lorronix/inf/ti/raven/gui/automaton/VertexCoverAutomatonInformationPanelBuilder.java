package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * A specialized {@link AutomatonInformationPanelBuilder} for vertex cover automata.
 */
public final class VertexCoverAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {

    /** The name of the vertex cover size field. */
    protected static final String MAXIMUM_VERTEX_COVER_SIZE_LABEL = "maximumVertexCoverSize";
    /** The singleton of this builder. */
    private static VertexCoverAutomatonInformationPanelBuilder panelBuilder;
    /** The panel created by this builder. */
    private static AutomatonInformationPanel<VertexCoverAutomaton> panel;

    /**
     * A simple implementation of the {@link AutomatonInformationPanel} suited for vertex cover automata.
     */
    @SuppressWarnings("hiding")
    private static class VertexCoverAutomatonInformationPanel extends AutomatonInformationPanel<VertexCoverAutomaton> {

        /** Automatically generated serial version UID. */
        private static final long serialVersionUID = -3267332555302461823L;

        /**
         * Sets the maximum vertex cover size of the automaton.
         */
        @Override
        public void setAdditionalData(VertexCoverAutomaton automaton) {
            // The field is the static one created in addAdditionalComponents, so it is null until
            // that method has run.
            maximumVertexCoverSizeField.setText(String.valueOf(automaton.getMaximumVertexCoverSize()));
        }
    }

    /**
     * Creates or returns the panel associated with this panel builder.
     * 
     * @return an {@link InformationPanel} for automata
     */
    public static InformationPanel<VertexCoverAutomaton> createPanel() {
        // The first call creates both the panel and its builder; later calls return the same panel
        // instance.
        if (panelBuilder == null) {
            panel = new VertexCoverAutomatonInformationPanel();
            // Assigning panelBuilder makes the check above false from now on, so the panel is
            // built only once.
            panelBuilder = new VertexCoverAutomatonInformationPanelBuilder(panel);
        }
        return panel;
    }

    /**
     * Prevent the creation of this panel from different classes.
     * 
     * @param panel
     *            the panel to work with
     */
    private VertexCoverAutomatonInformationPanelBuilder(AutomatonInformationPanel<VertexCoverAutomaton> panel) {
        // The constructor is private, so instances come only from createPanel.
        super(panel);
    }

    // used to display the maximum vertex cover size of the automaton
    private static JTextField maximumVertexCoverSizeField;

    /**
     * Adds a field for the vertex cover size to the panel.
     */
    @Override
    protected void addAdditionalComponents() {
        // add field for vertex cover size
        maximumVertexCoverSizeField = new JTextField(10);
        // Tests can find the field by this name.
        maximumVertexCoverSizeField.setName(MAXIMUM_VERTEX_COVER_SIZE_LABEL);
        // The field only displays the value of the shown automaton, so it is read-only and drawn
        // without its own background.
        maximumVertexCoverSizeField.setEditable(false);
        maximumVertexCoverSizeField.setOpaque(false);
        append("raven.label.maximumVertexCoverSize", maximumVertexCoverSizeField);
    }
}
