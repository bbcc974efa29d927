/*
 * Lets the user build a new Graph by hand and store it in the Repository under a chosen name. Each
 * showDialog call makes a new dialog, and its createMainPanel replaces the static graph with an
 * empty one and the static graphView with a new view. The inner actions then change that shared
 * graph (a random graph, added or removed nodes and edges) and redraw it in graphView. The remove
 * actions are enabled only while the graph has nodes or edges. The accept action checks the name
 * before the graph is stored.
 */
package de.lorronix.inf.ti.raven.gui;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.actions.AddToRepositoryAction;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.graphs.GraphView;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * This class implements a dialog that is displayed when creating a
 * graph in this program.
 * 
 */
@SuppressWarnings("serial")
public class GraphCreationDialog extends RavenDialog {

	/**
	 * This inner class implements an action that is responsible for creating
	 * a random graph.
	 * 
	 */
	private class CreateRandomGraphAction extends AbstractAction {
		private static final long serialVersionUID = -5016215291184560913L;

		public CreateRandomGraphAction() {
			super(messages.getString("raven.label.createRandomGraph"));
		}
		
		/**
		 * Builds a small accept/cancel dialog that asks for a number. On accept, the whole current
		 * graph is replaced by a randomly created one.
		 */
		public void actionPerformed(final ActionEvent e) {			
			final RavenDialog dialog;
			JLabel iconLabel = new JLabel(new ImageIcon(RavenMain.DIALOG_QUESTION_ICON_FILENAME));
			iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			JLabel messageLabel = new JLabel(messages.getString("raven.dialog.createRandomGraph.text"));
			// getValue stays null until the field holds a committed valid number; after that it is
			// a Number, which is cast further down.
			final JFormattedTextField inputField = new JFormattedTextField(new DecimalFormat("#"));
			JPanel messagePanel = new JPanel(new GridLayout(2, 1));
			messagePanel.add(messageLabel);
			messagePanel.add(inputField);
			messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			JPanel mainPane = new JPanel(new BorderLayout());
			mainPane.add(iconLabel, BorderLayout.WEST);
			mainPane.add(messagePanel, BorderLayout.CENTER);
			dialog = new RavenDialog(GraphCreationDialog.this, messages.getString("raven.dialog.createRandomGraph.title"), ACCEPT_CANCEL_LAYOUT) {
				private static final long serialVersionUID = -1067570019014871553L;
			};
			dialog.setMainPane(mainPane);
			dialog.setAction(ACCEPT_BUTTON, new AbstractAction(messages.getString("raven.label.accept")) {				
				private static final long serialVersionUID = 3756730273954021809L;

				public void actionPerformed(ActionEvent e) {
					Object value = inputField.getValue();
					if (value == null || value.toString().isEmpty()) {
						Utilities.showWarningMessage(dialog, "raven.exception.inputMissing.title", "raven.exception.inputMissing.text");
						return;
					}
					// intValue drops any fraction, so an entry such as 7 is passed on as the edge
					// limit 7.
					int maximumEdges = ((Number) value).intValue();
					if (maximumEdges < 0) {
						Utilities.showWarningMessage(dialog, "raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "Maximum Number of Edges");
						return;
					}
					
					// The action class here needs its full name because this inner class has the
					// same simple name.
					de.lorronix.inf.ti.raven.actions.CreateRandomGraphAction createAction = new de.lorronix.inf.ti.raven.actions.CreateRandomGraphAction("RandomGraph", maximumEdges);
					createAction.execute();
					// The random graph replaces the shared graph, so any nodes or edges added by
					// hand are dropped. The remove actions are then enabled again from the new
					// graph's counts. Its name is later overwritten when the user accepts.
					graph = createAction.getResult();
					removeNodeAction.setEnabled(graph.getNodeCount() > 0);
					removeEdgeAction.setEnabled(graph.getEdgeCount() > 0);
					graphView.print(graph);
					
					dialog.dispose();				
				}
			});
			dialog.pack();
			dialog.setLocationRelativeTo(GraphCreationDialog.this);
			dialog.setResizable(false);
			dialog.setVisible(true);
		}
	}
	
	private class AddNodeAction extends AbstractAction {
		private static final long serialVersionUID = -5016215291184560913L;

		public AddNodeAction() {
			super(messages.getString("raven.label.addNode"));
		}
		
