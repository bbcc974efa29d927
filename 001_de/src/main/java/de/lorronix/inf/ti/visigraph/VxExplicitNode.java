package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;

/**
 * An explicit node is used by the user to explicitly add nodes to the graph and mainly
 * used for boxing nodes.
 * 
 * @see VxImplicitNode
 *
 */
public class VxExplicitNode extends VxNode {

	/**
	 * X center coordinate.
	 */
	private double midX;
	
	/**
	 * Y center coordinate.
	 */
	private double midY;
	
	/**
	 * The center point object.
	 */
	private Point2D center = null;

	/**
	 * Center point used by {@link VxNode#position()}.
	 */
	private class CenterPoint extends Point2D {
		
		@Override
		public double getX() {
			// The node's fields are read on every call, so a point from position() always shows
			// the current center, including changes made by moveTo.
			return midX;
		}
		@Override
		public double getY() {
			return midY;
		}
		
		@Override
		public void setLocation(double x, double y) {
			// Setting the same coordinates fires nothing.
			if(x == midX && y == midY)
				return;
			midX = x;
			midY = y;
			// Every edge of the graph is scanned. Each adjacent edge, a self-loop included, is
			// notified once, before the node's own moved event.
			VxGraph graph = getGraph();
			if (graph == null)
				return;
			for (VxEdge e : graph.getEdges())
				if (e.getSource() == VxExplicitNode.this || e.getTarget() == VxExplicitNode.this)
					e.notifyModification();
			graph.fireElementMoved(VxExplicitNode.this);
		}
		
		@Override
		public String toString() {
			return String.format("(%f,%f)", midX, midY);
		}
		
	}
	
	/**
	 * Instantiates a new node at the specified position with some label and style.
	 * 
	 * @param graph	the underlying graph
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param label label of this node
	 * @param style style of this node
	 */
	VxExplicitNode(VxGraph graph, double x, double y, String label, String style) {
		super(graph, label, style);
		midX = x;
		midY = y;
	}
	
	public Point2D position() {
		// One CenterPoint exists per node, so every caller gets the same live object.
		if (center == null)
			center = new CenterPoint();
		return center;
	}
	
	/**
	 * Moves this node to the specified position.
	 * 
	 * @param x new x coordinate
	 * @param y new y coordinate
	 */
	void moveTo(double x, double y) {
		// Unlike CenterPoint.setLocation, this fires no event and notifies no edge; the caller has
		// to do that.
		midX = x;
		midY = y;
	}

	/**
	 * Moves this node to the specified position.
	 * 
	 * @param pos new position
	 */
	void moveTo(Point2D pos) {
		midX = pos.getX();
		midY = pos.getY();
	}
	
}
