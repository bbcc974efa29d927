package de.lorronix.inf.ti.graph.random;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.random.DiscreteDistribution;
import de.lorronix.inf.ti.random.Distribution;
import de.lorronix.inf.ti.random.NormalDistribution;
import de.lorronix.inf.ti.random.SingletonDistribution;
import de.lorronix.inf.ti.random.UniformDistribution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/** Generates random graphs according to some parameters.
 * {@link #nextGraph()} should be called to generate a random graph.
 */
public class RandomGraphGenerator {
    
    /** Number of the next generated random graph. */
    private static AtomicLong randomGraphNr = new AtomicLong(0);

    /** String format for random graph names. */
    private static final String RANDOM_NAME_FMT = "random-graph-%d";

    /** The PRNG used. */
    private Random rng;
    
    /** Number of nodes in the next random graph */
    private de.lorronix.inf.ti.random.Random<Integer> nodeCountRand;
    
    /** Density of the next random graph */
    private de.lorronix.inf.ti.random.Random<Double> densityRand;

    /** Labels of edges in the next random graph */
    private de.lorronix.inf.ti.random.Random<Label> labelRand;
    
    /** Random distribution from which the number of nodes is drawn. */
    private Distribution<Integer> nodeCountDistribution;
    
    /** Random distribution from which the density is drawn. */
    private Distribution<Double> densityDistribution;
    
    /** Random distribution from which labels are drawn. */
    private DiscreteDistribution<Label> labelDistribution;
    
    /** Connectedness property of generated graphs. */
    private Connectedness connectedness;
    
    /** Creates a new random graph generator with default settings. */
    public RandomGraphGenerator() {
        this(new NormalDistribution.Integer(6.0, 2.0),
             new NormalDistribution.Double(0.2, 0.05),
             new SingletonDistribution<Label>(new Label("A", 2)), 
             Connectedness.CONNECTED);
    }
    
    /** Creates a copy of the given random graph generator that shares its
     * distributions and random engine. */
    public RandomGraphGenerator(RandomGraphGenerator orig) {
        // The distributions are shared with orig. The samplers start as null here and are rebuilt
        // lazily in fillGraph.
        this(orig.nodeCountDistribution,
                orig.densityDistribution,
                orig.labelDistribution,
                orig.connectedness);
        
        // This must come after this(...), which sets rng to null. Sharing the Random means both
        // generators consume one sequence of numbers.
        rng = orig.rng; // copy random reference
    }
    
    /** Creates a new generator with the given properties. */
    public RandomGraphGenerator(
            Distribution<Integer> nodeCountDistribution,
            Distribution<Double> densityDistribution,
            DiscreteDistribution<Label> labelDistribution,
            Connectedness connectedness) {
        if (nodeCountDistribution == null ||
            densityDistribution == null ||
            labelDistribution == null) {
            throw new NullPointerException();
        }
        this.nodeCountDistribution  = nodeCountDistribution;
        this.densityDistribution    = densityDistribution;
        this.labelDistribution      = labelDistribution;
        // Not checked for null; a null value makes the switch in fillGraph throw
        // NullPointerException once at least one node is requested.
        this.connectedness          = connectedness;
        
        // Samplers and rng are created lazily by fillGraph, so setters can replace distributions
        // before first use.
        rng                         = null;
        nodeCountRand               = null;
        densityRand                 = null;
        labelRand                   = null;
    }
    
    /** Creates a new generator with the given properties and a
     * {@link Connectedness#CONNECTED connected} graph structure. */
    public RandomGraphGenerator(
            Distribution<Integer> nodeCountDistribution,
            Distribution<Double> densityDistribution,
            DiscreteDistribution<Label> labelDistribution) {
        this(nodeCountDistribution, densityDistribution, labelDistribution,
             Connectedness.CONNECTED);
    }
    
    /** Creates a new generator with the given properties using singleton
     * distributions for the number of nodes and the density and a uniform
     * distribution over the signature. */
    public RandomGraphGenerator(
            int numOfNodes,
            double density,
            Collection<Label> signature,
            Connectedness connectedness) {
        this(
                new SingletonDistribution<Integer>(numOfNodes),
                new SingletonDistribution<Double>(density),
                new UniformDistribution<Label>(signature),
                connectedness);
    }
    
    /** Creates a new generator with the given properties, using singleton
     * distributions for the number of nodes and the density, a uniform
     * distribution over the signature and a
     * {@link Connectedness#CONNECTED connected} graph structure. */
    public RandomGraphGenerator(
            int numOfNodes,
            double density,
            Collection<Label> signature) {
        this(numOfNodes, density, signature, Connectedness.CONNECTED);
    }

