package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class represents a graph in general. That is a collection
 * of nodes and edges. The graph can either be manipulated with the methods
 * {@link #addNode(double, double, String, String)},
 * {@link #removeNode(VxNode)},
 * {@link #addEdge(VxNode, VxNode, String)},
 * {@link #removeEdge(VxEdge)},
 * {@link #addBox(String, String)}.
 * 
 * <p>To be informed about updates when a graph element has been added, moved, removed or simply styled differently,
 * add a {@link GraphListener} to this graph.</p>
 * 
 * <p>This graph implementation is not thread-safe.</p>
 *
 */
public class VxGraph {
	
	/**
	 * Control point initial distance.
	 */
	private static final double INITIAL_CP_DISTANCE = 0.4;
	
	/**
	 * Width for the random node position.
	 */
	private static final double RANDOM_POS_WIDTH = 500d;
	
	/**
	 * Height for the random node position.
	 */
	private static final double RANDOM_POS_HEIGHT = 500d;

	/**
	 * Forever incrementing value that counts the number of removed nodes.
	 */
	private long delNodeCount = 0;
	
	/**
	 * Forever incrementing value that counts the number of removed edges.
	 */
	private long delEdgeCount = 0;
	
	/**
	 * Nodes of this graph.
	 */
	private Set<VxExplicitNode> nodes;
	
	/**
	 * Edges of this graph.
	 */
	private Set<VxEdge> edges;
	
	/**
	 * Boxes of this graph.
	 */
	private List<VxBox> boxes;
	
	/**
	 * Graph listeners.
	 */
	private List<GraphListener> graphListeners = null;
	
	/**
	 * All group for this graph.
	 */
	private VxGroup allGroup = null;
	
	/**
	 * Modification level. While it is above zero, events are collected instead of being
	 * forwarded to the graph listeners immediately.
	 */
	private int modificationLevel = 0;
	
	/**
	 * Collects elements that have been added.
	 */
	private List<VxElement> addedElements = null;

	/**
	 * Collects elements that have been removed.
	 */
	private List<VxElement> removedElements = null;
	
	/**
	 * Collects elements that have been moved.
	 */
	private List<VxElement> movedElements = null;
	
	/**
	 * Collects elements which have been restyled.
	 */
	private List<VxElement> changedElements = null;
	
	/**
	 * Arbitrary reference object.
	 */
	private Object reference = null;
	
	/**
	 * Creates a new empty graph.
	 */
	public VxGraph() {
		nodes = new HashSet<VxExplicitNode>();
		edges = new HashSet<VxEdge>();
		boxes = new ArrayList<VxBox>();
	}
	
	/**
	 * Returns the reference object.
	 * 
	 * @return reference object
	 */
	public Object getReference() {
		return reference;
	}
	
	/**
	 * Sets the reference object.
	 * 
	 * @param ref reference object
	 */
	public void setReference(Object ref) {
		this.reference = ref;
	}
	
	/**
	 * Returns the counter for the deleted nodes (which is incrementing forever).
	 * 
	 * @return		deleted nodes count
	 */
	long getDeletedNodesCount() {
		return delNodeCount;
	}

	/**
	 * Returns the counter for the deleted edges (which is incrementing forever).
	 * 
	 * @return		deleted edges count
	 */
	long getDeletedEdgesCount() {
		return delEdgeCount;
	}

	/**
	 * Returns whether this graph is empty, that is has neither nodes nor edges.
	 * 
	 * @return whether the graph is empty
	 */
	public boolean isEmpty() {
		// Boxes are not counted.
		if (nodes.isEmpty() && edges.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * Adds a node to this graph.
	 * 
	 * @param x		x coordinate
	 * @param y		y coordinate
	 * @param label	label
	 * @param style	style
	 * @return		new node
	 */
	public VxNode addNode(double x, double y, String label, String style) {
		VxExplicitNode node = new VxExplicitNode(this, x, y, label, style);
		// The node is in the set before listeners hear of it.
		this.nodes.add(node);
		fireElementAdded(node);
		return node;
	}

	/**
	 * Adds a node to this graph.
	 * 
	 * @param pos		position of the new node
	 * @param label		label
	 * @param style		style
	 * @return			new node
	 */
	public VxNode addNode(Point2D pos, String label, String style) {
		return addNode(pos.getX(), pos.getY(), label, style);
	}
	
	/**
	 * Adds a node to this graph.
	 * 
	 * @param x		x coordinate
	 * @param y		y coordinate
	 * @return		new node
	 */
	public VxNode addNode(double x, double y) {
		return addNode(x, y, null, null);
	}
	
	/**
	 * Adds a node to this graph.
	 * 
	 * @param pos	position of the new node
	 * @return		new node
	 */
	public VxNode addNode(Point2D pos) {
		return addNode(pos.getX(), pos.getY(), null, null);
	}
	
	/**
	 * Adds a node to this graph.
	 * 
	 * @param x		x coordinate
	 * @param y		y coordinate
	 * @param label	label
	 * @return		new node
	 */
	public VxNode addNode(double x, double y, String label) {
		return addNode(x, y, label, null);
	}
	
	/**
	 * Adds a node to this graph.
	 * 
	 * @param pos	position of the new node
	 * @param label	label
	 * @return		new node
	 */
	public VxNode addNode(Point2D pos, String label) {
		return addNode(pos.getX(), pos.getY(), label, null);
	}
	
	/**
	 * Adds a node to this graph.
	 * The position of this node is random.
	 * 
	 * @param label	label
	 * @param style	style
	 * @return		new node
	 */
	public VxNode addNode(String label, String style) {
		// x and y each fall in [0, 500).
		return addNode(Math.random()*RANDOM_POS_WIDTH, Math.random()*RANDOM_POS_HEIGHT, label, style);
	}
	
	/**
	 * Adds a node to this graph.
	 * The position of this node is random.
	 * 
	 * @return		new node
	 */
	public VxNode addNode() {
		return addNode(Math.random()*RANDOM_POS_WIDTH, Math.random()*RANDOM_POS_HEIGHT, null, null);
	}
	
	/**
	 * Adds a node to this graph.
	 * The position of this node is random.
	 * 
	 * @param label	label
	 * @return		new node
	 */
	public VxNode addNode(String label) {
		return addNode(Math.random()*RANDOM_POS_WIDTH, Math.random()*RANDOM_POS_HEIGHT, label, null);
	}
	
	/**
	 * Removes this node and all its adjacent edges.
	 * 
	 * <p>It does not matter if this node has already been removed.</p>
	 * 
	 * @param node node to be removed
	 * @throws IllegalArgumentException if node doesn't belong to this graph.
	 */
	public void removeNode(VxNode node) {
		// A null graph marks a node that was removed earlier, so a second call returns quietly
		// instead of failing the check below.
		if(node.graph == null)
			return;
		if (node.getGraph() != this)
			throw new IllegalArgumentException();
		// All edge and node removal events go out as one batch. The finally keeps the modification
		// level balanced if a removal throws.
		startModification();
		try {
			// The adjacent edges are copied first because removeEdge changes inEdges and outEdges
			// while this loop runs.
			LinkedList<VxEdge> removedEdges = new LinkedList<VxEdge>();
			removedEdges.addAll(node.inEdges);
			removedEdges.addAll(node.outEdges);
			for(VxEdge edge : removedEdges)
				if (edge.getGraph() == this)
					removeEdge(edge);
			this.nodes.remove(node);
			node.graph = null;	// mark as removed
			delNodeCount++;
			fireElementRemoved(node);
		} finally {
			endModification();
		}
	}
	
	/**
	 * Adds a new edge to this graph.
	 * 
	 * @param source		source node
	 * @param target		target node
	 * @param style			style of the new edge
	 * @return				the new edge
	 * @throws IllegalArgumentException if not both nodes source and target in this very graph
	 */
	public VxEdge addEdge(VxNode source, VxNode target, String style) {
		if (source.getGraph() != this || target.getGraph() != this)
			throw new IllegalArgumentException();
		VxEdge newEdge;
		if (source == target) {
			// A self-loop gets its loop angle from LayouterUtils.largestFreeBlock for the node.
			// Its curve is symmetric: the in angle is the negated out angle, and both strengths
			// are 0.5.
			double loopAngle = LayouterUtils.largestFreeBlock(new GraphDrawer(), source, null);
			double relAngle = 0.17453292519943295;	// 10 degrees
			newEdge = new VxEdge(source, target, relAngle, 0.5d, -1 * relAngle, 0.5d, loopAngle, style);
			// In both branches the adjacency lists and the edge set are filled before the added
			// event, so listeners see a connected edge.
			source.outEdges.add(newEdge);
			target.inEdges.add(newEdge);
			edges.add(newEdge);
			fireElementAdded(newEdge);
		} else {
			Collection<VxEdge> fwdEdges = getEdges(source, target);
			Collection<VxEdge> bwdEdges = getEdges(target, source);
			double angle = 0;
			// The first edge between two nodes stays straight, with angle 0. Once an edge exists
			// in either direction, the new one is bent by an angle that grows with the number of
			// edges between these two nodes.
			if (fwdEdges.size() > 0 || bwdEdges.size() > 0) {
				List<VxEdge> parallelEdges = new ArrayList<VxEdge>(fwdEdges);
				parallelEdges.addAll(bwdEdges);
				boolean hasStraight = false;
				for (VxEdge edge : parallelEdges) {
					// hasStraight becomes true as soon as any edge between these nodes has a zero
					// out or in angle.
					if (edge.getCurveOutAngle() == 0 || edge.getCurveInAngle() == 0) {
						hasStraight = true;
						break;
					}
				}
				// With three edges, one of them straight, num is 3 and the angle about 0.673. With
				// no straight edge num is 4 and the angle about 0.898.
				int num = hasStraight ? parallelEdges.size() : parallelEdges.size()+1;
				angle = num * 0.2243994752564138;
			}
			// The in angle mirrors the out angle, and both curve points start at
			// INITIAL_CP_DISTANCE.
			newEdge =  new VxEdge(source, target, angle, INITIAL_CP_DISTANCE, -1 * angle, INITIAL_CP_DISTANCE, 0, style);
			source.outEdges.add(newEdge);
			target.inEdges.add(newEdge);
			edges.add(newEdge);
			fireElementAdded(newEdge);
		}
		return newEdge;
	}
	
	/**
	 * Adds a new edge to this graph.
	 * 
	 * @param source		source node
	 * @param target		target node
	 * @return				the new edge
	 * @throws IllegalArgumentException if not both nodes source and target in this very graph
	 */
	public VxEdge addEdge(VxNode source, VxNode target) {
		return addEdge(source, target, null);
	}

	/**
	 * Removes the specified edge from this graph.
	 * 
	 * @param edge edge to remove
	 * @throws IllegalArgumentException if edge doesn't belong to this graph
	 */
	public void removeEdge(VxEdge edge) {
		// A removed edge has a null graph, so removing it a second time throws here.
		if (edge.getGraph() != this)
			throw new IllegalArgumentException();
		edge.getSource().outEdges.remove(edge);
		edge.getTarget().inEdges.remove(edge);
		this.edges.remove(edge);
		edge.graph = null;	// mark as removed
		delEdgeCount++;
		fireElementRemoved(edge);
	}

	/**
	 * Adds an box element to this graph containing the given elements.
	 * 
	 * <p>The group object will be copied.</p>
	 * 
	 * @param elements	group of elements
	 * @param label	label of the box element
	 * @param style	style of the box element
	 * @return		new box element
	 */
	public VxBox addBox(VxGroup elements, String label, String style) {
		if (elements == null)
			throw new NullPointerException();
		// The box gets a copy, so later changes to elements do not reach it. Boxes fire no graph
		// events.
		VxBox box = new VxBox(elements.copy(), label, style);
		boxes.add(box);
		return box;
	}

	/**
	 * Adds an box element to this graph containing no elements.
	 * 
	 * @param label	label of the box element
	 * @param style	style of the box element
	 * @return		new box element
	 */
	public VxBox addBox(String label, String style) {
		return addBox(createGroup(), label, style);
	}
	
	/**
	 * Adds an box element to this graph containing the given elements.
	 * 
	 * <p>The group object will be copied.</p>
	 * 
	 * @param elements	group of elements
	 * @param label	label of the box element
	 * @return		new box element
	 */
	public VxBox addBox(VxGroup elements, String label) {
		return addBox(elements, label, null);
	}
	
	/**
	 * Adds an box element to this graph containing no elements.
	 * 
	 * @param label	label of the box element
	 * @return		new box element
	 */
	public VxBox addBox(String label) {
		return addBox(createGroup(), label, null);
	}
	
	/**
	 * Adds an box element to this graph containing no elements.
	 * 
	 * @return		new box element
	 */
	public VxBox addBox() {
		return addBox(createGroup(), null, null);
	}
	
	/**
	 * Adds an box element to this graph containing the given elements.
	 * 
	 * <p>The group object will be copied.</p>
	 * 
	 * @param elements	group of elements
	 * @return		new box element
	 */
	public VxBox addBox(VxGroup elements) {
		return addBox(elements, null, null);
	}
	
	/**
	 * Clears this graph.
	 */
	public void clear() {
		startModification();
		try {
			// Removal is reported while the sets still hold their elements. The batch lists take
			// their own references, so clearing the sets below does not empty the event.
			fireElementsRemoved(nodes);
			fireElementsRemoved(edges);
			// The counters advance by the sizes before clearing.
			delNodeCount += nodes.size();
			delEdgeCount += edges.size();
			// Components are detached by nulling their graph field. Boxes are not removed.
			for (VxEdge edge : edges)
				edge.graph = null;
			edges.clear();
			for (VxNode node : nodes)
				node.graph = null;
			nodes.clear();
		} finally {
			endModification();
		}
	}
	
	/**
	 * Returns a read-only view of all nodes.
	 * 
	 * @return nodes
	 */
	public Collection<VxExplicitNode> getNodes() {
		// This is a live read-only view that follows later changes to the graph. Iterating it
		// while nodes are added or removed can fail with ConcurrentModificationException.
		return Collections.unmodifiableSet(this.nodes);
	}
	
	/**
	 * Returns a read-only view of all edges.
	 * 
	 * @return edges
	 */
	public Collection<VxEdge> getEdges() {
		return Collections.unmodifiableSet(this.edges);
	}
	
	/**
	 * Returns all boxes of this graph.
	 * 
	 * @return boxes
	 */
	public List<VxBox> getBoxes() {
		return Collections.unmodifiableList(this.boxes);
	}
	
	/**
	 * Returns all edges leading from source to target.
	 * 
	 * @param source	source node
	 * @param target	target node
	 * @return		edges
	 */
	public Collection<VxEdge> getEdges(VxNode source, VxNode target) {
		List<VxEdge> result = new ArrayList<VxEdge>();
		// Only edges from source to target are returned; the reverse direction needs a second
		// call. The result is a fresh list.
		for (VxEdge edge : source.outEdges)
			if (edge.getTarget() == target)
				result.add(edge);
		return result;
	}

	/**
	 * Returns the elements of this graph. That is all nodes and edges.
	 * 
	 * @return elements
	 */
	public Collection<VxComponent> getElements() {
		// This returns a fresh copy that callers may modify; AllGroup.setTo depends on that.
		Set<VxComponent> els = new HashSet<VxComponent>(nodes.size()+edges.size());
		els.addAll(nodes);
		els.addAll(edges);
		return els;
	}
	
	/**
	 * Adds the given graph listener to this graph.
	 * 
	 * @param l graph listener
	 */
	public void addGraphListener(GraphListener l) {
		if (graphListeners == null)
			graphListeners = new LinkedList<GraphListener>();
		// There is no check for null or duplicates, so a listener added twice is notified twice.
		graphListeners.add(l);
	}
	
	/**
	 * Started graph modifications will not be forwarded immediately to graph listeners.
	 * A matching call of {@link #endModification()} is required to forward all collected modifications.
	 */
	public void startModification() {
		modificationLevel++;
	}
	
	/**
	 * Ends a graph modification. Must match with a previous call to {@link #startModification()}.
	 */
	public void endModification() {
		// An unmatched end throws instead of letting the level go negative.
		if (modificationLevel == 0)
			throw new IllegalStateException("Modification level already 0.");
		modificationLevel--;
		if (modificationLevel == 0) {
			// Batched events are delivered in the fixed order added, removed, moved, style
			// changed. Each kind gets one event that holds all its elements.
			if (graphListeners != null && !graphListeners.isEmpty()) {
				if (addedElements != null) {
					GraphEvent e = new GraphEvent(this, addedElements);
					for (GraphListener l : graphListeners)
						l.elementAdded(e);
				}
				if (removedElements != null) {
					GraphEvent e = new GraphEvent(this, removedElements);
					for (GraphListener l : graphListeners)
						l.elementRemoved(e);
				}
				if (movedElements != null) {
					GraphEvent e = new GraphEvent(this, movedElements);
					for (GraphListener l : graphListeners)
						l.elementMoved(e);
				}
				if (changedElements != null) {
					GraphEvent e = new GraphEvent(this, changedElements);
					for (GraphListener l : graphListeners)
						l.styleChanged(e);
				}
			}
			// The collected lists are dropped even when there is no listener, so nothing from this
			// batch is delivered later.
			addedElements = null;
			removedElements = null;
			movedElements = null;
			changedElements = null;
		}
	}
	
	/**
	 * Removes the given graph listener if present.
	 * 
	 * @param l graph listener
	 */
	public void removeGraphListener(GraphListener l) {
		if (graphListeners != null)
			graphListeners.remove(l);
	}
	
	/**
	 * Fires that the given element has been added to this graph.
	 * 
	 * @param element the element that has been added
	 */
	void fireElementAdded(VxElement element) {
		// At level zero, listeners are called at once with a single-element event; otherwise the
		// element is queued. Added elements are not deduplicated.
		if (modificationLevel == 0) {
			if (graphListeners != null && !graphListeners.isEmpty()) {
				GraphEvent e = new GraphEvent(this, element);
				for (GraphListener l : graphListeners)
					l.elementAdded(e);
			}
		} else {
			if (addedElements == null)
				addedElements = new ArrayList<VxElement>();
			addedElements.add(element);
		}
	}
	
	/**
	 * Fires that the given element has been removed from this graph.
	 * 
	 * @param element the element that has been removed
	 */
	void fireElementRemoved(VxElement element) {
		if (modificationLevel == 0) {
			if (graphListeners != null && !graphListeners.isEmpty()) {
				GraphEvent e = new GraphEvent(this, element);
				for (GraphListener l : graphListeners)
					l.elementRemoved(e);
			}
		} else {
			// Pending moved and style events for an element removed in the same batch are dropped.
			// If the element was also added in this batch, the add and the remove cancel out and
			// neither is reported.
			if (movedElements != null)
				movedElements.remove(element);
			if (changedElements != null)
				changedElements.remove(element);
			if (addedElements != null && addedElements.contains(element)) {
				addedElements.remove(element);
			} else {
				if (removedElements == null)
					removedElements = new ArrayList<VxElement>();
				removedElements.add(element);
			}
		}
	}
	
	/**
	 * Fires that the given elements have been removed from this graph.
	 * 
	 * @param elements the elements that have been removed
	 */
	void fireElementsRemoved(Collection<? extends VxElement> elements) {
		if (modificationLevel == 0) {
			if (graphListeners != null && !graphListeners.isEmpty()) {
				// The collection is copied so the event keeps its elements after the caller
				// changes the source set. Here listeners are called in reverse registration order.
				GraphEvent e = new GraphEvent(this, new ArrayList<VxElement>(elements));
				for (int i = graphListeners.size() - 1; i >= 0; i--) {
					GraphListener l = graphListeners.get(i);
					l.elementRemoved(e);
				}
			}
		} else {
			// Within a batch, pending moved and style events for these elements are discarded.
			// Elements added in this batch are only taken out of that list; all others are
			// queued as removed.
			if (movedElements != null)
				movedElements.removeAll(elements);
			if (changedElements != null)
				changedElements.removeAll(elements);
			for (VxElement element : elements) {
				if (addedElements != null && addedElements.contains(element)) {
					addedElements.remove(element);
				} else {
					if (removedElements == null)
						removedElements = new ArrayList<VxElement>();
					removedElements.add(element);
				}
			}
		}
	}
	
	/**
	 * Fires that the given element has been moved to a different position.
	 * 
	 * @param element the element that has been moved
	 */
	void fireElementMoved(VxElement element) {
		if (modificationLevel == 0) {
			if (graphListeners != null && !graphListeners.isEmpty()) {
				GraphEvent e = new GraphEvent(this, element);
				for (GraphListener l : graphListeners)
					l.elementMoved(e);
			}
		} else {
			if (movedElements == null)
				movedElements = new ArrayList<VxElement>();
			// Each element is reported as moved at most once per batch. contains is a linear scan.
			if (!movedElements.contains(element))
				movedElements.add(element);
		}
	}
	
	/**
	 * Fires that the style of the given element has changed.
	 * 
	 * @param element the element whose style has changed
	 */
	void fireStyleChanged(VxElement element) {
		if (modificationLevel == 0) {
			if (graphListeners != null && !graphListeners.isEmpty()) {
				GraphEvent e = new GraphEvent(this, element);
				for (GraphListener l : graphListeners)
					l.styleChanged(e);
			}
		} else {
			if (changedElements == null)
				changedElements = new ArrayList<VxElement>();
			if (!changedElements.contains(element))
				changedElements.add(element);
		}
	}
	
	/**
	 * Returns the special all group which includes every component.
	 * 
	 * @return		all group
	 */
	public VxGroup getAllGroup() {
		// The group is created once and reused.
		if (allGroup == null) {
			allGroup = new AllGroup();
		}
		return allGroup;
	}
	
	/**
	 * Returns an empty new group.
	 */
	public VxGroup createGroup() {
		return new GeneralGroup(this);
	}
	
	/**
	 * Returns a new group containing the given components.
	 * 
	 * @param els	the components to add
	 * @return		the group
	 * @throws NullPointerException		if the array is null
	 * @throws IllegalArgumentException	if an element is not part of this graph
	 */
	public VxGroup createGroup(VxComponent... els) {
		ArrayList<VxComponent> elements = new ArrayList<VxComponent>(els.length);
		// Every element is checked before the group is built, so a foreign element leaves no
		// partial group. A null element throws NullPointerException.
		for (VxComponent el : els) {
			if (el.getGraph() != this)
				throw new IllegalArgumentException();
			elements.add(el);
		}
		VxGroup group = new GeneralGroup(this);
		group.addAll(elements);
		return group;
	}
	
	/**
	 * Returns a new group containing the given components.
	 * 
	 * @param els	the components to add
	 * @return		the group
	 * @throws NullPointerException		if els is null
	 * @throws IllegalArgumentException	if an element is not part of this graph
	 */
	public VxGroup createGroup(Collection<? extends VxComponent> els) {
		for (VxComponent el : els)
			if (el.getGraph() != this)
				throw new IllegalArgumentException();
		VxGroup group = new GeneralGroup(this);
		group.addAll(els);
		return group;		
	}
	
	/**
	 * Private class for the all group.
	 * The {@link VxGroup#clear()} method of this group is the same as the
	 * {@link VxGraph#clear()} method.
	 */
	private class AllGroup extends VxGroup {

		@Override
		public Collection<VxComponent> getElements() {
			return VxGraph.this.getElements();
		}

		@Override
		public Collection<VxExplicitNode> getNodes() {
			return VxGraph.this.getNodes();
		}

		@Override
		public Collection<VxEdge> getEdges() {
			return VxGraph.this.getEdges();
		}

		@Override
		public boolean contains(VxComponent el) {
			// Membership is read from the component's graph field, so removed components, whose
			// graph is null, are never contained.
			if(el.graph == VxGraph.this)
				return true;
			return false;
		}

		@Override
		public void clear() {
			VxGraph.this.clear();
		}

		@Override
		public VxGraph getGraph() {
			return VxGraph.this;
		}

		@Override
		public void add(VxExplicitNode node) {
			// Every component of this graph is already in the group, so add only checks membership
			// and stores nothing.
			if (node.graph != VxGraph.this)
				throw new IllegalArgumentException();
		}

		@Override
		public void add(VxEdge edge) {
			if (edge.graph != VxGraph.this)
				throw new IllegalArgumentException();
		}

		@Override
		public void setTo(Collection<VxComponent> els) {
			if (els == null)
				throw new NullPointerException();
			// This removes from the graph every component not in els. Components in els that are
			// not in the graph are not added.
			Collection<VxComponent> complement = getElements();
			complement.removeAll(els);
			for (VxComponent c : complement)
				if (contains(c))
					remove(c);
		}

		@Override
		public void remove(VxExplicitNode node) {
			// Removing from this group removes the node and its edges from the graph itself.
			VxGraph.this.removeNode(node);
		}

		@Override
		public void remove(VxEdge edge) {
			VxGraph.this.removeEdge(edge);
		}
		
	}
	
}
