/*
 * Checks Permutation against five parameter rows, each holding a graph, an ordered list of its
 * nodes that are added before every test, the set of its remaining nodes, and a node taken from a
 * different graph. The data method builds the rows and JUnit's Parameterized runner passes each
 * row to the constructor. setUp then creates a fresh Permutation over the row's graph and adds the
 * listed nodes in order, so every test starts from a partly filled permutation. The tests cover
 * adding nodes, lookup by index and by node, size and emptiness, and the exceptions for null,
 * repeated, foreign and out-of-range arguments.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Every test method below runs once for each of the five rows returned by data.
 */
@RunWith(Parameterized.class)
public class PermutationTest {

  /**
   * Tests that expect an exception set it on this rule before the call that should throw; such a
   * test fails if no matching exception follows, and expectMessage only requires the message to
   * contain the given text.
   */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  /**
   * Rebuilt in setUp before every test, so nodes added by one test never leak into another.
   */
  private Permutation permutation;
  private Graph graph;
  /**
   * A list rather than a set, because its order is the insertion order that testIndexOf compares
   * against.
   */
  private List<Node> nodesAlreadyAdded;
  /**
   * Together with nodesAlreadyAdded this covers every node of the row's graph, e.g. 4 plus 4 for
   * the eight-node first graph, so contains can be checked on both sides of the split.
   */
  private Set<Node> nodesToBeAdded;
  /**
   * Belongs to a different Graph instance than the row's graph, so addNode is expected to reject
   * it.
   */
  private Node illegalNode;

