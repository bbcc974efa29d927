/*
 * A mutable hypergraph: numbered nodes kept in a list, and labelled edges in a set, where each
 * edge holds an ordered node list. Every add, delete or merge goes through the add and delete
 * counters, which also clear the cached isomorphism hash so that getIsoHash recomputes it on the
 * next call. Copying, inclusion morphisms, induced subgraphs, weak closure and subgraph
 * enumeration all build new graphs or morphisms from this node and edge data. Edges and nodes
 * belong to one graph, so most methods reject any item whose getGraph() is a different graph.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.Enumerator;
import de.lorronix.inf.ti.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class Graph extends NamedObject implements Cloneable {

    private static final String EXC_N_NEGATIVE = "n must be >= 0.";
    private static final String EXC_EDGE_NULL = "edge cannot be null.";
    private static final String EXC_NODE_NULL = "node cannot be null.";
    private static final String EXC_EDGES_NULL = "edges cannot be null.";
    private static final String EXC_NODES_NULL = "nodes cannot be null.";
    private static final String EXC_EDGE_NOT_IN_GRAPH = "Edge is not in this graph.";
    private static final String EXC_NODE_NOT_IN_GRAPH = "Node is not in this graph.";

    /**
     * The id that addNode hands out next; it only grows, so ids stay unique even after nodes are
     * removed.
     */
    protected int nextNodeId = 0;

    /**
     * Mutation counters; getModCount reports their sum, and every increment also clears isoHash.
     */
    private long delCount = 0;
    private long addCount = 0;

    /**
     * A LinkedList keeps nodes in insertion order, and getNodes and toString follow that order.
     */
    protected List<Node> nodes;
    protected Set<Edge> edges;

    /**
     * Maps nodes of a copied graph to their copies in this graph; set by subclasses that copy.
     */
    protected Map<Node, Node> nodeMap = new HashMap<Node, Node>();

    /**
     * A cached result of getIsoHash, where 0 means it has not been computed yet.
     */
    protected int isoHash = 0;

    @SideEffectFree
    public Graph() {
        nodes = new LinkedList<Node>();
        edges = new HashSet<Edge>();
    }

    @SideEffectFree
    public Graph(final String name) {
        super(name);
        nodes = new LinkedList<Node>();
        edges = new HashSet<Edge>();
    }

    @SideEffectFree
    public Graph(final Graph orig) {
        super(orig);
        nodes = new LinkedList<Node>();
        edges = new HashSet<Edge>();
        // This local map, not the nodeMap field, pairs each original node with its copy so the
        // edges can be rebuilt on the copies.
        final Map<Node, Node> nodeMap = new HashMap<Node, Node>();
        for (final Node node : orig.getNodes()) {
            // Each copy keeps the original's id, so ids match across both graphs.
            final Node newNode = new Node(this, node.getId());
            nodes.add(newNode);
            nodeMap.put(node, newNode);
        }
        for (final Edge edge : orig.getEdges()) {
            final List<Node> ans = new ArrayList<Node>();
            for (final Node n : edge.getNodes()) {
                assert n.getGraph() == orig;
                final Node an = nodeMap.get(n);
                assert an != null : "@AssumeAssertion(nullness)";
                ans.add(an);
            }
            final Edge newEdge = new Edge(this, edge.getLabel(), ans);
            edges.add(newEdge);
        }
        // Copying nextNodeId means later addNode calls cannot reuse an id already taken by a
        // copied node.
        nextNodeId = orig.nextNodeId;
        // The copy has the same structure, so the cached hash is still valid.
        isoHash = orig.isoHash;
    }

    @Override
    @SideEffectFree
    public Graph clone() {
        return new Graph(this);
    }

    protected final void increaseAddCount() {
        ++addCount;
        isoHash = 0;
    }


    protected final void increaseDelCount() {
        ++delCount;
        isoHash = 0;
    }

    @Pure
    public final boolean isEmpty() {
        if (nodes.isEmpty() && edges.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @SideEffectFree
    final public List<Node> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    @SideEffectFree
    final public Set<Node> getIsolatedNodes() {
        // Starts from all nodes and removes those that lie on any edge, so the result holds only
        // nodes with no edges.
        final Set<Node> result = new HashSet<Node>(nodes);
        for (final Edge edge : edges) {
            result.removeAll(edge.getNodes());
        }
        return result;
    }

    @SideEffectFree
    final public Set<Edge> getEdges() {
        return Collections.unmodifiableSet(edges);
    }

    public Node addNode() {
        final Node node = new Node(this, nextNodeId++);
        nodes.add(node);
        increaseAddCount();
        return node;
    }


    public Node[] addNodes(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException(EXC_N_NEGATIVE);
        }
        // Only one add is counted for the whole batch, and n == 0 returns an empty array without
        // touching the counters or the hash.
        Node[] newNodes = new Node[n];
        if (n == 0) {
            return newNodes;
        }
        for (int i = 0; i < n; ++i) {
            newNodes[i] = new Node(this, nextNodeId++);
            nodes.add(newNodes[i]);
        }
        increaseAddCount();
        return newNodes;
    }

    /**
     * Adds a node with a chosen id; nextNodeId is raised past it, for example id 7 with nextNodeId
     * 3 sets nextNodeId to 8, so later addNode calls get fresh ids.
     */
    Node addNode(final int id) {
        if (id >= nextNodeId) {
            nextNodeId = id + 1;
        }
        final Node node = new Node(this, id);
        nodes.add(node);
        increaseAddCount();
        return node;
    }


    public boolean removeNode(final Node node) {
        if (node == null) {
            throw new NullPointerException(EXC_NODE_NULL);
        }
        if (node.getGraph() != this) {
            throw new IllegalArgumentException(EXC_NODE_NOT_IN_GRAPH);
        }
        // Incident edges are removed through the iterator, to avoid concurrent modification,
        // before the node itself is detached; a node of this graph that is no longer in the list
        // returns false and nothing changes.
        if (nodes.remove(node)) {
            Iterator<Edge> it = edges.iterator();
            while (it.hasNext()) {
                final Edge edge = it.next();
                if (edge.getNodes().contains(node)) {
                    edge.removeFromGraph();
                    it.remove();
                }
            }
            node.removeFromGraph();
            increaseDelCount();
            return true;
        }
        return false;
    }

    public Edge addEdge(final Label label, final Node... nodes) {
        if (label == null) {
            throw new NullPointerException();
        }
        final List<Node> ns = new ArrayList<Node>();
        // A null varargs array gives an edge with no nodes; the list is a new copy, so the
        // caller's array is not shared.
        if (nodes != null) {
            for (final Node n : nodes) {
                ns.add(n);
            }
        }
        final Edge e = new Edge(this, label, ns);
        edges.add(e);
        increaseAddCount();
        return e;
    }

    public Edge addEdge(final Label label, final List<Node> nodes) {
        if (label == null || nodes == null) {
            throw new NullPointerException();
        }
        // Copies the list so that later changes to the caller's list cannot affect the edge.
        final List<Node> ns = new ArrayList<Node>(nodes);
        final Edge e = new Edge(this, label, ns);
        edges.add(e);
        increaseAddCount();
        return e;
    }

    public void removeEdge(final Edge edge) {
        if (edge == null) {
            throw new IllegalArgumentException(EXC_EDGE_NULL);
        }
        if (edge.getGraph() != this) {
            throw new IllegalArgumentException(EXC_EDGE_NOT_IN_GRAPH);
        }
        // An edge that belongs to this graph but is no longer in the set is ignored, and no delete
        // is counted.
        if (edges.remove(edge)) {
            edge.removeFromGraph();
            increaseDelCount();
        }
    }

    public final void mergeNodes(final Collection<Node> nodes) {
        if (nodes.size() <= 1) {
            return;
        }
        // The target is the collection's first element; when it comes from the varargs overload,
        // the HashSet decides which node that is.
        final Node target = nodes.iterator().next();
        mergeNodes(nodes, target);
    }

    public final void mergeNodes(final Node... nodes) {
        // The set removes duplicate arguments, so mergeNodes(a, a) has one node left and returns
        // without doing anything.
        final Set<Node> nodeSet = new HashSet<Node>();
        for (final Node n : nodes) {
            nodeSet.add(n);
        }
        mergeNodes(nodeSet);
    }

    protected void mergeNodes(final Collection<Node> mergedNodes, final Node target) {
        if (target.getGraph() != this) {
            throw new IllegalArgumentException();
        }
        if (mergedNodes.size() <= 1) {
            return;
        }
        // Edges touching merged nodes are replaced by copies redirected to the target.
        final List<Edge> newEdges = new LinkedList<Edge>();
        Iterator<Edge> it = edges.iterator();
        while (it.hasNext()) {
            final Edge e = it.next();
            if (!Collections.disjoint(e.getNodes(), mergedNodes)) {
                e.removeFromGraph();
                it.remove();
                // Keeps the node order and replaces each merged node with the target; an edge on
                // (a, b) with both merged becomes a loop (t, t).
                final List<Node> an = new ArrayList<Node>();
                for (final Node n : e.getNodes()) {
                    if (mergedNodes.contains(n)) {
                        an.add(target);
                    } else {
                        an.add(n);
                    }
                }
                newEdges.add(new Edge(this, e.getLabel(), an));
            }
        }
        for (final Node node : mergedNodes) {
            if (node != target) {
                node.removeFromGraph();
                nodes.remove(node);
            }
        }
        edges.addAll(newEdges);
        // Both counters are bumped, since a merge both removes and adds elements.
        increaseAddCount();
        increaseDelCount();
    }

    @Pure
    public final boolean isBinary() {
        // A graph with no edges counts as binary.
        for (final Edge e : edges) {
            if (e.getNodes().size() != 2) {
                return false;
            }
        }
        return true;
    }

    @Pure
    public final boolean isDiscrete() {
        return edges.isEmpty();
    }

    @Pure
    public final long getModCount() {
        return addCount + delCount;
    }

    @Pure
    public final long getDelCount() {
        return delCount;
    }

    /**
     * Returns the id the next node added by {@link #addNode()} gets.
     */
    @Pure
    public int getNextNodeId() {
        return nextNodeId;
    }

    @Pure
    public final long getAddCount() {
        return addCount;
    }

    @Pure
    public int getIsoHash() {
        if (isoHash == 0) {
            // Hash built from isomorphism-invariant data: sizes, node degree histogram, edge hashes.
            final int[] nodeArs = new int[10];
            for (int i = 0; i < nodeArs.length; ++i) {
                nodeArs[i] = 0;
            }
            for (final Node node : nodes) {
                int ie = node.incidentEdges;
                if (ie >= nodeArs.length) {
                    ie = nodeArs.length - 1;
                }
                nodeArs[ie] += 1;
            }
            // Node count shifted into the high bits plus edge count; 3 nodes and 5 edges give 3 *
            // 1024 + 5 = 3077.
            final int sizeHash = (nodes.size() << 10) + edges.size();
            int nodeArityHash = 0;
            for (int i = 0; i < nodeArs.length; ++i) {
                // Folds the histogram as base-3 digits, with bucket 0 as the most significant.
                nodeArityHash = 3 * nodeArityHash + nodeArs[i];
            }
            int edgeHash = 0;
            for (final Edge e : edges) {
                // XOR makes the combined edge hash independent of the HashSet's iteration order.
                edgeHash ^= e.getIsoHash();
            }
            isoHash = 33 * sizeHash;
            isoHash = 33 * isoHash + nodeArityHash;
            isoHash = 33 * isoHash + edgeHash;
        }
        return isoHash;
    }

    @SideEffectFree
    public final Set<Label> getSignature() {
        Set<Label> sig = new HashSet<Label>();
        for (final Edge e : edges) {
            sig.add(e.getLabel());
        }
        return sig;
    }

    @Pure
    public String toString(final String indent) {
        // Argument 1 is the indent, 2 the nodes, 3 the edges with each one on its own indented
        // line, and 4 adds a line break after "Edges:" only when there are edges.
        final String fmt =
                "%1$sGraph {\n"
                    + "%1$s  Nodes: %2$s\n"
                    + "%1$s  Edges:%4$s%1$s    %3$s\n"
                    + "%1$s}";
        return String.format(fmt, indent,
            StringUtils.listString(nodes, ", "),
            StringUtils.listString(edges, ",\n" + indent + "    "),
            edges.isEmpty() ? "" : "\n");
    }

    @Override
    @Pure
    public String toString() {
        return toString("");
    }

    @SideEffectFree
    public Morphism getInclusion(@Nullable final Collection<Node> nodes,
                                 final Collection<Edge> edges) {
        if (edges == null) {
            throw new NullPointerException(EXC_EDGES_NULL);
        }
        // The endpoints of the given edges are always included, so nodes may be null and only the
        // edges decide which nodes are needed.
        final Set<Node> allNodes = new HashSet<Node>();
        if (nodes != null) {
            allNodes.addAll(nodes);
        }
        for (final Edge e : edges) {
            allNodes.addAll(e.getNodes());
        }
        final Graph sub = new Graph();
        final Map<Node, Node> nodeMap = new HashMap<Node, Node>();
        final Map<Node, Node> nodeRevMap = new HashMap<Node, Node>();
        final Map<Edge, Edge> edgeMap = new HashMap<Edge, Edge>();
        for (final Node tgtNode : allNodes) {
            if (tgtNode.getGraph() != this) {
                throw new IllegalArgumentException(EXC_NODE_NOT_IN_GRAPH);
            }
            // The subgraph's nodes keep the ids of the nodes they stand for; nodeMap sends
            // subgraph items to this graph, and nodeRevMap goes the other way, used to rebuild the
            // edges.
            final Node srcNode = sub.addNode(tgtNode.getId());
            nodeMap.put(srcNode, tgtNode);
            nodeRevMap.put(tgtNode, srcNode);
        }
        for (final Edge tgtEdge : edges) {
            if (tgtEdge.getGraph() != this) {
                throw new IllegalArgumentException(EXC_EDGE_NOT_IN_GRAPH);
            }
            final List<Node> tgtIN = tgtEdge.getNodes();
            final List<Node> srcIN = new ArrayList<Node>();
            for (final Node n : tgtIN) {
                final Node an = nodeRevMap.get(n);
                assert an != null : "@AssumeAssertion(nullness)";
                srcIN.add(an);
            }
            final Edge srcEdge = sub.addEdge(tgtEdge.getLabel(), srcIN);
            edgeMap.put(srcEdge, tgtEdge);
        }
        // The morphism goes from the new subgraph into this graph.
        return new Morphism(sub, this, nodeMap, edgeMap);
    }

    @SideEffectFree
    public Morphism getInclusion(final Collection<Edge> edges) {
        return getInclusion(null, edges);
    }

    @SideEffectFree
    public Morphism getInducedInclusion(@Nullable final Collection<Node> nodes) {
        if (nodes == null) {
            throw new NullPointerException(EXC_NODES_NULL);
        }
        final List<Edge> indEdges = new LinkedList<Edge>();
        for (final Edge edge : edges) {
            // An edge is induced only when all of its nodes are in the given collection; for
            // example, an edge on (a, b) is kept for {a, b, c} but dropped for {a}.
            if (nodes.containsAll(edge.getNodes())) {
                indEdges.add(edge);
            }
        }
        return getInclusion(nodes, indEdges);
    }

    @SideEffectFree
    public Set<Node> weaklyConnectedClosure(final Collection<Node> nodes) {
        if (nodes == null) {
            throw new NullPointerException(EXC_NODES_NULL);
        }
        final Set<Node> result = new HashSet<Node>(nodes);
        // Fixpoint loop: each pass adds every node of any edge that touches the set, and it stops
        // after a pass that adds nothing.
        while (true) {
            boolean changed = false;
            for (final Edge edge : edges) {
                if (!Collections.disjoint(edge.getNodes(), result)) {
                    changed |= result.addAll(edge.getNodes());
                }
            }
            if (!changed) {
                return result;
            }
        }
    }

    @SideEffectFree
    public Set<Node> weaklyConnectedClosure(final Node node) {
        return weaklyConnectedClosure(Collections.singleton(node));
    }

    @Pure
    public boolean isIsomorphic(final Graph other) {
        if (other == null) {
            throw new NullPointerException();
        }
        if (other == this) {
            return true;
        }
        // Any non-null isomorphism returned by Morphism counts as isomorphic.
        if (Morphism.getIsomorphism(this, other) != null) {
            return true;
        }
        return false;
    }

    public Enumerator<Morphism> getInclusions() {
        return new SubgraphEnumerator(this);
    }

    public Enumerator<Graph> getSubgraphs() {
        // Each enumerated inclusion is mapped to its domain, which is the subgraph itself.
        return getInclusions().map((m -> m.getDomain()));
    }

}
