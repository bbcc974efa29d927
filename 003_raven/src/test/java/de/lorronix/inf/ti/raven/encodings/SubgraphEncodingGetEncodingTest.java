/*
 * Checks the argument validation of SubgraphEncoding.getEncoding with JUnit's Parameterized
 * runner. data() builds every row, the runner hands each row's seven values to the constructor in
 * order, and testGetEncoding calls getEncoding once per row. A row holding an exception class
 * expects that class and message, while a row with null in both places must return without
 * throwing. The rows also fix the order of the checks: a negative maximum interface size is
 * reported even when later arguments are bad too, then come a null graph, the node order, the edge
 * order and the encoding name.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * JUnit test cases for <code>SubgraphEncoding.getEncoding(int,int,int,Graph,List,List,String)</code>.
 */
@RunWith(Parameterized.class)
public class SubgraphEncodingGetEncodingTest {
	/**
	 * A new rule is created for each test instance and starts with no expectation, so until expect
	 * is called any exception thrown by getEncoding fails the test.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Holds a valid name, used in every row whose failure should come from another parameter,
		// so the name check is not what fires there.
		String encodingName;

		// data for tests
		Graph graph = new Graph("subgraph");
		// Nodes n1 to n3 and edges e1 to e3 are the exact contents that a valid node or edge order
		// must match; each edge joins two of these nodes and carries the label "A".
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
		graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
		graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

		// Contributes n4 and e4, a node and an edge outside the graph under test, so orders
		// holding one extra element can be built from them.
		Graph anotherGraph = new Graph("anotherSubgraph");
		anotherGraph.addNode("n4");
		anotherGraph.addEdge("e4", "B", Arrays.asList(anotherGraph.getNode("n4")));

		// The orders grow step by step: firstNodeOrder lacks n3 (size 2), secondNodeOrder holds
		// exactly n1, n2, n3 (size 3), and thirdNodeOrder adds the foreign n4 (size 4). Each list
		// copies the previous one before adding, so the shorter lists stay unchanged.
		List<Node> firstNodeOrder = new LinkedList<Node>();
		firstNodeOrder.add(graph.getNode("n1"));
		firstNodeOrder.add(graph.getNode("n2"));
		List<Node> secondNodeOrder = new LinkedList<Node>(firstNodeOrder);
		secondNodeOrder.add(graph.getNode("n3"));
		List<Node> thirdNodeOrder = new LinkedList<Node>(secondNodeOrder);
		thirdNodeOrder.add(anotherGraph.getNode("n4"));

		// Edge orders follow the same pattern: e1, e2 is too short, e1 to e3 is exact, and adding
		// e4 gives one extra edge.
		List<Edge> firstEdgeOrder = new LinkedList<Edge>();
		firstEdgeOrder.add(graph.getEdge("e1"));
		firstEdgeOrder.add(graph.getEdge("e2"));
		List<Edge> secondEdgeOrder = new LinkedList<Edge>(firstEdgeOrder);
		secondEdgeOrder.add(graph.getEdge("e3"));
		List<Edge> thirdEdgeOrder = new LinkedList<Edge>(secondEdgeOrder);
		thirdEdgeOrder.add(anotherGraph.getEdge("e4"));

		encodingName = "DefaultSubgraphEncoding";
		// Columns are expected exception, expected message, maximum interface size, graph, node
		// order, edge order and encoding name. Within a group, later arguments are also made null
		// or empty, showing that the earlier check fires first. The last four rows pass sizes 0,
		// 2, 4 and 8 with valid inputs, so 0 is accepted and only negative sizes are rejected.
		Object[][] data = new Object[][] {
				// illegal maximum interface size
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, graph,
						secondNodeOrder, secondEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null,
						secondNodeOrder, secondEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, graph, null,
						secondEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, graph,
						secondNodeOrder, null, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, graph,
						secondNodeOrder, secondEdgeOrder, null },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, graph,
						secondNodeOrder, secondEdgeOrder, "" },
				// illegal graph
				{ NullPointerException.class, "The graph must not be null.", 3, null, secondNodeOrder, secondEdgeOrder,
						encodingName },
				{ NullPointerException.class, "The graph must not be null.", 3, null, null, secondEdgeOrder,
						encodingName },
				{ NullPointerException.class, "The graph must not be null.", 3, null, secondNodeOrder, null,
						encodingName },
				{ NullPointerException.class, "The graph must not be null.", 3, null, secondNodeOrder, secondEdgeOrder,
						null },
				{ NullPointerException.class, "The graph must not be null.", 3, null, secondNodeOrder, secondEdgeOrder,
						"" },
				// illegal node order
				{ NullPointerException.class, "The node order must not be null.", 3, graph, null, secondEdgeOrder,
						encodingName },
				{ NullPointerException.class, "The node order must not be null.", 3, graph, null, null, encodingName },
				{ NullPointerException.class, "The node order must not be null.", 3, graph, null, secondEdgeOrder,
						null },
				{ NullPointerException.class, "The node order must not be null.", 3, graph, null, secondEdgeOrder,
						"" },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, firstNodeOrder, secondEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, firstNodeOrder, null, encodingName },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, firstNodeOrder, secondEdgeOrder, null },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, firstNodeOrder, secondEdgeOrder, "" },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, thirdNodeOrder, secondEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, thirdNodeOrder, null, encodingName },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, thirdNodeOrder, secondEdgeOrder, null },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3,
						graph, thirdNodeOrder, secondEdgeOrder, "" },
				// illegal edge order
				{ NullPointerException.class, "The edge order must not be null.", 3, graph, secondNodeOrder, null,
						encodingName },
				{ NullPointerException.class, "The edge order must not be null.", 3, graph, secondNodeOrder, null,
						null },
				{ NullPointerException.class, "The edge order must not be null.", 3, graph, secondNodeOrder, null,
						"" },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, firstEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, firstEdgeOrder, null },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, firstEdgeOrder, "" },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, thirdEdgeOrder, encodingName },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, thirdEdgeOrder, null },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3,
						graph, secondNodeOrder, thirdEdgeOrder, "" },
				// illegal name
				{ NullPointerException.class, "The encoding name must not be null.", 3, graph, secondNodeOrder,
						secondEdgeOrder, null },
				{ IllegalArgumentException.class, "The encoding name must not be empty.", 3, graph, secondNodeOrder,
						secondEdgeOrder, "" },
				// maximum interface size as parameter
				{ null, null, 0, graph, secondNodeOrder, secondEdgeOrder, encodingName },
				{ null, null, 2, graph, secondNodeOrder, secondEdgeOrder, encodingName },
				{ null, null, 4, graph, secondNodeOrder, secondEdgeOrder, encodingName },
				{ null, null, 8, graph, secondNodeOrder, secondEdgeOrder, encodingName } };

		// Each element of the list becomes one test instance built by the runner.
		return Arrays.asList(data);
	}

	/**
	 * Null for rows in which getEncoding must succeed; message is then null as well.
	 */
	private Class<? extends Exception> exceptionClass;

	private String message;

	/**
	 * Passed as the first size argument to getEncoding; the invalid rows use -1 and the valid ones
	 * 3 or the sizes 0 to 8.
	 */
	private int maximumInterface;

	private Graph subgraph;

	private List<Node> nodeOrder;

	private List<Edge> edgeOrder;

	private String encodingName;

	/**
	 * The parameter order must match the column order of the rows in data(), because the runner
	 * passes the values by position.
	 */
	public SubgraphEncodingGetEncodingTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, Graph subgraph, List<Node> nodeOrder, List<Edge> edgeOrder, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.subgraph = subgraph;
		this.nodeOrder = nodeOrder;
		this.edgeOrder = edgeOrder;
		this.encodingName = encodingName;
	}

	@Test
	public void testGetEncoding() {
		// The expectation must be set before the call below, since nothing after a throwing
		// statement runs; in rows without one, any exception fails the test.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// The inner and outer interface sizes are fixed at 0, so among the sizes only the maximum
		// interface size differs between rows.
		SubgraphEncoding.getEncoding(maximumInterface, 0, 0, subgraph, nodeOrder, edgeOrder, encodingName);
	}

}
