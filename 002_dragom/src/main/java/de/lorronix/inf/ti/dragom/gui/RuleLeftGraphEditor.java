/*
 * Swing panel for editing the left-hand graph of a rule. Node and edge additions go to a
 * RuleEditSynchronizer's left-side methods, and label changes go through the generic
 * GraphEditSynchronizer checks. Mouse presses either create a node or start a rubber-band edge
 * drag, with the drag state kept in the inherited currentAction and actionInfo fields.
 * mouseDragged repaints, paintGraph draws the pending edge, and mouseReleased creates the edge if
 * the drag ends over a node. Each change is first checked with the matching synchronizer can...
 * method and is skipped without notice if that method refuses.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxNode;
import de.lorronix.inf.ti.visigraph.swing.AbstractGraphPanel;
import de.lorronix.inf.ti.visigraph.swing.GraphEditSynchronizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class RuleLeftGraphEditor extends AbstractGraphPanel
{
	private static final long serialVersionUID = 3977012543930621889L;
	
	public enum EditMode {
		SELECT_AND_MOVE,
		ADD_NODE,
		ADD_LABEL,
		ADD_EDGE
	}

	/**
	 * Per-drag state for a new edge: the node the drag began on and the point the temporary line
	 * is drawn to.
	 */
	private static class DragNewEdgeInfo extends MouseActionInfo {
		VxNode source; Point2D endPos;
	}

	
	private GraphEditSynchronizer syncer;
	
	private EditMode editMode = EditMode.SELECT_AND_MOVE;
	private Color draggedEdgeColor = Color.GRAY;
	
	
	
	public RuleLeftGraphEditor() {
		this(null);
	}
	
	public RuleLeftGraphEditor(VxGraph graph) {
		super(graph);
		setNodesAddable(true);
		setEdgesAddable(true);
	}

	
	
	/**
	 * Creates a RuleEditSynchronizer on first use, so an editor built without one still works; a
	 * synchronizer set later replaces it.
	 */
	public GraphEditSynchronizer getEditSynchronizer() {
		if (syncer == null)
			syncer = new RuleEditSynchronizer();
		return syncer;
	}

	public void setEditSynchronizer(GraphEditSynchronizer syncer) {
		this.syncer = syncer;
	}

	
	
	public void addNode(Point2D point) {
		if (point == null) throw new NullPointerException();
		VxGraph g = getGraph();
		if (g == null)
			return;
		// The cast requires a RuleEditSynchronizer; any other GraphEditSynchronizer given to
		// setEditSynchronizer makes this throw ClassCastException.
		RuleEditSynchronizer s = (RuleEditSynchronizer)getEditSynchronizer();
		if (s.canAddNode(g))
			s.addLeftNode(g, point);
	}
	
	public void addEdge(VxNode source, VxNode target) {
		if (source == null || target == null)
			throw new NullPointerException();
		RuleEditSynchronizer s = (RuleEditSynchronizer)getEditSynchronizer();
		if (s.canAddEdge(source, target))
			s.addLeftEdge(source, target);
	}
	
	public void addLabel(VxEdge edge, String label) {
		if (edge == null || label == null)
			throw new NullPointerException();
		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddLabel(edge))
			s.addLabel(edge, label);
	}

	public void editLabel(VxNode node, String newLabel) {
		if (node == null || newLabel == null)
			throw new NullPointerException();
		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canEditLabel(node))
			s.editLabel(node, newLabel);
	}
	
	
	
	/**
	 * Starts an edge drag only when the current mouse position hits a node that the synchronizer
	 * accepts as a source. Over empty space or an edge it returns false and leaves currentAction
	 * unchanged.
	 */
	private boolean checkAndInitializeEdgeDrag(int button) {
		VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), mousePos);
		if (el != null && el instanceof VxNode) {
			GraphEditSynchronizer s = getEditSynchronizer();
			VxNode node = (VxNode)el;
			if (s.isPossibleSourceNode(node)) {
				DragNewEdgeInfo info = new DragNewEdgeInfo();
				info.dragButton = button;
				info.source = node;
				// Stores the mousePos reference itself, not a copy.
				info.endPos = mousePos;
				actionInfo = info;
				currentAction = MouseAction.DRAGGING_EDGE;
				return true;
			}
		}
		return false;
	}
	
	protected void mousePressed(java.awt.event.MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			// A double click adds a node whatever the edit mode.
			if (e.getClickCount() >= 2)
				addNode(mousePos);
			else switch (editMode) {
				case SELECT_AND_MOVE:
					super.mousePressed(e);
					break;
				case ADD_NODE:
					addNode(mousePos);
					break;
				case ADD_EDGE:
					checkAndInitializeEdgeDrag(e.getButton());
					break;
				default: break;
			}
		} else if (SwingUtilities.isRightMouseButton(e)) {
			checkAndInitializeEdgeDrag(e.getButton());
		}
	}
	
	protected void mouseDragged(java.awt.event.MouseEvent e) {
		if (currentAction == MouseAction.DRAGGING_EDGE)
			repaint();
		else super.mouseDragged(e);
	}
	
	protected void mouseReleased(java.awt.event.MouseEvent e) {
		switch (currentAction) {
		case DRAGGING_NODE:
			assert actionInfo instanceof DragNodeInfo;
			DragNodeInfo info = (DragNodeInfo)actionInfo;
			// A press on an already selected node that is released without moving ends the action
			// here and skips the superclass release handling.
			if (info.nodeAlreadySelected && !info.nodeDragged) {
				currentAction = MouseAction.NONE; actionInfo = null;
			} else super.mouseReleased(e);  // default behaviour
			break;
		case DRAGGING_EDGE:
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info2 = (DragNewEdgeInfo)actionInfo;
			
			// The target is looked up at the stored end point, not at the event's coordinates, so
			// releasing over empty space or an edge creates nothing.
			VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), info2.endPos);
			if (el != null && el instanceof VxNode) {
				VxNode node = (VxNode)el;
				addEdge(info2.source, node);
			}
			// State is reset and the panel repainted in both outcomes, so the temporary line
			// always disappears.
			currentAction = MouseAction.NONE;
			actionInfo = null;
			repaint();
			break;
		default: super.mouseReleased(e);
		}
	}
	
	@Override
	protected void paintGraph(Graphics2D g) {
		super.paintGraph(g);
		if (currentAction == MouseAction.DRAGGING_EDGE) {
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info = (DragNewEdgeInfo)actionInfo;
			// The line is drawn on top of the normal paint, from the point on the source node's
			// border facing the end point.
			Point2D borderPos = getDrawer().getBorderPoint(info.source, info.endPos);
			
			g.setColor(draggedEdgeColor);
			Line2D line = new Line2D.Double(borderPos, info.endPos);
			g.draw(line);
		}
	}

}
