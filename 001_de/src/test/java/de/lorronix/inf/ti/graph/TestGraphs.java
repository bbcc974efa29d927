/*
 * Builds a shared set of small test fixtures: two edge labels, about twenty graphs, several
 * morphisms between them and six rules, each built from a morphism. The constructor creates
 * everything in one pass, and the local node and edge variables from earlier graphs are reused to
 * fill the later morphisms, so a graph must be built before any morphism that refers to its nodes.
 * The graphs and morphisms are also recorded in two name maps, which the getName methods read to
 * give them readable names.
 */
package de.lorronix.inf.ti.graph;

import java.util.HashMap;
import java.util.Map;

class TestGraphs {
  /**
   * Creates four nodes where the lab1 edge runs from n1 into n2, and the lab2 and lab3 edges both
   * leave n2, towards n3 and n4. So n2 is the single branch point. For example, createYGraph(aLab,
   * aLab, bLab) gives graphAArB, where only the edge into n4 has label B.
   */
  static Graph createYGraph(final Label lab1, final Label lab2,
      final Label lab3) {
    final Graph g = new Graph();
    final Node n1 = g.addNode();
    final Node n2 = g.addNode();
    final Node n3 = g.addNode();
    final Node n4 = g.addNode();
    g.addEdge(lab1, n1, n2);
    g.addEdge(lab2, n2, n3);
    g.addEdge(lab3, n2, n4);
    return g;
  }

  /**
   * Both labels are built with 2 as the second argument, and every edge added below joins exactly
   * two nodes.
   */
  Label aLab, bLab;

  /**
   * Field names spell out each graph's edge pattern, and the same pattern is registered as its
   * name in graphNames.
   */
  Graph graphEmpty, graphEmpty2, graphv, graphA, graphAA, graphAAA, graphAABB,
      graphAA_copy, graphAa, graphAoA, graphAB, graphAbB, graphAra, graphTriA,
      graphTriAAB, graphAAvv, graphB, graphAArA, graphAArB, graphABrB;

  Morphism morph_AA_A, morph_AB_AbB_1, morph_AB_AbB_2, morph_v_A, morph_v_AA,
      match_A_TriA, match_A_AB, match_A_AA_1, match_A_AA_2;

  Rule rule_A_B, rule_B_A, rule_AA_AB, rule_A_AB, rule_AB_A, rule_A_AA;

  /**
   * Only graphs registered in the constructor get a name; getName falls back to a default for all
   * others.
   */
  private Map<Graph, String> graphNames;

  private Map<Morphism, String> morphismNames;