  /**
   * Each array is one row in constructor parameter order: graph, nodes added in setUp, nodes left
   * to add, foreign node.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Eight nodes and fifteen two-node edges, all labelled A; the edge lists are built with
    // getNode so they refer to this graph's own node objects.
    final Graph firstGraph = new Graph("firstGraph");
    firstGraph.addNode("g1n0");
    firstGraph.addNode("g1n1");
    firstGraph.addNode("g1n2");
    firstGraph.addNode("g1n3");
    firstGraph.addNode("g1n4");
    firstGraph.addNode("g1n5");
    firstGraph.addNode("g1n6");
    firstGraph.addNode("g1n7");
    firstGraph.addEdge("e0", "A", Arrays.asList(firstGraph.getNode("g1n0"), firstGraph.getNode("g1n1")));
    firstGraph.addEdge("e1", "A", Arrays.asList(firstGraph.getNode("g1n0"), firstGraph.getNode("g1n5")));
    firstGraph.addEdge("e2", "A", Arrays.asList(firstGraph.getNode("g1n1"), firstGraph.getNode("g1n2")));
    firstGraph.addEdge("e3", "A", Arrays.asList(firstGraph.getNode("g1n1"), firstGraph.getNode("g1n3")));
    firstGraph.addEdge("e4", "A", Arrays.asList(firstGraph.getNode("g1n2"), firstGraph.getNode("g1n3")));
    firstGraph.addEdge("e5", "A", Arrays.asList(firstGraph.getNode("g1n2"), firstGraph.getNode("g1n5")));
    firstGraph.addEdge("e6", "A", Arrays.asList(firstGraph.getNode("g1n2"), firstGraph.getNode("g1n7")));
    firstGraph.addEdge("e7", "A", Arrays.asList(firstGraph.getNode("g1n3"), firstGraph.getNode("g1n4")));
    firstGraph.addEdge("e8", "A", Arrays.asList(firstGraph.getNode("g1n4"), firstGraph.getNode("g1n0")));
    firstGraph.addEdge("e9", "A", Arrays.asList(firstGraph.getNode("g1n4"), firstGraph.getNode("g1n7")));
    firstGraph.addEdge("e10", "A", Arrays.asList(firstGraph.getNode("g1n5"), firstGraph.getNode("g1n4")));
    firstGraph.addEdge("e11", "A", Arrays.asList(firstGraph.getNode("g1n5"), firstGraph.getNode("g1n6")));
    firstGraph.addEdge("e12", "A", Arrays.asList(firstGraph.getNode("g1n6"), firstGraph.getNode("g1n2")));
    firstGraph.addEdge("e13", "A", Arrays.asList(firstGraph.getNode("g1n7"), firstGraph.getNode("g1n5")));
    firstGraph.addEdge("e14", "A", Arrays.asList(firstGraph.getNode("g1n7"), firstGraph.getNode("g1n6")));

    // The first four nodes are added in setUp; g1n4 to g1n7 remain for testAddNode and for the
    // negative half of testContains.
    final List<Node> firstNodesAlreadyAdded = Arrays.asList(firstGraph.getNode("g1n0"), firstGraph.getNode("g1n1"),
      firstGraph.getNode("g1n2"), firstGraph.getNode("g1n3"));
    final Set<Node> firstNodesToBeAdded = new HashSet<>(Arrays.asList(firstGraph.getNode("g1n4"),
      firstGraph.getNode("g1n5"), firstGraph.getNode("g1n6"), firstGraph.getNode("g1n7")));

    // Nine nodes split into four added and five remaining, so the two halves differ in size.
    final Graph secondGraph = new Graph("secondGraph");
    secondGraph.addNode("g2n0");
    secondGraph.addNode("g2n1");
    secondGraph.addNode("g2n2");
    secondGraph.addNode("g2n3");
    secondGraph.addNode("g2n4");
    secondGraph.addNode("g2n5");
    secondGraph.addNode("g2n6");
    secondGraph.addNode("g2n7");
    secondGraph.addNode("g2n8");
    secondGraph.addEdge("e0", "A", Arrays.asList(secondGraph.getNode("g2n0"), secondGraph.getNode("g2n1")));
    secondGraph.addEdge("e1", "A", Arrays.asList(secondGraph.getNode("g2n0"), secondGraph.getNode("g2n4")));
    secondGraph.addEdge("e2", "A", Arrays.asList(secondGraph.getNode("g2n1"), secondGraph.getNode("g2n2")));
    secondGraph.addEdge("e3", "A", Arrays.asList(secondGraph.getNode("g2n1"), secondGraph.getNode("g2n4")));
    secondGraph.addEdge("e4", "A", Arrays.asList(secondGraph.getNode("g2n2"), secondGraph.getNode("g2n5")));
    secondGraph.addEdge("e5", "A", Arrays.asList(secondGraph.getNode("g2n3"), secondGraph.getNode("g2n0")));
    secondGraph.addEdge("e6", "A", Arrays.asList(secondGraph.getNode("g2n4"), secondGraph.getNode("g2n2")));
    secondGraph.addEdge("e7", "A", Arrays.asList(secondGraph.getNode("g2n4"), secondGraph.getNode("g2n3")));
    secondGraph.addEdge("e8", "A", Arrays.asList(secondGraph.getNode("g2n4"), secondGraph.getNode("g2n5")));
    secondGraph.addEdge("e9", "A", Arrays.asList(secondGraph.getNode("g2n5"), secondGraph.getNode("g2n8")));
    secondGraph.addEdge("e10", "A", Arrays.asList(secondGraph.getNode("g2n6"), secondGraph.getNode("g2n3")));
    secondGraph.addEdge("e11", "A", Arrays.asList(secondGraph.getNode("g2n7"), secondGraph.getNode("g2n4")));
    secondGraph.addEdge("e12", "A", Arrays.asList(secondGraph.getNode("g2n7"), secondGraph.getNode("g2n6")));
    secondGraph.addEdge("e13", "A", Arrays.asList(secondGraph.getNode("g2n8"), secondGraph.getNode("g2n4")));
    secondGraph.addEdge("e14", "A", Arrays.asList(secondGraph.getNode("g2n8"), secondGraph.getNode("g2n7")));

    final List<Node> secondNodesAlreadyAdded = Arrays.asList(secondGraph.getNode("g2n0"), secondGraph.getNode("g2n1"),
      secondGraph.getNode("g2n2"), secondGraph.getNode("g2n3"));
    final Set<Node> secondNodesToBeAdded = new HashSet<>(Arrays.asList(secondGraph.getNode("g2n4"),
      secondGraph.getNode("g2n5"), secondGraph.getNode("g2n6"), secondGraph.getNode("g2n7"), secondGraph.getNode(
      "g2n8")));

    // Ten nodes, where g3n9 has no edge at all, so testAddNode also adds a node without edges.
    final Graph thirdGraph = new Graph("thirdGraph");
    thirdGraph.addNode("g3n0");
    thirdGraph.addNode("g3n1");
    thirdGraph.addNode("g3n2");
    thirdGraph.addNode("g3n3");
    thirdGraph.addNode("g3n4");
    thirdGraph.addNode("g3n5");
    thirdGraph.addNode("g3n6");
    thirdGraph.addNode("g3n7");
    thirdGraph.addNode("g3n8");
    thirdGraph.addNode("g3n9");
    thirdGraph.addEdge("e0", "A", Arrays.asList(thirdGraph.getNode("g3n0"), thirdGraph.getNode("g3n1")));
    thirdGraph.addEdge("e1", "A", Arrays.asList(thirdGraph.getNode("g3n1"), thirdGraph.getNode("g3n4")));
    thirdGraph.addEdge("e2", "A", Arrays.asList(thirdGraph.getNode("g3n2"), thirdGraph.getNode("g3n1")));
    thirdGraph.addEdge("e3", "A", Arrays.asList(thirdGraph.getNode("g3n2"), thirdGraph.getNode("g3n3")));
    thirdGraph.addEdge("e4", "A", Arrays.asList(thirdGraph.getNode("g3n2"), thirdGraph.getNode("g3n5")));
    thirdGraph.addEdge("e5", "A", Arrays.asList(thirdGraph.getNode("g3n3"), thirdGraph.getNode("g3n0")));
    thirdGraph.addEdge("e6", "A", Arrays.asList(thirdGraph.getNode("g3n3"), thirdGraph.getNode("g3n8")));
    thirdGraph.addEdge("e7", "A", Arrays.asList(thirdGraph.getNode("g3n4"), thirdGraph.getNode("g3n5")));
    thirdGraph.addEdge("e8", "A", Arrays.asList(thirdGraph.getNode("g3n5"), thirdGraph.getNode("g3n6")));
    thirdGraph.addEdge("e9", "A", Arrays.asList(thirdGraph.getNode("g3n5"), thirdGraph.getNode("g3n8")));
    thirdGraph.addEdge("e10", "A", Arrays.asList(thirdGraph.getNode("g3n6"), thirdGraph.getNode("g3n2")));
    thirdGraph.addEdge("e11", "A", Arrays.asList(thirdGraph.getNode("g3n6"), thirdGraph.getNode("g3n7")));
    thirdGraph.addEdge("e12", "A", Arrays.asList(thirdGraph.getNode("g3n7"), thirdGraph.getNode("g3n3")));
    thirdGraph.addEdge("e13", "A", Arrays.asList(thirdGraph.getNode("g3n8"), thirdGraph.getNode("g3n6")));
    thirdGraph.addEdge("e14", "A", Arrays.asList(thirdGraph.getNode("g3n8"), thirdGraph.getNode("g3n7")));

    final List<Node> thirdNodesAlreadyAdded = Arrays.asList(thirdGraph.getNode("g3n0"), thirdGraph.getNode("g3n1"),
      thirdGraph.getNode("g3n2"), thirdGraph.getNode("g3n3"), thirdGraph.getNode("g3n4"));
    final Set<Node> thirdNodesToBeAdded = new HashSet<>(Arrays.asList(thirdGraph.getNode("g3n5"),
      thirdGraph.getNode("g3n6"), thirdGraph.getNode("g3n7"), thirdGraph.getNode("g3n8"), thirdGraph.getNode("g3n9")));

    // Eight nodes and twelve edges, split into five added and three remaining.
    final Graph fourthGraph = new Graph("fourthGraph");
    fourthGraph.addNode("g4n0");
    fourthGraph.addNode("g4n1");
    fourthGraph.addNode("g4n2");
    fourthGraph.addNode("g4n3");
    fourthGraph.addNode("g4n4");
    fourthGraph.addNode("g4n5");
    fourthGraph.addNode("g4n6");
    fourthGraph.addNode("g4n7");
    fourthGraph.addEdge("e0", "A", Arrays.asList(fourthGraph.getNode("g4n0"), fourthGraph.getNode("g4n1")));
    fourthGraph.addEdge("e1", "A", Arrays.asList(fourthGraph.getNode("g4n0"), fourthGraph.getNode("g4n5")));
    fourthGraph.addEdge("e2", "A", Arrays.asList(fourthGraph.getNode("g4n1"), fourthGraph.getNode("g4n3")));
    fourthGraph.addEdge("e3", "A", Arrays.asList(fourthGraph.getNode("g4n1"), fourthGraph.getNode("g4n4")));
    fourthGraph.addEdge("e4", "A", Arrays.asList(fourthGraph.getNode("g4n2"), fourthGraph.getNode("g4n1")));
    fourthGraph.addEdge("e5", "A", Arrays.asList(fourthGraph.getNode("g4n3"), fourthGraph.getNode("g4n0")));
    fourthGraph.addEdge("e6", "A", Arrays.asList(fourthGraph.getNode("g4n3"), fourthGraph.getNode("g4n2")));
    fourthGraph.addEdge("e7", "A", Arrays.asList(fourthGraph.getNode("g4n4"), fourthGraph.getNode("g4n2")));
    fourthGraph.addEdge("e8", "A", Arrays.asList(fourthGraph.getNode("g4n4"), fourthGraph.getNode("g4n7")));
    fourthGraph.addEdge("e9", "A", Arrays.asList(fourthGraph.getNode("g4n5"), fourthGraph.getNode("g4n6")));
    fourthGraph.addEdge("e10", "A", Arrays.asList(fourthGraph.getNode("g4n6"), fourthGraph.getNode("g4n3")));
    fourthGraph.addEdge("e11", "A", Arrays.asList(fourthGraph.getNode("g4n7"), fourthGraph.getNode("g4n6")));

    final List<Node> fourthNodesAlreadyAdded = Arrays.asList(fourthGraph.getNode("g4n0"), fourthGraph.getNode("g4n1"),
      fourthGraph.getNode("g4n2"), fourthGraph.getNode("g4n3"), fourthGraph.getNode("g4n4"));
    final Set<Node> fourthNodesToBeAdded = new HashSet<>(Arrays.asList(fourthGraph.getNode("g4n5"),
      fourthGraph.getNode("g4n6"), fourthGraph.getNode("g4n7")));

    // g1n0 is foreign to every graph except the first, so the first graph's row uses a node of the
    // second graph instead.
    final Node firstGraphNode = firstGraph.getNode("g1n0");
    final Node secondGraphNode = secondGraph.getNode("g2n0");
    // The first row holds an empty graph with an empty name and no nodes, so its size is 0,
    // isEmpty holds, and index 0 is already out of range.
    final Object[][] data =
      new Object[][] {{new Graph(""), Collections.EMPTY_LIST, Collections.EMPTY_SET, firstGraphNode},
        {firstGraph, firstNodesAlreadyAdded, firstNodesToBeAdded, secondGraphNode},
        {secondGraph, secondNodesAlreadyAdded, secondNodesToBeAdded, firstGraphNode},
        {thirdGraph, thirdNodesAlreadyAdded, thirdNodesToBeAdded, firstGraphNode},
        {fourthGraph, fourthNodesAlreadyAdded, fourthNodesToBeAdded, firstGraphNode}};
    return Arrays.asList(data);
  }

  /**
   * Called by the Parameterized runner once per row, with the four row values in order.
   */
  public PermutationTest(final Graph graph, final List<Node> nodesAlreadyAdded, final Set<Node> nodesToBeAdded,
    final Node illegalNode) {
    this.graph = graph;
    this.nodesAlreadyAdded = nodesAlreadyAdded;
    this.nodesToBeAdded = nodesToBeAdded;
    this.illegalNode = illegalNode;
  }

