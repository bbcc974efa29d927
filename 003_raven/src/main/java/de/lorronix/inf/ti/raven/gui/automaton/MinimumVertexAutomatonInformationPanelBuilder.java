/*
 * Supplies one shared information panel for minimum-vertex automata. The first createPanel call
 * builds the nested panel and a builder around it, and later calls return that same panel. The
 * builder adds a read-only field named "divisor" under the minimumVertex label. The panel's
 * setAdditionalData writes the automaton's minimum into that same static field.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * Builds an {@link InformationPanel} for a {@link MinimumVertexAutomaton}.
 * Only one instance of the panel and of the builder is created.
 *
 */
public final class MinimumVertexAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
	
	/** Name of the minimum field */
	protected static final String MINIMUM_LABEL = "divisor";

	private static MinimumVertexAutomatonInformationPanelBuilder panelBuilder;
	private static AutomatonInformationPanel<MinimumVertexAutomaton> panel;
	
	/**
	 * Shared by the builder and the nested panel, and null until addAdditionalComponents runs, so
	 * setAdditionalData only works once that method has created it.
	 */
	private static JTextField minimumField;
	
	private static class MinimumVertexAutomatonInformationPanel extends AutomatonInformationPanel<MinimumVertexAutomaton> {

		private static final long serialVersionUID = -3267332555302461823L;
		
		@Override
		public void setAdditionalData(MinimumVertexAutomaton automaton) {
			// Shows the minimum as plain decimal text, e.g. a minimum of 5 becomes "5", which the
			// builder test reads back through the "divisor" field name.
			minimumField.setText(String.valueOf(automaton.getMinimum()));
		}
		
	}
	
	/**
	 * @return the only instance of the panel.
	 */
	public static InformationPanel<MinimumVertexAutomaton> createPanel() {
		// Both statics are assigned together here, so testing the builder alone tells whether the
		// panel exists, and every later call skips straight to the return.
		if (panelBuilder == null) {
			panel = new MinimumVertexAutomatonInformationPanel();
			panelBuilder = new MinimumVertexAutomatonInformationPanelBuilder(panel);
		}
		return panel;
	}
	
	private MinimumVertexAutomatonInformationPanelBuilder(AutomatonInformationPanel<MinimumVertexAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		minimumField = new JTextField(10);
		minimumField.setName(MINIMUM_LABEL);
		minimumField.setEditable(false);
		minimumField.setOpaque(false);
		append("raven.label.minimumVertex", minimumField);
	}

}