    public Distribution<Integer> getNodeCountDistribution() {
        return nodeCountDistribution;
    }

    public void setNodeCountDistribution(
            Distribution<Integer> nodeCountDistribution) {
        if (nodeCountDistribution == null) {
            throw new NullPointerException();
        }
        this.nodeCountDistribution = nodeCountDistribution;
        // Forces fillGraph to build a new sampler from the new distribution.
        this.nodeCountRand = null; // distribution changed
    }

    public Distribution<Double> getDensityDistribution() {
        return densityDistribution;
    }

    public void setDensityDistribution(
            Distribution<Double> densityDistribution) {
        if (densityDistribution == null) {
            throw new NullPointerException();
        }
        this.densityDistribution = densityDistribution;
        this.densityRand = null; // distribution changed
    }

    /** Returns this generator's connectedness property. */
    public Connectedness getConnectedness() {
        return connectedness;
    }

    public void setConnectedness(Connectedness c) {
        this.connectedness = c;
    }

    /** Sets the signature for this generator (i.e., the set of labels used).
     * This will replace the label distribution with a
     * {@link UniformDistribution} of the given signature. */
    public void setSignature(Collection<Label> signature) {
        if (signature == null) {
            throw new NullPointerException();
        }
        this.labelDistribution = new UniformDistribution<Label>(signature);
        this.labelRand = null; // distribution changed
    }
    
    /** Returns the set of labels used by this generator. */
    public Set<Label> getSignature() {
        return labelDistribution.getElements();
    }
    
    /** Sets the label distribution for this generator. */
    public void setLabelDistribution(DiscreteDistribution<Label> labels) {
        if (labels == null) throw new NullPointerException();
        this.labelDistribution = labels;
        this.labelRand = null; // distribution changed
    }

    /** Returns the label distribution for this generator. */
    public DiscreteDistribution<Label> getLabelDistribution() {
        return labelDistribution;
    }
    
    /** Returns the random number generator of this random graph generator. */
    public Random getRandom() {
        return rng;
    }

    /** Sets the random engine for this generator.
     * If {@code null} is passed, a new random engine will be created when
     * needed. */
    public void setRandom(Random rng) {
        this.rng = rng;
    }

    /** Returns a random graph. */
    public Graph nextGraph() {
        return fillGraph(null);
    }
    
