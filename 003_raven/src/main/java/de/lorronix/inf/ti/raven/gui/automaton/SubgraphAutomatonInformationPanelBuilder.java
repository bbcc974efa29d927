package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.gui.GraphWindow;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * The builder for the {@link SubgraphAutomaton} information panel ({@link AutomatonInformationPanel}).
 * <p>
 * 
 * The builder is a singleton.
 */
public final class SubgraphAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
	/**
	 * The key for the subgraph name field.
	 */
	protected final static String SUBGRAPH_NAME_LABEL = "subgraphName";

	/**
	 * The key for the show subgraph button.
	 */
	protected final static String SHOW_SUBGRAPH_LABEL = "showSubgraph";
	/**
	 * The key for the node order field.
	 */
	protected final static String NODE_ORDER_LABEL = "nodeOrder";
	/**
	 * The key for the edge order field.
	 */
	protected final static String EDGE_ORDER_LABEL = "edgeOrder";

	/**
	 * Null until the first createPanel call. All fields here are static, so only one panel and one
	 * set of components ever exist.
	 */
	private static SubgraphAutomatonInformationPanelBuilder panelBuilder;

	private static AutomatonInformationPanel<SubgraphAutomaton> panel;

	/**
	 * These fields are filled by addAdditionalComponents and read by setAdditionalData, so the
	 * components must be added before any automaton is displayed.
	 */
	private static JTextField subgraphNameField;

	private static JButton showSubgraphButton;

	private static JTextField nodeOrderField;

	private static JTextField edgeOrderField;

	/**
	 * The information panel for {@link SubgraphAutomaton}s. It displays the name of the subgraph and the node and edge
	 * orders. It also has a button to open the graph of the subgraph.
	 */
	static class SubgraphAutomatonInformationPanel extends AutomatonInformationPanel<SubgraphAutomaton> {
		private static final long serialVersionUID = -3267332555302461823L;

		/**
		 * The listener added to the show subgraph button for the currently displayed automaton.
		 */
		private transient ActionListener showSubgraphListener;

		private SubgraphAutomatonInformationPanel() {
			super();
		}

		/**
		 * Joins the elements with " < ". For example, [n1, n2, n3] becomes "n1 < n2 < n3", and an
		 * empty list gives "".
		 */
		private static String orderToString(List<?> order) {
			StringBuilder displayString = new StringBuilder();
			for (Object o : order) {
				if (displayString.length() > 0) {
					displayString.append(" < ");
				}
				displayString.append(o.toString());
			}

			return displayString.toString();
		}

		@Override
		public void setAdditionalData(final SubgraphAutomaton automaton) {
			subgraphNameField.setText(repo.getName(automaton.getSubgraph()));

			// Drops the listener of the previously shown automaton. Without this, each display
			// would add another listener, and one click would open several subgraphs.
			if (showSubgraphListener != null) {
				showSubgraphButton.removeActionListener(showSubgraphListener);
			}
			showSubgraphListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					GraphWindow window = GraphWindow.getWindow();
					window.print(automaton.getSubgraph());
				}
			};
			showSubgraphButton.addActionListener(showSubgraphListener);

			nodeOrderField.setText(orderToString(automaton.getNodeOrder()));
			edgeOrderField.setText(orderToString(automaton.getEdgeOrder()));
		}
	}

	/**
	 * Creates and returns an {@link InformationPanel} for {@link SubgraphAutomaton}s.
	 * 
	 * @return the panel. It is a singleton.
	 */
	public static InformationPanel<SubgraphAutomaton> createPanel() {
		// The first call builds the panel and its builder. Every later call returns the same
		// panel.
		if (panelBuilder == null) {
			panel = new SubgraphAutomatonInformationPanel();
			panelBuilder = new SubgraphAutomatonInformationPanelBuilder(panel);
		}

		return panel;
	}

	private SubgraphAutomatonInformationPanelBuilder(AutomatonInformationPanel<SubgraphAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		subgraphNameField = new JTextField(10);
		// The names let GUI tests look up the fields, as the creation panel test does by name.
		subgraphNameField.setName(SUBGRAPH_NAME_LABEL);
		subgraphNameField.setEditable(false);
		subgraphNameField.setOpaque(false);

		append("raven.label.subgraph", subgraphNameField);

		showSubgraphButton = new JButton();
		showSubgraphButton.setName(SHOW_SUBGRAPH_LABEL);
		appendButton("raven.label.showSubgraph", showSubgraphButton);

		nodeOrderField = new JTextField(10);
		nodeOrderField.setName(NODE_ORDER_LABEL);
		nodeOrderField.setEditable(false);
		nodeOrderField.setOpaque(false);

		append("raven.label.nodeOrder", nodeOrderField);

		edgeOrderField = new JTextField(10);
		edgeOrderField.setName(EDGE_ORDER_LABEL);
		edgeOrderField.setEditable(false);
		edgeOrderField.setOpaque(false);

		append("raven.label.edgeOrder", edgeOrderField);
	}
}
