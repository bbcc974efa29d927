package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The constructor test for the construction of the subgraph automaton
 * action with the default encoding name. This class checks whether the 
 * constructor throws an exception depending on the given parameters.
 * 
 * @see SubgraphAutomatonAction 
 */
@RunWith(value = Parameterized.class)
public class SubgraphAutomatonActionDefaultConstructorTest {
	
	/**
	 * The rule to test expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * One parameter row per instance. There is no encoding name here, so the constructor without a
	 * name is used.
	 */
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private Signature signature;
	private Graph subgraph;
	private int innerInterface;
	private int outerInterface;
	
	/**
	 * Prepares different test cases for the different tests.
	 * 
	 * @return The different test cases for the tests.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A signature holding only the vertex operation, shared by every row.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());

		// Nodes n1 to n3, with each pair joined by an edge labelled "A".
		Graph unlabeledGraph = new Graph("unlabeledGraph");
		unlabeledGraph.addNode("n1");
		unlabeledGraph.addNode("n2");
		unlabeledGraph.addNode("n3");
		unlabeledGraph.addEdge("e1", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n2")));
		unlabeledGraph.addEdge("e2", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n3")));
		unlabeledGraph.addEdge("e3", "A", Arrays.asList(unlabeledGraph.getNode("n2"), unlabeledGraph.getNode("n3")));
		
		// Nodes n1 to n3 and edges e1 to e3 labelled "A", under the name "labeledGraph".
		Graph labeledGraph = new Graph("labeledGraph");
		labeledGraph.addNode("n1");
		labeledGraph.addNode("n2");
		labeledGraph.addNode("n3");
		labeledGraph.addEdge("e1", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n2")));
		labeledGraph.addEdge("e2", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n3")));
		labeledGraph.addEdge("e3", "A", Arrays.asList(unlabeledGraph.getNode("n2"), unlabeledGraph.getNode("n3")));
		
		// exception class, exception message, maximum, inner and outer interface size, signature, subgraph
		return Arrays.asList(new Object[][] { 
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, null, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, null},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, signature, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, null, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, signature, null},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, signature, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, null, unlabeledGraph},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, signature, null},
				{NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, unlabeledGraph},
				{NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, null},
				{NullPointerException.class, "The graph must not be null.", 0, 0, 0, signature, null},
				{null, null, 3, 0, 0, signature, unlabeledGraph},
				{null, null, 3, 0, 0, signature, labeledGraph},
				{null, null, 3, 0, 0, signature, new Graph("newGraph")}
		});
	}

	/**
	 * Initialises the values for the test execution.
	 * 
	 * @param exceptionClass The expected exception class.
	 * @param message The expected exception message.
	 * @param maximumInterface The maximum interface size for the algorithm.
	 * @param innerInterface The inner interface size for the algorithm.
	 * @param outerInterface The outer interface size for the algorithm.
	 * @param signature The given signature for the algorithm.
	 * @param subgraph The given subgraph for the algorithm.
	 */
	public SubgraphAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface, Signature signature, Graph subgraph) {
		// Stores the row so that the test method can use it.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.subgraph = subgraph;
	}
	
	/**
	 * Tests whether the action throws the correct exception depending on the given values.
	 */
	@Test
	public void testSubgraphAutomatonAction() {
		// A null exception class means the row must construct and execute without any exception.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The thrown exception must have this type and a message containing this text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// The rows fix the check order. A size of -1 wins over a null signature or graph, and a
		// null signature wins over a null graph. The rows with size 3 must also finish execute,
		// the empty graph included.
		new SubgraphAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, subgraph).execute();
	}
}
