/*
 * Builds one shared information panel for vertex-counting automata that shows the divisor and the
 * remainder in two read-only text fields. createPanel creates the panel and a builder wrapping it
 * on the first call and returns the same panel on every later call. addAdditionalComponents stores
 * the two fields in static fields, which the panel's setAdditionalData later fills from an
 * automaton.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * This class constructs an {@link InformationPanel} for
 * {@link VertexCountingAutomaton}.
 * 
 */
public final class VertexCountingAutomatonInformationPanelBuilder extends
		AutomatonInformationPanelBuilder {

	private static class VertexCountingAutomatonInformationPanel extends
			AutomatonInformationPanel<VertexCountingAutomaton> {
		private static final long serialVersionUID = -3267332555302461823L;

		@Override
		public void setAdditionalData(VertexCountingAutomaton automaton) {
			// Writes into the static fields that addAdditionalComponents assigns; until that has
			// run they are null and setText throws NullPointerException.
			divisorField.setText(String.valueOf(automaton.getDivisor()));
			remainderField.setText(String.valueOf(automaton.getRemainder()));
		}
	}

	/**
	 * Creates an instance of {@link VertexCountingAutomatonInformationPanel}.
	 * The panel is created only once and reused by later calls.
	 * 
	 * @return the {@link VertexCountingAutomatonInformationPanel} instance
	 */
	public static InformationPanel<VertexCountingAutomaton> createPanel() {
		// Tests the builder rather than the panel, so the panel and its builder are created
		// together on the first call and never replaced.
		if (panelBuilder == null) {
			panel = new VertexCountingAutomatonInformationPanel();
			panelBuilder = new VertexCountingAutomatonInformationPanelBuilder(
					panel);
		}
		return panel;
	}

	protected static final String DIVISOR_LABEL = "divisor";
	protected static final String REMAINDER_LABEL = "remainder";

	private static VertexCountingAutomatonInformationPanelBuilder panelBuilder;

	private static AutomatonInformationPanel<VertexCountingAutomaton> panel;

	private static JTextField divisorField;
	private static JTextField remainderField;

	private VertexCountingAutomatonInformationPanelBuilder(
			AutomatonInformationPanel<VertexCountingAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		divisorField = new JTextField(10);
		divisorField.setName(DIVISOR_LABEL);
		// Not editable and not opaque, so the value can only be read and the panel background
		// shows through the field.
		divisorField.setEditable(false);
		divisorField.setOpaque(false);
		append("raven.label.divisor", divisorField);

		remainderField = new JTextField(10);
		remainderField.setName(REMAINDER_LABEL);
		remainderField.setEditable(false);
		remainderField.setOpaque(false);
		append("raven.label.remainderVertices", remainderField);
	}
}
