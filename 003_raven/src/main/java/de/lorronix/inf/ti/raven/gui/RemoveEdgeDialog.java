package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog is used to remove an edge from a given graph. It displays the
 * edges which can be removed and the selected edge's labels and incidents
 * nodes.
 * <p>
 * After the dialog is closed the method returns the selected edge.
 * 
 */
public final class RemoveEdgeDialog extends RavenDialog {

	/**
	 * The serial version uid.
	 */
	private static final long serialVersionUID = 3601676806719487497L;

	// Constants for the different components of this panel.
	private static final String EDGES_LIST_LABEL = "edgesList";
	private static final String LABEL_FIELD_LABEL = "labelField";
	private static final String INCIDENT_NODES_LIST_LABEL = "incidentNodesList";

	/**
	 * The dialog to remove an edge from a graph.
	 */
	private static RemoveEdgeDialog dialog;
	/**
	 * The edge to remove from the graph.
	 */
	private static Edge selectedEdge;

	/**
	 * The graph to remove the edge from.
	 */
	private final Graph graph;
	/**
	 * The list of all edges which can be removed.
	 */
	private JList<Edge> edgeList;
	/**
	 * Displays the incident nodes of the selected edge.
	 */
	private JList<Node> incidentNodesList;
	/**
	 * Displays the label of the selected edge.
	 */
	private JTextField labelField;

	/**
	 * Shows the dialog and returns the selected edge after it is closed.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 * @param graph
	 *            the graph to remove the edge from.
	 * @return the edge to remove.
	 */
	public static Edge showDialog(Window owner, Graph graph) {
		if (graph == null)
			throw new NullPointerException("The graph must not be null.");

		// Returning selectedEdge right after setVisible relies on setVisible blocking until the
		// dialog is closed.
		selectedEdge = null;
		dialog = new RemoveEdgeDialog(owner, graph);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);

