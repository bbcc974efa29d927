/*
 * Swing graph panel for drawing the interface graph of a rule. Double-clicks, the edit mode and
 * the right mouse button decide whether a press adds a node, starts an edge drag or goes to the
 * superclass for select and move. Node and edge additions cast the synchronizer to
 * RuleEditSynchronizer and use its interface methods, so each interface element is mirrored into
 * the left and right graphs. An edge drag keeps its state in the inherited currentAction and
 * actionInfo from press to release, and paintGraph draws a line from the source node while it
 * lasts.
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
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class RuleInterfaceGraphEditor extends AbstractGraphPanel {

	public static enum EditMode
	{
		SELECT_AND_MOVE,
		ADD_NODE,
		/**
		 * No case in mousePressed handles ADD_LABEL, so in this mode a single left click does
		 * nothing.
		 */
		ADD_LABEL,
		ADD_EDGE,
	}

	private static final long serialVersionUID = 3977012543930621889L;
	
	private GraphEditSynchronizer syncer;
	private EditMode editMode = EditMode.SELECT_AND_MOVE;
	private Color draggedEdgeColor = Color.GRAY;
	
	public RuleInterfaceGraphEditor() {
		this(null);
	}
	
	public RuleInterfaceGraphEditor(VxGraph graph) {
		super(graph);
		setNodesAddable(true);
		setEdgesAddable(true);
	}
	
	
	
	/**
	 * This is never null (a default mechanism is used if necessary)
	 * @return the GraphEditSynchronizer
	 */
	public GraphEditSynchronizer getEditSynchronizer() {
		// The lazily created default has no information dealer, so its interface add methods do
		// nothing until a configured synchronizer is set.
		if (syncer == null)
			syncer = new RuleEditSynchronizer();
		return syncer;
	}
	
	/**
	 * Sets the GraphEditSynchronizer. If not explicitly set,
	 * a default mechanism is used.
	 * @param syncer the GraphEditSynchronizer (or null for the default)
	 */
	public void setEditSynchronizer(GraphEditSynchronizer syncer) {
		// addNode and addEdge cast the synchronizer to RuleEditSynchronizer, so a synchronizer of
		// that type is needed for them.
		this.syncer = syncer;
	}
	
	
	/**
	 * Add a new node to the graph and the custom data structures (if present)
	 * @param point The add point
	 */
	public void addNode(Point2D point) {
		
		if (point == null)
			throw new NullPointerException();
		
		VxGraph g = getGraph();
		// Without a graph there is nothing to add to, so the call is ignored.
		if (g == null)
			return;
		
		RuleEditSynchronizer s = (RuleEditSynchronizer) getEditSynchronizer();
		if (s.canAddNode(g))
			s.addInterfaceNode(g, point);			
	}

	public void addEdge(VxNode source, VxNode target) {
		
		if ((source == null) || (target == null))
			throw new NullPointerException();
		
		RuleEditSynchronizer s = (RuleEditSynchronizer) getEditSynchronizer();		
		if (s.canAddEdge(source, target))
			s.addInterfaceEdge(source, target);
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
	
	private boolean checkAndInitializeEdgeDrag(int button) {

		// The hit test runs over all groups at the current mouse position; a drag starts only on a
		// node the synchronizer accepts as an edge source.
		VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), mousePos);
        if (el != null && el instanceof VxNode) {
        	GraphEditSynchronizer s = getEditSynchronizer();
        	VxNode node = (VxNode) el;
        	if (s.isPossibleSourceNode(node)) {
            	DragNewEdgeInfo info = new DragNewEdgeInfo();
            	info.dragButton = button;
            	info.source = node; 
            	info.endPos = mousePos;
            	actionInfo = info;
            	currentAction = MouseAction.DRAGGING_EDGE;
        		return true;
        	}
        }
        return false;
	}
	
	@Override
	protected void mousePressed(MouseEvent e) {
		
		if (SwingUtilities.isLeftMouseButton(e)) {

			// A double-click adds a node in every edit mode; the first click of it has already
			// been handled by the current mode.
			if (e.getClickCount() >= 2)
				addNode(mousePos);
			else
				switch (editMode)
				{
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
		} else if (SwingUtilities.isRightMouseButton(e)) {
			
			// The right button starts an edge drag whatever the edit mode.
			checkAndInitializeEdgeDrag(e.getButton());
		}
	}
	
	@Override
	protected void mouseDragged(MouseEvent e) {
		// During an edge drag only a repaint is needed; the superclass drag handling, such as
		// moving nodes, is skipped.
		if (currentAction == MouseAction.DRAGGING_EDGE) {
			repaint();
		} else
			super.mouseDragged(e);
	}
	
	@Override
	protected void mouseReleased(MouseEvent e) {
		
		switch (currentAction) {
		
		case DRAGGING_NODE:
			
			assert (actionInfo instanceof DragNodeInfo);
			DragNodeInfo info = (DragNodeInfo) actionInfo; 
			// If the node was already selected and was not moved, the superclass release handling
			// is skipped and only the action state is cleared.
			if (!(info.nodeAlreadySelected && !info.nodeDragged))
				super.mouseReleased(e);
			else {
				currentAction = MouseAction.NONE;
				actionInfo = null;
			}
			break;
			
		case DRAGGING_EDGE:
			
			assert (actionInfo instanceof DragNewEdgeInfo);
			DragNewEdgeInfo info2 = (DragNewEdgeInfo) actionInfo;
			// The target is the element under the drag end position; releasing over empty space
			// adds no edge, and releasing over the source node passes it as both endpoints.
			VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(), info2.endPos);
	        if ((el != null) && (el instanceof VxNode)) {
	        	VxNode node = (VxNode) el;
	        	addEdge(info2.source, node);
	        }
	        currentAction = MouseAction.NONE;
			actionInfo = null;
			
			// Repainting after the state is cleared removes the drag line.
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
			assert (actionInfo instanceof DragNewEdgeInfo);
			DragNewEdgeInfo info = (DragNewEdgeInfo) actionInfo;
			// The line starts at the source node's border toward the end position, not at the
			// node's centre.
			Point2D borderPos = getDrawer().getBorderPoint(info.source, info.endPos);
			g.setColor(draggedEdgeColor);
			Line2D line = new Line2D.Double(borderPos, info.endPos);
			g.draw(line);
		}
	}
	
	/**
	 * Holds the edge drag state between press and release: the source node and the current end
	 * point.
	 */
	private static class DragNewEdgeInfo extends MouseActionInfo {
		VxNode source;
		Point2D endPos;
	}

}
