package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a group of graph nodes and edges.
 */
public abstract class VxGroup {

	/**
	 * Nodes and edges handed to this group must report this graph; setTo rejects elements of any
	 * other graph.
	 */
	public abstract VxGraph getGraph();

	/**
	 * Returns a set containing all nodes and edges
	 * @return a new set containing all elements of this group
	 */
	public Collection<VxComponent> getElements() {
		// Builds a fresh set on each call, so callers may modify the result without affecting the
		// group.
		Set<VxComponent> elements = new HashSet<VxComponent>();
		elements.addAll(getNodes());
		elements.addAll(getEdges());
		return elements;
	}

	/**
	 * Returns the number of elements in this group.
	 */
	public int size() {
		// Counts nodes and edges separately, with no merging of elements common to both
		// collections.
		return getNodes().size() + getEdges().size();
	}

	/**
	 * Returns an arbitrary element of this group or null if the group is empty.
	 * @return a node or an edge.
	 */
	public VxComponent getArbitraryElement() {
		// Nodes take precedence: an edge is returned only when the group holds no nodes.
		VxComponent el = getArbitraryNode();
		if (el == null) el = getArbitraryEdge();
		return el;
	}

	public VxExplicitNode getArbitraryNode() {
		Iterator<? extends VxExplicitNode> it = getNodes().iterator();
		if (it.hasNext()) return it.next();
		else return null;
	}

	public VxEdge getArbitraryEdge() {
		Iterator<VxEdge> it = getEdges().iterator();
		if (it.hasNext()) return it.next();
		else return null;
	}


	/**
	 * Returns a collection of all nodes in this group.
	 */
	public abstract Collection<VxExplicitNode> getNodes();

	/**
	 * Returns a collection of all edges in this group.
	 */
	public abstract Collection<VxEdge> getEdges();

	/**
	 * Returns true if this group contains no elements.
	 */
	public boolean isEmpty() {
		// Builds the full element set just to test emptiness, so this costs time linear in the
		// group size.
		return getElements().isEmpty();
	}


	public abstract void clear();



	/**
	 * Adds a single element to this group.
	 * @param el
	 */
	public void add(VxComponent el) {
		if (el == null) throw new NullPointerException();
		// Anything that is not a VxExplicitNode is cast to VxEdge, so a component of any other
		// type throws ClassCastException.
		if (el instanceof VxExplicitNode) add((VxExplicitNode)el);
		else add((VxEdge)el);
	}

	public abstract void add(VxExplicitNode node);
	public abstract void add(VxEdge edge);


	/**
	 * Adds a collection of elements to this group.
	 * @param els
	 */
	public void addAll(Collection<? extends VxComponent> els) {
		for (VxComponent el : els) add(el);
	}


	public void setTo(VxComponent el) {
		if (el == null) throw new NullPointerException();
		setTo(Collections.singleton(el));
	}

	public void setTo(Collection<VxComponent> els) {
		if (els == null) throw new NullPointerException();
		// make sure that all added elements belong to the same graph
		for (VxComponent el : els) {
			if (el.getGraph() != this.getGraph())
				throw new IllegalArgumentException();
		}
		clear();
		for(VxComponent el : els) add(el);
	}



	/**
	 * Removes a single element from this group.
	 */
	public abstract void remove(VxExplicitNode node);
	public abstract void remove(VxEdge edge);

	public void remove(VxComponent el) {
		// A VxNode goes to the node overload and anything else to the edge overload; the cast
		// throws for nodes that are not VxExplicitNode.
		if (el instanceof VxNode) remove((VxExplicitNode)el);
		else remove((VxEdge)el);
	}

	/**
	 * Removes a collection of elements to this group.
	 * @param els
	 */
	public void removeAll(Collection<? extends VxComponent> els) {
		for (VxComponent el : els) remove(el);
	}


	/**
	 * Returns true if the given element is in this group.
	 * @param el
	 */
	public boolean contains(VxComponent el) {
		if (el instanceof VxNode) return getNodes().contains(el);
		else return getEdges().contains(el);
	}

	public boolean contains(VxNode el) {
		return getNodes().contains(el);
	}

	public boolean contains(VxEdge el) {
		return getEdges().contains(el);
	}


	/**
	 * Returns a group containing all elements from the graph that are not
	 * in this group.
	 * @return a new group
	 */
	public VxGroup getComplement() {
		// Copies the graph's collections before removing, so the graph itself is never altered;
		// the result is a new GeneralGroup on the same graph.
		Set<VxExplicitNode> nodes = new HashSet<VxExplicitNode>(getGraph().getNodes());
		nodes.removeAll(getNodes());
		Set<VxEdge> edges = new HashSet<VxEdge>(getGraph().getEdges());
		edges.removeAll(getEdges());
		return new GeneralGroup(getGraph(), nodes, edges);
	}



	/**
	 * Moves all nodes in this group by the given offset.
	 * @param dx
	 * @param dy
	 */
	public void move(double dx, double dy) {
		// Paired with endModification in the finally block so the graph's modification bracket is
		// always closed, even if a node throws. Only node positions change; edges are left as they
		// are.
		getGraph().startModification();
		try {
			for (VxExplicitNode node : getNodes()) {
				Point2D pt = node.position();
				pt.setLocation(pt.getX() + dx, pt.getY() + dy);
			}
		}
		finally {
			getGraph().endModification();
		}
	}

	/**
	 * Rotates all nodes in this group around the anchor point.
	 */
	public void rotate(double angle, double anchorX, double anchorY) {
		// TODO : rotate labels!
		getGraph().startModification();
		try {
			// Worked example: a requested angle of pi/2 becomes -pi/2, giving sin = -1 and cos =
			// 0, so a point at offset (1, 0) from the anchor moves to offset (0, 1).
			angle = -angle; // inverse because of coordinate system
			double sina = Math.sin(angle);
			double cosa = Math.cos(angle);
			double msina = -sina;
			for (VxExplicitNode node : getNodes()) {
				double x = node.position().getX() - anchorX;
				double y = node.position().getY() - anchorY;
				node.position().setLocation(x*cosa+y*sina + anchorX, x*msina+y*cosa + anchorY);
			}
			for (VxEdge edge : getEdges()) {
				if (edge.isLoop()) {
					double a = edge.getLoopAngle();
					// Because angle is already negated, this adds the requested angle to each
					// loop's angle, keeping loops aligned with their rotated node.
					edge.setLoopAngle(GraphicsUtils.normalizeAngle(a - angle));
				}
			}
		}
		finally {
			getGraph().endModification();
		}
	}

	public void rotate(double angle, Point2D anchor) {
		rotate(angle, anchor.getX(), anchor.getY());
	}



	public VxGroup copy() {
		// TODO: copying labels! (do not forget to preserve edge -> edge label mappings
		Set<VxExplicitNode> nodes = new HashSet<VxExplicitNode>(getNodes());
		// Shallow copy: the new group holds the same node and edge objects in the same graph; no
		// graph elements are duplicated.
		Set<VxEdge> edges = new HashSet<VxEdge>(getEdges());
		return new GeneralGroup(getGraph(), nodes, edges);
	}

	/**
	 * Returns a string containing all elements of this group.
	 */
	@Override
	public String toString() {
		return new StringBuilder("VxGroup: ").append(getElements().toString()).toString();
	}


}
