/*
 * Lets the user build a hypergraph node by node and edge by edge, choose ordered inner and outer
 * interface node lists, and save the result under a name as a cospan in the repository. showDialog
 * loads the messages and then builds the dialog, which keeps the graph, view, messages and result
 * in static fields so the static style helpers and the inner action classes can reach them. Every
 * edit to the graph reprints the view and then calls reapplyInterfaceStyles, so vertices listed in
 * an interface keep their marking. The accept action checks the name, copies both list models into
 * a Cospan with the graph, and passes it to AddToRepositoryAction before disposing the dialog.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;
import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.actions.AddToRepositoryAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.graphs.GraphView;
import de.lorronix.inf.ti.raven.gui.graphs.VisualGraph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * A dialog for the conversion of hypergraphs to cospans.
 * It provides the possibility to extend the hypergraph's nodes and edges and choose inner and outer interface.
 */
public class CospanCreationDialog extends RavenDialog
{
	/**
	 * FormLayout column specs: the list column grows from 40dlu, then a 3dlu gap, then the button
	 * column; the right spec mirrors this so both button columns sit next to the graph view.
	 */
	private static final String LAYOUT_SPECIFICATION_LEFT = "40dlu:grow, 3dlu, center:pref";
	private static final String LAYOUT_SPECIFICATION_RIGHT = "center:pref, 3dlu, 40dlu:grow";
	
	private static final long serialVersionUID = 746543425346637851L;
	
	/**
	 * Component name given to the name text field, so the accept action can find the field by name
	 * when it reads the text.
	 */
	private static final String NAME_FIELD_LABEL = "nameField";
	/**
	 * Generated node names are this prefix followed by nodeCount, giving n0, n1, n2 and so on.
	 */
	private static final String NODE_NAME_PREFIX = "n";
	
	/**
	 * Static state is reassigned on each showDialog and createMainPanel call, so a newer dialog
	 * replaces what an earlier one set.
	 */
	private static CospanCreationDialog dialog;
	private static GuiMessages messages;
	private static GraphView graphView;
	/**
	 * The graph being edited; createMainPanel replaces it with an empty graph, and the interface
	 * lists hold nodes taken from it.
	 */
	private static Graph graph;
	/**
	 * Set only when accept succeeds, just before the cospan is added to the repository.
	 */
	private static Cospan cospan;
	
	/**
	 * Only ever incremented, so names of removed nodes are not handed out again.
	 */
	private int nodeCount;
	
	/**
	 * Both lists use DefaultListModel, which the rest of the class casts to; list order is the
	 * interface order given to the Cospan.
	 */
	private JList<Node> innerInterfaceNodesList;
	private JList<Node> outerInterfaceNodesList;
	
	/**
	 * Single shared instances, used by both the popup menu and the button bar, so enabling or
	 * disabling one updates both places.
	 */
	private final RemoveNodeAction removeNodeAction;
	private final RemoveEdgeAction removeEdgeAction;
	
