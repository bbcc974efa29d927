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
 * test for the {@link SubgraphEncoding#getDefaultEncoding(int, int, int, Graph, List, List)} method
 */
@RunWith(Parameterized.class)
public class SubgraphEncodingGetDefaultEncodingTest {
	
	/**
	 * Collection of the test parameters.
	 * 
	 * @return collection of test parameters
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// create test data
		Graph subgraph = new Graph("subgraph");
		subgraph.addNode("n1");
		subgraph.addNode("n2");
		subgraph.addNode("n3");
		// The subgraph is a triangle on n1, n2 and n3, so a valid order needs exactly these three
		// nodes and the edges e1 to e3.
		subgraph.addEdge("e1", "A", Arrays.asList(subgraph.getNode("n1"), subgraph.getNode("n2")));
		subgraph.addEdge("e2", "A", Arrays.asList(subgraph.getNode("n1"), subgraph.getNode("n3")));
		subgraph.addEdge("e3", "A", Arrays.asList(subgraph.getNode("n2"), subgraph.getNode("n3")));
		
		Graph anotherSubgraph = new Graph("anotherSubgraph");
		anotherSubgraph.addNode("n4");
		// The second graph supplies a node and an edge that belong to a different graph, used to
		// build orders with one element too many.
		anotherSubgraph.addEdge("e4", "B", Arrays.asList(anotherSubgraph.getNode("n4")));
		
		// nodeOrder1 lacks n3, and nodeOrder3 adds n4 from the other graph. Each fails a different
		// direction of the two-way containment check.
		List<Node> nodeOrder1 = new LinkedList<Node>();
		nodeOrder1.add(subgraph.getNode("n1"));
		nodeOrder1.add(subgraph.getNode("n2"));
		
		List<Node> nodeOrder2 = new LinkedList<Node>(nodeOrder1);
		nodeOrder2.add(subgraph.getNode("n3"));
		
		List<Node> nodeOrder3 = new LinkedList<Node>(nodeOrder2);
		nodeOrder3.add(anotherSubgraph.getNode("n4"));
		
		// edgeOrder1 lacks e3, and edgeOrder3 adds e4. Each fails one direction of the edge check.
		List<Edge> edgeOrder1 = new LinkedList<Edge>();
		edgeOrder1.add(subgraph.getEdge("e1"));
		edgeOrder1.add(subgraph.getEdge("e2"));
		
		List<Edge> edgeOrder2 = new LinkedList<Edge>(edgeOrder1);
		edgeOrder2.add(subgraph.getEdge("e3"));
		
		List<Edge> edgeOrder3 = new LinkedList<Edge>(edgeOrder2);
		edgeOrder3.add(anotherSubgraph.getEdge("e4"));
		
		// test data
		Object[][] data = new Object[][] {
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, subgraph, nodeOrder2, edgeOrder2 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, nodeOrder2, edgeOrder2 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, subgraph, null, edgeOrder2 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, subgraph, nodeOrder2, null },
				{ NullPointerException.class, "The graph must not be null.", 3, null, nodeOrder2, edgeOrder2 },
				{ NullPointerException.class, "The graph must not be null.", 3, null, null, edgeOrder2 },
				{ NullPointerException.class, "The graph must not be null.", 3, null, nodeOrder2, null },
				{ NullPointerException.class, "The node order must not be null.", 3, subgraph, null, edgeOrder2 },
				{ NullPointerException.class, "The node order must not be null.", 3, subgraph, null, null },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3, subgraph, nodeOrder1, edgeOrder2 },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3, subgraph, nodeOrder1, null },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3, subgraph, nodeOrder3, edgeOrder2 },
				{ IllegalArgumentException.class, "The node order must exactly contain the nodes of the graph.", 3, subgraph, nodeOrder3, null },
				{ NullPointerException.class, "The edge order must not be null.", 3, subgraph, nodeOrder2, null },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3, subgraph, nodeOrder2, edgeOrder1 },
				{ IllegalArgumentException.class, "The edge order must exactly contain the edges of the graph.", 3, subgraph, nodeOrder2, edgeOrder3 },
				
				// some tests without exception
				{ null, null, 0, subgraph, nodeOrder2, edgeOrder2 },
				{ null, null, 2, subgraph, nodeOrder2, edgeOrder2 },
				{ null, null, 4, subgraph, nodeOrder2, edgeOrder2 },
				{ null, null, 8, subgraph, nodeOrder2, edgeOrder2 },
				};
		return Arrays.asList(data);
	}

	/** expected exception class */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * The class of an expected Exception.
	 */
	private Class<? extends Exception> exceptionClass;

	/**
	 * The expected message of the exception.
	 */
	private String message;
	
	/** the maximum interface size of a test */
	private int maximumInterface;

	/** the subgraph of a test */
	private Graph subgraph;

	/** the node order of a test */
	private List<Node> nodeOrder;

	/** the edge order of a test */
	private List<Edge> edgeOrder;
	
	/**
	 * Creates a new test with the given parameters.
	 * 
	 * @param exceptionClass
	 *            The class, which is thrown from the method with the given
	 *            parameters or null if no exception is thrown.
	 * @param message
	 *            The expected message of the exception.
	 * @param maximumInterface
	 *            The size of the maximum interface of an host automaton.
	 * @param subgraph
	 *            The subgraph, which is represented by the states.
	 * @param nodeOrder
	 *            An order of the nodes of the subgraph.
	 * @param edgeOrder
	 * 			  An order of the edges of the subgraph.
	 */
	public SubgraphEncodingGetDefaultEncodingTest(final Class<? extends Exception> exceptionClass,
		final String message, final int maximumInterface, final Graph subgraph, final List<Node> nodeOrder,
		final List<Edge> edgeOrder) {
		super();
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.subgraph = subgraph;
		this.nodeOrder = nodeOrder;
		this.edgeOrder = edgeOrder;
	}
	
	/**
	 * This test gets the default encoding.
	 */
	@Test
	public void testGetDefaultEncoding() {
		// expected exception
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The expected message is matched as a substring of the thrown message.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// Inner and outer sizes are fixed at 0, which is within range for every non-negative
		// maximum. The only size that can fail here is the maximum itself.
		SubgraphEncoding.getDefaultEncoding(maximumInterface, 0, 0, subgraph, nodeOrder, edgeOrder);
	}
}
