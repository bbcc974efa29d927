/*
 * Runs every test once for each of four hand-built graphs, checking the Graph lookup, removal,
 * incidence, adjacency and counting methods against the node and edge names used to build them.
 * Each parameter row holds the graph, its original name and the arrays of node and edge names.
 * JUnit passes the same row objects to a fresh test instance for each method, so one Graph is
 * shared by all tests of a row. Tests that add a node or edge remove it again before finishing.
 */
package de.lorronix.inf.ti.raven.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class GraphTest {
	/**
	 * Row values set by the constructor; nodeNames and edgeNames list the expected contents of
	 * graph.
	 */
	private Graph graph;
	private String graphName;
	private String[] nodeNames;
	private String[] edgeNames;

	/**
	 * Builds the four parameter rows; each graph gets its nodes before its edges because every
	 * edge takes its incident nodes from getNode.
	 */
	@Parameters
	public static Collection<Object[]> data() {
		String firstGraphName = "firstGraph";
		String[] firstNodeNames = { "g1n1", "g1n2", "g1n3" };
		String[] firstEdgeNames = { "g1e1", "g1e2", "g1e3" };
		String secondGraphName = "secondGraph";
		String[] secondNodeNames = { "g2n1", "g2n2", "g2n3", "g2n4" };
		String[] secondEdgeNames = { "g2e1", "g2e2", "g2e3", "g2e4" };
		String thirdGraphName = "thirdGraph";
		String[] thirdNodeNames = { "g3n1", "g3n2", "g3n3", "g3n4", "g3n5" };
		String[] thirdEdgeNames = {
				"g3e1", "g3e2", "g3e3", "g3e4", "g3e5", "g3n6", "g3n7"
		};
		String fourthGraphName = "fourthGraph";
		String[] fourthNodeNames = {
				"g4n1", "g4n2", "g4n3", "g4n4", "g4n5", "g4n6", "g4n7"
		};
		String[] fourthEdgeNames = {
				"g4e1", "g4e2", "g4e3", "g4e4", "g4e5", "g4e6"
		};

		// First graph is a triangle: each of the three edges joins a different pair of the three
		// nodes.
		Graph firstGraph = new Graph(firstGraphName);
		firstGraph.addNode(firstNodeNames[0]);
		firstGraph.addNode(firstNodeNames[1]);
		firstGraph.addNode(firstNodeNames[2]);

		firstGraph.addEdge(firstEdgeNames[0], "A", Arrays.asList(
				firstGraph.getNode(firstNodeNames[0]),
				firstGraph.getNode(firstNodeNames[1])
				));
		firstGraph.addEdge(firstEdgeNames[1], "B", Arrays.asList(
				firstGraph.getNode(firstNodeNames[0]),
				firstGraph.getNode(firstNodeNames[2])
				));
		firstGraph.addEdge(firstEdgeNames[2], "C", Arrays.asList(
				firstGraph.getNode(firstNodeNames[1]),
				firstGraph.getNode(firstNodeNames[2])
				));

		// Second graph is a four-node cycle g2n1-g2n2-g2n3-g2n4-g2n1, so each node has two
		// incident edges; label A is used twice, so labels need not be unique.
		Graph secondGraph = new Graph(secondGraphName);
		secondGraph.addNode(secondNodeNames[0]);
		secondGraph.addNode(secondNodeNames[1]);
		secondGraph.addNode(secondNodeNames[2]);
		secondGraph.addNode(secondNodeNames[3]);

		secondGraph.addEdge(secondEdgeNames[0], "A", Arrays.asList(
				secondGraph.getNode(secondNodeNames[0]),
				secondGraph.getNode(secondNodeNames[1])
				));
		secondGraph.addEdge(secondEdgeNames[1], "B", Arrays.asList(
				secondGraph.getNode(secondNodeNames[1]),
				secondGraph.getNode(secondNodeNames[2])
				));
		secondGraph.addEdge(secondEdgeNames[2], "C", Arrays.asList(
				secondGraph.getNode(secondNodeNames[2]),
				secondGraph.getNode(secondNodeNames[3])
				));
		secondGraph.addEdge(secondEdgeNames[3], "A", Arrays.asList(
				secondGraph.getNode(secondNodeNames[3]),
				secondGraph.getNode(secondNodeNames[0])
				));

		// Third graph mixes two-node edges with edges that list three incident entries, and reuses
		// labels such as A, B and D.
		Graph thirdGraph = new Graph(thirdGraphName);
		thirdGraph.addNode(thirdNodeNames[0]);
		thirdGraph.addNode(thirdNodeNames[1]);
		thirdGraph.addNode(thirdNodeNames[2]);
		thirdGraph.addNode(thirdNodeNames[3]);
		thirdGraph.addNode(thirdNodeNames[4]);

		thirdGraph.addEdge(thirdEdgeNames[0], "A", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[0]),
				thirdGraph.getNode(thirdNodeNames[1])
				));
		thirdGraph.addEdge(thirdEdgeNames[1], "B", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[0]),
				thirdGraph.getNode(thirdNodeNames[3])
				));
		thirdGraph.addEdge(thirdEdgeNames[2], "C", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[1]),
				thirdGraph.getNode(thirdNodeNames[3])
				));
		thirdGraph.addEdge(thirdEdgeNames[3], "A", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[1]),
				thirdGraph.getNode(thirdNodeNames[4])
				));
		// An edge may list three incident nodes: g3n3, g3n2 and g3n4 all belong to g3e5.
		thirdGraph.addEdge(thirdEdgeNames[4], "D", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[2]),
				thirdGraph.getNode(thirdNodeNames[1]),
				thirdGraph.getNode(thirdNodeNames[3])
				));
		// The same node appears twice in this list (g3n4, g3n4, g3n5), so the tests also run
		// against an edge whose incident list has a duplicate.
		thirdGraph.addEdge(thirdEdgeNames[5], "D", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[3]),
				thirdGraph.getNode(thirdNodeNames[3]),
				thirdGraph.getNode(thirdNodeNames[4])
				));
		// The last edge links g3n5 back to g3n1 and is named by the seventh entry of
		// thirdEdgeNames.
		thirdGraph.addEdge(thirdEdgeNames[6], "B", Arrays.asList(
				thirdGraph.getNode(thirdNodeNames[4]),
				thirdGraph.getNode(thirdNodeNames[0])
				));
		
		// Fourth graph is a path of seven nodes and six edges from g4n1 to g4n7, so the two end
		// nodes have one incident edge each and the others two.
		Graph fourthGraph = new Graph(fourthGraphName);
		fourthGraph.addNode(fourthNodeNames[0]);
		fourthGraph.addNode(fourthNodeNames[1]);
		fourthGraph.addNode(fourthNodeNames[2]);
		fourthGraph.addNode(fourthNodeNames[3]);
		fourthGraph.addNode(fourthNodeNames[4]);
		fourthGraph.addNode(fourthNodeNames[5]);
		fourthGraph.addNode(fourthNodeNames[6]);

		fourthGraph.addEdge(fourthEdgeNames[0], "A", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[0]),
				fourthGraph.getNode(fourthNodeNames[1])
				));
		fourthGraph.addEdge(fourthEdgeNames[1], "B", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[1]),
				fourthGraph.getNode(fourthNodeNames[2])
				));
		fourthGraph.addEdge(fourthEdgeNames[2], "C", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[2]),
				fourthGraph.getNode(fourthNodeNames[3])
				));
		fourthGraph.addEdge(fourthEdgeNames[3], "C", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[3]),
				fourthGraph.getNode(fourthNodeNames[4])
				));
		fourthGraph.addEdge(fourthEdgeNames[4], "B", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[4]),
				fourthGraph.getNode(fourthNodeNames[5])
				));
		fourthGraph.addEdge(fourthEdgeNames[5], "A", Arrays.asList(
				fourthGraph.getNode(fourthNodeNames[5]),
				fourthGraph.getNode(fourthNodeNames[6])
				));

		// Element order in each row must match the constructor's parameter order, because
		// Parameterized passes the array positionally.
		Object[][] data = {
				{ firstGraph, firstGraphName, firstNodeNames, firstEdgeNames },
				{ secondGraph, secondGraphName, secondNodeNames, secondEdgeNames },
				{ thirdGraph, thirdGraphName, thirdNodeNames, thirdEdgeNames },
				{ fourthGraph, fourthGraphName, fourthNodeNames, fourthEdgeNames }
		};

		return Arrays.asList(data);
	}

	/**
	 * Called by the runner once per test method and row; it only stores the row values.
	 */
	public GraphTest(Graph graph, String graphName, String[] nodeNames,
			String[] edgeNames) {
		this.graph = graph;
		this.graphName = graphName;
		this.nodeNames = nodeNames;
		this.edgeNames = edgeNames;
	}

	@Test
	public void testGetAndSetName() {
		String newName = "newGraphName";

		// The initial name is checked before renaming; since the graph object is shared, the new
		// name stays for the rest of that row's tests.
		assertEquals("The names should be equal.", graphName, graph.getName());

		graph.setName(newName);

		assertEquals("The names should be equal.", newName, graph.getName());
	}

	/**
	 * Every named node must be contained, and a node built for a separate Graph instance must not
	 * be.
	 */
	@Test
	public void testContains() {
		for (String name : nodeNames) {
			assertTrue("The node should be contained.", graph.contains(graph
					.getNode(name)));
		}

		Node node = new Node(new Graph(""), "newNode");
		assertFalse("The node should not be contained.", graph.contains(node));
	}

	@Test
	public void testHasNode() {
		for (String name : nodeNames) {
			assertTrue("The node should be contained.", graph.hasNode(name));
		}

		// Edge names serve as negative probes, which relies on no edge name in a row also being a
		// node name.
		for (String name : edgeNames) {
			assertFalse("The node should not be contained.",
					graph.hasNode(name));
		}
	}

	@Test
	public void testRemoveNodeNode() {
		String newNodeName = "newNode";

		// newNode must be absent at the start; with shared graphs this holds only because each
		// add-and-remove test removes it again.
		assertFalse("The node should not be contained initially.",
				graph.hasNode(newNodeName));

		graph.addNode(newNodeName);
		Node node = graph.getNode(newNodeName);

		assertTrue("The node should be contained before the remove action.",
				graph.contains(node));

		// Removal by object is checked with contains, while testRemoveNodeString checks by name
		// with hasNode.
		graph.removeNode(node);

		assertFalse("The node should not be contained after the remove action.",
				graph.contains(node));
	}

	@Test
	public void testRemoveNodeString() {
		String newNodeName = "newNode";

		assertFalse("The node should not be contained initially.",
				graph.hasNode(newNodeName));

		graph.addNode(newNodeName);

		assertTrue("The node should be contained before the remove action.",
				graph.hasNode(newNodeName));

		graph.removeNode(newNodeName);

		assertFalse("The node should not be contained after the remove action.",
				graph.hasNode(newNodeName));
	}

	@Test
	public void testGetNodeNames() {
		// containsAll only checks that every expected name is present, so extra names from
		// getNodeNames would still pass.
		assertTrue("The node names should be equal.", graph.getNodeNames()
				.containsAll(Arrays.asList(nodeNames)));
	}

	@Test
	public void testGetNodes() {
		Set<Node> nodeSet = new HashSet<Node>();

		for (String name : nodeNames) {
			nodeSet.add(graph.getNode(name));
		}

		// Unlike the name check, this is full set equality, so getNodes must return exactly the
		// built nodes and no others.
		assertEquals("", nodeSet, graph.getNodes());
	}

	@Test(expected = IllegalArgumentException.class)
	public void testAddEdge() {
		List<Node> incidentNodes = Arrays.asList(graph.getNode(nodeNames[0]));

		// The test passes only if addEdge throws IllegalArgumentException for an edge labelled A
		// with a single incident node.
		graph.addEdge("newIllegalEdge", "A", incidentNodes);
	}

	@Test
	public void testHasEdge() {
		for (String name : edgeNames) {
			assertTrue("The edge should be contained.", graph.hasEdge(name));
		}

		for (String name : nodeNames) {
			assertFalse("The edge should not be contained.",
					graph.hasEdge(name));
		}
	}

	@Test
	public void testRemoveEdgeEdge() {
		String newEdgeName = "newEdge";

		assertFalse("The edge should not be contained initially.",
				graph.hasEdge(newEdgeName));

		// An edge labelled E with an empty incident list is expected to be accepted here, unlike
		// the single-node A edge that testAddEdge expects to be rejected.
		graph.addEdge(newEdgeName, "E", new LinkedList<Node>());
		Edge edge = graph.getEdge(newEdgeName);

		assertTrue("The edge should be contained before the remove action.",
				graph.contains(edge));

		// Removal by Edge object; testRemoveEdgeString removes by name and checks with hasEdge.
		graph.removeEdge(edge);

		assertFalse("The edge should not be contained after the remove action.",
				graph.contains(edge));
	}

	@Test
	public void testRemoveEdgeString() {
		String newEdgeName = "newEdge";

		assertFalse("The edge should not be contained initially.",
				graph.hasEdge(newEdgeName));

		graph.addEdge(newEdgeName, "E", new LinkedList<Node>());

		assertTrue("The edge should be contained before the remove action.",
				graph.hasEdge(newEdgeName));

		graph.removeEdge(newEdgeName);

		assertFalse("The edge should not be contained after the remove action.",
				graph.hasEdge(newEdgeName));
	}

	@Test
	public void testGetEdgeNames() {
		assertTrue("The edge names should be equal.", graph.getEdgeNames()
				.containsAll(Arrays.asList(edgeNames)));
	}

	@Test
	public void testGetEdges() {
		// The expected set is built through getEdge, so getEdges is compared against the same Edge
		// objects the graph hands out.
		Set<Edge> edgeSet = new HashSet<Edge>();

		for (String name : edgeNames) {
			edgeSet.add(graph.getEdge(name));
		}

		assertEquals("The edge sets should be equal.", edgeSet,
				graph.getEdges());
	}

	@Test
	public void testGetIncidentEdgesNode() {
		for (String nodeName : nodeNames) {
			Node node = graph.getNode(nodeName);

			// Expected incident edges come from scanning every edge's incident list; for g2n1 in
			// the second graph this gives g2e1 and g2e4.
			Set<Edge> incidentEdges = new HashSet<Edge>();
			for (String edgeName : edgeNames) {
				Edge edge = graph.getEdge(edgeName);
				if (edge.getIncidentNodes().contains(node)) {
					incidentEdges.add(edge);
				}
			}

			assertEquals("The incident edges should be equal.", incidentEdges,
					graph.getIncidentEdges(node));
		}
	}

	@Test
	public void testGetIncidentEdgesString() {
		for (String nodeName : nodeNames) {
			Node node = graph.getNode(nodeName);

			Set<Edge> incidentEdges = new HashSet<Edge>();
			for (String edgeName : edgeNames) {
				Edge edge = graph.getEdge(edgeName);
				if (edge.getIncidentNodes().contains(node)) {
					incidentEdges.add(edge);
				}
			}

			// Same expectation as the Node variant, but the graph is queried by node name.
			assertEquals("The incident edges should be equal.", incidentEdges,
					graph.getIncidentEdges(nodeName));
		}
	}

	@Test
	public void testGetAdjacentNodesNode() {
		for (String nodeName : nodeNames) {
			Node node = graph.getNode(nodeName);

			// Only checks that each returned node is adjacent; testIsAdjacentTo checks that nodes
			// not returned are not adjacent.
			for (Node adjacentNode : graph.getAdjacentNodes(node)) {
				assertTrue("The two nodes should be adjacent.",
						graph.isAdjacentTo(node, adjacentNode));
			}
		}
	}

	@Test
	public void testGetAdjacentNodesString() {
		for (String nodeName : nodeNames) {
			Node node = graph.getNode(nodeName);

			for (Node adjacentNode : graph.getAdjacentNodes(nodeName)) {
				assertTrue("The two nodes should be adjacent.",
						graph.isAdjacentTo(node, adjacentNode));
			}
		}
	}

	@Test
	public void testGetNumberOfAdjacentNodesNode() {
		for (String nodeName : nodeNames) {
			Node node = graph.getNode(nodeName);

			// The count must equal the size of the adjacent-node collection, which ties the two
			// methods together rather than to a fixed number.
			assertEquals("The number of adjacent nodes should be equal.",
					graph.getAdjacentNodes(node).size(),
					graph.getNumberOfAdjacentNodes(node));
		}
	}

	@Test
	public void testGetNumberOfAdjacentNodesString() {
		for (String nodeName : nodeNames) {
			assertEquals("The number of adjacent nodes should be equal.",
					graph.getAdjacentNodes(nodeName).size(),
					graph.getNumberOfAdjacentNodes(nodeName));
		}
	}

	@Test
	public void testIsAdjacentTo() {
		// Checks every ordered pair, a node with itself included, so isAdjacentTo must agree
		// exactly with membership in getAdjacentNodes; the self pair matters for g3e6, which lists
		// g3n4 twice.
		for (String firstNodeName : nodeNames) {
			Node firstNode = graph.getNode(firstNodeName);

			for (String secondNodeName : nodeNames) {
				Node secondNode = graph.getNode(secondNodeName);

				if (graph.getAdjacentNodes(firstNode).contains(secondNode)) {
					assertTrue("The nodes should be adjacent.",
							graph.isAdjacentTo(firstNode, secondNode));
				} else {
					assertFalse("The nodes should not be adjacent.",
							graph.isAdjacentTo(firstNode, secondNode));
				}
			}
		}
	}

	@Test
	public void testGetSize() {
		// Size is nodes plus edges: 3 + 3 = 6 for the first graph and 5 + 7 = 12 for the third.
		assertEquals("The sizes should be equal.", nodeNames.length
				+ edgeNames.length, graph.getSize());
	}

	@Test
	public void testGetNodeCount() {
		// Counts are compared with the array lengths, so a node or edge left behind by another
		// test of the same row would make this fail.
		assertEquals("The number of nodes should be equal.", nodeNames.length,
				graph.getNodeCount());
	}

	@Test
	public void testGetEdgeCount() {
		assertEquals("The number of edges should be equal.", edgeNames.length,
				graph.getEdgeCount());
	}
}
