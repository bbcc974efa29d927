package de.lorronix.inf.ti.dragom.data;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Graph whose nodes and edges carry AnnotationBounds. It keeps a list of multiplicities, and the
 * active one is meant to be the very same map object as the field multiplicity. Writes through the
 * add methods then reach that list entry too.
 */
public class AnnotatedTypeGraph extends Graph {

	/**
	 * So far our bounds are just numbers. So we assume that anything above a
	 * certain limit is *-ed. It is for example possible that we do not only
	 * allow [...,2] but only [...,m]. In this case, the limit would be 2. Using
	 * just the limit can be an oversimplification, but it works for just now.
	 */
	private int limit;

	/**
	 * The multiplicity of this graph. This is a mapping that assigns every
	 * relevant graph element an AnnotationBounds object. So far our bounds are
	 * just numbers. So we assume that anything above a certain limit is *-ed.
	 * It is for example possible that we do not only allow [...,2] but only
	 * [...,m]. In this case, the limit would be 2. Using just the limit can be
	 * an oversimplification, but it works for just now.
	 */
	private HashMap<GraphElement, AnnotationBounds> multiplicity;

	/**
	 * An abstract graph can have different multiplicities. This is a list of
	 * the different multiplicities.
	 */
	private List<HashMap<GraphElement, AnnotationBounds>> multiplicities;

	/**
	 * You have different multiplicities. At any given time, one of them is the
	 * active multiplicity. The active multiplicity is the one that is currently
	 * equal to the multiplicity variable.
	 */
	private int activeMultiplicityIndex;

	/**
	 * Constructs a new empty annotated type graph with standard value. The
	 * limit is set so that only 0,1,2 and m are legal bounds. The
	 * multiplicity maps are empty. The active multiplicity is index 0.
	 */
	public AnnotatedTypeGraph() {
		super();
		multiplicity = new HashMap<>();
		// These constructors leave the list empty, so index 0 names no entry and the active map is
		// not in the list until one is added.
		multiplicities = new LinkedList<>();
		limit = 2;
		activeMultiplicityIndex = 0;
	}

	/**
	 * Constructs a new empty annotated type graph with standard value. The
	 * limit is set so that only 0,1,2 and m are legal bounds. The
	 * multiplicity maps are empty. The active multiplicity is index 0.
	 */
	public AnnotatedTypeGraph(String pName) {
		super(pName);
		multiplicity = new HashMap<>();
		multiplicities = new LinkedList<>();
		limit = 2;
		activeMultiplicityIndex = 0;
	}

