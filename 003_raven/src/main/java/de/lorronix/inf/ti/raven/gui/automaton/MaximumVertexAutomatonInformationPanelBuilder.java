package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * This class creates {@link InformationPanel}s with specialized implementations of {@link AutomatonInformationPanel}s and builders to fill
 * them.
 */
public final class MaximumVertexAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
	
	/* Labels. */
	protected static final String MAXIMUM_LABEL = "divisor";
	
	/* Components of the panel respectively builder. */
	private static MaximumVertexAutomatonInformationPanelBuilder panelBuilder;
	/**
	 * These fields are static: one panel and builder are shared by every caller, and the nested
	 * panel class reads maximumField.
	 */
	private static AutomatonInformationPanel<MaximumVertexAutomaton> panel;
	private static JTextField maximumField;
	
	/**
	 * Creates a panel to display informations for a maximum vertex automaton.
	 * 
	 * @return the created panel
	 */
	public static InformationPanel<MaximumVertexAutomaton> createPanel() {
		// Built on the first call only. Every later call returns the same panel instance.
		if (panelBuilder == null) {
			panel = new MaximumVertexAutomatonInformationPanel();
			panelBuilder = new MaximumVertexAutomatonInformationPanelBuilder(panel);
		}
		return panel;
	}
	
	/**
	 * Specialized {@link AutomatonInformationPanel} to display informations for a maximum vertex automaton.
	 * <p>
	 * In addition to the informations it can present the maximum of the automaton.
	 * </p>
	 */
	private static class MaximumVertexAutomatonInformationPanel extends AutomatonInformationPanel<MaximumVertexAutomaton> {
		
		private static final long serialVersionUID = -3267332555302461823L;
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setAdditionalData(MaximumVertexAutomaton automaton) {
			// Uses the shared maximumField, which addAdditionalComponents must already have
			// created.
			maximumField.setText(String.valueOf(automaton.getMaximum()));
		}
	};
	
	/**
	 * Constructor.
	 * 
	 * @param panel {@link InformationPanel} for a maximum vertex automaton
	 */
	private MaximumVertexAutomatonInformationPanelBuilder(AutomatonInformationPanel<MaximumVertexAutomaton> panel) {
		super(panel);
	}
	
	/**
	 * Adds a field for the maximum of a maximum vertex automaton.
	 */
	@Override
	protected void addAdditionalComponents() {
		
		maximumField = new JTextField(10);
		// Tests find this field by the name "divisor".
		maximumField.setName(MAXIMUM_LABEL);
		maximumField.setEditable(false);
		maximumField.setOpaque(false);
		
		append("raven.label.maximumEdge", maximumField);
	}
}