	/**
	 * Creates and shows a cospan creation dialog.
	 * 
	 * @param owner the window that owns the dialog
	 */
	public static void showDialog(Window owner)
	{
		// messages must be set before the constructor runs, because the super call and every
		// action label read from it.
		messages = GuiMessages.getMessages();
		dialog = new CospanCreationDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/**
	 * Creates a new cospan creation dialog.
	 * 
	 * @param owner the window that owns the dialog
	 */
	private CospanCreationDialog(Window owner)
	{
		super(owner, messages.getString("raven.dialog.cospanCreation.title"), ACCEPT_CANCEL_LAYOUT);
		
		final Action acceptAction = new AbstractAction(messages.getString("raven.label.accept"))
		{
			private static final long serialVersionUID = 2418165190397918534L;

			public void actionPerformed(ActionEvent event)
			{
				// The text field is looked up by component name instead of being held in a field.
				String name = ((JTextField)Utilities.getComponentByName(NAME_FIELD_LABEL, CospanCreationDialog.this)).getText();
				
				// Checks run in order: empty, then invalid by Repository rules, then already in
				// use; any failure shows a message and leaves the dialog open.
				if (name.isEmpty())
				{
					showErrorMessage(
							"raven.exception.emptyInputField.title",
							"raven.exception.emptyInputField.text",
							messages.getString("raven.label.name"));
				}
				else if (!Repository.isNameValid(name))
				{
					showErrorMessage(
							"raven.exception.invalidName.title",
							"raven.exception.invalidName.text",
							name);
				}
				else if (Repository.getRepository().contains(name))
				{
					// A taken name is reported as information rather than as an error, but it
					// still blocks saving.
					showInformationMessage(
							"raven.exception.nameAlreadyInUse.title",
							"raven.exception.nameAlreadyInUse.text",
							name);
				}
				else
				{
					// Collections.list copies the model in display order; for example an inner
					// list showing n2 above n0 gives innerInterface [n2, n0].
					List<Node> innerInterface = Collections.list(((DefaultListModel<Node>) innerInterfaceNodesList.getModel()).elements());
					List<Node> outerInterface = Collections.list(((DefaultListModel<Node>) outerInterfaceNodesList.getModel()).elements());
					cospan = new Cospan(graph, innerInterface, outerInterface);
					new AddToRepositoryAction(name, cospan).execute();
					// The dialog is disposed only after the cospan has been added; failed checks
					// never reach this line.
					dispose();
				}
			}
		};
		
		// Both remove actions start disabled because the graph starts empty; the add actions
		// enable them.
		removeNodeAction = new RemoveNodeAction();
		removeNodeAction.setEnabled(false);
		removeEdgeAction = new RemoveEdgeAction();
		removeEdgeAction.setEnabled(false);
		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
		setMainPane(createMainPanel());
		setAction(ACCEPT_BUTTON, acceptAction);
		
		// pack sizes the dialog from the preferred sizes set in createMainPanel: 600x500 for the
		// graph view and 150 wide for each list panel.
		pack();
		
		// AddNodeAction reads this only when clicked, so the first node is always n0.
		nodeCount = 0;
	}
	
	/**
	 * Creates the main panel for the dialog.
	 * 
	 * @return the panel
	 */
	private JPanel createMainPanel()
	{
		// A new, empty graph replaces any graph left from an earlier dialog.
		graph = new Graph("middleGraph");
		final String labelSuffix = ": ";
		
		JLabel nameLabel = new JLabel(messages.getString("raven.label.name") + labelSuffix);
		nameLabel.setOpaque(false);
		final JTextField nameField = new JTextField(10);
		nameField.setOpaque(false);
		nameField.setName(NAME_FIELD_LABEL);
		
		SpringLayout layout = new SpringLayout();
		JPanel namePanel = new JPanel(layout);
		namePanel.setOpaque(false);
		namePanel.add(nameLabel);
		namePanel.add(nameField);

		Utilities.makeGridLayout(layout, namePanel, 2, 10, 10);
		
		// The popup offers the same four edits as the button bar at the bottom.
		final JPopupMenu popup = new JPopupMenu();
		
		popup.add(new AddNodeAction());
		popup.add(removeNodeAction);
		popup.add(new AddEdgeAction());
		popup.add(removeEdgeAction);
		
		MouseListener popupListener = new MouseAdapter()
		{
			// The popup opens on mouse release when the platform reports it as a popup trigger.
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
		
		graphView = new GraphView(this);
		graphView.setOpaque(false);
		graphView.getViewport().setOpaque(false);
		graphView.setPreferredSize(new Dimension(600, 500));
		// The listener is added to both the graph view and the dialog, so right clicks on either
		// open the menu.
		graphView.addMouseListener(popupListener);
		addMouseListener(popupListener);
		
		JPanel leftListPanel = createInnerInterfaceListPanel();
		leftListPanel.setPreferredSize(new Dimension(150, 500));
		leftListPanel.setOpaque(false);
		
		JPanel rightListPanel = createOuterInterfaceListPanel();
		rightListPanel.setPreferredSize(new Dimension(150, 500));
		rightListPanel.setOpaque(false);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(namePanel, BorderLayout.NORTH);
		panel.add(graphView, BorderLayout.CENTER);
		panel.add(leftListPanel, BorderLayout.WEST);
		panel.add(rightListPanel, BorderLayout.EAST);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		// The add buttons get their own AddNodeAction and AddEdgeAction instances, since those
		// actions are never disabled.
		buttonPanel.add(new JButton(new AddNodeAction()));
		buttonPanel.add(new JButton(removeNodeAction));
		buttonPanel.add(new JButton(new AddEdgeAction()));
		buttonPanel.add(new JButton(removeEdgeAction));
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Creates a panel for the inner interface of the dialog.
	 * 
	 * @return inner interface panel
	 */
	private JPanel createInnerInterfaceListPanel()
	{
		// An empty row spec lets DefaultFormBuilder add rows as components are appended.
		FormLayout layout = new FormLayout(LAYOUT_SPECIFICATION_LEFT, "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DIALOG);
		
		// The heading spans all three columns; nextLine starts the row holding the list and the
		// buttons.
		builder.append(new JLabel(messages.getString("raven.label.innerInterface")), 3);
		builder.nextLine();
		
		innerInterfaceNodesList = new JList<>(new DefaultListModel<Node>());
		innerInterfaceNodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollpane = new JScrollPane(innerInterfaceNodesList);
		
		// The list goes in the growing first column, with the button panel appended after it into
		// the third column.
		builder.append(scrollpane);
		
		Action shiftSourceLeft = new AbstractAction(messages.getString("raven.label.shiftLeft"))
		{
			private static final long serialVersionUID = -1131690046542140393L;

			public void actionPerformed(ActionEvent e)
			{
				// Copies every selected vertex into the inner interface list and marks it with an
				// inner style.
				VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
				
				if (visualGraph.getSelectionCount() > 0)
				{
					Object[] selection = visualGraph.getSelectionCells();
					
					for (Object possibleVertex: selection)
					{
						// Every selected cell is cast to mxCell; edges are then filtered out by
						// isVertex.
						mxCell vertex = (mxCell) possibleVertex;
						if (visualGraph.isVertex(vertex))
						{
							// The graph node is looked up by the cell's id.
							Node node = graph.getNode(vertex.getId());
							((DefaultListModel<Node>) innerInterfaceNodesList.getModel()).addElement(node);
							addInnerInterfaceStyle(vertex);
						}
					}
				}
			}
		};
		
		JButton shiftSourceLeftButton = new JButton(shiftSourceLeft);
		
		Action shiftSourceRight = new AbstractAction(messages.getString("raven.label.shiftRight"))
		{
			private static final long serialVersionUID = 4005498419843856297L;

			public void actionPerformed(ActionEvent e)
			{
				// Removes the selected entry by its index, so with duplicates only that one entry
				// leaves the list; nothing happens when nothing is selected.
				Node node = innerInterfaceNodesList.getSelectedValue();
				int selectedIndex = innerInterfaceNodesList.getSelectedIndex();
				
				if (node != null)
				{
					((DefaultListModel<Node>) innerInterfaceNodesList.getModel()).remove(selectedIndex);
					VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
					// The vertex is found by the node's name to drop its inner style.
					removeInnerInterfaceStyle(visualGraph.getVertexByName(node.getName()));
				}
			}
		};
		
		JButton shiftSourceRightButton = new JButton(shiftSourceRight);
		
		Action shiftSourceUp = new AbstractAction(messages.getString("raven.label.shiftUp"))
		{
			private static final long serialVersionUID = -5503087052888200689L;

			public void actionPerformed(ActionEvent e)
			{
				int selectedIndex = innerInterfaceNodesList.getSelectedIndex();
				// Swaps the selected entry with the one above it. For [a, b, c] with index 2
				// selected, set(1, c) returns b, set(2, b) gives [a, c, b], and the selection
				// moves to index 1.
				if (selectedIndex > 0)
				{
					DefaultListModel<Node> model = (DefaultListModel<Node>) innerInterfaceNodesList.getModel();
					Node shiftHelp = model.set(selectedIndex - 1, model.get(selectedIndex));
					model.set(selectedIndex, shiftHelp);
					innerInterfaceNodesList.setSelectedIndex(selectedIndex - 1);
				}
			}
		};
		
		JButton shiftSourceUpButton = new JButton(shiftSourceUp);
		
		Action shiftSourceDown = new AbstractAction(messages.getString("raven.label.shiftDown"))
		{
			private static final long serialVersionUID = 8303456378437071918L;

			public void actionPerformed(ActionEvent e)
			{
				int selectedIndex = innerInterfaceNodesList.getSelectedIndex();
				// The index is -1 when nothing is selected, and the last entry (size - 1) has
				// nothing below it, so both cases are skipped.
				if (selectedIndex >= 0 && selectedIndex < innerInterfaceNodesList.getModel().getSize() - 1)
				{
					DefaultListModel<Node> model = (DefaultListModel<Node>) innerInterfaceNodesList.getModel();
					Node shiftHelp = model.set(selectedIndex + 1, model.get(selectedIndex));
					model.set(selectedIndex, shiftHelp);
					innerInterfaceNodesList.setSelectedIndex(selectedIndex + 1);
				}
			}
		};
		
		JButton shiftSourceDownButton = new JButton(shiftSourceDown);
		
		JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 5));

		buttonPanel.add(shiftSourceLeftButton);
		buttonPanel.add(shiftSourceRightButton);
		buttonPanel.add(shiftSourceUpButton);
		buttonPanel.add(shiftSourceDownButton);
		
		builder.append(buttonPanel);
		
		return builder.getPanel();
	}
	
	/**
	 * Creates a panel for the outer interface of the dialog.
	 * 
	 * @return outer interface panel
	 */
	private JPanel createOuterInterfaceListPanel()
	{
		// Mirrors the inner panel: buttons in the first column and the list in the growing third
		// column.
		FormLayout layout = new FormLayout(LAYOUT_SPECIFICATION_RIGHT, "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DIALOG);
		
		JLabel label = new JLabel(messages.getString("raven.label.outerInterface"));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		builder.append(label, 3);
		builder.nextLine();
			
		outerInterfaceNodesList = new JList<>(new DefaultListModel<Node>());
		outerInterfaceNodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		Action shiftSourceRight = new AbstractAction(messages.getString("raven.label.shiftRight"))
		{
			private static final long serialVersionUID = 8303456378437071918L;

			public void actionPerformed(ActionEvent e)
			{
				// Adds the selected vertices to the outer interface list and marks them with an
				// outer style.
				VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
				if (visualGraph.getSelectionCount() > 0)
				{
					DefaultListModel<Node> model = (DefaultListModel<Node>) outerInterfaceNodesList.getModel();
					Object[] selection = visualGraph.getSelectionCells();
					
					for (Object possibleVertex: selection)
					{
						mxCell vertex = (mxCell) possibleVertex;
						if (visualGraph.isVertex(vertex))
						{
							Node node = graph.getNode(vertex.getId());
							// Unlike the inner list, a node already present is not added again,
							// but its outer style is still reapplied.
							if (!model.contains(node))
							{
								model.addElement(node);
							}
							addOuterInterfaceStyle(vertex);
						}
					}
				}
			}
		};
		
		JButton shiftSourceRightButton = new JButton(shiftSourceRight);

		Action shiftSourceLeft = new AbstractAction(messages.getString("raven.label.shiftLeft"))
		{
			private static final long serialVersionUID = 2084231743392836166L;

			public void actionPerformed(ActionEvent e)
			{
				Node node = outerInterfaceNodesList.getSelectedValue();
				if (node != null)
				{
					((DefaultListModel<Node>) outerInterfaceNodesList.getModel()).removeElement(node);
					VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
					removeOuterInterfaceStyle(visualGraph.getVertexByName(node.getName()));
				}
			}
		};

		JButton shiftSourceLeftButton = new JButton(shiftSourceLeft);
		
		Action shiftSourceUp = new AbstractAction(messages.getString("raven.label.shiftUp"))
		{
			private static final long serialVersionUID = 2239066926395988487L;

			public void actionPerformed(ActionEvent e)
			{
				int selectedIndex = outerInterfaceNodesList.getSelectedIndex();
				if (selectedIndex > 0)
				{
					DefaultListModel<Node> model = (DefaultListModel<Node>) outerInterfaceNodesList.getModel();
					Node shiftHelp = model.set(selectedIndex - 1, model.get(selectedIndex));
					model.set(selectedIndex, shiftHelp);
					outerInterfaceNodesList.setSelectedIndex(selectedIndex - 1);
				}
			}
		};

		JButton shiftSourceUpButton = new JButton(shiftSourceUp);
		
		Action shiftSourceDown = new AbstractAction(messages.getString("raven.label.shiftDown"))
		{
			private static final long serialVersionUID = 5109082859972582809L;

			public void actionPerformed(ActionEvent e)
			{
				int selectedIndex = outerInterfaceNodesList.getSelectedIndex();
				if (selectedIndex >= 0 && selectedIndex < outerInterfaceNodesList.getModel().getSize() - 1)
				{
					DefaultListModel<Node> model = (DefaultListModel<Node>) outerInterfaceNodesList.getModel();
					Node shiftHelp = model.set(selectedIndex + 1, model.get(selectedIndex));
					model.set(selectedIndex, shiftHelp);
					outerInterfaceNodesList.setSelectedIndex(selectedIndex + 1);
				}
			}
		};

		JButton shiftSourceDownButton = new JButton(shiftSourceDown);
		
		JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 5));

		buttonPanel.add(shiftSourceRightButton);
		buttonPanel.add(shiftSourceLeftButton);
		buttonPanel.add(shiftSourceUpButton);
		buttonPanel.add(shiftSourceDownButton);
	
		builder.append(buttonPanel);
		
		JScrollPane scrollpane = new JScrollPane(outerInterfaceNodesList);
		builder.append(scrollpane);
		
		return builder.getPanel();
	}
	
	/**
	 * Adds inner interface style to the corresponding node in the view.
	 * 
	 * @param vertex the corresponding node
	 */
	private static void addInnerInterfaceStyle(mxCell vertex)
	{
		// Styles form four states: plain, inner, outer and inner-outer. Adding inner maps plain to
		// inner and outer to inner-outer, and leaves nodes already inner unchanged. Any other
		// style leaves style null, which is the value setVertexStyle receives.
		String style = null;
		
		switch (vertex.getStyle())
		{
			case "ravenHypergraphVertexStyle":
				style = "ravenHypergraphInnerVertexStyle";
				break;
			case "ravenHypergraphInnerVertexStyle":
				style = "ravenHypergraphInnerVertexStyle";
				break;
			case "ravenHypergraphOuterVertexStyle":
				style = "ravenHypergraphInnerOuterVertexStyle";
				break;
			case "ravenHypergraphInnerOuterVertexStyle":
				style = "ravenHypergraphInnerOuterVertexStyle";
				break;
			default:
				break;
		}
		
		((VisualGraph) graphView.getGraph()).setVertexStyle(vertex.getId(), style);
	}

	/**
	 * Adds outer interface style to the corresponding node in the view.
	 * 
	 * @param vertex the corresponding node
	 */
	private static void addOuterInterfaceStyle(mxCell vertex)
	{
		// Adding outer maps plain to outer and inner to inner-outer, and leaves nodes already
		// outer unchanged.
		String style = null;
		switch (vertex.getStyle())
		{
			case "ravenHypergraphVertexStyle":
				style = "ravenHypergraphOuterVertexStyle";
				break;
			case "ravenHypergraphInnerVertexStyle":
				style = "ravenHypergraphInnerOuterVertexStyle";
				break;
			case "ravenHypergraphOuterVertexStyle":
				style = "ravenHypergraphOuterVertexStyle";
				break;
			case "ravenHypergraphInnerOuterVertexStyle":
				style = "ravenHypergraphInnerOuterVertexStyle";
				break;
		}
		
		((VisualGraph) graphView.getGraph()).setVertexStyle(vertex.getId(), style);
	}
	
	/**
	 * Removes inner interface style from the corresponding node in the view.
	 * 
	 * @param vertex the corresponding node
	 */
	private static void removeInnerInterfaceStyle(mxCell vertex)
	{
		// Removing inner maps inner-outer to outer and inner to plain, and leaves the other two
		// states unchanged.
		String style = null;
		
		switch (vertex.getStyle())
		{
			case "ravenHypergraphInnerOuterVertexStyle":
				style = "ravenHypergraphOuterVertexStyle";
				break;
			case "ravenHypergraphOuterVertexStyle":
				style = "ravenHypergraphOuterVertexStyle";
				break;
			case "ravenHypergraphInnerVertexStyle":
				style = "ravenHypergraphVertexStyle";
				break;
			case "ravenHypergraphVertexStyle":
				style = "ravenHypergraphVertexStyle";
				break;
		}
		
		((VisualGraph) graphView.getGraph()).setVertexStyle(vertex.getId(), style);
	}
	
	/**
	 * Removes outer interface style from the corresponding node in the view.
	 * 
	 * @param vertex the corresponding node
	 */
	private static void removeOuterInterfaceStyle(mxCell vertex)
	{
		// Removing outer maps inner-outer to inner and outer to plain, and leaves the other two
		// states unchanged.
		String style = null;
		
		switch (vertex.getStyle())
		{
			case "ravenHypergraphInnerOuterVertexStyle":
				style = "ravenHypergraphInnerVertexStyle";
				break;
			case "ravenHypergraphOuterVertexStyle":
				style = "ravenHypergraphVertexStyle";
				break;
			case "ravenHypergraphInnerVertexStyle":
				style = "ravenHypergraphInnerVertexStyle";
				break;
			case "ravenHypergraphVertexStyle":
				style = "ravenHypergraphVertexStyle";
				break;
		}
		
		((VisualGraph) graphView.getGraph()).setVertexStyle(vertex.getId(), style);
	}
	
	/**
	 * Applies the interface styles again from the two lists after the view was redrawn.
	 */
	private void reapplyInterfaceStyles()
	{
		// Works from whatever style each vertex has after the redraw; because the add helpers
		// combine, a node in both lists ends inner-outer whichever loop reaches it first. For
		// example, n0 in both lists goes from plain to inner, then to inner-outer.
		VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
		for (Node node : Collections.list(((DefaultListModel<Node>) innerInterfaceNodesList.getModel()).elements()))
		{
			// Vertices are found by node name, so each listed node needs a vertex with that name
			// in the redrawn view.
			addInnerInterfaceStyle(visualGraph.getVertexByName(node.getName()));
		}
		for (Node node : Collections.list(((DefaultListModel<Node>) outerInterfaceNodesList.getModel()).elements()))
		{
			addOuterInterfaceStyle(visualGraph.getVertexByName(node.getName()));
		}
	}
	
	/**
	 * An action to add a node to the graph.
	 */
	private class AddNodeAction extends AbstractAction
	{
		private static final long serialVersionUID = -5016215291184560913L;

		public AddNodeAction()
		{
			super(messages.getString("raven.label.addNode"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// With nodes n0, n1 and n2, removing n1 and adding again creates n3, because nodeCount
			// is never decremented.
			graph.addNode(NODE_NAME_PREFIX + nodeCount);
			nodeCount++;
			
			removeNodeAction.setEnabled(true);
			
			// The view is reprinted before the styles are reapplied, because reapplying looks
			// vertices up in the redrawn view.
			graphView.print(graph);
			
			reapplyInterfaceStyles();
		}
	}

	/**
	 * An action to remove one or many nodes from the graph.
	 */
	private class RemoveNodeAction extends AbstractAction
	{
		private static final long serialVersionUID = -5016215291184560913L;

		public RemoveNodeAction()
		{
			super(messages.getString("raven.label.removeNode"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Without a selection a warning is shown and the graph is left unchanged.
			if (graphView.getGraph().getSelectionCount() > 0)
			{
				Object[] selection = graphView.getGraph().getSelectionCells();
				
				for (Object possibleVertex: selection)
				{
					mxCell vertex = (mxCell) possibleVertex;
					
					// Only plain-style vertices are removed, so edge cells and nodes marked as
					// inner or outer interface are skipped; a node must be shifted out of both
					// lists before it can be deleted.
					if (vertex.getStyle().equals("ravenHypergraphVertexStyle"))
					{
						// The node is removed by the cell's value as text, not by its id.
						graph.removeNode(vertex.getValue().toString());
					}
				}
				
				// The action stays enabled only while nodes remain.
				removeNodeAction.setEnabled(graph.getNodeCount() > 0);
				
				graphView.print(graph);
				reapplyInterfaceStyles();
			}
			else
			{
				showWarningMessage(
						"raven.exception.noNodeSelected.title",
						"raven.exception.noNodeSelected.text");
			}
		}
	}
	/**
	 * An action to add an edge to the graph.
	 */
	private class AddEdgeAction extends AbstractAction
	{
		private static final long serialVersionUID = -5016215291184560913L;

		public AddEdgeAction()
		{
			super(messages.getString("raven.label.addEdge"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Selected vertices are passed to NewEdgeDialog as preset incident nodes; with no
			// selection the list stays empty.
			List<Node> presetNodes = new LinkedList<>();
			VisualGraph visualGraph = (VisualGraph) graphView.getGraph();
			if (visualGraph.getSelectionCount() > 0)
			{
				Object[] selection = visualGraph.getSelectionCells();
				
				for (Object possibleVertex: selection)
				{
					mxCell vertex = (mxCell) possibleVertex;
					if (visualGraph.isVertex(vertex))
					{
						presetNodes.add(graph.getNode(vertex.getId()));
					}
				}
			}
			NewEdgeDialog.EdgeData edgeData = NewEdgeDialog.showDialog(CospanCreationDialog.this, graph, presetNodes);

			// A null result means the edge dialog produced no edge, so the graph and view stay as
			// they are.
			if (edgeData != null)
			{
				graph.addEdge(edgeData.getName(), edgeData.getLabel(), edgeData.getIncidentNodes());
				removeEdgeAction.setEnabled(true);
				
				graphView.print(graph);
				reapplyInterfaceStyles();
			}
		}
	}

	/**
	 * An action to remove an edge from the graph.
	 */
	private class RemoveEdgeAction extends AbstractAction
	{
		private static final long serialVersionUID = -5016215291184560913L;

		public RemoveEdgeAction()
		{
			super(messages.getString("raven.label.removeEdge"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// The edge to remove is chosen in a separate dialog; null leaves the graph unchanged.
			Edge selectedEdge = RemoveEdgeDialog.showDialog(CospanCreationDialog.this, graph);
			if (selectedEdge != null)
			{
				graph.removeEdge(selectedEdge);
				// The action stays enabled only while edges remain.
				removeEdgeAction.setEnabled(graph.getEdgeCount() > 0);
				graphView.print(graph);
				reapplyInterfaceStyles();
			}
		}
	}
}