	/**
	 * Constructs a new annotated type graph that is identical to an already
	 * existing annotated type graph. orig.getLimit() == getLimit(). The
	 * current multiplicity and the other multiplicities have the same bounds.
	 * Also, Attributes are the same. The active multiplicity index is the
	 * same. Is no deep copy: the bounds objects are shared. The Nodes and
	 * Edges are different objects but they get the same ID.
	 */
	public AnnotatedTypeGraph(AnnotatedTypeGraph orig) {
		limit = orig.getLimit();
		multiplicity = new HashMap<>();
		multiplicities = new LinkedList<>();
		// The copy fills the node and edge containers itself, so these are set here before use.
		nodes = new LinkedList<>();
		edges = new HashSet<Edge>();
		nodeMap = new HashMap<>();

		// nodeBackRef and edgeBackRef are used to connect the nodes back to
		// the original nodes. E.g. nodeBackRef.get(c) = d means, that c is a
		// full copy of d.
		// This is used so we can later on access the multiplicity of d when
		// creating a copy of it.
		HashMap<Node, Node> nodeBackRef = new HashMap<>();
		HashMap<Edge, Edge> edgeBackRef = new HashMap<>();

		for (Node node : orig.getNodes()) {
			Node newNode = new Node(this, node.getId());
			nodes.add(newNode);
			// Bounds objects are shared with orig, not cloned; changing one changes both graphs.
			multiplicity.put(newNode, orig.getAnnotationBounds(node));
			nodeMap.put(node, newNode);
			nodeBackRef.put(newNode, node);
		}

		for (Edge edge : orig.getEdges()) {
			List<Node> ans = new ArrayList<>(); // Nodes annotated to the new
												// edge.
			for (Node n : edge.getNodes()) {
				assert n.getGraph() == orig;
				Node an = nodeMap.get(n); // Gets the copy of the node from the
											// current graph.
				assert an != null : "@AssumeAssertion(nullness)";
				ans.add(an);
			}
			Edge newEdge = new Edge(this, edge.getLabel(), ans);
			edges.add(newEdge);
			multiplicity.put(newEdge, orig.getAnnotationBounds(edge));
			edgeBackRef.put(newEdge, edge);
		}
		// The ID counter is taken over so nodes added later keep counting from the same value as
		// in orig.
		nextNodeId = orig.nextNodeId;
		isoHash = orig.isoHash;

		this.setName(orig.getName());
		this.setAttribute(orig.getAttribute());

		activeMultiplicityIndex = orig.getActiveMultiplicityIndex();
		List<HashMap<GraphElement, AnnotationBounds>> origMultiplicities = orig.getMultiplicities();

		// Every inactive multiplicity gets its own map keyed by the copied
		// elements; the active one is the map built above.
		for (int i = 0; i < origMultiplicities.size(); i++) {
			// The active index reuses the map built above so that field and list entry stay one
			// object. A separate copy would stop later add calls from reaching the list.
			if (i != activeMultiplicityIndex) {
				HashMap<GraphElement, AnnotationBounds> multiplicityCopy = new HashMap<>();
				for (Node x : nodes) {
					// An element missing from an inactive map of orig gets a null value here, not
					// an exception.
					multiplicityCopy.put(x, origMultiplicities.get(i).get(nodeBackRef.get(x)));
				}
				for (Edge y : edges) {
					multiplicityCopy.put(y, origMultiplicities.get(i).get(edgeBackRef.get(y)));
				}
				multiplicities.add(multiplicityCopy);
			} else {
				multiplicities.add(getCurrentMultiplicity());
			}
		}
	}

	/**
	 * Constructs a new annotated type graph that is copied from a standard
	 * graph. Every graph element gets a standard AnnotationBounds object. The
	 * created nodes and edges are different objects but their ID is the same.
	 */
	public AnnotatedTypeGraph(Graph orig) {
		super();
		limit = 2;
		multiplicity = new HashMap<>();
		multiplicities = new LinkedList<>();
		nodes = new LinkedList<>();
		edges = new HashSet<Edge>();

		nodeMap = new HashMap<>();

		for (Node node : orig.getNodes()) {
			Node newNode = new Node(this, node.getId());
			nodes.add(newNode);
			multiplicity.put(newNode, new AnnotationBounds());
			nodeMap.put(node, newNode);
		}

		for (Edge edge : orig.getEdges()) {
			List<Node> ans = new ArrayList<>(); // Nodes annotated to the new
												// edge.
			for (Node n : edge.getNodes()) {
				assert n.getGraph() == orig;
				Node an = nodeMap.get(n); // Gets the copy of the node from the
											// current graph.
				assert an != null : "@AssumeAssertion(nullness)";
				ans.add(an);
			}
			Edge newEdge = new Edge(this, edge.getLabel(), ans);
			edges.add(newEdge);
			multiplicity.put(newEdge, new AnnotationBounds());
		}
		nextNodeId = orig.getNextNodeId();
		isoHash = orig.getIsoHash();

		this.setName(orig.getName());
		this.setAttribute(orig.getAttribute());

		activeMultiplicityIndex = 0;
		// The only entry in the list is the active map itself, so both start in step.
		multiplicities.add(getCurrentMultiplicity());
	}

