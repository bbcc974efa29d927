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

/**
 * Graph editor for annotated type graphs.
 */
public class AnnotatedTypeGraphEditor extends AbstractGraphPanel {

		private static final long serialVersionUID = 3977012543930621889L;

	/**
	 * Modes available for editing.
	 *
	 */
	public static enum EditMode {
		/** nodes can be selected and moved; links and labels can be selected */
		SELECT_AND_MOVE, 
		
		/** nodes can be added by clicking anywhere in the graph */
		ADD_NODE, 
		
		/** label mode; mouse presses have no effect */
		ADD_LABEL, 
		
		/** edges can be added by dragging a line from a node to another */
		ADD_EDGE
	}
	
	/** the edit synchronizer */
	private GraphEditSynchronizer syncer;
	
	/** the edit mode */
	private EditMode editMode = EditMode.SELECT_AND_MOVE;
	
	/** color of a dragged edge */
	private Color draggedEdgeColor = Color.GRAY;
	
	/** info object for mouse action dragging edges */
	private static class DragNewEdgeInfo extends MouseActionInfo {
		/**
		 * source is the node where the drag started; endPos is where the rubber-band line ends and
		 * where the target is looked up on release.
		 */
		VxNode source;
		Point2D endPos;
	}
	
	
	/**
	 * Creates an editor without target graph. The default edit 
	 * synchronizer of type {@link AnnotatedTypeGraphEditSynchronizer}
	 * is created and can be retrieved using the 
	 * {@link #getEditSynchronizer()} method.
	 */
	public AnnotatedTypeGraphEditor(){
		this(null);
	}

	/**
	 * Creates a graph editor and sets the given graph. The default edit
	 * synchronizer of type {@link AnnotatedTypeGraphEditSynchronizer}
	 * is created and can be retrieved using the 
	 * {@link #getEditSynchronizer()} method.
	 * @param graph the graph to be set
	 * @see #getEditSynchronizer()
	 */
	public AnnotatedTypeGraphEditor(VxGraph graph){
		// A null graph is allowed; addNode then returns without effect.
		super(graph);
		setNodesAddable(true);
		setEdgesAddable(true);
	}
	
	/**
	 * Returns the current edit synchronizer. If none has been set, a default
	 * edit synchronizer of type {@link AnnotatedTypeGraphEditSynchronizer}
	 * is created and returned.
	 * @return the edit synchronizer
	 * @see #setEditSynchronizer(GraphEditSynchronizer)
	 * @see AnnotatedTypeGraphEditSynchronizer
	 */
	public GraphEditSynchronizer getEditSynchronizer(){
		// The default is created lazily, so after setEditSynchronizer(null) the next call creates
		// a new default with a fresh, empty result graph.
		if (syncer == null) syncer = new AnnotatedTypeGraphEditSynchronizer();
		return syncer;
	}
	
	/**
	 * Sets the synchronizer to be used in edit mode.
	 * @param syncer the synchronizer or <code>null</code> for the default
	 *   one
	 * @see #getEditSynchronizer()
	 */
	public void setEditSynchronizer(GraphEditSynchronizer syncer){
		this.syncer = syncer;
	}
	
	/**
	 * Adds a node to the current graph using the edit synchronizer.
	 * @param point the position of the new node
	 * @throws NullPointerException if <code>point</code> is <code>null</code>
	 */
	public void addNode(Point2D point){
		if (point == null) throw new NullPointerException();
		
		VxGraph g = getGraph();
		if (g == null) return;
		
		GraphEditSynchronizer s = getEditSynchronizer();
		// All additions and edits go through the can-check first, so the synchronizer can veto
		// them.
		if (s.canAddNode(g)) s.addNode(g, point);
	}
	
