/*
 * Builds one shared information panel for minimum-edge automata and hands it out, adding a
 * read-only text field for the automaton's minimum to the common automaton fields. createPanel
 * creates the panel and its builder together on the first call and returns that same panel on
 * every later call. The panel writes into the static field that addAdditionalComponents creates.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * An {@link AutomatonInformationPanelBuilder} to create the information panel
 * for a {@link MinimumEdgeAutomaton}.
 */
public final class MinimumEdgeAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {

	/**
	 * Component name of the minimum field; the builder test finds the field by this name.
	 */
	protected static final String MINIMUM_LABEL = "divisor";

	private static MinimumEdgeAutomatonInformationPanelBuilder panelBuilder;
	private static AutomatonInformationPanel<MinimumEdgeAutomaton> panel;
	/**
	 * Shared by the builder, which creates it, and the panel, which fills it; setAdditionalData
	 * throws NullPointerException while it is still null.
	 */
	private static JTextField minimumField;

	private static class MinimumEdgeAutomatonInformationPanel extends AutomatonInformationPanel<MinimumEdgeAutomaton> {

		private static final long serialVersionUID = -3267332555302461823L;

		@Override
		public void setAdditionalData(MinimumEdgeAutomaton data) {
			minimumField.setText(String.valueOf(data.getMinimum()));
		}

	}

	/**
	 * Creates an information panel for showing a
	 * {@link MinimumEdgeAutomaton}.
	 * 
	 * @return an information panel for showing a {@link MinimumEdgeAutomaton}
	 */
	public static InformationPanel<MinimumEdgeAutomaton> createPanel() {
		// panelBuilder doubles as the created-once flag, so panel is built only once and all
		// callers share it.
		if (panelBuilder == null) {
			panel = new MinimumEdgeAutomatonInformationPanel();
			panelBuilder = new MinimumEdgeAutomatonInformationPanelBuilder(panel);
		}

		return panel;
	}

	private MinimumEdgeAutomatonInformationPanelBuilder(AutomatonInformationPanel<MinimumEdgeAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		// Ten columns wide, neither editable nor opaque, so it only shows the value.
		minimumField = new JTextField(10);
		minimumField.setName(MINIMUM_LABEL);
		minimumField.setEditable(false);
		minimumField.setOpaque(false);
		append("raven.label.minimumEdge", minimumField);
	}

}