	/**
	 * Returns a copy of this graph.
	 */
	@Override
	public AnnotatedTypeGraph clone() {
		return new AnnotatedTypeGraph(this);
	}

	/**
	 * Adds a new standard annotated node to the graph. So the min and max value
	 * are 0 and 1 respectively.
	 */
	public Node addStandardAnnotatedNode() {
		Node newNode = addNode();
		// Only the active map gets bounds. Other multiplicities have no entry, so getMinBounds and
		// getMaxBounds fail for this node until they get one.
		this.multiplicity.put(newNode, new AnnotationBounds());
		return newNode;
	}

	/**
	 * Adds a new annotated node to the graph with the defined AnnotationBounds.
	 */
	public Node addAnnotatedNode(AnnotationBounds bounds) {
		Node newNode = addNode();
		this.multiplicity.put(newNode, bounds);
		return newNode;
	}

	/**
	 * Adds a new annotated node to the graph with a new AnnotationBound with
	 * the defined minimum and maximum bound.
	 */
	public Node addAnnotatedNode(int min, int max) {
		Node newNode = addNode();
		this.multiplicity.put(newNode, new AnnotationBounds(min, max));
		return newNode;
	}

	/**
	 * Adds a standard annotated edge with the defined Label and Nodes.
	 */
	public Edge addStandardAnnotatedEdge(Label label, Node... nodes) {
		Edge newEdge = addEdge(label, nodes);
		this.multiplicity.put(newEdge, new AnnotationBounds());
		return newEdge;
	}

	/**
	 * Adds an edge to the graph. The bounds are equal to the handed over
	 * AnnotationBounds object. It is NOT exception save. If too few nodes were
	 * given (or two many), this might lead to exceptions.
	 */
	public Edge addAnnotatedEdge(Label label, AnnotationBounds bounds, Node... nodes) {
		Edge newEdge = addEdge(label, nodes);
		this.multiplicity.put(newEdge, bounds);
		return newEdge;
	}

	public Edge addAnnotatedEdge(Label label, AnnotationBounds bounds, List<Node> nodes) {
		Edge newEdge = addEdge(label, nodes);
		this.multiplicity.put(newEdge, bounds);
		return newEdge;
	}

	/**
	 * Adds an edge to the graph. The bounds are defined by the min and max
	 * value. It is NOT exception save. If too few nodes were given (or two
	 * many), this might lead to exceptions.
	 */
	public Edge addAnnotatedEdge(Label label, int min, int max, Node... nodes) {
		Edge newEdge = addEdge(label, nodes);
		this.multiplicity.put(newEdge, new AnnotationBounds(min, max));
		return newEdge;
	}

	public Edge addAnnotatedEdge(Label label, int min, int max, List<Node> nodes) {
		Edge newEdge = addEdge(label, nodes);
		this.multiplicity.put(newEdge, new AnnotationBounds(min, max));
		return newEdge;
	}

	/**
	 * Removes the Edge from the graph and its bounds from every multiplicity
	 * map.
	 */
	public void removeAnnotatedEdge(Edge edge) {
		// Only maps in the list are changed. The active map is reached only when it is also in the
		// list.
		for (HashMap<GraphElement, AnnotationBounds> mult : multiplicities) {
			mult.remove(edge);
		}
		super.removeEdge(edge);
	}

	public Edge reAddAnnotatedEdge(Label label, List<Node> nodes) {
		// The edge gets [0,0] in every listed map, so each multiplicity has a bound for it.
		Edge newEdge = addEdge(label, nodes);
		// Every multiplicity gets [0,0] as bounds.
		for (HashMap<GraphElement, AnnotationBounds> mult : multiplicities) {
			mult.put(newEdge, new AnnotationBounds(0, 0));
		}
		return newEdge;
	}

	public AnnotationBounds getAnnotationBounds(GraphElement element) {
		// Returns null for an element with no bound in the active map.
		return multiplicity.get(element);
	}

