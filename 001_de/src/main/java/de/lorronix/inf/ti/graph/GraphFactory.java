/*
 * Static builders for test and sample graphs: discrete, complete, cycle, path, one-node flower and
 * random graphs of bounded path width, built by adding nodes and then edges through the graph's
 * public methods. The InterfaceGraph builders each make a small graph whose nodes are placed in
 * inner and outer interfaces: identity, vertex, connect and restrict. Each builder returns a new
 * graph, and a single lazily created Random is shared across all calls to the random builder.
 */
package de.lorronix.inf.ti.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class GraphFactory {

    /**
     * Created on the first call to createRandomGraphWithPathWidth and reused for every later call.
     */
    private static @MonotonicNonNull Random rand = null;

    private static final String EXC_LABEL_NON_BINARY = "Edge label must be binary.";
    private static final String EXC_LABEL_NULLARY = "Edge label cannot be nullary.";

    private GraphFactory() { }

    @SideEffectFree
    public static Graph createDiscreteGraph(final int numOfNodes) {
        final Graph graph = new Graph();
        for (int i = 0; i < numOfNodes; ++i) {
            graph.addNode();
        }
        return graph;
    }

    @SideEffectFree
    public static Graph createCompleteGraph(final int numOfNodes, final Label label, final boolean loops) {
        if (label.getArity() != 2) {
            throw new IllegalArgumentException(EXC_LABEL_NON_BINARY);
        }
        final Graph graph = new Graph();
        final List<Node> nodes = new ArrayList<Node>(numOfNodes);
        for (int i = 0; i < numOfNodes; ++i) {
            nodes.add(graph.addNode());
        }
        // Loops over ordered pairs, so both directions get an edge: 3 nodes give 9 edges with
        // loops and 6 without.
        for (int i = 0; i < numOfNodes; ++i) {
            for (int j = 0; j < numOfNodes; ++j) {
                if (i != j || loops) {
                    graph.addEdge(label, nodes.get(i), nodes.get(j));
                }
            }
        }
        return graph;
    }

    @SideEffectFree
    public static Graph createCompleteGraph(final int numOfNodes, final Label label) {
        return createCompleteGraph(numOfNodes, label, true);
    }

    @SideEffectFree
    public static Graph createCycleGraph(final int numOfNodes, final Label label) {
        if (label.getArity() != 2) {
            throw new IllegalArgumentException(EXC_LABEL_NON_BINARY);
        }
        final Graph graph = new Graph();
        final List<Node> nodes = new ArrayList<Node>(numOfNodes);
        for (int i = 0; i < numOfNodes; ++i) {
            nodes.add(graph.addNode());
        }
        for (int i = 0; i < numOfNodes - 1; ++i) {
            graph.addEdge(label, nodes.get(i), nodes.get(i + 1));
        }
        // The closing edge goes from the last node back to the first; with one node it is a loop.
        graph.addEdge(label, nodes.get(numOfNodes - 1), nodes.get(0));
        return graph;
    }

    @SideEffectFree
    public static Graph createPathGraph(final int numOfNodes, final Label label) {
        if (label.getArity() != 2) {
            throw new IllegalArgumentException(EXC_LABEL_NON_BINARY);
        }
        final Graph graph = new Graph();
        final List<Node> nodes = new ArrayList<Node>(numOfNodes);
        for (int i = 0; i < numOfNodes; ++i) {
            nodes.add(graph.addNode());
        }
        // n nodes give n - 1 edges, in order from node i to node i + 1.
        for (int i = 0; i < numOfNodes - 1; ++i) {
            graph.addEdge(label, nodes.get(i), nodes.get(i + 1));
        }
        return graph;
    }

    @SideEffectFree
    public static Graph createFlowerGraph(final Collection<Label> signature) {
        final Graph result = new Graph();
        final Node node = result.addNode();
        for (final Label label : signature) {
            // Every slot of each edge is the single node, so a label of arity 3 gives an edge (v,
            // v, v).
            final List<Node> atNodes = new ArrayList<Node>(label.getArity());
            for (int i = 0; i < label.getArity(); ++i) {
                atNodes.add(node);
            }
            result.addEdge(label, atNodes);
        }
        return result;
    }

    @SideEffectFree
    public static Graph createRandomGraphWithPathWidth(final int numOfNodes,
            final double density,
            final int pathWidth,
            final Set<Label> sig) {

        for (final Label l : sig) {
            if (l.getArity() == 0) {
                throw new IllegalArgumentException(EXC_LABEL_NULLARY);
            }
        }
        if (rand == null) {
            rand = new Random();
        }
        // Indexing an array allows a uniform random label choice.
        final Label[] labelArray = sig.toArray(new Label[sig.size()]);

        // Build a sequence of bags (a path decomposition); each edge is placed inside a single bag.
        final Graph graph = new Graph();
        final List<List<Node>> bags = new ArrayList<List<Node>>();
        List<Node> cur = new ArrayList<Node>();
        // The first bag is pathWidth new nodes; each later step drops a random node from the
        // current window and adds a new one, so numOfNodes 5 and pathWidth 3 give 3 bags.
        for (int i = 0; i < pathWidth; ++i) {
            cur.add(graph.addNode());
        }
        List<Node> bag = new ArrayList<Node>(cur);
        bags.add(bag);
        for (int i = 0; i < numOfNodes - pathWidth; ++i) {
            // nextInt needs a positive bound, so pathWidth must be at least 1.
            final int removeIdx = rand.nextInt(pathWidth);
            cur.remove(removeIdx);
            cur.add(graph.addNode());
            bag = new ArrayList<Node>(cur);
            bags.add(bag);
        }
        // The edge count depends only on density and pathWidth, not numOfNodes: density 0.5 and
        // pathWidth 4 give 4 edges.
        final int numOfEdges = (int) (2 * density * pathWidth);
        for (int i = 0; i < numOfEdges; ++i) {
            final int bagNr = rand.nextInt(bags.size());
            bag = bags.get(bagNr);
            final Label edgeLabel = labelArray[rand.nextInt(labelArray.length)];
            int arity = edgeLabel.getArity();
            // A negative arity is replaced by a random arity from 1 to 3.
            if (arity < 0) {
                arity = rand.nextInt(3) + 1;
            }
            final List<Node> nodes = new ArrayList<Node>(arity);
            for (int n = 0; n < arity; ++n) {
                // Nodes are drawn from one bag with replacement, so every edge stays inside that
                // bag and may repeat a node.
                final int con = rand.nextInt(pathWidth);
                nodes.add(bag.get(con));
            }
            graph.addEdge(edgeLabel, nodes);
        }
        return graph;
    }

    @SideEffectFree
    public static InterfaceGraph createIdentity(final int ifsize) {
        // Each node is in both interfaces, in creation order.
        final InterfaceGraph op = new InterfaceGraph();
        for (int i = 0; i < ifsize; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
        }
        return op;
    }

    @SideEffectFree
    public static InterfaceGraph createVertex(final int ifsize, final int newNodes) {
        final InterfaceGraph op = new InterfaceGraph();
        for (int i = 0; i < ifsize; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
        }
        // The newNodes extra nodes join only the outer interface, after the shared ones.
        for (int i = ifsize; i < ifsize + newNodes; ++i) {
            final Node n = op.addNode();
            op.getOuterInterface().add(n);
        }
        return op;
    }

    @SideEffectFree
    public static InterfaceGraph createVertex(final int ifsize) {
        return createVertex(ifsize, 1);
    }

    @SideEffectFree
    public static InterfaceGraph createConnect(final int ifsize, final Label label, final List<Integer> attach) {
        int ar = label.getArity();
        // A negative arity takes the size of the attachment list; otherwise only the first ar
        // entries are used and the rest are ignored.
        if (ar < 0) {
            ar = attach.size();
        } else if (ar > attach.size()) {
            throw new IllegalArgumentException("Size of the attachment list cannot be lower than the arity of the label.");
        }
        final InterfaceGraph op = new InterfaceGraph();
        for (int i = 0; i < ifsize; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
        }
        final List<Node> nodes = new ArrayList<Node>(ar);
        for (int i = 0; i < ar; ++i) {
            // Entries are positions in the inner interface: with ifsize 3 and attach [2, 0], the
            // edge goes from inner node 2 to inner node 0.
            final int n = attach.get(i);
            if (n >= ifsize) {
                throw new IllegalArgumentException("New edge is attached to non-existing node.");
            }
            nodes.add(op.getInnerInterface().get(n));
        }
        op.addEdge(label, nodes);
        return op;
    }

    @SideEffectFree
    public static InterfaceGraph createConnect(final int ifsize, final Label label) {
        final int ar = label.getArity();
        if (ar < 0) {
            throw new IllegalArgumentException("Label must have an explicit arity.");
        }
        if (ifsize < ar) {
            throw new IllegalArgumentException("Arity of the label cannot be greater than interface size.");
        }
        final InterfaceGraph op = new InterfaceGraph();
        final List<Node> nodes = new ArrayList<Node>(ar);
        // The edge is attached to the first ar interface nodes, in order.
        for (int i = 0; i < ar; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
            nodes.add(n);
        }
        for (int i = ar; i < ifsize; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
        }
        op.addEdge(label, nodes);
        return op;
    }

    @SideEffectFree
    public static InterfaceGraph createRestrict(final int ifsize, final int nodes) {
        final InterfaceGraph op = new InterfaceGraph();
        // The last `nodes` nodes are only in the inner interface: ifsize 4 and nodes 1 leave 3
        // nodes in both interfaces and 1 in the inner one only.
        final int stay = ifsize - nodes;
        for (int i = 0; i < stay; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
            op.getOuterInterface().add(n);
        }
        for (int i = stay; i < ifsize; ++i) {
            final Node n = op.addNode();
            op.getInnerInterface().add(n);
        }
        return op;
    }

    @SideEffectFree
    public static InterfaceGraph createRestrict(final int ifsize) {
        return createRestrict(ifsize, 1);
    }

}
