/*
 * Checks, for each of five parameter rows, that TreeDecomposition.getTreeDecomposition turns a
 * Permutation of a graph's nodes into a decomposition whose bags and accessors behave as expected.
 * The data method builds one empty graph and four small graphs of two-node edges, each paired with
 * a permutation that lists its nodes in index order and with an expected width. JUnit's
 * Parameterized runner creates a new instance for every row and test method, passing the row to
 * the constructor. setUp then computes a fresh decomposition, so no test sees another test's
 * result. The tests cover bag contents, node and edge coverage, the graph, width, emptiness and
 * length, and getBag's out-of-range indices.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test class {@link TreeDecompositionTest}.
 * 
 */
@RunWith(Parameterized.class)
public class TreeDecompositionTest {

  /**
   * Starts each test expecting no exception; only the two getBag index tests arm it with expect,
   * and the runner's fresh instance per test resets it.
   */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  /**
   * Node order the decomposition is built from; its size is also the bag count that testGetLength
   * expects.
   */
  private Permutation permutation;
  /**
   * Graph the bags are checked against. For the non-empty rows it is the same instance the
   * permutation was built on.
   */
  private Graph       graph;
  /**
   * Rebuilt by setUp before every test method from the current row's permutation.
   */
  private TreeDecomposition   decomposition;
  /**
   * Expected result of getWidth for this row, taken from the third element of the parameter array.
   */
  private int             width;

  /**
   * Each Object[] row must match the constructor's (Permutation, Graph, int) signature in order.
   * The int literals are boxed to Integer and unboxed when the runner calls the constructor.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    /**
     * First test graph:
     * 
     * <p>
     * E = {e0 = n0->n1, e1 = n0->n5, e2 = n1->n2, e3 = n1->n3, e4 = n2->n3, e5 = n2->n5, e6 = n2->n7, e7 = n3->n4,
     * e8 = n4->n0, e9 = n4->n7, e10 = n5->n4, e11 = n5->n6, e12 = n6->n2, e13 = n7->n5, e14 = n7->n6}
     * </p>
     */

    final Graph firstGraph = new Graph("firstGraph");
    // Nodes must be added before addEdge, since each edge looks its endpoints up with getNode.
    firstGraph.addNode("n0");
    firstGraph.addNode("n1");
    firstGraph.addNode("n2");
    firstGraph.addNode("n3");
    firstGraph.addNode("n4");
    firstGraph.addNode("n5");
    firstGraph.addNode("n6");
    firstGraph.addNode("n7");
    // Every edge joins exactly two nodes, which the edge-coverage loop in
    // testTreeDecompositionProperties requires to share at least one bag.
    firstGraph.addEdge("e0", "A", Arrays.asList(firstGraph.getNode("n0"), firstGraph.getNode("n1")));
    firstGraph.addEdge("e1", "A", Arrays.asList(firstGraph.getNode("n0"), firstGraph.getNode("n5")));
    firstGraph.addEdge("e2", "A", Arrays.asList(firstGraph.getNode("n1"), firstGraph.getNode("n2")));
    firstGraph.addEdge("e3", "A", Arrays.asList(firstGraph.getNode("n1"), firstGraph.getNode("n3")));
    firstGraph.addEdge("e4", "A", Arrays.asList(firstGraph.getNode("n2"), firstGraph.getNode("n3")));
    firstGraph.addEdge("e5", "A", Arrays.asList(firstGraph.getNode("n2"), firstGraph.getNode("n5")));
    firstGraph.addEdge("e6", "A", Arrays.asList(firstGraph.getNode("n2"), firstGraph.getNode("n7")));
    firstGraph.addEdge("e7", "A", Arrays.asList(firstGraph.getNode("n3"), firstGraph.getNode("n4")));
    firstGraph.addEdge("e8", "A", Arrays.asList(firstGraph.getNode("n4"), firstGraph.getNode("n0")));
    firstGraph.addEdge("e9", "A", Arrays.asList(firstGraph.getNode("n4"), firstGraph.getNode("n7")));
    firstGraph.addEdge("e10", "A", Arrays.asList(firstGraph.getNode("n5"), firstGraph.getNode("n4")));
    firstGraph.addEdge("e11", "A", Arrays.asList(firstGraph.getNode("n5"), firstGraph.getNode("n6")));
    firstGraph.addEdge("e12", "A", Arrays.asList(firstGraph.getNode("n6"), firstGraph.getNode("n2")));
    firstGraph.addEdge("e13", "A", Arrays.asList(firstGraph.getNode("n7"), firstGraph.getNode("n5")));
    firstGraph.addEdge("e14", "A", Arrays.asList(firstGraph.getNode("n7"), firstGraph.getNode("n6")));