	/**
	 * Returns the minimal bound of an element. Will give an error if the given
	 * element has no bound in the active multiplicity.
	 */
	public int getMinBound(GraphElement element) {
		return multiplicity.get(element).getMin();
	}

	/**
	 * Returns the list of all minimal bounds of an element. Will give an error
	 * if the given element has no bound in some multiplicity.
	 */
	public List<Integer> getMinBounds(GraphElement element) {
		List<Integer> bounds = new LinkedList<>();
		for (HashMap<GraphElement, AnnotationBounds> mult : multiplicities) {
			bounds.add(mult.get(element).getMin());
		}
		return bounds;
	}

	/**
	 * Returns the maximal bound of an element. Will give an error if the given
	 * element has no bound in the active multiplicity.
	 */
	public int getMaxBound(GraphElement element) {
		return multiplicity.get(element).getMax();
	}

	/**
	 * Returns the list of all maximal bounds of an element. Will give an error
	 * if the given element has no bound in some multiplicity.
	 */
	public List<Integer> getMaxBounds(GraphElement element) {
		List<Integer> bounds = new LinkedList<>();
		for (HashMap<GraphElement, AnnotationBounds> mult : multiplicities) {
			bounds.add(mult.get(element).getMax());
		}
		return bounds;
	}

	/**
	 * returns the bound in braces.
	 */
	public String getBoundLabel(GraphElement element) {
		// A min check comes first, so a min equal to the limit gives [m,m] whatever the max is.
		// With limit 2: [2,2] gives "[m,m]", [1,2] gives "[1,m]", [0,1] gives "[0,1]". Values
		// above the limit are printed as numbers.
		if (multiplicity.get(element).getMin() == limit) {
			return "[m,m]";
		}
		if (multiplicity.get(element).getMax() == limit) {
			return "[" + multiplicity.get(element).getMin() + ",m]";
		} else {
			return "[" + multiplicity.get(element).getMin() + "," + multiplicity.get(element).getMax() + "]";
		}
	}

	/**
	 * returns the limit. A bound equal to the limit is written as m in the
	 * bound label.
	 */
	public int getLimit() {
		return this.limit;
	}

	/**
	 * sets the limit. A bound equal to the limit is written as m in the
	 * bound label.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Returns the multiplicity of this (the current active) abstract graph. The
	 * graph can have multiple multiplicities. But only one of them is the
	 * active one, the one you are working with right now so to say.
	 */
	public HashMap<GraphElement, AnnotationBounds> getCurrentMultiplicity() {
		return this.multiplicity;
	}

	/**
	 * Sets the multiplicity of this (the current active) abstract graph. The
	 * graph can have multiple multiplicities. But only one of them is the
	 * active one, the one you are working with right now so to say. Assumes,
	 * that the given multiplicity only includes those graph elements that are
	 * already part of the graph. Completely replaces the old multiplicity of
	 * this graph.
	 */
	private void setMultiplicity(HashMap<GraphElement, AnnotationBounds> multiplicity) {
		this.multiplicity = multiplicity;
	}