  @Before
  public void setUp() throws Exception {
    // A new Permutation over the row's graph; adding the list in order means the node at list
    // position i is expected at index i.
    permutation = new Permutation(graph);
    for (final Node node : nodesAlreadyAdded) {
      permutation.addNode(node);
    }
  }

  @Test
  public void testGetGraph() {
    Assert.assertEquals("The graphs should be equal.", graph, permutation.getGraph());
  }

  /**
   * Passes if adding every remaining node throws nothing; no state is asserted afterwards.
   */
  @Test
  public void testAddNode() {
    for (final Node node : nodesToBeAdded) {
      permutation.addNode(node);
    }
  }

  @Test
  public void testAddNodeNull() {
    // A null node is expected to raise NullPointerException with this text, not the
    // IllegalArgumentException used for repeated or foreign nodes.
    exception.expect(NullPointerException.class);
    exception.expectMessage("The node must not be null.");
    permutation.addNode(null);
  }

  @Test
  public void testAddNodeAlreadyAdded() {
    // The empty row has nothing to add twice, so there the test sets no expectation and passes
    // without calling addNode.
    if (!nodesAlreadyAdded.isEmpty()) {
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The node has already been added.");
      permutation.addNode(nodesAlreadyAdded.get(0));
    }
  }

  @Test
  public void testAddNodeNotContainedInGraph() {
    // The foreign node was never added to this permutation, so the rejection here comes from graph
    // membership rather than from a repeated addition.
    exception.expect(IllegalArgumentException.class);
    exception.expectMessage("Node not existing.");
    permutation.addNode(illegalNode);
  }

