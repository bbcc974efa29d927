package de.lorronix.inf.ti.raven.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.LibTWGreedyDegreeAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.LibTWLexBFSAlgorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Tests that graph and cospan decompositions turn into cospan decompositions of the same graph.
 */
public class CospanDecompositionGetCospanDecompositionTest
{
  /**
   * A wheel (hub joined to a 5-cycle), a loop, a hyperedge of arity 3 and an isolated node.
   */
  private static Graph createGraph()
  {
    Graph graph = new Graph("wheel");
    for (int i = 0; i < 8; i++) {
      graph.addNode("v" + i);
    }
    int e = 0;
    for (int i = 1; i <= 5; i++) {
      graph.addEdge("e" + e++, "A", Arrays.asList(graph.getNode("v0"), graph.getNode("v" + i)));
      graph.addEdge("e" + e++, "A", Arrays.asList(graph.getNode("v" + i), graph.getNode("v" + (i % 5 + 1))));
    }
    graph.addEdge("loop", "A", Arrays.asList(graph.getNode("v6"), graph.getNode("v6")));
    graph.addEdge("hyper", "B", Arrays.asList(graph.getNode("v6"), graph.getNode("v1"), graph.getNode("v3")));
    return graph;
  }

  /**
   * Describes a graph up to the names of its nodes and edges: per edge its label and the sorted
   * degrees of its incident nodes (repetitions kept), sorted; then the sorted node degrees.
   */
  private static String describe(Graph graph)
  {
    List<String> edges = new ArrayList<String>();
    for (Edge edge : graph.getEdges()) {
      List<Integer> degrees = new ArrayList<Integer>();
      for (Node node : edge.getIncidentNodes()) {
        degrees.add(graph.getIncidentEdges(node).size());
      }
      Collections.sort(degrees);
      edges.add(edge.getLabel() + degrees);
    }
    Collections.sort(edges);
    List<Integer> nodes = new ArrayList<Integer>();
    for (Node node : graph.getNodes()) {
      nodes.add(graph.getIncidentEdges(node).size());
    }
    Collections.sort(nodes);
    return edges + " " + nodes;
  }

  @Test
  public void testTreeAndPathDecompositions()
  {
    Graph graph = createGraph();
    for (GraphDecomposition tree : Arrays.asList(new LibTWGreedyDegreeAlgorithm().decompose(graph),
                                                 new LibTWLexBFSAlgorithm().decompose(graph))) {
      PathDecomposition path = PathDecomposition.getPathDecomposition((TreeDecomposition) tree);
      for (GraphDecomposition decomposition : Arrays.asList(tree, path)) {
        CospanDecomposition cospanDecomposition = CospanDecomposition.getCospanDecomposition(decomposition);
        assertEquals("The graphs should be equal up to names.", describe(graph),
                     describe(cospanDecomposition.getGraph()));
        assertEquals(0, cospanDecomposition.getInnerInterfaceSize());
        assertEquals(0, cospanDecomposition.getOuterInterfaceSize());
        // a tree is laid out as a path first; a bag of k + 1 nodes gives an interface of at most
        // k + 1 nodes, and a loop needs one more for its copy
        assertTrue("The width should follow the decomposition.",
                   cospanDecomposition.getWidth() <= path.getWidth() + 2);
      }
    }
  }

  /**
   * Decomposing a cospan and building the cospan of the result keeps graph and interfaces; an
   * inner node fused into another one is mapped to it.
   */
  @Test
  public void testCospanRoundTrip()
  {
    Cospan cospan = new Cospan(3);
    cospan.addNode("x");
    cospan.addEdge("e0", "A", Arrays.asList(cospan.getNode("n0"), cospan.getNode("x")));
    cospan.addEdge("e1", "A", Arrays.asList(cospan.getNode("x"), cospan.getNode("n1")));
    cospan.addToOuterInterface("x");
    cospan.addToOuterInterface("n0");
    CospanDecomposition decomposition = new DefaultCospanDecompositionAlgorithm().decompose(cospan);
    Cospan result = new Cospan(decomposition);
    assertEquals(describe(cospan.getGraph()), describe(result.getGraph()));
    assertEquals(3, result.getInnerInterface().size());
    assertEquals(result.getInnerInterface().get(0), result.getOuterInterface().get(1));
    assertEquals(1, result.getGraph().getIncidentEdges(result.getOuterInterface().get(1)).size());
    assertEquals(2, result.getGraph().getIncidentEdges(result.getOuterInterface().get(0)).size());

    List<Operation> operations = Arrays.asList(Operation.getConnect("A", 2), Operation.getFuse());
    Cospan fused = new Cospan(new CospanDecomposition(2, operations));
    assertEquals(Arrays.asList(fused.getGraph().getNode("n0"), fused.getGraph().getNode("n0")),
                 fused.getInnerInterface());
    assertEquals(Arrays.asList(fused.getGraph().getNode("n0")), fused.getOuterInterface());
  }
}
