/*
 * Checks, for five fixed graphs, that a path decomposition built from a node ordering keeps the
 * rules of a path decomposition and reports the expected width, length and emptiness. The
 * Parameterized runner passes each row of data() into the constructor. Before every test, setUp
 * rebuilds the decomposition by turning the permutation into a tree decomposition and that into a
 * path decomposition. The expected graph in each row is the object the permutation was built from,
 * while the permutation holds its own clone, so graph comparisons rest on equals and not on
 * identity. Rows cover one graph built without nodes and graphs with eight to ten nodes.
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
 * The test class for {@link PathDecomposition}.
 * 
 * @see PathDecomposition
 *
 */
@RunWith(value = Parameterized.class)
public class PathDecompositionTest {

	// fields -----------------------------------------------------------------

	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * Ordering fed into the decomposition; its size is also the number of bags testGetLength
	 * expects.
	 */
	private Permutation permutation;
	/**
	 * Graph the row was built from; bag contents, node coverage and edge coverage are all checked
	 * against it.
	 */
	private Graph graph;
	/**
	 * Rebuilt by setUp before each test method, so no test sees state left by another.
	 */
	private PathDecomposition decomposition;
	/**
	 * Width testGetWidth expects for this row's ordering.
	 */
	private int width;

	// parameters -------------------------------------------------------------

	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// First row: eight nodes and fifteen two-node edges, all labeled A, ordered n0 to n7 by
		// name, with an expected width of 5.
		Graph firstGraph = new Graph("firstGraph");
		firstGraph.addNode("n0");
		firstGraph.addNode("n1");
		firstGraph.addNode("n2");
		firstGraph.addNode("n3");
		firstGraph.addNode("n4");
		firstGraph.addNode("n5");
		firstGraph.addNode("n6");
		firstGraph.addNode("n7");

		// Each edge gets its own name, a label and the list of its incident nodes, which the edge
		// check reads back through getIncidentNodes.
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

		// The node objects come from the original graph, while addNode checks them against the
		// permutation's clone, so each one is accepted only if the clone's contains matches it.
		Permutation firstPermutation = new Permutation(firstGraph);
		firstPermutation.addNode(firstGraph.getNode("n0"));
		firstPermutation.addNode(firstGraph.getNode("n1"));
		firstPermutation.addNode(firstGraph.getNode("n2"));
		firstPermutation.addNode(firstGraph.getNode("n3"));
		firstPermutation.addNode(firstGraph.getNode("n4"));
		firstPermutation.addNode(firstGraph.getNode("n5"));
		firstPermutation.addNode(firstGraph.getNode("n6"));
		firstPermutation.addNode(firstGraph.getNode("n7"));

		// Expected width for exactly this edge set and ordering; it has to be updated together
		// with any change to either.
		int firstWidth = 5;

		// Second row: nine nodes and fifteen edges, again ordered by name, with an expected width
		// of 4.
		Graph secondGraph = new Graph("secondGraph");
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

		Permutation secondPermutation = new Permutation(secondGraph);
		secondPermutation.addNode(secondGraph.getNode("n0"));
		secondPermutation.addNode(secondGraph.getNode("n1"));
		secondPermutation.addNode(secondGraph.getNode("n2"));
		secondPermutation.addNode(secondGraph.getNode("n3"));
		secondPermutation.addNode(secondGraph.getNode("n4"));
		secondPermutation.addNode(secondGraph.getNode("n5"));
		secondPermutation.addNode(secondGraph.getNode("n6"));
		secondPermutation.addNode(secondGraph.getNode("n7"));
		secondPermutation.addNode(secondGraph.getNode("n8"));

		int secondWidth = 4;

		// Third row: ten nodes and fifteen edges, but n9 has no edge, so only the node-coverage
		// check requires it to appear in some bag.
		Graph thirdGraph = new Graph("thirdGraph");
		thirdGraph.addNode("n0");
		thirdGraph.addNode("n1");
		thirdGraph.addNode("n2");
		thirdGraph.addNode("n3");
		thirdGraph.addNode("n4");
		thirdGraph.addNode("n5");
		thirdGraph.addNode("n6");
		thirdGraph.addNode("n7");
		thirdGraph.addNode("n8");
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

		Permutation thirdPermutation = new Permutation(thirdGraph);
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

		int thirdWidth = 5;

		// Fourth row: eight nodes and twelve edges, ordered by name, with an expected width of 4.
		Graph fourthGraph = new Graph("fourthGraph");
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

		Permutation fourthPermutation = new Permutation(fourthGraph);
		fourthPermutation.addNode(fourthGraph.getNode("n0"));
		fourthPermutation.addNode(fourthGraph.getNode("n1"));
		fourthPermutation.addNode(fourthGraph.getNode("n2"));
		fourthPermutation.addNode(fourthGraph.getNode("n3"));
		fourthPermutation.addNode(fourthGraph.getNode("n4"));
		fourthPermutation.addNode(fourthGraph.getNode("n5"));
		fourthPermutation.addNode(fourthGraph.getNode("n6"));
		fourthPermutation.addNode(fourthGraph.getNode("n7"));

		int fourthWidth = 4;