		return selectedEdge;
	}

	/**
	 * Instantiates a new remove edge dialog.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 * @param graph
	 *            the graph to remove an edge from.
	 */
	private RemoveEdgeDialog(Window owner, Graph graph) {
		super(owner, messages.getString("raven.dialog.newEdge.title"), ACCEPT_CANCEL_LAYOUT);

		this.graph = graph;

		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

		/* create accept action */
		AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.removeEdge")) {

			/**
			 * The randomly created serial version uid.
			 */
			private static final long serialVersionUID = 2418165190397918534L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// This is null when no row is selected. In that case the dialog stays open and
				// only shows a warning.
				selectedEdge = edgeList.getSelectedValue();

				if (selectedEdge != null) {
					dispose();
				} else {
					showWarningMessage("raven.exception.noEdgeSelected.title", "raven.exception.noEdgeSelected.text");
				}
			}
		};

		/* create panels */
		setMainPane(createMainPanel());

		/* build the dialog */
		setAction(ACCEPT_BUTTON, acceptAction);

		pack();
	}

	/**
	 * Creates the main panel, which contains all parts of the dialog.
	 * 
	 * @return the main panel.
	 */
	private JPanel createMainPanel() {
		// used for layout
		DefaultFormBuilder builder = null;
		String labelEnding = ": ";

		/* list to select the desired edge */
		JLabel edgesLabel = new JLabel(messages.getString("raven.label.edges") + labelEnding);

		DefaultListModel<Edge> model = new DefaultListModel<Edge>();
		// The edges are copied first, so sorting leaves the graph's own collection untouched. The
		// list shows edges in their natural order.
		List<Edge> edges = new LinkedList<Edge>(graph.getEdges());
		Collections.sort(edges);
		for (Edge edge : edges) {
			model.addElement(edge);
		}
		edgeList = new JList<Edge>(model);
		edgeList.setName(EDGES_LIST_LABEL);
		edgeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener uses labelField and incidentNodesList, which are created further down. This
		// works because it only runs on a selection event, after this method has finished.
		edgeList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				Edge edge = edgeList.getSelectedValue();

				labelField.setText(edge.getLabel());

				@SuppressWarnings("unchecked")
				DefaultListModel<Node> model = (DefaultListModel<Node>) incidentNodesList.getModel();
				// The list is cleared before refilling, so it shows only the newly selected edge's
				// nodes, in the order the edge returns them.
				model.removeAllElements();
				for (Node node : edge.getIncidentNodes()) {
					model.addElement(node);
				}
			}
		});
		edgeList.setCellRenderer(new DefaultListCellRenderer() {
			/**
			 * The randomly created serial version uid.
			 */
			private static final long serialVersionUID = -3505795828519566784L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object object, int index, boolean isSelected, boolean cellHasFocus) {
				// The edge's name is passed instead of the Edge itself, so the cell shows getName
				// rather than toString.
				return super.getListCellRendererComponent(list, ((Edge) object).getName(), index, isSelected, cellHasFocus);
			}
		});
		JScrollPane scrollpane = new JScrollPane(edgeList);
		scrollpane.setPreferredSize(new Dimension(150, 300));

		JPanel edgeListPanel = new JPanel();
		edgeListPanel.setOpaque(false);
		edgeListPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 2));
		// build the panel
		builder = new DefaultFormBuilder(new FormLayout("fill:max(20dlu;pref):grow", "pref, 3dlu, fill:pref:grow"), edgeListPanel);
		builder.add(edgesLabel, CC.xy(1, 1));
		builder.add(scrollpane, CC.xy(1, 3));

		/* label of the selected edge */
		JLabel labelLabel = new JLabel(messages.getString("raven.label.label") + labelEnding);
		labelField = new JTextField(10);
		labelField.setEditable(false);
		labelField.setName(LABEL_FIELD_LABEL);

		/* incident nodes of the selected edge */
		JLabel incidentNodesLabel = new JLabel(messages.getString("raven.label.incidentNodes") + labelEnding);

		incidentNodesList = new JList<Node>(new DefaultListModel<Node>());
		incidentNodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		incidentNodesList.setName(INCIDENT_NODES_LIST_LABEL);
		incidentNodesList.setCellRenderer(new ListCellRenderer<Node>() {
			/**
			 * The length of the formatted text. It is equal to the maximum string length of all assigned numbers
			 */
			private final int formatLength = String.valueOf(graph.getEdgeCount()).length();

			/**
			 * Returns a String with the given index which gets filled with leading blanks so that it is as long as
			 * the maximum number in the list
			 * 
			 * @param index
			 *            the index to transform
			 * @return the formatted index
			 */
			private final String formatIndex(int index) {
				StringBuilder format = new StringBuilder(String.valueOf(index));
				// This pads with leading blanks up to formatLength. With width 3, index 7 becomes
				// "  7". Indexes that are already that long are left unchanged.
				for (int i = format.length(); i < formatLength; i++) {
					format.insert(0, " ");
				}
				return format.toString();
			}

			@Override
			public Component getListCellRendererComponent(JList<? extends Node> list, Node node, int index, boolean isSelected, boolean cellHasFocus) {
				// A new plain label is returned for every cell, and isSelected and cellHasFocus
				// are not used, so selected rows are drawn like the others.
				return new JLabel(formatIndex(index) + ": " + node.getName());
			}
		});
		scrollpane = new JScrollPane(incidentNodesList);
		scrollpane.setPreferredSize(new Dimension(150, 300));

		JPanel edgeInformationPanel = new JPanel();
		edgeInformationPanel.setOpaque(false);
		edgeInformationPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 5));
		// build the panel
		builder = new DefaultFormBuilder(new FormLayout("fill:max(20dlu;pref):grow", "pref, 3dlu, fill:pref, 3dlu, pref, 3dlu, fill:pref:grow"), edgeInformationPanel);
		builder.add(labelLabel, CC.xy(1, 1));
		builder.add(labelField, CC.xy(1, 3));
		builder.add(incidentNodesLabel, CC.xy(1, 5));
		builder.add(scrollpane, CC.xy(1, 7));

		/* build the main panel */
		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		// build the panel
		builder = new DefaultFormBuilder(new FormLayout("fill:max(20dlu;pref):grow, 3dlu, fill:max(20dlu;pref):grow", "fill:max(20dlu;pref):grow"), mainPanel);
		builder.add(edgeListPanel, CC.xy(1, 1));
		builder.add(edgeInformationPanel, CC.xy(3, 1));

		return mainPanel;
	}
}