  TestGraphs() {
    aLab = new Label("A", 2);
    bLab = new Label("B", 2);

    graphNames = new HashMap<>();
    morphismNames = new HashMap<>();

    // Two separate empty graph objects are kept under the names "0" and "0(2)", so a test can use
    // two distinct empty graphs.
    graphEmpty = new Graph();
    graphEmpty2 = new Graph();
    graphNames.put(graphEmpty, "0");
    graphNames.put(graphEmpty2, "0(2)");

    graphv = new Graph();
    final Node nodev1 = graphv.addNode();
    graphNames.put(graphv, "v");

    graphA = new Graph();
    final Node nodeA1 = graphA.addNode();
    final Node nodeA2 = graphA.addNode();
    final Edge edgeA1 = graphA.addEdge(aLab, nodeA1, nodeA2);
    graphNames.put(graphA, "A");

    graphB = new Graph();
    final Node nodeB1 = graphB.addNode();
    final Node nodeB2 = graphB.addNode();
    graphB.addEdge(bLab, nodeB1, nodeB2);
    graphNames.put(graphB, "B");

    // Five nodes: two A edges form a path over the first three, and the last two nodes are added
    // without edges, so they stay isolated.
    graphAAvv = new Graph();
    final Node nodeAAvv1 = graphAAvv.addNode();
    final Node nodeAAvv2 = graphAAvv.addNode();
    final Node nodeAAvv3 = graphAAvv.addNode();
    graphAAvv.addNode();
    graphAAvv.addNode();
    graphAAvv.addEdge(aLab, nodeAAvv1, nodeAAvv2);
    graphAAvv.addEdge(aLab, nodeAAvv2, nodeAAvv3);
    graphNames.put(graphAAvv, "AAvv");

    // a->a->a
    graphAA = new Graph();
    final Node nodeAA1 = graphAA.addNode();
    final Node nodeAA2 = graphAA.addNode();
    final Node nodeAA3 = graphAA.addNode();
    final Edge edgeAA1 = graphAA.addEdge(aLab, nodeAA1, nodeAA2);
    final Edge edgeAA2 = graphAA.addEdge(aLab, nodeAA2, nodeAA3);
    graphNames.put(graphAA, "AA");

    // a->a->a->a
    graphAAA = GraphFactory.createPathGraph(4, aLab);
    graphNames.put(graphAAA, "AAA");

    // Same shape as graphAA, but built from its own nodes and edges, so it is a separate graph
    // object with equal structure.
    graphAA_copy = new Graph();
    final Node nodeAA1_copy = graphAA_copy.addNode();
    final Node nodeAA2_copy = graphAA_copy.addNode();
    final Node nodeAA3_copy = graphAA_copy.addNode();
    graphAA_copy.addEdge(aLab, nodeAA1_copy, nodeAA2_copy);
    graphAA_copy.addEdge(aLab, nodeAA2_copy, nodeAA3_copy);
    graphNames.put(graphAA_copy, "AA-copy");

    // a->a->b->b
    graphAABB = new Graph();
    final Node nodeAABB1 = graphAABB.addNode();
    final Node nodeAABB2 = graphAABB.addNode();
    final Node nodeAABB3 = graphAABB.addNode();
    final Node nodeAABB4 = graphAABB.addNode();
    final Node nodeAABB5 = graphAABB.addNode();
    graphAABB.addEdge(aLab, nodeAABB1, nodeAABB2);
    graphAABB.addEdge(aLab, nodeAABB2, nodeAABB3);
    graphAABB.addEdge(bLab, nodeAABB3, nodeAABB4);
    graphAABB.addEdge(bLab, nodeAABB4, nodeAABB5);
    graphNames.put(graphAABB, "AABB");

    // a->a and a->a
    graphAa = new Graph();
    final Node nodeAa1 = graphAa.addNode();
    final Node nodeAa2 = graphAa.addNode();
    graphAa.addEdge(aLab, nodeAa1, nodeAa2);
    graphAa.addEdge(aLab, nodeAa2, nodeAa1);
    graphNames.put(graphAa, "Aa");

    // loop graph
    graphAoA = new Graph();
    final Node nodeAoA1 = graphAoA.addNode();
    final Node nodeAoA2 = graphAoA.addNode();
    graphAoA.addEdge(aLab, nodeAoA1, nodeAoA1);
    graphAoA.addEdge(aLab, nodeAoA1, nodeAoA2);
    graphNames.put(graphAoA, "AoA");

    graphAB = new Graph();
    final Node nodeAB1 = graphAB.addNode();
    final Node nodeAB2 = graphAB.addNode();
    final Node nodeAB3 = graphAB.addNode();
    final Edge edgeAB1 = graphAB.addEdge(aLab, nodeAB1, nodeAB2);
    final Edge edgeAB2 = graphAB.addEdge(bLab, nodeAB2, nodeAB3);
    graphNames.put(graphAB, "AB");

    // Like graphAB, plus a second B edge from node 2 back to node 1. So AB's B edge has two
    // possible images, and morph_AB_AbB_1 and morph_AB_AbB_2 differ only in which one they use.
    graphAbB = new Graph();
    final Node nodeAbB1 = graphAbB.addNode();
    final Node nodeAbB2 = graphAbB.addNode();
    final Node nodeAbB3 = graphAbB.addNode();
    final Edge edgeAbB1 = graphAbB.addEdge(aLab, nodeAbB1, nodeAbB2);
    final Edge edgeAbB2 = graphAbB.addEdge(bLab, nodeAbB2, nodeAbB3);
    final Edge edgeAbB3 = graphAbB.addEdge(bLab, nodeAbB2, nodeAbB1);
    graphNames.put(graphAbB, "AbB");

    graphTriA = new Graph();
    final Node nodeTriA1 = graphTriA.addNode();
    final Node nodeTriA2 = graphTriA.addNode();
    final Node nodeTriA3 = graphTriA.addNode();
    final Edge edgeTriA1 = graphTriA.addEdge(aLab, nodeTriA1, nodeTriA2);
    graphTriA.addEdge(aLab, nodeTriA2, nodeTriA3);
    graphTriA.addEdge(aLab, nodeTriA3, nodeTriA1);
    graphNames.put(graphTriA, "TriA");

    graphTriAAB = new Graph();
    final Node nodeTriAAB1 = graphTriAAB.addNode();
    final Node nodeTriAAB2 = graphTriAAB.addNode();
    final Node nodeTriAAB3 = graphTriAAB.addNode();
    graphTriAAB.addEdge(aLab, nodeTriAAB1, nodeTriAAB2);
    graphTriAAB.addEdge(aLab, nodeTriAAB2, nodeTriAAB3);
    graphTriAAB.addEdge(bLab, nodeTriAAB3, nodeTriAAB1);
    graphNames.put(graphTriAAB, "TriAAB");

    // a<-a->a
    graphAra = new Graph();
    final Node nodeAra1 = graphAra.addNode();
    final Node nodeAra2 = graphAra.addNode();
    final Node nodeAra3 = graphAra.addNode();
    graphAra.addEdge(aLab, nodeAra2, nodeAra1);
    graphAra.addEdge(aLab, nodeAra2, nodeAra3);
    graphNames.put(graphAra, "Ara");

    graphAArA = createYGraph(aLab, aLab, aLab);
    graphNames.put(graphAArA, "AArA");

    graphAArB = createYGraph(aLab, aLab, bLab);
    graphNames.put(graphAArB, "AArB");

    graphABrB = createYGraph(aLab, bLab, bLab);
    graphNames.put(graphABrB, "ABrB");

    // These two morphisms map only the single node of graphv, to the first node of the target.
    morph_v_A = new Morphism(graphv, graphA);
    morph_v_A.put(nodev1, nodeA1);
    morphismNames.put(morph_v_A, "v->A");

    morph_v_AA = new Morphism(graphv, graphAA);
    morph_v_AA.put(nodev1, nodeAA1);
    morphismNames.put(morph_v_AA, "v->AA");

    // Only AA's first edge is given an image; its second edge is not put into this morphism.
    morph_AA_A = new Morphism(graphAA, graphA);
    morph_AA_A.put(edgeAA1, edgeA1);
    morphismNames.put(morph_AA_A, "AA->A");

    morph_AB_AbB_1 = new Morphism(graphAB, graphAbB);
    morph_AB_AbB_1.put(edgeAB1, edgeAbB1);
    morph_AB_AbB_1.put(edgeAB2, edgeAbB2);
    morphismNames.put(morph_AB_AbB_1, "AB->AbB (1)");

    morph_AB_AbB_2 = new Morphism(graphAB, graphAbB);
    morph_AB_AbB_2.put(edgeAB1, edgeAbB1);
    morph_AB_AbB_2.put(edgeAB2, edgeAbB3);
    morphismNames.put(morph_AB_AbB_2, "AB->AbB (2)");

    match_A_TriA = new Morphism(graphA, graphTriA);
    match_A_TriA.put(edgeA1, edgeTriA1);
    morphismNames.put(match_A_TriA, "A->TriA");

    // The two matches send A's only edge to AA's first and second edge respectively.
    match_A_AA_1 = new Morphism(graphA, graphAA);
    match_A_AA_1.put(edgeA1, edgeAA1);
    morphismNames.put(match_A_AA_1, "A->AA(1)");

    match_A_AA_2 = new Morphism(graphA, graphAA);
    match_A_AA_2.put(edgeA1, edgeAA2);
    morphismNames.put(match_A_AA_2, "A->AA(2)");

    match_A_AB = new Morphism(graphA, graphAB);
    match_A_AB.put(edgeA1, edgeAB1);
    morphismNames.put(match_A_AB, "A->AB");

    // A -> B
    Morphism m = new Morphism(graphA, graphB);
    m.put(nodeA1, nodeB1);
    m.put(nodeA2, nodeB2);
    rule_A_B = new Rule(m);

    // B -> A
    Morphism m1 = new Morphism(graphB, graphA);
    m1.put(nodeB1, nodeA1);
    m1.put(nodeB2, nodeA2);
    rule_B_A = new Rule(m1);

    // AA -> AB
    Morphism m2 = new Morphism(graphAA, graphAB);
    m2.put(nodeAA1, nodeAB1);
    m2.put(nodeAA2, nodeAB2);
    m2.put(nodeAA3, nodeAB3);
    rule_AA_AB = new Rule(m2);

    // A -> AA
    Morphism m3 = new Morphism(graphA, graphAA);
    m3.put(edgeA1, edgeAA1);
    rule_A_AA = new Rule(m3);

    // A -> AB
    Morphism m4 = new Morphism(graphA, graphAB);
    m4.put(nodeA1, nodeAB1);
    m4.put(nodeA2, nodeAB2);
    rule_A_AB = new Rule(m4);

    // AB -> A
    Morphism m5 = new Morphism(graphAB, graphA);
    m5.put(nodeAB1, nodeA1);
    m5.put(nodeAB2, nodeA2);
    rule_AB_A = new Rule(m5);
  }

  /**
   * Returns the name stored in the constructor, or "Unnamed graph" when the map has no entry for
   * this graph.
   */
  String getName(final Graph graph) {
    final String name = graphNames.get(graph);
    if (name == null) return "Unnamed graph";
    return name;
  }

  /**
   * Same lookup as for graphs, with "Unnamed morphism" as the fallback.
   */
  String getName(final Morphism morph) {
    final String name = morphismNames.get(morph);
    if (name == null) return "Unnamed morphism";
    return name;
  }
}
