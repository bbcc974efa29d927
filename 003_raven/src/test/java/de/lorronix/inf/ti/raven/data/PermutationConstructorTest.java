/*
 * Runs the Permutation constructor on a null graph and on five non-null graphs and checks that
 * only the null case throws. Each row of data() gives an expected exception class, an expected
 * message and the graph. testPermutation sets up the ExpectedException rule from the first two
 * values and then builds the permutation. A row with a null class expects the constructor to
 * finish normally.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The test class for {@link Permutation}.
 * 
 * @see Permutation
 *
 */
@RunWith(value = Parameterized.class)
public class PermutationConstructorTest {

	// fields -----------------------------------------------------------------

	@Rule
	public ExpectedException exception = ExpectedException.none();
	/**
	 * Null means the constructor must not throw.
	 */
	private Class<? extends Exception> exceptionClass;
	/**
	 * Checked only when non-null; ExpectedException matches it as a substring of the thrown
	 * message.
	 */
	private String message;
	private Graph graph;

	// parameters -------------------------------------------------------------

	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// Three edges forming the path n0-n2-n1-n3.
		Graph firstGraph = new Graph("firstGraph");
		firstGraph.addNode("n0");
		firstGraph.addNode("n1");
		firstGraph.addNode("n2");
		firstGraph.addNode("n3");
		firstGraph.addEdge("e0", "A", Arrays.asList(firstGraph.getNode("n2"), firstGraph.getNode("n0")));
		firstGraph.addEdge("e1", "A", Arrays.asList(firstGraph.getNode("n1"), firstGraph.getNode("n2")));
		firstGraph.addEdge("e2", "A", Arrays.asList(firstGraph.getNode("n1"), firstGraph.getNode("n3")));

		Graph secondGraph = new Graph("secondGraph");
		secondGraph.addNode("n0");
		secondGraph.addNode("n1");
		secondGraph.addNode("n2");
		secondGraph.addNode("n3");
		// Edge e0 joins three nodes and has label B, so the constructor, which clones the graph,
		// also gets an edge with more than two endpoints.
		secondGraph.addEdge("e0", "B", Arrays.asList(secondGraph.getNode("n1"), secondGraph.getNode("n2"),
		                                             secondGraph.getNode("n3")));
		secondGraph.addEdge("e1", "A", Arrays.asList(secondGraph.getNode("n0"), secondGraph.getNode("n1")));

		// Six nodes and five edges forming a tree that branches at n1 and n3.
		Graph thirdGraph = new Graph("thirdGraph");
		thirdGraph.addNode("n0");
		thirdGraph.addNode("n1");
		thirdGraph.addNode("n2");
		thirdGraph.addNode("n3");
		thirdGraph.addNode("n4");
		thirdGraph.addNode("n5");
		thirdGraph.addEdge("e0", "A", Arrays.asList(thirdGraph.getNode("n0"), thirdGraph.getNode("n1")));
		thirdGraph.addEdge("e1", "A", Arrays.asList(thirdGraph.getNode("n1"), thirdGraph.getNode("n2")));
		thirdGraph.addEdge("e2", "A", Arrays.asList(thirdGraph.getNode("n1"), thirdGraph.getNode("n3")));
		thirdGraph.addEdge("e3", "A", Arrays.asList(thirdGraph.getNode("n3"), thirdGraph.getNode("n4")));
		thirdGraph.addEdge("e4", "A", Arrays.asList(thirdGraph.getNode("n3"), thirdGraph.getNode("n5")));

		// The six edges cover every pair of the four nodes, so this graph is complete.
		Graph fourthGraph = new Graph("fourthGraph");
		fourthGraph.addNode("n0");
		fourthGraph.addNode("n1");
		fourthGraph.addNode("n2");
		fourthGraph.addNode("n3");
		fourthGraph.addEdge("e0", "A", Arrays.asList(fourthGraph.getNode("n0"), fourthGraph.getNode("n1")));
		fourthGraph.addEdge("e1", "A", Arrays.asList(fourthGraph.getNode("n1"), fourthGraph.getNode("n2")));
		fourthGraph.addEdge("e2", "A", Arrays.asList(fourthGraph.getNode("n2"), fourthGraph.getNode("n3")));
		fourthGraph.addEdge("e3", "A", Arrays.asList(fourthGraph.getNode("n3"), fourthGraph.getNode("n0")));
		fourthGraph.addEdge("e4", "A", Arrays.asList(fourthGraph.getNode("n2"), fourthGraph.getNode("n0")));
		fourthGraph.addEdge("e5", "A", Arrays.asList(fourthGraph.getNode("n3"), fourthGraph.getNode("n1")));

		// The first row matches the constructor's null check in both exception type and message
		// text.
		Object[][] data = new Object[][] {

			{
				NullPointerException.class,
				"The graph must not be null.",
				null
			},
			{
				null,
				null,
				new Graph("")
			},
			{
				null,
				null,
				firstGraph
			},
			{
				null,
				null,
				secondGraph
			},
			{
				null,
				null,
				thirdGraph
			},
			{
				null,
				null,
				fourthGraph
			}

		};

		return Arrays.asList(data);
	}

	// constructor ------------------------------------------------------------

	public PermutationConstructorTest(Class<? extends Exception> exceptionClass, String message, Graph graph) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.graph = graph;
	}

	// test methods -----------------------------------------------------------

	/**
	 * This is the test method for {@link Permutation#Permutation(Graph)}.
	 */
	@Test
	public void testPermutation() {
		// Without an expected class the rule holds no expectation, so any exception from the
		// constructor fails the test.
		if (this.exceptionClass == null) {
			this.exception = ExpectedException.none();
		} else {
			this.exception.expect(this.exceptionClass);
			if (this.message != null) {
				this.exception.expectMessage(this.message);
			}
		}
		// The new object is discarded; all that matters is whether the constructor throws.
		new Permutation(this.graph);
	}
}