  @Test
  public void testContains() {
    for (final Node node : nodesAlreadyAdded) {
      Assert.assertTrue("The node should be contained.", permutation.contains(node));
    }
    // setUp added none of these, so contains must be false for each of them.
    for (final Node node : nodesToBeAdded) {
      Assert.assertFalse("The node should not be contained.", permutation.contains(node));
    }
  }

  @Test
  public void testGetNode() {
    // Indices 0 to size minus 1 must all map to nodes; for the empty row the loop body never runs.
    for (int i = 0; i < permutation.getSize(); ++i) {
      Assert.assertNotNull("The nodes within the range should not be null.", permutation.getNode(i));
    }
  }

  @Test
  public void testGetNodeNegativeIndex() {
    exception.expect(IndexOutOfBoundsException.class);
    permutation.getNode(-1);
  }

  @Test
  public void testGetNodeIndexTooLarge() {
    exception.expect(IndexOutOfBoundsException.class);
    // The size is one past the last valid index, e.g. getNode(4) after the first graph's four
    // additions, and getNode(0) for the empty row.
    permutation.getNode(permutation.getSize());
  }

  @Test
  public void testGetSize() {
    // Compares against the count added in setUp, e.g. 4 for the first graph, not its eight nodes
    // in total.
    Assert.assertEquals("The size of the permutation should be equal to the number of nodes of the graph.",
      nodesAlreadyAdded.size(), permutation.getSize());
  }

  @Test
  public void testIsEmpty() {
    // Only the empty first row expects true.
    Assert.assertEquals("The permutation should be empty if and only if the graph does not contain any node.",
      nodesAlreadyAdded.isEmpty(), permutation.isEmpty());
  }

  @Test
  public void testIndexOf() {
    for (final Node node : nodesAlreadyAdded) {
      // The expected index is the node's position in the list, e.g. 4 for g3n4 in the third
      // graph's row.
      Assert.assertEquals("The indices should be equal.", nodesAlreadyAdded.indexOf(node), permutation.indexOf(node));
    }
  }
}