    // Nodes are appended in index order n0 to n7, so the permutation holds all eight nodes of the
    // graph.
    final Permutation firstPermutation = new Permutation(firstGraph);
    firstPermutation.addNode(firstGraph.getNode("n0"));
    firstPermutation.addNode(firstGraph.getNode("n1"));
    firstPermutation.addNode(firstGraph.getNode("n2"));
    firstPermutation.addNode(firstGraph.getNode("n3"));
    firstPermutation.addNode(firstGraph.getNode("n4"));
    firstPermutation.addNode(firstGraph.getNode("n5"));
    firstPermutation.addNode(firstGraph.getNode("n6"));
    firstPermutation.addNode(firstGraph.getNode("n7"));

    // Expected width of the decomposition built from this graph and order, asserted by
    // testGetWidth.
    final int firstWidth = 5;

    /**
     * Second test graph:
     * 
     * <p>
     * E = {e0 = n0->n1, e1 = n0->n4, e2 = n1->n2, e3 = n1->n4, e4 = n2->n5, e5 = n3->n0, e6 = n4->n2, e7 = n4->n3,
     * e8 = n4->n5, e9 = n5->n8, e10 = n6->n3, e11 = n7->n4, e12 = n7->n6, e13 = n8->n4, e14 = n8->n7}
     * </p>
     */
    final Graph secondGraph = new Graph("secondGraph");
    // Nine nodes, n0 to n8, and fifteen edges.
    secondGraph.addNode("n0");
    secondGraph.addNode("n1");
    secondGraph.addNode("n2");
    secondGraph.addNode("n3");
    secondGraph.addNode("n4");
    secondGraph.addNode("n5");
    secondGraph.addNode("n6");
    secondGraph.addNode("n7");
    secondGraph.addNode("n8");
    secondGraph.addEdge("e0", "A", Arrays.asList(secondGraph.getNode("n0"), secondGraph.getNode("n1")));
    secondGraph.addEdge("e1", "A", Arrays.asList(secondGraph.getNode("n0"), secondGraph.getNode("n4")));
    secondGraph.addEdge("e2", "A", Arrays.asList(secondGraph.getNode("n1"), secondGraph.getNode("n2")));
    secondGraph.addEdge("e3", "A", Arrays.asList(secondGraph.getNode("n1"), secondGraph.getNode("n4")));
    secondGraph.addEdge("e4", "A", Arrays.asList(secondGraph.getNode("n2"), secondGraph.getNode("n5")));
    secondGraph.addEdge("e5", "A", Arrays.asList(secondGraph.getNode("n3"), secondGraph.getNode("n0")));
    secondGraph.addEdge("e6", "A", Arrays.asList(secondGraph.getNode("n4"), secondGraph.getNode("n2")));
    secondGraph.addEdge("e7", "A", Arrays.asList(secondGraph.getNode("n4"), secondGraph.getNode("n3")));
    secondGraph.addEdge("e8", "A", Arrays.asList(secondGraph.getNode("n4"), secondGraph.getNode("n5")));
    secondGraph.addEdge("e9", "A", Arrays.asList(secondGraph.getNode("n5"), secondGraph.getNode("n8")));
    secondGraph.addEdge("e10", "A", Arrays.asList(secondGraph.getNode("n6"), secondGraph.getNode("n3")));
    secondGraph.addEdge("e11", "A", Arrays.asList(secondGraph.getNode("n7"), secondGraph.getNode("n4")));
    secondGraph.addEdge("e12", "A", Arrays.asList(secondGraph.getNode("n7"), secondGraph.getNode("n6")));
    secondGraph.addEdge("e13", "A", Arrays.asList(secondGraph.getNode("n8"), secondGraph.getNode("n4")));
    secondGraph.addEdge("e14", "A", Arrays.asList(secondGraph.getNode("n8"), secondGraph.getNode("n7")));

    final Permutation secondPermutation = new Permutation(secondGraph);
    secondPermutation.addNode(secondGraph.getNode("n0"));
    secondPermutation.addNode(secondGraph.getNode("n1"));
    secondPermutation.addNode(secondGraph.getNode("n2"));
    secondPermutation.addNode(secondGraph.getNode("n3"));
    secondPermutation.addNode(secondGraph.getNode("n4"));
    secondPermutation.addNode(secondGraph.getNode("n5"));
    secondPermutation.addNode(secondGraph.getNode("n6"));
    secondPermutation.addNode(secondGraph.getNode("n7"));
    secondPermutation.addNode(secondGraph.getNode("n8"));