    /** 
     * Adds nodes and edges with random labels to a graph so that the resulting
     * graph has a random number of nodes and a random edge density, taking the
     * connectedness set in the generator into account. If no graph is
     * provided, a new one is created, as in {@link #nextGraph()}. The graph
     * (possibly an interface graph) used as input is changed and then
     * returned as output.
     *
     * Nodes and edges already in the input graph are kept and count towards
     * the number of nodes and edges to generate.
     */
    public Graph fillGraph(Graph graph) {
        // initialize if necessary
        if (rng == null) rng = new Random();
        // Each sampler is built only once per distribution; the setters reset it to null when its
        // distribution changes.
        if (nodeCountRand == null) {
            nodeCountRand = de.lorronix.inf.ti.random.Random
                    .create(nodeCountDistribution);
        }
        if (densityRand == null) {
            densityRand = de.lorronix.inf.ti.random.Random
                    .create(densityDistribution);
        }
        if (labelRand == null) {
            labelRand = de.lorronix.inf.ti.random.Random
                    .create(labelDistribution);
        }

        // update the PRNGs
        if (rng != null) {
            // Runs on every call, so a Random installed later via setRandom also drives samplers
            // created earlier.
            nodeCountRand.setRandom(rng);
            densityRand.setRandom(rng);
            labelRand.setRandom(rng);
        }
        
        boolean newGraph = false; // whether the graph is created by us

        // create new graph if needed
        if (graph == null) {
            newGraph = true;
            graph = new Graph();
        }
        
        // number of nodes the random graph should have
        int numOfNodes = nodeCountRand.nextInt();
        
        // don't create any node/edge if the number of nodes is invalid
        if (numOfNodes < 1) {
            // Returns without adding anything and without renaming, so a new graph comes back
            // empty and unnamed.
            return graph;
        }
        
        if (!newGraph) {
            // ensure numOfNodes is at least the number of nodes in the graph
            int numOfGraphNodes = graph.getNodes().size();
            if (numOfNodes < numOfGraphNodes) {
                // Existing nodes are never removed, so they raise the target count when it is too
                // low.
                numOfNodes = numOfGraphNodes;
            }
        }
        
        // create the nodes
        final List<Node> nodes;
        if (newGraph) {
            nodes = new ArrayList<Node>(numOfNodes);
            for (int i = 0; i < numOfNodes; ++i) {
                nodes.add(graph.addNode());
            }
        } else {
            Collection<Node> graphNodes = graph.getNodes();
            // Existing nodes come first in the list, so nodes.get(0) is an existing node when a
            // graph was passed in.
            nodes = new ArrayList<Node>(graphNodes);
            for (int i = graphNodes.size(); i < numOfNodes; ++i) {
                nodes.add(graph.addNode());
            }
        }
            
        // number of edges in the random graph
        double density = densityRand.nextDouble();
        if (density < 0) density = 0.0;
        // This is int arithmetic and wraps for numOfNodes above 46340. Example: 6 nodes at density
        // 0.2 give (int)(0.2 * 36) = 7 edges.
        int numOfEdges = (int)(density * (numOfNodes*numOfNodes));
        if (!newGraph) {
            // subtract number of edges already in the graph
            numOfEdges -= graph.getEdges().size();
        }
        
        // connectedness
        switch (connectedness) {
            case NON_ISOLATED: {
                // Ensure non-isolated nodes in the graph
                // TODO: Make some nodes non-isolated first, then the rest uses
                //       the connected case
                Set<Node> isoNodes = graph.getIsolatedNodes();
                for (Node node: nodes) {
                    if (isoNodes.contains(node)) {
                        // create an edge for each isolated node
                        Label label; int arity;
                        do {
                            label = labelRand.nextValue();
                            arity = label.getArity();
                            // A negative arity is treated as binary. At least one label must have
                            // nonzero arity, or this loop does not end.
                            if (arity < 0) arity = 2;
                        } while (arity == 0); // disallow nullary edges
                        Node[] ens = new Node[arity];
                        
                        // Put this node in some position
                        int pos = rng.nextInt(arity);
                        ens[pos] = node;
                        isoNodes.remove(node);
                        
                        // add some other node at each remaining position
                        for (int i = 0; i < arity; ++i) {
                            if (ens[i] == null) {
                                // The other node may be any node, including this one. It is
                                // removed from isoNodes too, so it does not get an edge of its own
                                // later.
                                int otherNr = rng.nextInt(numOfNodes);
                                ens[i] = nodes.get(otherNr);
                                isoNodes.remove(ens[i]); // remove connected node as well
                            }
                        }
                        
                        graph.addEdge(label, ens);
                        // Edges made for connectedness count against the density budget.
                        --numOfEdges;
                    }
                }
                break;
            }
            case CONNECTED: {
                // Take an arbitrary (but fixed) "root" node in the graph.
                // Then iteratively, for every node not yet connected to the
                // root, add an edge connecting a connected and an unconnected
                // node.
                Set<Node> connected = new HashSet<Node>();
                // nodes is never empty here because numOfNodes >= 1 was checked above.
                connected.add(nodes.get(0)); // new tree root
                if (!newGraph) {
                    // For an existing graph, the whole weakly connected component of the root
                    // counts as already connected.
                    connected = graph.weaklyConnectedClosure(connected);
                }
                Set<Node> unconnected = new HashSet<Node>(graph.getNodes());
                unconnected.removeAll(connected);
                
                // while there are unconnected nodes left ...
                while (!unconnected.isEmpty()) {
                    // choose an unconnected node
                    Node unconnectedNode = getSomeElement(unconnected);
                    
                    // choose a random connected Node to connect to
                    Node connectedNode = getRandomElement(rng, connected);
                    
                    // choose a random labels until one has valid arity ...
                    Label label; int arity;
                    // Nullary and unary labels are redrawn and negative arities become 2. At least
                    // one label must have arity 2 or more, or this loop does not end.
                    do { // ... and is not nullary or unary.
                        label = labelRand.nextValue();
                        arity = label.getArity();
                    } while (arity >= 0 && arity < 2);
                    if (arity < 0) arity = 2;
                    
                    // Choose a random target position for the unconnected node
                    int unconnectedIdx = rng.nextInt(arity);

                    if (arity != 2) { // edges with more than two nodes
                        // Target position for the connected node
                        int connectedIdx = rng.nextInt(arity-1);
                        if (connectedIdx >= unconnectedIdx) {
                            ++connectedIdx;
                        }

                        // connect the unconnected node with the connected node,
                        // then add some other random node at each other position...
                        Node[] ens = new Node[arity];
                        ens[unconnectedIdx] = unconnectedNode;
                        ens[connectedIdx]   = connectedNode;

                        for (int i = 0; i < arity; ++i) {
                            if (ens[i] == null) { // choose some other node here
                                ens[i] = nodes.get(rng.nextInt(numOfNodes));
                            }
                            // Filler nodes share this edge with connectedNode, so they count as
                            // connected as well.
                            connected.add(ens[i]);
                            unconnected.remove(ens[i]);
                        }

                        // add the edge
                        graph.addEdge(label, ens);
                        --numOfEdges;
                        
                    } else { // directed edge. just swap source/target if needed
                        // connect unconnected node to the connected one
                        if (unconnectedIdx == 0) {
                            graph.addEdge(label, unconnectedNode, connectedNode);
                            --numOfEdges;
                        } else {
                            graph.addEdge(label, connectedNode, unconnectedNode);
                            --numOfEdges;
                        }
                    }
                    
                    // after the edge has been added, mark the unconnected node
                    // as connected
                    unconnected.remove(unconnectedNode);
                    connected.add(unconnectedNode);
                }
                break;
            }
            case ARBITRARY:
                // do nothing - the following algorithm creates some
                // arbitrary edges.
                break;
        }
        
        // fill rest of graph with edges connecting arbitrary nodes
        // TODO: How can we avoid multi-edges here?
        // - numOfEdges could be adjusted to only reflect the maximum number of edges
        //   (ignoring multi-edges)
        for (; numOfEdges > 0; --numOfEdges) {
            Label label = labelRand.nextValue();
            int arity = label.getArity();
            if (arity < 0) arity = 2; // default arity
            Node[] ens = new Node[arity];

            // choose random nodes for each argument
            for (int i = 0; i < arity; ++i) {
                ens[i] = nodes.get(rng.nextInt(numOfNodes));
            }
            graph.addEdge(label, ens);
        }
        
        // (re-)name the graph
        String name = String.format(RANDOM_NAME_FMT,
                                    randomGraphNr.getAndIncrement());
        graph.setName(name);
        
        return graph;
    }

