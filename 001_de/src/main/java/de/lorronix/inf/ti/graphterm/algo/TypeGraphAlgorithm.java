package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.algo.Algorithm.Capability;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder.WeightType;
import de.lorronix.inf.ti.graphterm.util.WeightEnumerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches for weighted type graphs whose orders prove termination of a
 * transformation system.
 */
public class TypeGraphAlgorithm extends TracingAlgorithm {

  /**
   * Reported by every instance as the same unmodifiable set.
   */
  private static final Set<Capability> CAPS = Collections
    .unmodifiableSet(EnumSet.of(Capability.TERMINATION_CHECKING,
                                Capability.UNIFORM, Capability.RELATIVE_CHECKING,
                                Capability.HYPERGRAPH));

  private static final EnumSet<WeightType> DEFAULT_WT = EnumSet.of(WeightType.TROPICAL,
                                                                   WeightType.ARCTIC);

  private int numOfNodes;
  private int maxWeight;
  private EnumSet<WeightType> weightTypes;
  private Set<Label> signature;
  private Set<Label> binLabels;

  /**
   * Creates an instance of the algorithm for the given transformation system
   * and default parameters, that is, two nodes, maximum weight of 1, and the
   * tropical and arctic weight types enabled.
   * @param system the transformation system
   */
  public TypeGraphAlgorithm(TransformationSystem system) {
    // No name and no trace saving. The shared default set is only ever cloned, so no instance
    // changes it.
    this(system, 2, 1, DEFAULT_WT, null, false);
  }

  /**
   * Creates an instance of the algorithm for the given transformation system
   * and parameters.
   * @param system the transformation system
   * @param numOfNodes up to how many nodes the type graph should have
   * @param maxWeight the largest weight assigned to an edge
   * @param weightTypes the weight types to try; must not be empty
   * @param name
   * @param saveTrace 
   */
  public TypeGraphAlgorithm(TransformationSystem system, int numOfNodes, int maxWeight,
                            EnumSet<WeightType> weightTypes, String name, boolean saveTrace) {
    super(system, name, saveTrace);

    // An empty set would leave no order to test, so it is rejected up front.
    if (weightTypes.isEmpty()) {
      throw new IllegalArgumentException();
    }

    this.numOfNodes = numOfNodes;
    this.maxWeight = maxWeight;
    // Cloned so later changes to the caller's set do not alter which orders are tried.
    this.weightTypes = weightTypes.clone();
  }

  @Override
  public Set<Capability> getCapabilities() {
    return CAPS;
  }

  /**
   * Check whether a graph isomorphic to the given one was previously added;
   * if not, the graph is added.
   * @param history graphs stored in a hash map, keyed by their isomorphism hash
   * @param graph
   * @return <code>true</code> iff an isomorphic graph was already in the history
   */
  private static boolean isSeen(Map<Integer, Set<Graph>> history, Graph graph) {
    // Graphs are bucketed by iso hash. A bucket can hold several non-isomorphic graphs, so every
    // hit is confirmed by an explicit isomorphism search.
    int isoHash = graph.getIsoHash();
    Set<Graph> isoEqs = history.get(isoHash);

    if (isoEqs == null) {
      Set<Graph> newSet = new HashSet<>();
      newSet.add(graph);
      history.put(isoHash, newSet);
      return false;
    } else {
      for (Graph old : isoEqs) {
        if (Morphism.getIsomorphism(old, graph) != null) {
          return true;
        }
      }
      // Side effect: an unseen graph is recorded, so a later call with an isomorphic graph returns
      // true.
      isoEqs.add(graph);
      return false;
    }
  }