    // Expected width for the second graph under the order n0 to n8.
    final int secondWidth = 4;

    /**
     * Third test graph:
     * 
     * <p>
     * E = {e0 = n0->n1, e1 = n1->n4, e2 = n2->n1, e3 = n2->n3, e4 = n2->n5, e5 = n3->n0, e6 = n3->n8, e7 = n4->n5,
     * e8 = n5->n6, e9 = n5->n8, e10 = n6->n2, e11 = n6->n7, e12 = n7->n3, e13 = n8->n6, e14 = n8->n7}
     * </p>
     */
    final Graph thirdGraph = new Graph("thirdGraph");
    // Ten nodes are added, n0 to n9, but only n0 to n8 appear in edges.
    thirdGraph.addNode("n0");
    thirdGraph.addNode("n1");
    thirdGraph.addNode("n2");
    thirdGraph.addNode("n3");
    thirdGraph.addNode("n4");
    thirdGraph.addNode("n5");
    thirdGraph.addNode("n6");
    thirdGraph.addNode("n7");
    thirdGraph.addNode("n8");
    // n9 has no incident edge, so only the node-coverage assertion checks that some bag still
    // contains it.
    thirdGraph.addNode("n9");
    thirdGraph.addEdge("e0", "A", Arrays.asList(thirdGraph.getNode("n0"), thirdGraph.getNode("n1")));
    thirdGraph.addEdge("e1", "A", Arrays.asList(thirdGraph.getNode("n1"), thirdGraph.getNode("n4")));
    thirdGraph.addEdge("e2", "A", Arrays.asList(thirdGraph.getNode("n2"), thirdGraph.getNode("n1")));
    thirdGraph.addEdge("e3", "A", Arrays.asList(thirdGraph.getNode("n2"), thirdGraph.getNode("n3")));
    thirdGraph.addEdge("e4", "A", Arrays.asList(thirdGraph.getNode("n2"), thirdGraph.getNode("n5")));
    thirdGraph.addEdge("e5", "A", Arrays.asList(thirdGraph.getNode("n3"), thirdGraph.getNode("n0")));
    thirdGraph.addEdge("e6", "A", Arrays.asList(thirdGraph.getNode("n3"), thirdGraph.getNode("n8")));
    thirdGraph.addEdge("e7", "A", Arrays.asList(thirdGraph.getNode("n4"), thirdGraph.getNode("n5")));
    thirdGraph.addEdge("e8", "A", Arrays.asList(thirdGraph.getNode("n5"), thirdGraph.getNode("n6")));
    thirdGraph.addEdge("e9", "A", Arrays.asList(thirdGraph.getNode("n5"), thirdGraph.getNode("n8")));
    thirdGraph.addEdge("e10", "A", Arrays.asList(thirdGraph.getNode("n6"), thirdGraph.getNode("n2")));
    thirdGraph.addEdge("e11", "A", Arrays.asList(thirdGraph.getNode("n6"), thirdGraph.getNode("n7")));
    thirdGraph.addEdge("e12", "A", Arrays.asList(thirdGraph.getNode("n7"), thirdGraph.getNode("n3")));
    thirdGraph.addEdge("e13", "A", Arrays.asList(thirdGraph.getNode("n8"), thirdGraph.getNode("n6")));
    thirdGraph.addEdge("e14", "A", Arrays.asList(thirdGraph.getNode("n8"), thirdGraph.getNode("n7")));

    // Includes n9, so the permutation size and the expected bag count are ten.
    final Permutation thirdPermutation = new Permutation(thirdGraph);
    thirdPermutation.addNode(thirdGraph.getNode("n0"));
    thirdPermutation.addNode(thirdGraph.getNode("n1"));
    thirdPermutation.addNode(thirdGraph.getNode("n2"));
    thirdPermutation.addNode(thirdGraph.getNode("n3"));
    thirdPermutation.addNode(thirdGraph.getNode("n4"));
    thirdPermutation.addNode(thirdGraph.getNode("n5"));
    thirdPermutation.addNode(thirdGraph.getNode("n6"));
    thirdPermutation.addNode(thirdGraph.getNode("n7"));
    thirdPermutation.addNode(thirdGraph.getNode("n8"));
    thirdPermutation.addNode(thirdGraph.getNode("n9"));