	/**
	 * Adds an edge to the current graph using the edit synchronizer.
	 * @param source source node
	 * @param target target node
	 * @throws NullPointerException if <code>source</code> or <code>target</code> 
	 *   is <code>null</code>.
	 */
	public void addEdge(VxNode source, VxNode target){
		if (source == null || target == null) throw new NullPointerException();
		
		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddEdge(source, target)) s.addEdge(source, target);
 	}
	
	/**
	 * Adds a label with a given text to the current graph using the edit
	 * synchronizer.
	 * @param edge the edge to which the label is to be added
	 * @param label the label's text
	 */
	public void addLabel(VxEdge edge, String label){
		if (edge == null || label == null) throw new NullPointerException();
		
		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canAddLabel(edge)) s.addLabel(edge, label);
	}
	
	/**
	 * Edits the label of a node using the edit synchronizer.
	 * @param node the node with the label to be edited
	 * @param newLabel the new label text
	 */
	public void editLabel(VxNode node, String newLabel){
		if (node == null || newLabel == null) throw new NullPointerException();
		
		GraphEditSynchronizer s = getEditSynchronizer();
		if (s.canEditLabel(node)) s.editLabel(node, newLabel);
	}
	
	/*
	 * Starts dragging a new edge if the mouse is over a possible source node.
	 */
	private boolean checkAndInitializeEdgeDrag(int button){
		VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(),
			mousePos);
		
		// Only nodes the synchronizer accepts as sources start a drag; a press on an edge, a label
		// or empty space does nothing.
		if (el != null && el instanceof VxNode){
			GraphEditSynchronizer s = getEditSynchronizer();
			VxNode node = (VxNode) el;
			if (s.isPossibleSourceNode(node)){
				DragNewEdgeInfo info = new DragNewEdgeInfo();
				info.dragButton = button;
				info.source = node;		
				// This stores the mousePos object itself, not a copy. mouseDragged only repaints,
				// so the line end and the release target depend on that object being updated in
				// place.
				info.endPos = mousePos;
				actionInfo = info;
				currentAction = MouseAction.DRAGGING_EDGE;
				return true;
			}
		}

		return false;
	}
	
	/*
	 * @see de.lorronix.inf.ti.visigraph.swing.AbstractGraphPanel#mousePressed(MouseEvent)
	 */
	protected void mousePressed(MouseEvent e){
		if (SwingUtilities.isLeftMouseButton(e)){
			// A double-click adds a node in every edit mode, before the mode is looked at.
			if (e.getClickCount() >= 2){
				addNode(mousePos);
			}else{
				switch(editMode){
				case SELECT_AND_MOVE:
					super.mousePressed(e);
					break;
				case ADD_NODE:
					addNode(mousePos);
					break;
				case ADD_EDGE:
					checkAndInitializeEdgeDrag(e.getButton());
					break;
				// Label mode deliberately ignores presses.
				case ADD_LABEL:
					break;
				}
			}
		} else if (SwingUtilities.isRightMouseButton(e)) {
			// The right button starts an edge drag in any edit mode.
			checkAndInitializeEdgeDrag(e.getButton());
		}
	}
	
	
	/*
	 * @see de.lorronix.inf.ti.visigraph.swing.AbstractGraphPanel#mouseDragged(MouseEvent)
	 */
	protected void mouseDragged(MouseEvent e){
		// The superclass must not see this drag, or it would treat it as a selection or node move;
		// the repaint lets paintGraph draw the line.
		if (currentAction == MouseAction.DRAGGING_EDGE){
			repaint();
		}else{
			super.mouseDragged(e);
		}
	}
	/*
	 * @see de.lorronix.inf.ti.visigraph.swing.AbstractGraphPanel#mouseReleased(MouseEvent)
	 */
	protected void mouseReleased(MouseEvent e){
		switch(currentAction){
		default:
			super.mouseReleased(e);
			break;
			
		// Clearing the action here skips the superclass release handling for a click on an already
		// selected node.
		case DRAGGING_NODE:
			assert actionInfo instanceof DragNodeInfo;
			DragNodeInfo info = (DragNodeInfo) actionInfo;
			if (info.nodeAlreadySelected && !info.nodeDragged){
				// node was already selected and not dragged -> deselect 
				currentAction = MouseAction.NONE;
				actionInfo = null;
			}else
				super.mouseReleased(e);
			break;
			
		case DRAGGING_EDGE:
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info1 = (DragNewEdgeInfo) actionInfo;
			VxComponent el = getDrawer().getElementAt(getGraph().getAllGroup(),
				info1.endPos);
			// Releasing over empty space or an edge drops the new edge without notice.
			if (el != null && el instanceof VxNode){
				VxNode node = (VxNode) el;
				addEdge(info1.source, node);
			}
			// The action is reset in every case so paintGraph stops drawing the line.
			currentAction = MouseAction.NONE;
			actionInfo = null;
			repaint();
			break;
		}
	}
	


	/*
	 * @see de.lorronix.inf.ti.visigraph.swing.AbstractGraphPanel#paintGraph(Graphics2D)
	 */
	protected void paintGraph(Graphics2D g){
		// The line is painted after the graph so it lies on top, starting at the source's border
		// point in the direction of endPos.
		super.paintGraph(g);

		if (currentAction == MouseAction.DRAGGING_EDGE){
			assert actionInfo instanceof DragNewEdgeInfo;
			DragNewEdgeInfo info = (DragNewEdgeInfo) actionInfo;
			Point2D borderPos = getDrawer().getBorderPoint(info.source,
				info.endPos);
			g.setColor(draggedEdgeColor);
			Line2D line = new Line2D.Double(borderPos, info.endPos);
			g.draw(line);
		}
	}
	
	
}