		public void actionPerformed(final ActionEvent e) {
			// Each node name is the prefix plus the counter, giving n0, n1, n2 and so on. The
			// counter only goes up, so the name of a removed node is not handed out again.
			graph.addNode(NODE_NAME_PREFIX + nodeCount);
			nodeCount++;
			// The graph now has at least one node, so removing one can be allowed.
			removeNodeAction.setEnabled(true);
			// The redraw is queued on the event thread, so the action returns before drawing finishes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					graphView.print(graph);
				}
			});
		}
	}

	private class RemoveNodeAction extends AbstractAction {
		private static final long serialVersionUID = -5016215291184560913L;

		public RemoveNodeAction() {
			super(messages.getString("raven.label.removeNode"));
		}
		
		public void actionPerformed(final ActionEvent e) {
			// Only selected cells with the vertex style are treated as nodes, and the text of each
			// such cell is used as the node name; selected edge cells are skipped.
			int selectedCells = graphView.getGraph().getSelectionCount();
			if (selectedCells > 0) {
				Object[] cells = graphView.getGraph().getSelectionCells();
				for (Object obj : cells) {
					mxCell cell = (mxCell) obj;
					if (cell.getStyle().equals("ravenHypergraphVertexStyle")) {
						graph.removeNode(cell.getValue().toString());
					}
				}
				// This is checked after the loop, because removing the selected nodes may leave
				// the graph empty.
				removeNodeAction.setEnabled(graph.getNodeCount() > 0);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						graphView.print(graph);
					}
				});
			}
			else {
				showWarningMessage("raven.exception.noNodeSelected.title", "raven.exception.noNodeSelected.text");
			}
		}
	}
	
	private class AddEdgeAction extends AbstractAction {
		private static final long serialVersionUID = -5016215291184560913L;

		public AddEdgeAction() {
			super(messages.getString("raven.label.addEdge"));
		}
		
		public void actionPerformed(final ActionEvent e) {
			// Selected vertices are passed to NewEdgeDialog as preset incident nodes; if nothing
			// is selected the list is empty.
			List<Node> presetNodes = new LinkedList<>();
			int selectedCells = graphView.getGraph().getSelectionCount();

			if (selectedCells > 0) {
				Object[] cells = graphView.getGraph().getSelectionCells();
				for (Object obj : cells) {
					mxCell cell = (mxCell) obj;
					if (cell.getStyle().equals("ravenHypergraphVertexStyle")) {
						presetNodes.add(graph.getNode(cell.getValue().toString()));
					}
				}
			}

			NewEdgeDialog.EdgeData edgeData = NewEdgeDialog.showDialog(GraphCreationDialog.this, graph, presetNodes);
			// A null result means no edge was defined, so the graph and the buttons stay as they
			// are.
			if (edgeData != null) {
				graph.addEdge(edgeData.getName(), edgeData.getLabel(), edgeData.getIncidentNodes());
				removeEdgeAction.setEnabled(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						graphView.print(graph);
					}
				});
			}
		}
	}
	
	private class RemoveEdgeAction extends AbstractAction {
		private static final long serialVersionUID = -5016215291184560913L;

		public RemoveEdgeAction() {
			super(messages.getString("raven.label.removeEdge"));
		}
		
		public void actionPerformed(final ActionEvent e) {
			// RemoveEdgeDialog chooses the edge to remove; a null result leaves the graph
			// untouched.
			Edge selectedEdge = RemoveEdgeDialog.showDialog(GraphCreationDialog.this, graph);
			if (selectedEdge != null) {
				graph.removeEdge(selectedEdge);
				removeEdgeAction.setEnabled(graph.getEdgeCount() > 0);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						graphView.print(graph);
					}
				});
			}
		}
	}
	
	private static final long serialVersionUID = 746543425346637851L;
	
	/**
	 * This component name lets the accept action find the name field again through
	 * Utilities.getComponentByName.
	 */
	private static final String NAME_FIELD_LABEL = "nameField";
	private static final String NODE_NAME_PREFIX = "n";

	/**
	 * These fields are static, so the inner actions work on whatever graph and view the most
	 * recently built dialog created.
	 */
	private static GraphCreationDialog dialog;
	private static GuiMessages messages;

	private static GraphView graphView;
	private static Graph graph;
	/**
	 * Counter for generated node names; the constructor sets it to 0, so the first added node is
	 * n0.
	 */
	private int nodeCount;

	/**
	 * These actions are kept as fields so other actions can switch them on and off. Each instance
	 * backs both a button and a popup item, so one setEnabled call updates both.
	 */
	private final RemoveNodeAction removeNodeAction;
	private final RemoveEdgeAction removeEdgeAction;
	
	/**
	 * Creates a new instance of this class and shows it.
	 */
	public static void showDialog(Window owner) {
		// messages must be set before the constructor runs, because its super call and
		// createMainPanel both read it.
		messages = GuiMessages.getMessages();
		// Every call builds a new dialog, which replaces the static dialog and the shared graph
		// and view.
		dialog = new GraphCreationDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private GraphCreationDialog(Window owner) {
		super(owner, messages.getString("raven.dialog.graphCreation.title"), ACCEPT_CANCEL_LAYOUT);

		AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {
			private static final long serialVersionUID = 2418165190397918534L;

			// The name is checked in this order: empty, invalid, already in use. Each failure
			// shows a message, puts focus back on the field and keeps the dialog open.
			public void actionPerformed(ActionEvent e) {
				// check name
				JTextField nameField = (JTextField) Utilities.getComponentByName(NAME_FIELD_LABEL, GraphCreationDialog.this);
				String name = nameField.getText();
				if (name.isEmpty()) {
					showErrorMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
					nameField.requestFocus();
					return;
				}
				if (!Repository.isNameValid(name)) {
					showErrorMessage("raven.exception.invalidName.title", "raven.exception.invalidName.text", name);
					nameField.requestFocus();
					return;
				}
				if (Repository.getRepository().contains(name)) {
					showInformationMessage("raven.exception.nameAlreadyInUse.title", "raven.exception.nameAlreadyInUse.text", name);
					nameField.requestFocus();
					return;
				}

				// Only a valid, unused name gets this far. It is set on the graph before the graph
				// is added to the repository under the same name.
				graph.setName(name);
				new AddToRepositoryAction(name, graph).execute();
				GraphCreationDialog.this.dispose();
			}

		};

		// The remove actions must exist before createMainPanel runs, because it puts them into the
		// popup and the button bar. Both start disabled because the new graph is empty.
		removeNodeAction = new RemoveNodeAction();
		removeNodeAction.setEnabled(false);
		removeEdgeAction = new RemoveEdgeAction();
		removeEdgeAction.setEnabled(false);
		
		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
		setMainPane(createMainPanel());
		setAction(ACCEPT_BUTTON, acceptAction);
		pack();
		
		nodeCount = 0;
	}

	// called by the constructor
	private JPanel createMainPanel() {
		
		// Each new dialog starts from a fresh, empty graph, which replaces the shared static one.
		graph = new Graph(""); // the Graph is created with empty name
		
		// a panel for naming the graph
		final String labelSuffix = ": ";
		JLabel nameLabel = new JLabel(messages.getString("raven.label.name") + labelSuffix);
		nameLabel.setOpaque(false);
		JTextField nameField = new JTextField(10);
		nameField.setOpaque(false);
		nameField.setName(NAME_FIELD_LABEL); // needed for later retrieval
		SpringLayout layout;
		JPanel namePanel = new JPanel(layout = new SpringLayout());
		namePanel.setOpaque(false);
		namePanel.add(nameLabel);
		namePanel.add(nameField);
		Utilities.makeGridLayout(layout, namePanel, 2, 10, 10);
		
		// creating popup menu for nodes
		final JPopupMenu popup = new JPopupMenu();
		popup.add(new AddNodeAction());
		popup.add(removeNodeAction);
		popup.add(new AddEdgeAction());
		popup.add(removeEdgeAction);
		
		// The menu opens only when the release event is the platform's popup trigger.
		MouseListener popupListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					popup.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		
		// the graph viewport
		graphView = new GraphView(GraphCreationDialog.this);
		graphView.setOpaque(false);
		graphView.getViewport().setOpaque(false);
		graphView.setPreferredSize(new Dimension(500, 500));
		// The listener sits on the graph control itself, so popup clicks inside the drawn graph
		// open the node and edge menu.
		graphView.getGraphControl().addMouseListener(popupListener);
		
		// making the main panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(namePanel, BorderLayout.NORTH);
		panel.add(graphView, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		// The add actions get new instances here and in the popup because they are never disabled.
		// The remove actions are the shared fields.
		buttonPanel.add(new JButton(new CreateRandomGraphAction()));
		buttonPanel.add(new JButton(new AddNodeAction()));
		buttonPanel.add(new JButton(removeNodeAction));
		buttonPanel.add(new JButton(new AddEdgeAction()));
		buttonPanel.add(new JButton(removeEdgeAction));
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}

}
