/*
 * Checks TypeGraphOrder.compare on one fixed rule against two type graphs, each with two edge
 * weightings, under both the tropical and the arctic order, for eight parameterized cases.
 * createParams builds the graphs and weightings. The constructor wraps each graph and its weights
 * in a WeightedTypeGraph. testCompare then builds the order through the factory and asserts that
 * its result is the expected one.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graphterm.algo.TerminationOrder.Result;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder.WeightType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test cases for the two type graph orders.
 */
@RunWith(Parameterized.class)
public class TypeGraphOrderTest {

  private String name;
  private WeightedTypeGraph typeGraph;
  private Rule rule;
  private WeightType wt;
  private Result expected;

  /**
   * The {0} pattern names each case by the first array element, so a failing case shows a label
   * such as Arctic TG1.2.
   */
  @Parameterized.Parameters(name = "{0}")
  public static Collection<Object[]> createParams() {
    // Both labels have arity 2, so every edge in these graphs has a source and a target node.
    Label labA = new Label("A", 2);
    Label labB = new Label("B", 2);

    // Left side of the rule: a path of two A edges, from node 1 to 2 to 3.
    Graph aa = new Graph();
    Node aa1 = aa.addNode();
    Node aa2 = aa.addNode();
    Node aa3 = aa.addNode();
    aa.addEdge(labA, aa1, aa2);
    aa.addEdge(labA, aa2, aa3);

    // Right side of the rule: a path A, B, A over nodes 1 to 4, plus node 5, which has no edges.
    Graph aba = new Graph();
    Node aba1 = aba.addNode();
    Node aba2 = aba.addNode();
    Node aba3 = aba.addNode();
    Node aba4 = aba.addNode();
    Node aba5 = aba.addNode();
    aba.addEdge(labA, aba1, aba2);
    aba.addEdge(labB, aba2, aba3);
    aba.addEdge(labA, aba3, aba4);

    // The two path ends keep their places at aba1 and aba4, while the middle left node aa2 goes to
    // the isolated node aba5 rather than into the right-hand path.
    Morphism corr = new Morphism(aa, aba);
    corr.put(aa1, aba1);
    corr.put(aa2, aba5);
    corr.put(aa3, aba4);
    Rule aa_aba = new Rule(corr);

    // Node b1 has no loops: it is entered only by the A edge from a1 and left only by the B edge
    // back to a1.
    Graph tg1 = new Graph();
    Node a1 = tg1.addNode();
    Node b1 = tg1.addNode();

    Edge aa1_A = tg1.addEdge(labA, a1, a1);
    Edge aa1_B = tg1.addEdge(labB, a1, a1);
    Edge ab1_A = tg1.addEdge(labA, a1, b1);
    Edge ba1_B = tg1.addEdge(labB, b1, a1);

    // Only the A loop on a1 weighs 1; the other three edges weigh 0.
    Map<Edge, Integer> cts1_1 = new HashMap<>();
    cts1_1.put(aa1_A, 1);
    cts1_1.put(aa1_B, 0);
    cts1_1.put(ab1_A, 0);
    cts1_1.put(ba1_B, 0);
    
    // Same as cts1_1, except that the A edge from a1 to b1 also weighs 1.
    Map<Edge, Integer> cts1_2 = new HashMap<>();
    cts1_2.put(aa1_A, 1);
    cts1_2.put(aa1_B, 0);
    cts1_2.put(ab1_A, 1);
    cts1_2.put(ba1_B, 0);

    // TG2 has no B edge touching b2, so every B edge of a graph typed over TG2 must go to the B
    // loop on a2.
    Graph tg2 = new Graph();
    Node a2 = tg2.addNode();
    Node b2 = tg2.addNode();

    Edge aa2_A = tg2.addEdge(labA, a2, a2);
    Edge aa2_B = tg2.addEdge(labB, a2, a2);
    Edge ab2_A = tg2.addEdge(labA, a2, b2);
    Edge ba2_A = tg2.addEdge(labA, b2, a2);
    Edge bb2_A = tg2.addEdge(labA, b2, b2);

    Map<Edge, Integer> cts2_1 = new HashMap<>();
    cts2_1.put(aa2_A, 0);
    cts2_1.put(aa2_B, 0);
    cts2_1.put(ab2_A, 1);
    cts2_1.put(ba2_A, 1);
    cts2_1.put(bb2_A, 2);

    // Differs from cts2_1 only in the A loop on b2, which is lowered from 2 to 0.
    Map<Edge, Integer> cts2_2 = new HashMap<>();
    cts2_2.put(aa2_A, 0);
    cts2_2.put(aa2_B, 0);
    cts2_2.put(ab2_A, 1);
    cts2_2.put(ba2_A, 1);
    cts2_2.put(bb2_A, 0);

    // Every weighting is checked under both the tropical and the arctic order, against the same
    // rule. Arctic TG2: typing every node to a2 weighs 0 on both sides (EQUAL); with bb2_A = 0,
    // typing the kept nodes to b2 gives the left side 0 and the right side 2 (LEFT_SMALLER).
    Object[][] params =
        {
          {"Tropical TG1.1", tg1, cts1_1, WeightType.TROPICAL, aa_aba, Result.LEFT_LARGER},
          {"Tropical TG1.2", tg1, cts1_2, WeightType.TROPICAL, aa_aba, Result.EQUAL},
          {"Arctic TG1.1", tg1, cts1_1, WeightType.ARCTIC, aa_aba, Result.LEFT_SMALLER},
          {"Arctic TG1.2", tg1, cts1_2, WeightType.ARCTIC, aa_aba, Result.LEFT_SMALLER},
          {"Tropical TG2.1", tg2, cts2_1, WeightType.TROPICAL, aa_aba, Result.EQUAL},
          {"Tropical TG2.2", tg2, cts2_2, WeightType.TROPICAL, aa_aba, Result.LEFT_SMALLER},
          {"Arctic TG2.1", tg2, cts2_1, WeightType.ARCTIC, aa_aba, Result.EQUAL},
          {"Arctic TG2.2", tg2, cts2_2, WeightType.ARCTIC, aa_aba, Result.LEFT_SMALLER},};

    return Arrays.asList(params);
  }

  /**
   * Parameters arrive in the order of the columns of the params array built by createParams.
   */
  public TypeGraphOrderTest(String name,
                            Graph graph,
                            Map<Edge, Integer> counts,
                            WeightType wt,
                            Rule rule,
                            Result expected) {
    this.name = name;
    // The graph and its weight map are combined into a single WeightedTypeGraph for each case.
    this.typeGraph = new WeightedTypeGraph(graph, counts);
    this.wt = wt;
    this.rule = rule;
    this.expected = expected;
  }

  @Test
  public void testCompare() {
    System.out.println(name);
    
    TypeGraphOrder tgo = TypeGraphOrder.create(typeGraph, wt);
    Result result = tgo.compare(rule);
    String msg = String.format("%s: Result: %s, "
                               + " Expected: %s", name,
                               result.toString(),
                               expected.toString());

    // Result values are enum constants, so reference equality is enough to compare them.
    Assert.assertTrue(msg, result == expected);
  }
}