    /**
     * Get some element from a collection. This is deterministic, depending
     * only on the content of {@code col}. For random selection, see
     * {@link #getRandomElement(Random, Collection)}.
     * @param <T> Generics type.
     * @param col Collection to get the element from.
     * @return An element of col, or {@code null} if {@code col} is empty.
     */
    static <T> T getSomeElement(Collection<T> col) {
        if (col.isEmpty()) return null;
        // A List yields index 0; any other collection yields the first element of its iteration
        // order.
        if (col instanceof List) { // quick access?
            List<T> list = (List<T>)col;
            return list.get(0);
        } else { // no quick access, so just fetch an iterator
            Iterator<T> it = col.iterator();
            assert it.hasNext(); // col isn't empty
            return it.next();
        }
    }

    /**
     * Get a random element from a collection.
     * @param <T> Generics type.
     * @param rng The PRNG to use.
     * @param col Collection to get the element from.
     * @return A random element of col, or {@code null} if col is empty.
     */
    static <T> T getRandomElement(Random rng, Collection<T> col) {
        if (col.isEmpty()) return null;
        // For non-List collections this walks up to index elements, so each call costs time linear
        // in the collection's size.
        int index = rng.nextInt(col.size());

        if (col instanceof List) { // quick access?
            List<T> list = (List<T>)col;
            return list.get(index);
        } else { // no quick access, so just skip elements
            Iterator<T> it = col.iterator();

            for (int i = 0; i < index; ++i) {
                assert it.hasNext(); // i is less than the col's size
                it.next(); // skip element
            }

            assert it.hasNext(); // actual value to return
            return it.next();
        }
    }

    /** The possible connectedness properties of random graphs. */
    public enum Connectedness {
        /** Edges will be added arbitrarily (isolated nodes are possible). */
        ARBITRARY,
        /** Edges will be added so that the resulting graph has 
         * (almost) no isolated nodes. */
        NON_ISOLATED,
        
        /** Edges will be added so that the resulting graph is
         * (almost) connected.
         * (almost) means: directed, but it is guaranteed that there is a
         * (node-connecting) edge incoming into every node, except for one
         * of the nodes (typically the root/first node);
         * undirected: for every node, it is guaranteed that there is some
         * (node-connecting) edge into any other node and if there
         * are edges with arity>2, then it is possible that there are nodes
         * left apart from this "connected component".
         * However, under some special and unrealistic conditions the resulting
         * graph will not be connected.
         */
        CONNECTED
    }
}