		// The first row pairs a permutation of one empty graph with a second, separately built
		// empty graph, so testGetGraph compares two distinct objects; the expected width there is
		// 0.
		Object[][] data = new Object[][] {

			{
				new Permutation(new Graph("")),
				new Graph(""),
				0
			},
			{
				firstPermutation,
				firstGraph,
				firstWidth
			},
			{
				secondPermutation,
				secondGraph,
				secondWidth
			},
			{
				thirdPermutation,
				thirdGraph,
				thirdWidth
			},
			{
				fourthPermutation,
				fourthGraph,
				fourthWidth
			}

		};

		// Parameterized expects one Object[] per run, with entries in the order of the
		// constructor's parameters.
		return Arrays.asList(data);
	}

	// constructor ------------------------------------------------------------

	public PathDecompositionTest(Permutation permutation, Graph graph, int width) {
		this.permutation = permutation;
		this.graph = graph;
		this.width = width;
	}

	// test methods -----------------------------------------------------------

	@Before
	public void setUp() throws Exception {
		// Because this runs before every test, an exception from either factory fails every test
		// of that row.
		this.decomposition = PathDecomposition.getPathDecomposition(TreeDecomposition.getTreeDecomposition(this.permutation));
	}

	@Test
	public void testPathDecompositionProperties() {

		// Union of all bag contents, compared with the graph's nodes after the loop.
		Set<Node> nodeSet = new HashSet<Node>();
		for (int i = 0; i < this.decomposition.getLength(); i++) {
			Assert.assertNotNull("The bags should not be null.", this.decomposition.getBag(i));
			Assert.assertTrue("The bag should contain only nodes of the underlying graph.",
			                  this.graph.getNodes().containsAll(this.decomposition.getBag(i).getNodes()));
			// With fewer than two nodes there is at most one bag, since the length equals the
			// permutation size, so no bag may have a neighbor.
			if (this.permutation.getSize() < 2) {
				Assert.assertTrue("If at most one bag exists in this decomposition, no neighbor should exist.",
				                  this.decomposition.getBag(i).getNumberOfNeighbors() == 0);
			} else {
				// Bags on a path may have at most two neighbors each; the lower bound of zero only
				// guards against a negative count.
				Assert.assertTrue("Every bag should have at most two neighbors.",
				                  (this.decomposition.getBag(i).getNumberOfNeighbors() >= 0
				                   && this.decomposition.getBag(i).getNumberOfNeighbors() <= 2));
			}
			nodeSet.addAll(this.decomposition.getBag(i).getNodes());
		}

		// Together with the containsAll check inside the loop, this requires bag contents to cover
		// every node and nothing else. For the empty row the loop body never runs, so the graph's
		// nodes must equal an empty set.
		Assert.assertEquals("Every node of the graph should be contained in at least one bag.", nodeSet,
		                    this.graph.getNodes());

		// Each edge, whatever its number of endpoints, needs at least one bag that holds all of
		// them; the inner search stops at the first such bag.
		for (Edge e : this.graph.getEdges()) {
			boolean edgeChecked = false;
			for (int i = 0; i < this.decomposition.getLength(); i++) {
				if (this.decomposition.getBag(i).getNodes().containsAll(e.getIncidentNodes())) {
					edgeChecked = true;
					break;
				}
			}
			Assert.assertTrue("For every edge a bag should exist which contains all incident nodes.", edgeChecked);
		}
	}

	/**
	 * Test method for {@link PathDecomposition#getWidth()}.
	 */
	@Test
	public void testGetWidth() {
		// For the five rows this is 0, 5, 4, 5 and 4.
		Assert.assertEquals("The width should be equal.", this.width, this.decomposition.getWidth());
	}

	/**
	 * Test method for {@link PathDecomposition#isEmpty()}.
	 */
	@Test
	public void testIsEmpty() {
		// Only the first row's graph is built without adding nodes, so it is the one row where
		// both sides are expected to report empty.
		Assert.assertEquals("The results should be equal.", this.graph
			.isEmpty(), this.decomposition.isEmpty());
	}

	/**
	 * Test method for {@link PathDecomposition#getLength()}.
	 */
	@Test
	public void testGetLength() {
		// One bag per permutation entry: 0, 8, 9, 10 and 8 bags for the five rows.
		Assert.assertEquals("The length should not be equal.", this.permutation.getSize(), this.decomposition.getLength());
	}

	/**
	 * Test method for {@link PathDecomposition#getGraph()}.
	 */
	@Test
	public void testGetGraph() {
		Assert.assertEquals("The graphs should be equal.", this.graph, this.decomposition.getGraph());
	}

	/**
	 * Test method for {@link PathDecomposition#getBag(int)}.
	 */
	@Test
	public void testGetBag() {
		// For the empty row the loop never runs and the test passes trivially.
		for (int i = 0; i < this.decomposition.getLength(); i++) {
			Assert.assertNotNull("The bags should not be null.", this.decomposition.getBag(i));
		}
	}

	@Test
	public void testGetBagNegativeIndex() {
		// The rule must be armed before the call; the test then passes only if getBag throws this
		// exception type.
		exception.expect(IndexOutOfBoundsException.class);
		this.decomposition.getBag(-1);
	}

	@Test
	public void testGetBagIndexTooLarge() {
		exception.expect(IndexOutOfBoundsException.class);
		// getLength is one past the last valid index; for the empty row this is getBag(0).
		this.decomposition.getBag(this.decomposition.getLength());
	}

}