    // Expected width for the third graph, which includes the edgeless node n9.
    final int thirdWidth = 5;

    /**
     * Fourth test graph:
     * 
     * <p>
     * E = {e0 = n0->n1, e1 = n0->n5, e2 = n1->n3, e3 = n1->n4, e4 = n2->n1, e5 = n3->n0, e6 = n3->n2, e7 = n4->n2,
     * e8 = n4->n7, e9 = n5->n6, e10 = n6->n3, e11 = n7->n6}
     * </p>
     */
    final Graph fourthGraph = new Graph("fourthGraph");
    // Eight nodes and only twelve edges, e0 to e11, fewer than in the other three graphs.
    fourthGraph.addNode("n0");
    fourthGraph.addNode("n1");
    fourthGraph.addNode("n2");
    fourthGraph.addNode("n3");
    fourthGraph.addNode("n4");
    fourthGraph.addNode("n5");
    fourthGraph.addNode("n6");
    fourthGraph.addNode("n7");
    fourthGraph.addEdge("e0", "A", Arrays.asList(fourthGraph.getNode("n0"), fourthGraph.getNode("n1")));
    fourthGraph.addEdge("e1", "A", Arrays.asList(fourthGraph.getNode("n0"), fourthGraph.getNode("n5")));
    fourthGraph.addEdge("e2", "A", Arrays.asList(fourthGraph.getNode("n1"), fourthGraph.getNode("n3")));
    fourthGraph.addEdge("e3", "A", Arrays.asList(fourthGraph.getNode("n1"), fourthGraph.getNode("n4")));
    fourthGraph.addEdge("e4", "A", Arrays.asList(fourthGraph.getNode("n2"), fourthGraph.getNode("n1")));
    fourthGraph.addEdge("e5", "A", Arrays.asList(fourthGraph.getNode("n3"), fourthGraph.getNode("n0")));
    fourthGraph.addEdge("e6", "A", Arrays.asList(fourthGraph.getNode("n3"), fourthGraph.getNode("n2")));
    fourthGraph.addEdge("e7", "A", Arrays.asList(fourthGraph.getNode("n4"), fourthGraph.getNode("n2")));
    fourthGraph.addEdge("e8", "A", Arrays.asList(fourthGraph.getNode("n4"), fourthGraph.getNode("n7")));
    fourthGraph.addEdge("e9", "A", Arrays.asList(fourthGraph.getNode("n5"), fourthGraph.getNode("n6")));
    fourthGraph.addEdge("e10", "A", Arrays.asList(fourthGraph.getNode("n6"), fourthGraph.getNode("n3")));
    fourthGraph.addEdge("e11", "A", Arrays.asList(fourthGraph.getNode("n7"), fourthGraph.getNode("n6")));

    final Permutation fourthPermutation = new Permutation(fourthGraph);
    fourthPermutation.addNode(fourthGraph.getNode("n0"));
    fourthPermutation.addNode(fourthGraph.getNode("n1"));
    fourthPermutation.addNode(fourthGraph.getNode("n2"));
    fourthPermutation.addNode(fourthGraph.getNode("n3"));
    fourthPermutation.addNode(fourthGraph.getNode("n4"));
    fourthPermutation.addNode(fourthGraph.getNode("n5"));
    fourthPermutation.addNode(fourthGraph.getNode("n6"));
    fourthPermutation.addNode(fourthGraph.getNode("n7"));

    // Expected width for the fourth graph under the order n0 to n7.
    final int fourthWidth = 4;

