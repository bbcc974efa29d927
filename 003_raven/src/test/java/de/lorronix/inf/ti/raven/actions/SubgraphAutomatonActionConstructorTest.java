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
 * action. This class checks whether the constructor throws an
 * exception depending on the given parameters.
 * 
 * @see SubgraphAutomatonAction 
 */
@RunWith(value = Parameterized.class)
public class SubgraphAutomatonActionConstructorTest {
	
	/**
	 * The rule to test expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * One parameter row per instance. JUnit's Parameterized runner builds a new test object for
	 * every row returned by data() and hands the row's values to the constructor.
	 */
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private Signature signature;
	private Graph subgraph;
	private String encodingName;
	private int innerInterface;
	private int outerInterface;
	
	/**
	 * Prepares different test cases for the different tests.
	 * 
	 * @return The different test cases for the tests.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A single signature holding only the vertex operation. It is shared by every row.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());
		// The encoding name used by every row except the null-name and empty-name rows.
		String encodingName = "DefaultSubgraphEncoding";

		// Three nodes n1, n2 and n3, each pair joined by an edge labelled "A", giving three edges
		// in all.
		Graph unlabeledGraph = new Graph("unlabeledGraph");
		unlabeledGraph.addNode("n1");
		unlabeledGraph.addNode("n2");
		unlabeledGraph.addNode("n3");
		unlabeledGraph.addEdge("e1", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n2")));
		unlabeledGraph.addEdge("e2", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n3")));
		unlabeledGraph.addEdge("e3", "A", Arrays.asList(unlabeledGraph.getNode("n2"), unlabeledGraph.getNode("n3")));
		
		// Nodes n1 to n3 and edges e1 to e3, all labelled "A", under the graph name
		// "labeledGraph".
		Graph labeledGraph = new Graph("labeledGraph");
		labeledGraph.addNode("n1");
		labeledGraph.addNode("n2");
		labeledGraph.addNode("n3");
		labeledGraph.addEdge("e1", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n2")));
		labeledGraph.addEdge("e2", "A", Arrays.asList(unlabeledGraph.getNode("n1"), unlabeledGraph.getNode("n3")));
		labeledGraph.addEdge("e3", "A", Arrays.asList(unlabeledGraph.getNode("n2"), unlabeledGraph.getNode("n3")));
		
		// exception class, exception message, maximum, inner and outer interface size, signature, subgraph, encoding name
		return Arrays.asList(new Object[][] { 
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, unlabeledGraph, encodingName},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, null, unlabeledGraph, encodingName},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, null, encodingName},
				{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, unlabeledGraph, null},
				{NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, unlabeledGraph, encodingName},
				{NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, null, encodingName},
				{NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, unlabeledGraph, null},
				{NullPointerException.class, "The graph must not be null.", 0, 0, 0, signature, null, encodingName},
				{NullPointerException.class, "The graph must not be null.", 0, 0, 0, signature, null, null},
				{NullPointerException.class, "The encoding name must not be null.", 0, 0, 0, signature, unlabeledGraph, null},
				{IllegalArgumentException.class, "The encoding name must not be empty.", 0, 0, 0, signature, unlabeledGraph, ""},
				{null, null, 3, 0, 0, signature, unlabeledGraph, encodingName},
				{null, null, 3, 0, 0, signature, labeledGraph, encodingName},
				{null, null, 3, 0, 0, signature, new Graph("newGraph"), encodingName}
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
	 * @param encodingName The given encoding name for the algorithm.
	 */
	public SubgraphAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface, Signature signature, Graph subgraph, String encodingName) {
		// Stores the row so that the test method can use it.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.subgraph = subgraph;
		this.encodingName = encodingName;
	}

	/**
	 * Tests whether the algorithm throws the correct exception depending on the given values.
	 */
	@Test
	public void testSubgraphAutomatonAction() {
		// A null exception class marks a row that must run through without any exception.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The test passes only if the thrown exception has this type and its message contains
			// the given text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// The rows fix the order of the checks. A size of -1 must report the negative size even
		// when the signature, graph or name is also null. A null signature must be reported before
		// a null graph, and a null graph before a null name. A null name raises
		// NullPointerException, while an empty name raises IllegalArgumentException. Calling
		// execute means the valid rows, including the empty graph, must also compute without
		// throwing.
		new SubgraphAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, subgraph, encodingName).execute();
	}
}