  /**
   * Tries each possible assignment of integers to the edges of the given graph
   * with the naturals weight type.
   * @param graph
   * @param flowerNode the node that is made the flower node of the type graph
   * @return a <code>Solution</code> to be returned by findSolution() 
   * in case the termination is proved, <code>null</code> otherwise
   */
  private Solution enumerateWeightsForN(Graph graph, Node flowerNode) {
    WeightedTypeGraph tg = new WeightedTypeGraph(graph);

    tg.setDefaultWeight(1);
    tg.makeFlowerNode(flowerNode, signature);

    WeightEnumerator.Builder<Edge> builder = WeightEnumerator.getBuilder(graph.getEdges());

    // Every edge ranges over 0..maxWeight. For example, 3 edges and maxWeight 1 give 8
    // assignments, fewer once flower edges are raised below.
    builder.setDefaultMinimum(0);
    builder.setDefaultMaximum(this.maxWeight);

    // All flower edges must have a weight of at least 1.
    for (Edge fe : tg.getFlowerEdges().values()) {
      builder.setMinimum(fe, 1);
    }

    // The first weighting whose naturals order proves termination ends the search.
    for (Map<Edge, Integer> weights : builder.build()) {
      tg.setWeights(weights);

      TerminationOrder order = TypeGraphOrder.create(tg,
                                                     WeightType.NATURALS);
      Solution sol = OrderSolution.testOrder(getSystem(), order, this);
      if (sol != null) {
        return sol;
      }

    }

    return null;
  }

  /**
   * Tries each possible assignment of integers to the edges of the given graph
   * with the enabled tropical and arctic weight types.
   * @param typeGraph
   * @param flowerNode not used
   * @param edges specifies the order of the edges in the enumeration;
   * Can be <code>null</code>, in which case all edges of the type graph are used
   * @return a <code>Solution</code> to be returned by findSolution() in case the termination is proved,
   * <code>null</code> otherwise
   * @throws InterruptedException
   */
  private Solution enumerateWeightsForAT(Graph typeGraph, Node flowerNode,
                                         List<Edge> edges) throws InterruptedException {
    // Only tropical and arctic are tried here; naturals is handled by enumerateWeightsForN.
    EnumSet<WeightType> myWeightTypes = weightTypes.clone();
    myWeightTypes.remove(WeightType.NATURALS);

    // pref is how many leading entries vary: all edges when none are given, otherwise only the
    // first signature.size() entries, with the rest staying 0.
    int pref = 0;
    if (edges == null) {
      edges = new ArrayList<>(typeGraph.getEdges());
      pref = edges.size();
    } else {
      pref = signature.size();
    }

    // One digit per edge, starting at all zeros. The do-while tests the all-zero weighting before
    // the first increment.
    int[] weights = new int[edges.size()];
    Arrays.fill(weights, 0);

    // Base maxWeight + 1 gives each digit the range 0..maxWeight. For example, 3 edges and
    // maxWeight 1 visit 8 weightings before nextNumber overflows.
    do {
      // Checked once per weighting so a long enumeration can be cancelled. Thread.interrupted()
      // also clears the flag.
      if (Thread.interrupted()) {
        throw new InterruptedException();
      }

      Map<Edge, Integer> counts = new HashMap<>();
      for (int i = 0; i < weights.length; i++) {
        counts.put(edges.get(i), weights[i]);
      }

      WeightedTypeGraph tg = new WeightedTypeGraph(typeGraph, counts);

      // Each weighting is tested under every enabled weight type before moving on.
      for (WeightType wt : myWeightTypes) {
        TerminationOrder order = TypeGraphOrder.create(tg, wt);
        Solution sol = OrderSolution.testOrder(getSystem(), order, this);
        if (sol != null) {
          return sol;
        }
      }

    } while (nextNumber(weights, pref, maxWeight + 1));

    return null;
  }