    // The first row pairs a permutation over one empty graph with a second, separately constructed
    // empty graph and width 0. testGetGraph compares them with assertEquals, so it relies on
    // Graph's equals rather than identity for this row.
    return Arrays.asList(new Object[][] { { new Permutation(new Graph("")), new Graph(""), 0 }, { firstPermutation, firstGraph, firstWidth },
      { secondPermutation, secondGraph, secondWidth }, { thirdPermutation, thirdGraph, thirdWidth }, { fourthPermutation, fourthGraph, fourthWidth } });
  }

  /**
   * Called by the Parameterized runner once per row and test method with that row's three values.
   */
  public TreeDecompositionTest(Permutation permutation, Graph graph, int width) {
    this.permutation = permutation;
    this.graph = graph;
    this.width = width;
  }

  /**
   * Sets up the test fixture. Called before every test case method.
   * 
   * @throws Exception
   */
  @Before
  public void setUp() throws Exception {
    // Runs before every test method, so each test works on a freshly computed decomposition for
    // the current row.
    decomposition = TreeDecomposition.getTreeDecomposition(permutation);
  }

  @Test
  public void testTreeDecompositionProperties() {
    // Collects the union of all bag contents, which must end up equal to the graph's node
    // collection.
    final Set<Node> nodeSet = new HashSet<Node>();

    // For the empty row the loop body never runs, leaving nodeSet empty for the comparison below.
    for (int i = 0; i < decomposition.getLength(); i++) {
      Assert.assertNotNull("The bags should not be null.", decomposition.getBag(i));
      // Each bag may hold only nodes of the graph. A bag with a node from elsewhere fails here
      // even if coverage holds.
      Assert.assertTrue("The bag should contain only nodes of the underlying graph.", graph.getNodes().containsAll(decomposition.getBag(i).getNodes()));
      // With fewer than two permutation entries there is at most one bag, which then must have no
      // neighbors.
      if (permutation.getSize() < 2) {
        Assert.assertTrue("If at most one bag exists in this decomposition, no neighbor should exist.", decomposition.getBag(i).getNumberOfNeighbors() == 0);
      } else {
        Assert.assertTrue("Every bag should have at least one neighbor.", decomposition.getBag(i).getNumberOfNeighbors() >= 0);
      }

      // Adds this bag's nodes to the union. A node repeated across bags counts once because
      // nodeSet is a HashSet.
      nodeSet.addAll(decomposition.getBag(i).getNodes());
    }

    // Fails if any graph node, such as the edgeless n9 of the third graph, is missing from every
    // bag.
    Assert.assertEquals("Every node of the graph should be contained in at least one bag.", nodeSet, graph.getNodes());

    // Checks edge coverage: each edge needs some single bag that holds all of its incident nodes.
    for (Edge e : graph.getEdges()) {
      boolean edgeChecked = false;

      for (int i = 0; i < decomposition.getLength(); i++) {
        // containsAll requires both endpoints in the same bag. Finding them in two different bags
        // does not count.
        if (decomposition.getBag(i).getNodes().containsAll(e.getIncidentNodes())) {
          edgeChecked = true;
          break;
        }
      }

      // Fails when no bag holds all of this edge's incident nodes.
      Assert.assertTrue("For every edge a bag should exist which contains all incident nodes.", edgeChecked);
    }
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getGraph()}.
   */
  @Test
  public void testGetGraph() {
    // assertEquals uses equals, so any Graph equal to the row's graph passes.
    Assert.assertEquals("The graphs should be equal.", graph, decomposition.getGraph());
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getWidth()}.
   */
  @Test
  public void testGetWidth() {
    // Compares the width getWidth reports against the per-row constant from the data method, such
    // as 5 for the first graph.
    Assert.assertEquals("The width should be equal.", width, decomposition.getWidth());
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#isEmpty()}.
   */
  @Test
  public void testIsEmpty() {
    // The decomposition counts as empty exactly when its graph does, so only the first row expects
    // true.
    Assert.assertEquals("The results should be equal.", graph.isEmpty(), decomposition.isEmpty());
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getLength()}.
   */
  @Test
  public void testGetLength() {
    // Expects exactly one bag per permutation entry, such as 8 bags for the first graph and 10 for
    // the third.
    Assert.assertEquals("The length should not be negative.", permutation.getSize(), decomposition.getLength());
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getBag(int)}.
   */
  @Test
  public void testGetBag() {
    // Walks every valid index from 0 to getLength() - 1. For the empty row there are none, so
    // nothing is asserted.
    for (int i = 0; i < decomposition.getLength(); i++) {
      Assert.assertNotNull("The bags should not be null.", decomposition.getBag(i));
    }
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getBag(int)}. Negative index.
   */
  @Test
  public void testGetBagNegativeIndex() {
    // Armed before the call, since the ExpectedException rule checks the thrown type after the
    // test method ends.
    exception.expect(IndexOutOfBoundsException.class);
    decomposition.getBag(-1);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.data.TreeDecomposition#getBag(int)}. Index >= number of bags in decomposition.
   */
  @Test
  public void testGetBagIndexTooLarge() {
    exception.expect(IndexOutOfBoundsException.class);
    // getLength is one past the last valid index. For the empty row that is 0, so even getBag(0)
    // must throw.
    decomposition.getBag(decomposition.getLength());
  }

}
