package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a (hyper-)graph. Nodes have names (which are
 * strings). Edges can have a name, a label and a sequence of incident nodes
 * (the arity of an edge must be the arity of its label).
 */
public class Graph implements Data, Cloneable, Serializable
{

    /**
     * Fixed serial form identifier, so changing the fields' layout without changing this value
     * breaks reading previously serialized graphs.
     */
    private static final long serialVersionUID = 2940851421130492698L;

    /**
     * Enumeration of elements.
     * 
     */
    public enum Type implements Data.Type
    {
        graph;
    }

    public static final String DEFAULT_EDGE_NAME = "e";

    public static final String DEFAULT_NODE_NAME = "n";

    public static final String DEFAULT_EDGE_LABEL_STRING = "A";

    private String name;

    private Set<Node> nodes;

    private Set<Edge> edges;

    /**
     * Maps each edge label to its arity. Entries are added when edges are added and never removed,
     * so a label keeps its arity even after all its edges are gone.
     */
    private Map<String, Integer> labels;

    public Graph(String name)
    {
        this(name, new HashSet<Node>(), new HashSet<Edge>());
    }

    /**
     * Builds the label map from the given edge set and rejects a set in which one label appears
     * with two arities. The public constructor passes empty sets, so the loop runs only for sets
     * supplied here.
     */
    private Graph(String name, Set<Node> nodes, Set<Edge> edges)
            throws NullPointerException
    {
        if (nodes == null) throw new NullPointerException(
                "The node set must not be null.");

        if (edges == null) throw new NullPointerException(
                "The edge set must not be null.");

        this.name = name;
        this.labels = new HashMap<String, Integer>();
        this.nodes = nodes;
        this.edges = edges;

        for (Edge e : edges) {
            if (!this.labels.containsKey(e.getLabel())) {
                this.labels.put(e.getLabel(), e.getArity());
            }
            else if (this.labels.get(e.getLabel()) != e.getArity()) {
                throw new IllegalArgumentException(
                        "The edge label has the wrong arity.");
            }
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of the graph.
     * 
     * @param name the new name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Nodes are re-created by name before any edge is copied, because _addEdge accepts only
     * incident nodes already in this graph. The copied edges pass the original node objects, so
     * the check succeeds only if those compare equal to the new nodes of the same name. The label
     * map is rebuilt edge by edge through _addEdge.
     */
    @Override
    public Graph clone()
    {
        Graph graph = new Graph(name);

        for (Node node : nodes) {
            graph.addNode(node.getName());
        }

        for (Edge edge : edges) {
            graph._addEdge(edge.getName(), edge.getLabel(), edge
                    .getIncidentNodes());
        }

        return graph;
    }

    /**
     * Two graphs are equal if they have equal node and edge sets.
     */
    @Override
    public boolean equals(Object o)
    {
        Graph graph;

        if (o == null) return false;
        if (o == this) return true;
        if (!o.getClass().equals(this.getClass())) return false;

        graph = (Graph) o;

        if (!graph.nodes.equals(this.nodes)) return false;
        if (!graph.edges.equals(this.edges)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Built from the same two sets that equals compares, which keeps equal graphs at equal
        // hash codes.
        return nodes.hashCode() + 29 * edges.hashCode();
    }

    /**
     * Returns <code>true</code> if the graph has neither nodes nor edges,
     * <code>false</code>, otherwise.
     * 
     * @return Empty state.
     */
    public boolean isEmpty()
    {
        return nodes.isEmpty() && edges.isEmpty();
    }

    // ------------------ nodes --------------------

    /**
     * Tests if the given node is element of this graph.
     * 
     * @param node a node (non-null)
     * @return <code>true</code> if <code>node<code> is in this graph,
     * <code>false</code>, otherwise.
     */
    public boolean contains(Node node)
    {
        if (node == null) throw new NullPointerException(
                "The node must not be null.");

        return getNodes().contains(node);
    }

    /**
     * Returns <code>true</code> if the graph contains a node with a specific
     * name, <code>false</code>, otherwise.
     * 
     * @param nodeName Name of a node.
     * @return Existing state.
     */
    public boolean hasNode(String nodeName) throws NullPointerException
    {
        // Checked here because getNode also rejects an empty name, so hasNode("") throws
        // IllegalArgumentException instead of returning false.
        if (nodeName == null) throw new NullPointerException(
                "The name must not be null.");

        return getNode(nodeName) != null;
    }

    /**
     * Checks whether the graph has loops, i.e., edges with two
     * incident nodes with the same name.
     * 
     * @return <code>true</code> if the graph has loops, <code>false</code> otherwise
     */
    public boolean hasLoops()
    {
        Set<Edge> edgeSet = this.getEdges();
        Set<String> nodeNames = new HashSet<String>();

        for (Edge edge : edgeSet) {
            List<Node> nodeList = edge.getIncidentNodes();

            for (Node node : nodeList) {
                if (nodeNames.contains(node.getName())) return true;
                nodeNames.add(node.getName());
            }

            // Names are collected per edge only. Without this clear, two different edges sharing a
            // node would be reported as a loop.
            nodeNames.clear();
        }

        return false;
    }

    /**
     * Adds a node to the graph.
     * 
     * @param nodeName Name of the node.
     * @param label Label of the node.
     * @throws NullPointerException If <code>nodeName</code> is <code>null</code>
     *         or if <code>label</code> is <code>null</code>.
     * @throws IllegalArgumentException If the node already exists or has an
     *         empty name.
     */
    public void addNode(String nodeName, String label)
            throws NullPointerException, IllegalArgumentException
    {
        if (nodeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (nodeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");
        if (label == null) throw new NullPointerException(
                "The label must not be null.");
        // Node names are unique within a graph, which is what lets getNode return the first match.
        if (hasNode(nodeName)) throw new IllegalArgumentException(
                "The name is already existing.");

        nodes.add(new Node(this, nodeName));
    }

    /**
     * Adds a node with an empty label to the graph.
     * 
     * @param nodeName name of the node
     * @throws NullPointerException If <code>nodeName<code> is <code>null<code>.
     * @throws IllegalArgumentException If a node with given name already exists
     *         or if the name is empty.
     */
    public void addNode(String nodeName) throws NullPointerException,
            IllegalArgumentException
    {
        addNode(nodeName, "");
    }

    /**
     * Removes a given node from graph.
     * 
     * @param node A node.
     * @throws NullPointerException If <code>node<code> is <code>null<code>.
     * @throws IllegalArgumentException If the node does not exist.
     */
    public void removeNode(Node node) throws NullPointerException,
            IllegalArgumentException
    {
        if (node == null) throw new NullPointerException(
                "The node must not be null.");
        if (!nodes.contains(node)) throw new IllegalArgumentException(
                "Node not existing.");

        // Incident edges go first so that no remaining edge refers to a node outside the node set.
        // getIncidentEdges returns a new set, so removing edges from this.edges during this loop
        // is allowed. Labels of the removed edges stay in the label map.
        for (Edge edge : getIncidentEdges(node)) {
            removeEdge(edge);
        }

        nodes.remove(node);
    }

    /**
     * Removes a node with the given name from graph.
     * 
     * @param nodeName Name of a node.
     * @throws NullPointerException If <code>nodeName<code> is <code>null</code>.
     * @throws IllegalArgumentException If the name is empty or if no node with
     *         the given name exists.
     */
    public void removeNode(String nodeName) throws NullPointerException,
            IllegalArgumentException
    {
        if (nodeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (nodeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");
        if (!hasNode(nodeName)) throw new IllegalArgumentException(
                "Node not existing.");

        removeNode(getNode(nodeName));
    }

    /**
     * Returns the node with the given name.
     * 
     * @param nodeName Name of a node.
     * @return A node.
     * @throws NullPointerException If <code>nodeName<code> is <code>null</code>.
     * @throws IllegalArgumentException If the name is empty.
     */
    public Node getNode(String nodeName) throws NullPointerException,
            IllegalArgumentException
    {
        if (nodeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (nodeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");

        for (Node node : nodes) {
            if (node.getName().equals(nodeName)) {
                return node;
            }
        }

        // A name that is not present yields null, not an exception. hasNode depends on this.
        return null;
    }

    /**
     * Returns all node names.
     * 
     * @return A set of all node names, double names are not possible.
     */
    public Set<String> getNodeNames()
    {
        Set<String> names = new HashSet<String>();

        for (Node node : nodes) {
            names.add(node.getName());
        }

        return names;
    }

    /**
     * Returns the node set.
     * <p>
     * <em>The returned set is a copy of the inner set; 
     * thus, removing or adding elements has no effect</em><br>.
     * 
     * @return A copy of the node set.
     */
    public Set<Node> getNodes()
    {
        // Callers get a copy. Changes to the returned set do not affect the graph, but the Node
        // objects are shared.
        return new HashSet<Node>(nodes);
    }

    /**
     * Returns the edge labels used by this graph.
     * 
     * @return A map containing the edge labels as keys and their corresponding
     *         arities as values.
     */
    public Map<String, Integer> getLabels()
    {
        // This is the live map, not a copy, so changes made by callers alter the arity rules
        // enforced when edges are added.
        return labels;
    }

    // ------------ edges ------------------------

    /**
     * Tests if the given edge is element of this graph.
     * 
     * @param edge an edge (non-null)
     * @return <code>true</code> if <code>edge<code> is in this graph,
     * <code>false</code>, otherwise.
     */
    public boolean contains(Edge edge)
    {
        if (edge == null) throw new NullPointerException(
                "The edge must not be null.");

        return getEdges().contains(edge);
    }

    /**
     * Checks whether an edge with given name already exists.
     * 
     * @param edgeName Name of the edge.
     * @return <code>true</code> if there is an edge with this name, <code>false</code>
     *         otherwise.
     */
    public boolean hasEdge(String edgeName)
    {
        // Unlike getEdge, a null or empty name is not rejected here. It is compared against each
        // edge name and normally yields false.
        for (Edge edge : edges) {
            if (edge.getName().equals(edgeName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds an edge to this graph.
     * 
     * @param edgeName Name of the edge.
     * @param label Label of the edge.
     * @param incidentNodes Sequence of incident nodes.
     * @throws NullPointerException If the name, the label or the sequence of
     *         incident nodes <code>incidentNodes</code> is <code>null</code>.
     * @throws IllegalArgumentException If an edge with this name already exists,
     *         if the name is empty, if the length of <code>incidentNodes</code>
     *         does not fit to the arity of the label, if a node in
     *         <code>incidentNodes</code> does not exist.
     */
    public void addEdge(String edgeName, String label,
            List<Node> incidentNodes) throws NullPointerException,
            IllegalArgumentException
    {
        if (edgeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (edgeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");
        if (label == null) throw new NullPointerException(
                "The label must not be null.");
        if (label.isEmpty()) throw new IllegalArgumentException(
                "The label must not be empty.");
        // A label seen before must be used with the same number of incident nodes. For example,
        // once "A" has been used with two nodes, an "A" edge with three nodes is rejected. A new
        // label takes its arity from this first use.
        if (this.labels.keySet().contains(label)
                && this.labels.get(label) != incidentNodes.size()) {
            throw new IllegalArgumentException(
                    "The edge label has the wrong arity.");
        }

        if (incidentNodes == null) throw new NullPointerException(
                "Incident nodes must not be null.");
        if (!this.nodes.containsAll(incidentNodes)) {
            throw new IllegalArgumentException(
                    "Incident nodes must be contained in this graph.");
        }
        // Edge names are unique within a graph, like node names.
        if (hasEdge(edgeName)) throw new IllegalArgumentException(
                "The name is already existing.");

        // _addEdge repeats every check above, because clone calls it directly without this
        // validation.
        _addEdge(edgeName, label, incidentNodes);
    }

    /**
     * Adds an edge with the default label to this graph.
     * 
     * @param edgeName Name of the edge.
     * @param incidentNodes Sequence of incident nodes.
     * @throws NullPointerException If the name or the list of incident nodes is null.
     * @throws IllegalArgumentException If name is empty or an edge with this name already 
     *         exists or if number of incident nodes does not match label arity or 
     *         unknown nodes occur. 
     */
    public void addEdge(String edgeName, List<Node> incidentNodes)
    {
        if (edgeName == null)
            throw new NullPointerException("The name must not be null.");
        if (edgeName.isEmpty())
            throw new IllegalArgumentException("The name must not be empty.");

        if (incidentNodes == null)
            throw new NullPointerException("Incident nodes must not be null.");
        if (!this.nodes.containsAll(incidentNodes))
            throw new IllegalArgumentException(
                    "Incident nodes must be contained in this graph.");
        if (hasEdge(edgeName))
            throw new IllegalArgumentException("The name is already existing.");

        _addEdge(edgeName, Graph.DEFAULT_EDGE_LABEL_STRING, incidentNodes);
    }

    /**
     * Removes a given edge.
     * 
     * @param edge an edge.
     * @throws NullPointerException If <code>edge<code> is <code>null<code>.
     * @throws IllegalArgumentException If <code>edge<code> does not exist.
     */
    public void removeEdge(Edge edge) throws NullPointerException,
            IllegalArgumentException
    {
        if (edge == null) throw new NullPointerException(
                "The name must not be null.");
        // Only the edge set changes here. The incident nodes stay in the graph, and the label
        // keeps its recorded arity.
        if (!this.edges.contains(edge)) throw new IllegalArgumentException(
                "Edge not existing.");

        this.edges.remove(edge);
    }

    /**
     * Removes the edge with given name.
     * 
     * @param edgeName Name of an edge.
     * @throws NullPointerException If <code>edgeName<code> is <code>null<code>.
     * @throws IllegalArgumentException If the name is empty or if no edge with
     *         this name exists.
     */
    public void removeEdge(String edgeName) throws NullPointerException,
            IllegalArgumentException
    {
        if (edgeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (edgeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");
        if (!hasEdge(edgeName)) throw new IllegalArgumentException(
                "Edge not existing.");

        removeEdge(getEdge(edgeName));
    }

    /**
     * Returns the edge with the given name.
     * 
     * @param edgeName Name of an edge.
     * @return An edge.
     * @throws NullPointerException If <code>edgeName<code> is <code>null<code>.
     * @throws IllegalArgumentException If the name is empty.
     */
    public Edge getEdge(String edgeName) throws NullPointerException,
            IllegalArgumentException
    {
        if (edgeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (edgeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");

        for (Edge edge : edges) {
            if (edge.getName().equals(edgeName)) {
                return edge;
            }
        }

        // A name that is not present yields null, not an exception.
        return null;
    }

    /**
     * Returns all edge names.
     * 
     * @return A set of all edge names, double names are not possible.
     */
    public Set<String> getEdgeNames()
    {
        Set<String> names = new HashSet<String>();

        for (Edge edge : edges) {
            names.add(edge.getName());
        }

        return names;
    }

    /**
     * Returns the edge set.
     * <p>
     * <em>The returned set is a copy of the inner set; 
     * thus, removing or adding elements has no effect</em><br>.
     * 
     * @return A copy of the edge set.
     */
    public Set<Edge> getEdges()
    {
        return new HashSet<Edge>(edges);
    }

    // ------------ incidence and adjacency ----------------

    /**
     * Returns all edges incident to given node.<br>
     * 
     * @param node node
     * @return edges incident to <code>node</code>.
     */
    public Set<Edge> getIncidentEdges(Node node)
    {
        Set<Edge> incidentEdges = new HashSet<Edge>();

        for (Edge edge : this.edges) {
            // Membership is tested on the incident node list, so an edge that lists the node twice
            // is still added only once to the set.
            if (edge.getIncidentNodes().contains(node)) incidentEdges
                    .add(edge);
        }

        return incidentEdges;
    }

    /**
     * Returns all edges incident with a node with given name.
     * 
     * @param nodeName Name of a node.
     * @return Incident edges.
     */
    public Set<Edge> getIncidentEdges(String nodeName)
    {
        return getIncidentEdges(getNode(nodeName));
    }

    /**
     * Returns all adjacent nodes of given node.
     * 
     * @param node A node.
     * @return All adjacent nodes without <code>node</code> itself.
     */
    public Set<Node> getAdjacentNodes(Node node)
    {
        Set<Node> adjacentNodes = new HashSet<Node>();

        for (Edge edge : getIncidentEdges(node)) {
            adjacentNodes.addAll(edge.getIncidentNodes());
        }

        adjacentNodes.remove(node);
        return adjacentNodes;
    }

    /**
     * Returns all nodes adjacent to a node with given name.
     * 
     * @param nodeName Name of a node.
     * @return All adjacent nodes without node with given name.
     */
    public Set<Node> getAdjacentNodes(String nodeName)
    {
        return getAdjacentNodes(getNode(nodeName));
    }

    public int getNumberOfAdjacentNodes(Node node)
    {
        return getAdjacentNodes(node).size();
    }

    public int getNumberOfAdjacentNodes(String nodeName)
    {
        return getAdjacentNodes(nodeName).size();
    }

    /**
     * Returns <code>true</code> if <code>secondNode</code> is adjacent to
     * <code>firstNode</code>.
     * 
     * @param firstNode First node.
     * @param secondNode Second node.
     * @return <code>true</code> if <code>secondNode</code> is adjacent to
     * <code>firstNode</code>, <code>false</code> otherwise.
     */
    public boolean isAdjacentTo(Node firstNode, Node secondNode)
    {
        return getAdjacentNodes(firstNode).contains(secondNode);
    }

    // ------------ size, type ---------------------------

    /**
     * Returns the size of this graph.
     */
    public int getSize()
    {
        return nodes.size() + edges.size();
    }

    public int getNodeCount()
    {
        return nodes.size();
    }

    public int getEdgeCount()
    {
        return edges.size();
    }

    @Override
    public Type getType()
    {
        return Type.graph;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        List<Node> sortedNodeList = null;
        List<Edge> sortedEdgeList = null;

        // nodes
        sortedNodeList = new LinkedList<Node>(this.nodes);
        // Sorting makes the output independent of hash set iteration order, so equal graphs print
        // identically. This requires Node and Edge to be comparable.
        Collections.sort(sortedNodeList);

        builder.append("Nodes:\n");

        for (Node node : sortedNodeList) {
            builder.append("  - " + node.getName() + "\n");
        }

        builder.append("\n");

        // edges
        sortedEdgeList = new LinkedList<Edge>(this.edges);
        Collections.sort(sortedEdgeList);

        builder.append("Edges:\n");

        for (Edge edge : sortedEdgeList) {
            int arity = edge.getArity();
            int i = 0;

            builder.append("  - "
                    + edge.getName()
                    + "="
                    + edge.getLabel()
                    + "(");

            for (Node node : edge.getIncidentNodes()) {
                builder.append(node.getName());

                // A comma is written after every node except the last. For example, an edge of
                // arity 2 prints as "e1=A(n1,n2)" and an edge of arity 0 prints as "e1=A()".
                if (i < arity - 1) {
                    builder.append(",");
                    i++;
                }
            }

            builder.append(")\n");
        }

        return builder.toString();
    }

    /**
     * Validates and inserts without any earlier checks, so clone can rely on it. The put call
     * records the arity of a new label and rewrites the same value for a known one.
     */
    private void _addEdge(String edgeName, String label,
            List<Node> incidentNodes) throws NullPointerException,
            IllegalArgumentException
    {
        if (edgeName == null) throw new NullPointerException(
                "The name must not be null.");
        if (edgeName.isEmpty()) throw new IllegalArgumentException(
                "The name must not be empty.");
        if (label == null) throw new NullPointerException(
                "The label must not be null.");
        if (label.isEmpty()) throw new IllegalArgumentException(
                "The label must not be empty.");
        if (this.labels.keySet().contains(label)
                && this.labels.get(label) != incidentNodes.size()) {
            throw new IllegalArgumentException(
                    "The edge label has the wrong arity.");
        }

        if (incidentNodes == null) throw new NullPointerException(
                "Incident nodes must not be null.");
        if (!this.nodes.containsAll(incidentNodes)) {
            throw new IllegalArgumentException(
                    "Incident nodes must be contained in this graph.");
        }
        if (hasEdge(edgeName)) throw new IllegalArgumentException(
                "The name is already existing.");

        // The edge is added before the label is recorded. Both happen only after every check has
        // passed, so a rejected edge leaves both the edge set and the label map unchanged.
        this.edges.add(new Edge(edgeName, label, incidentNodes));
        this.labels.put(label, incidentNodes.size());
    }

}