  /**
   * Enumerates a type graph completely and then enumerates/tests the
   * admissible weight functions for that graph.
   * @return a Solution to be returned by findSolution() in case the termination is proved
   * @throws InterruptedException
   */
  private Solution enumerateTypeGraphs() throws InterruptedException {
    // total only feeds the progress ratio: per node count it adds 2^(|signature| * (nNodes^2 -
    // 1)). For example, 2 labels and numOfNodes 2 give 1 + 64 = 65.
    long total = 0;
    for (int nNodes = 1; nNodes <= numOfNodes; ++nNodes) {
      int nOptEdges = signature.size() * (nNodes * nNodes - 1);
      long numSubs = 1L << nOptEdges;
      total += numSubs;
    }
    long cnt = 0;

    // First candidate: a single node with one loop per label, each loop attached arity times to
    // that node.
    Graph tg = new Graph();
    Node fst = tg.addNode();

    for (Label l : signature) {
      tg.addEdge(l, Collections.nCopies(l.getArity(), fst));
    }

    traceStep("Try all weight combinations of this type graph.", tg);

    if (weightTypes.contains(WeightType.NATURALS)) {
      Solution sol = enumerateWeightsForN(tg, fst);
      if (sol != null) {
        return sol;
      }
    }

    if (weightTypes.contains(WeightType.TROPICAL)
        || weightTypes.contains(WeightType.ARCTIC)) {
      Solution sol = enumerateWeightsForAT(tg, fst, null);
      if (sol != null) {
        return sol;
      }
    }

    // Enumerate all type graphs with (nNodes) nodes 
    // and subsets of the optional edges.
    for (int nNodes = 2; nNodes <= numOfNodes; ++nNodes) {
      
      // With two nodes every candidate is tried without an isomorphism check, so no history is
      // kept and graphs stays null.
      Map<Integer, Set<Graph>> graphs =
          (nNodes == 2 ? null : new HashMap<Integer, Set<Graph>>());
      Node[] nodes = new Node[nNodes];

      ArrayList<Edge> edges = new ArrayList<>();

      // The supergraph holds every edge a candidate may have. Node 0 keeps its label loops in
      // every candidate.
      Graph superGraph = new Graph();
      Node fst2 = superGraph.addNode();
      nodes[0] = fst2;

      for (Label l : signature) {
        Edge e = superGraph.addEdge(l, Collections.nCopies(l.getArity(), fst2));
        edges.add(e);
      }

      // Optional edges: a loop per label on nodes 1..nNodes-1, then, for each node pair and binary
      // label, one edge in each direction.
      ArrayList<Edge> optEdges = new ArrayList<>();
      for (int i = 1; i < nNodes; i++) {
        Node more = superGraph.addNode();
        nodes[i] = more;
        for (Label l : signature) {
          Edge e = superGraph.addEdge(l, Collections.nCopies(l.getArity(), more));
          optEdges.add(e);
          edges.add(e);
        }
      }

      for (int i = 0; i < nNodes - 1; i++) {
        for (int j = i + 1; j < nNodes; j++) {
          // findSolution sets binLabels whenever numOfNodes > 1, the only case in which this loop
          // runs.
          assert binLabels != null;
          for (Label l : binLabels) {
            List<Node> ab = Arrays.asList(nodes[i], nodes[j]);
            List<Node> ba = Arrays.asList(nodes[j], nodes[i]);

            optEdges.add(superGraph.addEdge(l, ab));
            optEdges.add(superGraph.addEdge(l, ba));
          }
        }
      }

      optEdges.trimToSize();
      edges.trimToSize();

      // Progress is set once per node count here and once per candidate subset below.
      setProgress((float) ((double) cnt / total));

      // The naturals order is only tried on the full supergraph, never on reduced candidates.
      if (weightTypes.contains(WeightType.NATURALS)) {
        Solution sol = enumerateWeightsForN(superGraph, fst2);
        if (sol != null) {
          return sol;
        }
      }

      if (weightTypes.contains(WeightType.TROPICAL)
          || weightTypes.contains(WeightType.ARCTIC)) {

        // Enumerate subsets of optional edges to remove,
        // from the largest subsets down to the empty one.
        int nEdges = optEdges.size() - 1;
        // Removal sizes run from optEdges.size() - 1 down to 0, so at least one optional edge
        // always stays. The final round, with nEdges 0, tests the full supergraph.
        do {
          if (Thread.interrupted()) {
            throw new InterruptedException();
          }

          // Starts at the first combination {0, ..., nEdges-1}. An empty array gives exactly one
          // pass.
          int[] subset = new int[nEdges];
          for (int i = 0; i < subset.length; i++) {
            subset[i] = i;
          }

          do {
            double progress = (double) (++cnt) / total;
            setProgress((float) progress);

            // Edges are removed from the codomain of iso and looked up through iso, so superGraph
            // keeps every edge for the next subset.
            Morphism iso = Morphism.createIsomorphism(superGraph);
            Graph tg2 = iso.getCodomain();

            for (int r : subset) {
              Edge e = iso.get(optEdges.get(r));
              tg2.removeEdge(e);
            }

            // From three nodes on, candidates isomorphic to one already seen at the same node
            // count are skipped.
            boolean bypass = nNodes == 2;
            // Skip graphs isomorphic to one already tried.
            if (bypass || !isSeen(graphs, tg2)) {
              traceStep("Try all weight combinations of this type graph.", tg2);
              
              Solution sol = enumerateWeightsForAT(tg2, iso.get(fst2), null);
              if (sol != null) {
                return sol;
              }
            }
            
          } while (nextFixedSizeSubset(subset, optEdges.size()));

          nEdges--;
        } while (nEdges >= 0);
      }
    }

    return null;
  }

