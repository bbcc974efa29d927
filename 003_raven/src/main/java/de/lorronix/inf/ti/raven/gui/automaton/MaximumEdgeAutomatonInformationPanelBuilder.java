package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * {@code MaximumEdgeAutomatonInformationPanelBuilder} is a builder for an {@code AutomatonInformationPanel}
 * that extends {@code AutomatonInformationPanelBuilder}.
 */
public final class MaximumEdgeAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
	
	/**
	 * name of the field showing the maximum edge of the automaton: "divisor"
	 */
	protected static final String MAXIMUM_LABEL = "divisor";
	
	/**
	 * Held statically so that createPanel() hands out one shared panel. Every caller sees data
	 * from the latest setData call.
	 */
	private static MaximumEdgeAutomatonInformationPanelBuilder panelBuilder;
	
	private static AutomatonInformationPanel<MaximumEdgeAutomaton> panel;
	
	/**
	 * Static so that the nested panel class can reach it. It is assigned in
	 * addAdditionalComponents() and read in setAdditionalData().
	 */
	private static JTextField maximumField;
	
	/**
	 * {@code MaximumEdgeAutomatonInformationPanel} is an {@code AutomatonInformationPanel} that additionally
	 * shows the maximum edge of a {@code MaximumEdgeAutomaton}.
	 */
	private static class MaximumEdgeAutomatonInformationPanel extends AutomatonInformationPanel<MaximumEdgeAutomaton> {

		/**
		 * serialisation id
		 */
		private static final long serialVersionUID = -3267332555302461823L;

		@Override
		public void setAdditionalData(MaximumEdgeAutomaton automaton) {
			
			int maximum = automaton.getMaximum();
			
			maximumField.setText(String.valueOf(maximum));
		}
		
	}
	
	/**
	 * Creates a panel for this {@code MaximumEdgeAutomatonInformationPanelBuilder}.
	 * 
	 * @return automaton information panel
	 */
	public static InformationPanel<MaximumEdgeAutomaton> createPanel() {
		
		// The builder and panel are made only once. Later calls return the same panel without
		// rebuilding its components.
		if (panelBuilder == null) {
			panel = new MaximumEdgeAutomatonInformationPanel();
			panelBuilder = new MaximumEdgeAutomatonInformationPanelBuilder(panel);
		}
		
		return panel;
	}
	
	private MaximumEdgeAutomatonInformationPanelBuilder(AutomatonInformationPanel<MaximumEdgeAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		maximumField = new JTextField(10);
		// Tests look this field up by the name "divisor".
		maximumField.setName(MAXIMUM_LABEL);
		// The field is read-only and has no background, matching the other information fields.
		maximumField.setEditable(false);
		maximumField.setOpaque(false);
		
		append("raven.label.maximumEdge", maximumField);
	}
	
	
	
}
