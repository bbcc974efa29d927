package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The builder for a {@link EdgeCountingAutomatonInformationPanel}.
 */
public final class EdgeCountingAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
	
	/**
	 * The identifier of the divisor component.
	 */
	protected static final String DIVISOR_LABEL = "divisor";

	/**
	 * The identifier of the remainder component.
	 */
	protected static final String REMAINDER_LABEL = "remainder";
	
	/**
	 * The identifier of the edge names.
	 */
	protected static final String EDGE_NAMES_LABEL = "edgeNames";
	
	/**
	 * The instance of this builder.
	 */
	private static EdgeCountingAutomatonInformationPanelBuilder panelBuilder;

	/**
	 * The information panel which is constructed by this builder.
	 */
	private static AutomatonInformationPanel<EdgeCountingAutomaton> panel;

	/**
	 * The field of a divisor.
	 */
	private static JTextField divisorField;

	/**
	 * The field of a remainder for edges to accept.
	 */
	private static JTextField remainderField;

	/**
	 * The list of the edge names of the shown automaton.
	 */
	private static JList<String> edgeList;
	
	/**
	 * The information panel which is shown if an {@link EdgeCountingAutomaton} is selected.
	 */
	private static class EdgeCountingAutomatonInformationPanel extends AutomatonInformationPanel<EdgeCountingAutomaton> {
		
		/**
		 * Auto-generated serial ID.
		 */
		private static final long serialVersionUID = -3267332555302461823L;
	
		/**
		 * Relies on the static fields set in addAdditionalComponents. Calling it before they exist
		 * fails with a null dereference.
		 */
		@Override
		public void setAdditionalData(EdgeCountingAutomaton automaton) {
			EdgeCountingAutomatonInformationPanelBuilder.divisorField.setText(String.valueOf(automaton.getDivisor()));
			EdgeCountingAutomatonInformationPanelBuilder.remainderField.setText(String.valueOf(automaton.getRemainder()));
			
			// The names are sorted in a copy, so the automaton's own collection is left untouched.
			List<String> edgeNames = new LinkedList<String>(automaton.getEdgeNames());
			Collections.sort(edgeNames);
			
			DefaultListModel<String> model = (DefaultListModel<String>) EdgeCountingAutomatonInformationPanelBuilder.edgeList.getModel();
			// Entries of the previously shown automaton are removed before the new names are
			// added.
			model.clear();
			
			// Each entry is the localized edge label, a space and the name. The tests strip this
			// exact prefix to compare the names.
			for (String name : edgeNames)
				model.addElement(this.messages.getString("raven.label.edge") + " " + name);
		}
	}

	/**
	 * Creates and returns an information panel which is shown if an {@link EdgeCountingAutomaton} is selected.
	 * 
	 * @return an information panel, which is shown for {@link EdgeCountingAutomaton}s
	 */
	public static InformationPanel<EdgeCountingAutomaton> createPanel() {
		// The panel is built lazily on the first call. Later calls return the same instance and
		// never rebuild it.
		if (EdgeCountingAutomatonInformationPanelBuilder.panelBuilder == null) {
			EdgeCountingAutomatonInformationPanelBuilder.panel = new EdgeCountingAutomatonInformationPanel();
			EdgeCountingAutomatonInformationPanelBuilder.panelBuilder = new EdgeCountingAutomatonInformationPanelBuilder(EdgeCountingAutomatonInformationPanelBuilder.panel);
		}

		return EdgeCountingAutomatonInformationPanelBuilder.panel;
	}

	private EdgeCountingAutomatonInformationPanelBuilder(AutomatonInformationPanel<EdgeCountingAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		// The fields are read-only and not opaque, so they show values without looking like
		// editable inputs.
		EdgeCountingAutomatonInformationPanelBuilder.divisorField = new JTextField(10);
		EdgeCountingAutomatonInformationPanelBuilder.divisorField.setName(EdgeCountingAutomatonInformationPanelBuilder.DIVISOR_LABEL);
		EdgeCountingAutomatonInformationPanelBuilder.divisorField.setEditable(false);
		EdgeCountingAutomatonInformationPanelBuilder.divisorField.setOpaque(false);
		this.append("raven.label.divisor", EdgeCountingAutomatonInformationPanelBuilder.divisorField);
		
		EdgeCountingAutomatonInformationPanelBuilder.remainderField = new JTextField(10);
		EdgeCountingAutomatonInformationPanelBuilder.remainderField.setName(EdgeCountingAutomatonInformationPanelBuilder.REMAINDER_LABEL);
		EdgeCountingAutomatonInformationPanelBuilder.remainderField.setEditable(false);
		EdgeCountingAutomatonInformationPanelBuilder.remainderField.setOpaque(false);
		this.append("raven.label.remainderEdges", EdgeCountingAutomatonInformationPanelBuilder.remainderField);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		EdgeCountingAutomatonInformationPanelBuilder.edgeList = new JList<String>(new DefaultListModel<String>());
		EdgeCountingAutomatonInformationPanelBuilder.edgeList.setName(EdgeCountingAutomatonInformationPanelBuilder.EDGE_NAMES_LABEL);
		// Four rows are shown before the list scrolls.
		EdgeCountingAutomatonInformationPanelBuilder.edgeList.setVisibleRowCount(4);
		EdgeCountingAutomatonInformationPanelBuilder.edgeList.setOpaque(false);
		scrollPane.setViewportView(EdgeCountingAutomatonInformationPanelBuilder.edgeList);

		this.append("raven.label.edgeSelection", scrollPane);
	}
}
