/*
 * Swing panel that turns mouse input into graph edits and routes every edit through a
 * GraphEditSynchronizer, which is asked canX before doX is called. A double left-click, or a
 * single left-click in ADD_NODE mode, adds a node. A right press, or a left press in ADD_EDGE
 * mode, over an eligible node starts a gray rubber-band line from that node; releasing over a node
 * creates the edge. Pressing again on an already selected node without moving it opens an inline
 * text field for its label. Any later press, drag or release commits that field before the event
 * is handled.
 */
package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GraphEditor extends AbstractGraphPanel {

	private static final long serialVersionUID = 3977012543930621889L;

	private static final String CANCEL_KEY = "cancel-edit";

	/**
	 * labelEditor and editedNode are set together in startLabelEdit and cleared together in
	 * finishLabelEdit.
	 */
	private JTextField labelEditor = null;
	private VxNode editedNode = null;

	private GraphEditSynchronizer syncer;

	/**
	 * Decides only what a single left-button press does; double-clicks and right-button presses do
	 * not look at it.
	 */
	private EditMode editMode = EditMode.SELECT_AND_MOVE;

	private Color draggedEdgeColor = Color.GRAY;

	public GraphEditor() {
		this(null);
	}

	public GraphEditor(VxGraph graph) {
		super(graph);
		setNodesAddable(true);
		setEdgesAddable(true);
	}

	public GraphEditSynchronizer getEditSynchronizer() {
		// The default synchronizer is created lazily, so setEditSynchronizer(null) falls back to a
		// fresh default on the next call.
		if (syncer == null) syncer = new BasicGraphEditSynchronizer();
		return syncer;
	}

	/**
	 * Sets the synchronizer that will be responsible for actually completing the
	 * edit operations on the model graph.
	 * @see BasicGraphEditSynchronizer
	 * @param syncer
	 */
	public void setEditSynchronizer(GraphEditSynchronizer syncer) {
		this.syncer = syncer;
	}

	/**
	 * Tries to add a new node to the graph at the given point in graph coordinates.
	 * @param point
	 */
	public void addNode(Point2D point) {
		if (point == null) throw new NullPointerException();

		VxGraph g = getGraph();
		// Without a graph the request is silently dropped. addEdge needs no such check because its
		// nodes carry their graph.
		if (g == null) return; // no graph to add the node to.

		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddNode(g)) s.addNode(g, point);
	}



	public void addEdge(VxNode source, VxNode target) {
		if (source == null || target == null) throw new NullPointerException();

		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddEdge(source, target)) s.addEdge(source, target);
	}


	/**
	 * Tries to add a new label to edge.
	 * @param edge
	 * @param label
	 */
	public void addLabel(VxEdge edge, String label) {
		if (edge == null || label == null) throw new NullPointerException();

		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddLabel(edge)) s.addLabel(edge,label);
	}


	public void editLabel(VxNode node, String newLabel) {
		if (node == null || newLabel == null) throw new NullPointerException();

		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canEditLabel(node)) s.editLabel(node, newLabel);
	}




	/**
	 * Finds the element under mousePos among all graph elements. If it is a node the synchronizer
	 * accepts as a source, the method records the drag state and switches to DRAGGING_EDGE. It
	 * returns whether a drag began; both callers ignore the result.
	 */
	private boolean checkAndInitializeEdgeDrag(int button) {
		// are we over a node?
				VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), mousePos);
				if (el != null && el instanceof VxNode) {
					GraphEditSynchronizer s = getEditSynchronizer();
					VxNode node = (VxNode) el;
					if (s.isPossibleSourceNode(node)) {
						DragNewEdgeInfo info = new DragNewEdgeInfo();
						info.dragButton = button;
						info.source = node;
						// endPos is the mousePos object itself, not a copy, and mouseDragged only
						// repaints, so nothing here updates it.
						info.endPos = mousePos;
						actionInfo = info;
						currentAction = MouseAction.DRAGGING_EDGE;
						return true;
					}
				}
				return false;
	}
	
	
	
	@SuppressWarnings("serial")
	private void startLabelEdit(VxNode node) {
		Point mid = calculatePhysicalCoordinate(getDrawer().getPosition(node));
		editedNode = node;
		labelEditor = new JTextField(node.getLabel());
		labelEditor.setHorizontalAlignment(JTextField.CENTER);
		add(labelEditor);
		// A 40x20 field centred on the node's screen position; a node at (100,50) gives bounds
		// (80,40,40,20).
		labelEditor.setBounds(mid.x-20, mid.y-10, 40,20);
		labelEditor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finishLabelEdit(true);
			}
		});
		// WHEN_IN_FOCUSED_WINDOW lets Escape cancel the edit while any component of the window has
		// focus.
		InputMap im = labelEditor.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke("ESCAPE"), CANCEL_KEY);
		ActionMap am = labelEditor.getActionMap();
		am.put(CANCEL_KEY, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finishLabelEdit(false);
			}
		});

		labelEditor.setVisible(true);
		labelEditor.requestFocusInWindow();
	}
	
	private void finishLabelEdit(boolean accept) {
		// The text is written directly with setLabel rather than through the synchronizer, because
		// canEditLabel was already checked when editing began.
		if (accept) editedNode.setLabel(labelEditor.getText());
		editedNode = null;
		labelEditor.setVisible(false);
		remove(labelEditor);
		labelEditor = null;
	}

	@Override
	protected void mousePressed(MouseEvent e) {
		// make sure label editing is finished at any event
		if (labelEditor != null) finishLabelEdit(true);

		if (SwingUtilities.isLeftMouseButton(e)) {
			// Works in every edit mode and returns before the mode switch, so the press never
			// reaches selection handling. addNode still asks canAddNode.
			if (e.getClickCount() >= 2) { // a neat little shortcut to add nodes at any time
				addNode(mousePos);
				return;
			}
			else {
				switch (editMode) {
				case SELECT_AND_MOVE:
					super.mousePressed(e);
					break;
				case ADD_NODE:
					addNode(mousePos);
					break;
				case ADD_EDGE:
					checkAndInitializeEdgeDrag(e.getButton());
					break;
				default:
					break;
				}
			}
		}
		else if (SwingUtilities.isRightMouseButton(e)) {
			// The right button starts an edge drag whatever editMode is.
			checkAndInitializeEdgeDrag(e.getButton());
		}
	}


	@Override
	protected void mouseDragged(MouseEvent e) {
		if (labelEditor != null) finishLabelEdit(true);

		if (currentAction == MouseAction.DRAGGING_EDGE) {
			// While an edge is dragged, the superclass drag handling is skipped, so no node moves;
			// only the rubber band is repainted.
			repaint();
		}
		else {
			super.mouseDragged(e);
		}
	}

	@Override
	protected void mouseReleased(MouseEvent e) {
		if (labelEditor != null) finishLabelEdit(true);

		switch (currentAction) {
		// see if a label edit was requested
		case DRAGGING_NODE:
			assert actionInfo instanceof DragNodeInfo;
			DragNodeInfo info = (DragNodeInfo) actionInfo;
			// A release on a node that was already selected and did not move counts as a request
			// to edit its label. The action state is reset here instead of in the superclass.
			if (info.nodeAlreadySelected && !info.nodeDragged) {
				GraphEditSynchronizer s = getEditSynchronizer();
				if (s.canEditLabel(info.draggedNode)) startLabelEdit(info.draggedNode);
				currentAction = MouseAction.NONE;
				actionInfo = null;
			}
			else super.mouseReleased(e);
			break;
		case DRAGGING_EDGE:
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info2 = (DragNewEdgeInfo) actionInfo;
			// If the release point is empty space or an edge, no edge is made, but the drag state
			// is still cleared and the rubber band removed.
			VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), info2.endPos);
			if (el != null && el instanceof VxNode) {
				VxNode node = (VxNode) el;
				// A drop on the source itself passes source twice, so the synchronizer decides
				// whether loops are allowed.
				addEdge(info2.source, node);
			}
			currentAction = MouseAction.NONE;
			actionInfo = null;
			repaint();
			break;
		default:
			super.mouseReleased(e);
		}
	}

	@Override
	protected void paintGraph(Graphics2D g) {
		super.paintGraph(g);
		if (currentAction == MouseAction.DRAGGING_EDGE) {
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info = (DragNewEdgeInfo) actionInfo;
			// The line starts at the source node's border point facing endPos, not at its centre.
			Point2D borderPos = getDrawer().getBorderPoint(info.source, info.endPos);
			g.setColor(draggedEdgeColor);
			Line2D line = new Line2D.Double(borderPos, info.endPos);
			g.draw(line);
		}
		System.out.println();
	}


	/**
	 * Drag state for a new edge: the starting node and the point the rubber band is drawn to.
	 */
	private static class DragNewEdgeInfo extends MouseActionInfo {
		VxNode source;
		Point2D endPos;
	}

	public static enum EditMode {
		/**
		 * SELECT_AND_MOVE hands the press to the superclass; ADD_NODE and ADD_EDGE act as
		 * described in mousePressed.
		 */
		SELECT_AND_MOVE, ADD_NODE, ADD_LABEL, ADD_EDGE
	}


}