	/**
	 * Returns the Node of this abstract graph with the given ID, or null if
	 * there is none.
	 */
	public Node getNodeByID(int id) {
		// Linear scan; returns the first node with that ID.
		for (Node n : nodes) {
			if (n.getId() == id) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Returns a list of Edges connected to this graph. Be carefull, this list
	 * is mutable but changes made to it do not reflect in the connected Graph.
	 */
	public List<Edge> getEdgeList() {
		List<Edge> result = new LinkedList<>();
		// A fresh list on each call, in the iteration order of the edge set.
		for (Edge e : edges) {
			result.add(e);
		}
		return result;
	}

	/**
	 * Returns the all multiplicities of this abstract graph. The graph can have
	 * multiple multiplicities. But only one of them is the active one, the one
	 * you are working with right now so to say. So it is possible that this
	 * list contains an HashMap that is identical to the one you get when saying
	 * getCurrentMultiplicty().
	 */
	public List<HashMap<GraphElement, AnnotationBounds>> getMultiplicities() {
		// The live list, not a copy; changes to it change this graph.
		return this.multiplicities;
	}

	/***
	 * Adds a new multiplicity to the list of multiplicities this graph has.
	 * Rejects the multiplicity if it does not define a bound for every node
	 * and edge. Discards the multiplicity without warning, if it is dominated
	 * by an existing one.
	 */
	public boolean addMultiplicity(HashMap<GraphElement, AnnotationBounds> multiplicity) {
		// Extra keys are allowed; only missing nodes or edges lead to a rejection.
		if (!multiplicity.keySet().containsAll(this.getNodes())) {
			System.out.println("Given multiplicity does not define a bound for all nodes");
			return false;
		}
		if (!multiplicity.keySet().containsAll(this.getEdgeList())) {
			System.out.println("Given multiplicity does not define a bound for all edges");
			return false;
		}
		// An empty list accepts any complete map. Otherwise the flag is reset for each old map. It
		// turns true only if some element's new range sticks out of the old one: its min is lower
		// or its max is higher. If no element sticks out, the new map is dominated and the loop
		// stops. Example: old [0,2], new [1,1] or [0,2] is rejected; new [0,m] with old [1,1] is
		// kept.
		boolean newMult = multiplicities.isEmpty();
		for (HashMap<GraphElement, AnnotationBounds> oldMultiplicity : multiplicities) {
			newMult = false;
			for (Node n : this.getNodes()) {
				if (multiplicity.get(n).getMin() < oldMultiplicity.get(n).getMin()
						|| oldMultiplicity.get(n).getMax() < multiplicity.get(n).getMax()) {
					newMult = true;
					break;
				}
			}
			for (Edge e : getEdgeList()) {
				if (multiplicity.get(e).getMin() < oldMultiplicity.get(e).getMin()
						|| oldMultiplicity.get(e).getMax() < multiplicity.get(e).getMax()) {
					newMult = true;
					break;
				}
			}
			if (!newMult) {
				break;
			}
		}
		if (newMult) {
			// The given map object is stored, not a copy.
			return multiplicities.add(multiplicity);
		}
		return false;
	}

	/**
	 * Removes the given multiplicity. Returns true if it was possible and
	 * false if it was not possible. In the later case, nothing has happened,
	 * as far as the abstract graph is concerned.<br><br>
	 * It is not possible if the abstract graph would have no multiplicity in
	 * it as result.
	 */
	public boolean removeMultiplicity(int index) {
		// Only a list of size one is refused. A bad index makes the list throw
		// IndexOutOfBoundsException.
		if (multiplicities.size() == 1) {
			return false;
		}
		multiplicities.remove(index);
		// Index 0 is always selected afterwards, even if another entry was active before.
		this.selectMultiplicity(0);
		return true;
	}

	/**
	 * Selects the selected multiplicity as the multiplicity of this abstract
	 * graph.
	 */
	public AnnotatedTypeGraph selectMultiplicity(int n) {
		// An index past the end is ignored without notice, and a negative one throws. Returns this
		// so calls can be chained.
		if (n < multiplicities.size()) {
			this.setMultiplicity(multiplicities.get(n));
			activeMultiplicityIndex = n;
		}
		return this;
	}

	/**
	 * Returns the number of different multiplicities that this abstract graph
	 * has.
	 */
	public int getNumberOfMultiplicities() {
		return this.multiplicities.size();
	}

	public int getActiveMultiplicityIndex() {
		return activeMultiplicityIndex;
	}

	/**
	 * Returns the node that is the copied equivalent of the given node. The
	 * given node needs to be a node of the graph this graph was copied from.
	 * Otherwise, you will get null back.
	 */
	public Node getCopiedNode(Node orig) {
		// nodeMap is keyed by nodes of the source graph and is filled only by the copying
		// constructors, so nodes of any other graph give null.
		return nodeMap.get(orig);
	}

}