  @Override
  public Solution findSolution() throws InterruptedException {
    // Must be set before enumerateTypeGraphs, which reads it throughout.
    signature = getSystem().getSignature();

    if (numOfNodes > 1) {
      binLabels = new HashSet<>();
      for (Label l : signature) {
        if (l.getArity() == 2) {
          binLabels.add(l);
        }
      }
      // With more than one node allowed and no binary label, only the single-node type graph is
      // tried.
      if (binLabels.isEmpty()) {
        numOfNodes = 1;
      }
    }

    return enumerateTypeGraphs();
  }

  /**
   * Advances the given sorted index subset to the next subset of the same size.
   * @param subset
   * @param k the number of elements to choose from
   * @return <code>true</code> iff there is another combination 
   */
  private static boolean nextFixedSizeSubset(int[] subset, int k) {
    // An empty subset has only one combination, so there is no next one.
    if (subset.length == 0) {
      return false;
    }

    // Lexicographic order. For example, k 4 and length 2 give {0,1}, {0,2}, {0,3}, {1,2}, {1,3},
    // {2,3}, then false.
    for (int idx = subset.length - 1; idx >= 0; --idx) {

      // last is the highest value position idx may hold while leaving room for the later
      // positions. With k 4 and length 2, position 0 goes up to 2 and position 1 up to 3.
      int last = k - (subset.length - idx);
      if (subset[idx] < last) {
        subset[idx]++;
        // Later positions restart as consecutive values, the smallest continuation.
        for (int i = idx + 1; i < subset.length; ++i) {
          subset[i] = subset[idx] + (i - idx);
        }
        return true;
      }
    }

    return false;
  }

  /**
   * Increments the number whose digits are stored least significant first.
   * @param nr
   * @param size the number of digits that are incremented
   * @param base
   * @return <code>false</code> iff there is an overflow
   */
  private static boolean nextNumber(int[] nr, int size, int base) {
    // Only the lowest size digits, capped at nr.length, change. For example, base 2 turns [1,1,0]
    // into [0,0,1].
    for (int i = 0; i < size && i < nr.length; i++) {
      if (nr[i] < base - 1) {
        nr[i]++;
        return true;
      }
      nr[i] = 0;
    }

    // On overflow the first size digits have all been reset to 0.
    return false;
  }
}
