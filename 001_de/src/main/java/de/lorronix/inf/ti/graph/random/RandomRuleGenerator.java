/*
 * Produces random rules: nextRule draws a left graph from one RandomGraphGenerator and picks a
 * random subset of its nodes as the interface. It mirrors those nodes into a new right graph, and
 * also the edges lying wholly inside them when not discrete. It then passes that graph to the
 * right generator's fillGraph and wraps the node and edge correspondence as a Morphism in a Rule.
 * Both generators and the interface-size sampler are meant to share the java.util.Random held in
 * rng, which setRandom hands down or nextRule creates if none was set. The sampler is rebuilt
 * lazily after its distribution changes.
 */
package de.lorronix.inf.ti.graph.random;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.random.Distribution;
import de.lorronix.inf.ti.random.NormalDistribution;
import de.lorronix.inf.ti.random.SingletonDistribution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class RandomRuleGenerator {
    /**
     * Static, so every instance draws from one counter and rule names stay distinct across
     * instances and threads; incrementAndGet runs before formatting, so the first rule is numbered
     * 1.
     */
    private static final AtomicLong randomRuleNr = new AtomicLong(0L);

    private static final String RANDOM_NAME_FMT = "random-rule-%d";

    private Random rng = null;

    private RandomGraphGenerator leftGen;

    private RandomGraphGenerator rightGen;

    private Distribution<Integer> ifSizeDistribution;

    private de.lorronix.inf.ti.random.Random<Integer> ifSizeRand;

    /**
     * When true, only interface nodes go into the right graph and the morphism is built from the
     * node map alone; when false, edges whose nodes all lie in the interface are copied too.
     */
    private boolean discrete;

    public RandomRuleGenerator() {
        // Left and right generators start with identical settings: a normal integer distribution
        // around 3 (sd 1.5), a normal double distribution around 0.2 (sd 0.05), a single label
        // built from "A" and 2, and connected output.
        this.leftGen =
                new RandomGraphGenerator(new NormalDistribution.Integer(
                        3.0,
                        1.5), new NormalDistribution.Double(0.2, 0.05),
                                         new SingletonDistribution<>(new Label(
                                                 "A",
                                                 2)),
                                         RandomGraphGenerator.Connectedness.CONNECTED);
        // rng is still null here, so null is handed down; nextRule later gives a Random to any
        // generator that still has none.
        this.leftGen.setRandom(this.rng);
        this.rightGen =
                new RandomGraphGenerator(new NormalDistribution.Integer(
                        3.0,
                        1.5), new NormalDistribution.Double(0.2, 0.05),
                                         new SingletonDistribution<>(new Label(
                                                 "A",
                                                 2)),
                                         RandomGraphGenerator.Connectedness.CONNECTED);
        this.rightGen.setRandom(this.rng);
        this.ifSizeDistribution = new NormalDistribution.Integer(3.0, 2.0);
        // Built lazily in nextRule from ifSizeDistribution, and built again after the
        // distribution is changed.
        this.ifSizeRand = null;
        this.discrete = true;
    }

    /**
     * The generators are copied through their copy constructors, but the distribution object is
     * shared; rng starts null in the copy and the sampler is rebuilt on the first nextRule.
     */
    public RandomRuleGenerator(RandomRuleGenerator orig) {
        this.leftGen = new RandomGraphGenerator(orig.leftGen);
        this.rightGen = new RandomGraphGenerator(orig.rightGen);
        this.ifSizeDistribution = orig.ifSizeDistribution;
        this.ifSizeRand = null;
        this.discrete = orig.discrete;
    }

    public Random getRandom() {
        return this.rng;
    }

    public void setRandom(Random rng) {
        this.rng = rng;
        this.leftGen.setRandom(rng);
        this.rightGen.setRandom(rng);
    }

    public RandomGraphGenerator getLeftGenerator() {
        return this.leftGen;
    }

    public RandomGraphGenerator getRightGenerator() {
        return this.rightGen;
    }

    public Distribution<Integer> getInterfaceSizeDistribution() {
        return this.ifSizeDistribution;
    }

    /**
     * Clearing ifSizeRand makes the next nextRule build a sampler from the new distribution.
     */
    public void setInterfaceSizeDistribution(Distribution<Integer> d) {
        if (d == null)
            throw new NullPointerException();
        this.ifSizeDistribution = d;
        this.ifSizeRand = null;
    }

    public void setSignature(Collection<Label> signature) {
        this.leftGen.setSignature(signature);
        this.rightGen.setSignature(signature);
    }

    /**
     * Returns the union of both signatures, since either generator can be given its own signature
     * through its getter.
     */
    public Set<Label> getSignature() {
        Set<Label> sig = new HashSet<>(this.leftGen.getSignature());
        sig.addAll(this.rightGen.getSignature());
        return sig;
    }

    public boolean getDiscrete() {
        return this.discrete;
    }

    public void setDiscrete(boolean b) {
        this.discrete = b;
    }

    public Rule nextRule() {
        if (this.ifSizeRand == null) {
            this.ifSizeRand =
                    de.lorronix.inf.ti.random.Random.create(this.ifSizeDistribution);
        }

        // Created on first use if none was set, then given to any generator still without one.
        if (this.rng == null)
            this.rng = new Random();

        if (this.leftGen.getRandom() == null)
            this.leftGen.setRandom(this.rng);

        if (this.rightGen.getRandom() == null)
            this.rightGen.setRandom(this.rng);

        if (this.ifSizeRand.getRandom() != null)
            this.ifSizeRand.setRandom(this.rng);

        Graph left = this.leftGen.nextGraph();

        // get nodes of the left graph
        List<Node> leftNodes = left.getNodes();

        // create random set of nodes for the interface of the rule
        int ifsize = this.ifSizeRand.nextInt();
        // Clamped so the loop below never asks for more distinct nodes than exist: a draw of 5 on
        // a 3-node left graph gives an interface of all 3 nodes, and a negative draw leaves it
        // empty.
        if (ifsize > leftNodes.size())
            ifsize = leftNodes.size();

        Set<Node> ifNodes = new HashSet<>();

        // Sampling without replacement: each picked node is removed from this working copy, so
        // ifsize distinct nodes are chosen and leftNodes is not changed.
        List<Node> temp = new ArrayList<>(leftNodes);
        for (int i = 0; i < ifsize; ++i) {
            int idx = this.rng.nextInt(temp.size());
            ifNodes.add(temp.get(idx));
            temp.remove(idx);
        }

        // create mapping for the nodes that are in the interface of the rule
        Graph right = new Graph();
        // Each interface node gets exactly one new right node, added in the set's iteration order;
        // nodeMap is the node part of the morphism.
        Map<Node, Node> nodeMap = new HashMap<>();
        for (Node ifNode : ifNodes) {
            Node tgtNode = right.addNode();
            nodeMap.put(ifNode, tgtNode);
        }

        Morphism corr;

        if (!this.discrete) {

            // copy edges of the left graph whose nodes all lie in the interface
            Map<Edge, Edge> edgeMap = new HashMap<>();

            for (Edge ifEdge : left.getEdges()) {
                // An edge is copied only if every node it touches is in the interface, so each
                // endpoint has an image in nodeMap; endpoint order is kept.
                if (ifNodes
                        .containsAll(ifEdge.getNodes())) {
                    List<Node> ifEns = ifEdge.getNodes();
                    Node[] ens = new Node[ifEns.size()];
                    for (int i = 0; i < ens.length; ++i)
                        ens[i] = nodeMap.get(ifEns.get(i));
                    Edge tgtEdge = right.addEdge(ifEdge.getLabel(), ens);
                    edgeMap.put(ifEdge, tgtEdge);
                }
            }

            // Runs after the mapped part is in place, so whatever the generator adds goes into a
            // graph that already holds the interface.
            this.rightGen.fillGraph(right);

            corr = Morphism.create(left, right, nodeMap, edgeMap);

        } else {

            this.rightGen.fillGraph(right);

            corr = Morphism.create(left, right, nodeMap);

        }

        Rule rule = new Rule(corr);
        // Names run random-rule-1, random-rule-2 and so on across all instances.
        rule.setName(String.format(RANDOM_NAME_FMT,
                                      randomRuleNr.incrementAndGet()));

        return rule;
    }
}
