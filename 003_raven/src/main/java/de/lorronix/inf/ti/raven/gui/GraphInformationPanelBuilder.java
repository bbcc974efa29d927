/*
 * Builds one shared information panel that shows a Graph's repository name, its node and edge
 * counts and a drawing of it. createPanel makes the panel and this builder once, and the builder's
 * constructor fills the panel's form with read-only fields and a GraphView. All these widgets are
 * static, so GraphInformationPanel.setData writes into them directly for each graph it is given.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.graphs.GraphView;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * This class implements an information panel builder. The builder creates an
 * information panel for graphs.
 * 
 */
public final class GraphInformationPanelBuilder extends InformationPanelBuilder<Graph> {

	private static GraphInformationPanelBuilder panelBuilder;
	private static InformationPanel<Graph> panel;
	private static GraphView graphView;
	private static JTextField graphNameField;
	private static JTextField nodeNumberField;
	private static JTextField edgeNumberField;

	/**
	 * Creates the information panel and its builder on the first call.
	 * 
	 * @return the information panel instance
	 */
	public static InformationPanel<Graph> createPanel() {
		// The panel and builder are created only once; later calls return the same panel.
		if (panelBuilder == null) {
			// The panel is created before the builder because the constructor passes the static
			// panel to the new GraphView.
			panel = new GraphInformationPanel();
			// Giving the panel to the form builder makes every appended field land inside that
			// panel.
			DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"), panel);
			panelBuilder = new GraphInformationPanelBuilder(builder);
		}
		return panel;
	}

	// the constructor of the class
	public GraphInformationPanelBuilder(DefaultFormBuilder formBuilder) {
		super(formBuilder);
		
		formBuilder.getPanel().setOpaque(false);
	
		// the name field
		graphNameField = new JTextField(10);
		graphNameField.setEditable(false);
		graphNameField.setOpaque(false);
		append("raven.label.name", graphNameField);

		appendSeparator();

		nodeNumberField = new JTextField();
		nodeNumberField.setEditable(false);
		nodeNumberField.setColumns(10);
		nodeNumberField.setOpaque(false);
		append("raven.label.nodeNumber", nodeNumberField);
	
		edgeNumberField = new JTextField();
		edgeNumberField.setEditable(false);
		edgeNumberField.setColumns(10);
		edgeNumberField.setOpaque(false);
		append("raven.label.edgeNumber", edgeNumberField);
		
		appendSeparator();

		// initializing (empty) graph viewport
		graphView = new GraphView(panel);
		graphView.setSaveButtonVisible(true);
		graphView.setMaximizeViewButtonVisible(true);
		graphView.setBorder(BorderFactory.createLoweredBevelBorder());
		graphView.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, Color.GRAY));
		graphView.setOpaque(false);
		graphView.getViewport().setOpaque(false);
		append(graphView, 3);
	}
	
	// the private inner class that implements the panel created by this builder
	private static class GraphInformationPanel extends InformationPanel<Graph> {
		
		private static final long serialVersionUID = -1821154740159142849L;
		
		/**
		 * The repository and messages are fetched once, when this class is first initialised.
		 */
		private static final Repository repo = Repository.getRepository();
		private static final GuiMessages messages = GuiMessages.getMessages();

		public void setData(Graph graph) {
			// The name is looked up in the repository rather than read from the graph.
			graphNameField.setText(repo.getName(graph));

			int numberOf = graph.getNodeCount();
			// Counts below 2 use the singular key, so 0 and 1 read singular: 1 gives "1" plus the
			// raven.label.node text, and 3 gives "3" plus the raven.label.nodes text.
			String key = numberOf < 2 ? "raven.label.node" : "raven.label.nodes";
			nodeNumberField.setText(numberOf + " " + messages.getString(key));

			numberOf = graph.getEdgeCount();
			// Edge counts use the same rule: below 2 takes the singular key.
			key = numberOf < 2 ? "raven.label.edge" : "raven.label.edges";
			edgeNumberField.setText(numberOf + " " + messages.getString(key));

			// Redraws the shared view for this graph after the text fields are filled.
			graphView.print(graph);
		}

	}
}
