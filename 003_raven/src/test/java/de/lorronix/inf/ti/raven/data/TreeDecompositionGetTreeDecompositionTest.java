/*
 * Runs getTreeDecomposition once per parameter row and checks only whether the call throws. data()
 * builds four small graphs, each with a permutation filled with the graph's nodes in the order
 * getNodes yields them, plus one row with a null permutation. The Parameterized runner passes each
 * row's expected exception class, expected message and permutation to the constructor, and
 * testGetTreeDecomposition sets the ExpectedException rule from the first two before making the
 * call.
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
 * The runner creates one test instance per row of data(), passing the row's three entries to the
 * constructor in order.
 */
@RunWith(Parameterized.class)
public class TreeDecompositionGetTreeDecompositionTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;
	private Permutation permutation;
	
	/**
	 * Only the first row expects an exception, and its message must match the null check in
	 * getTreeDecomposition; the other rows expect the call to finish normally.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// First test-graph
		Graph graph1 = new Graph("firstGraph");
		graph1.addNode("n0");
		graph1.addNode("n1");
		graph1.addNode("n2");
		graph1.addNode("n3");
		// The three edges n2-n0, n1-n2 and n1-n3 form the path n0-n2-n1-n3.
		graph1.addEdge("e0", "A", Arrays.asList(graph1.getNode("n2"), graph1.getNode("n0")));
		graph1.addEdge("e1", "A", Arrays.asList(graph1.getNode("n1"), graph1.getNode("n2")));
		graph1.addEdge("e2", "A", Arrays.asList(graph1.getNode("n1"), graph1.getNode("n3")));
		
		Permutation perm1 = new Permutation(graph1);
		for(Node node: graph1.getNodes()) {
			perm1.addNode(node);
		}
		
		// Second test-graph
		Graph graph2 = new Graph("secondGraph");
		graph2.addNode("n0");
		graph2.addNode("n1");
		graph2.addNode("n2");
		graph2.addNode("n3");
		// Edge e0 joins three nodes at once, so this case covers an edge with more than two
		// endpoints.
		graph2.addEdge("e0", "B", (Arrays.asList(graph2.getNode("n1"), graph2.getNode("n2"), graph2.getNode("n3"))));
		graph2.addEdge("e1", "A", Arrays.asList(graph2.getNode("n0"), graph2.getNode("n1")));

		Permutation perm2 = new Permutation(graph2);
		for(Node node: graph2.getNodes()) {
			perm2.addNode(node);
		}
		
		
		// Third test-graph
		Graph graph3 = new Graph("thirdGraph");
		graph3.addNode("n0");
		graph3.addNode("n1");
		graph3.addNode("n2");
		graph3.addNode("n3");
		graph3.addNode("n4");
		graph3.addNode("n5");
		// These five edges form a tree: n1 joins n0, n2 and n3, and n3 joins n4 and n5.
		graph3.addEdge("e0", "A", (Arrays.asList(graph3.getNode("n0"), graph3.getNode("n1"))));
		graph3.addEdge("e1", "A", (Arrays.asList(graph3.getNode("n1"), graph3.getNode("n2"))));
		graph3.addEdge("e2", "A", (Arrays.asList(graph3.getNode("n1"), graph3.getNode("n3"))));
		graph3.addEdge("e3", "A", (Arrays.asList(graph3.getNode("n3"), graph3.getNode("n4"))));
		graph3.addEdge("e4", "A", (Arrays.asList(graph3.getNode("n3"), graph3.getNode("n5"))));

		Permutation perm3 = new Permutation(graph3);
		for(Node node: graph3.getNodes()) {
			perm3.addNode(node);
		}
		
		// Fourth test-graph (a complete graph)
		Graph graph4 = new Graph("fourthGraph");
		graph4.addNode("n0");
		graph4.addNode("n1");
		graph4.addNode("n2");
		graph4.addNode("n3");
		// Six edges cover all six pairs of the four nodes.
		graph4.addEdge("e0", "A", (Arrays.asList(graph4.getNode("n0"), graph4.getNode("n1"))));
		graph4.addEdge("e1", "A", (Arrays.asList(graph4.getNode("n1"), graph4.getNode("n2"))));
		graph4.addEdge("e2", "A", (Arrays.asList(graph4.getNode("n2"), graph4.getNode("n3"))));
		graph4.addEdge("e3", "A", (Arrays.asList(graph4.getNode("n3"), graph4.getNode("n0"))));
		graph4.addEdge("e4", "A", (Arrays.asList(graph4.getNode("n2"), graph4.getNode("n0"))));
		graph4.addEdge("e5", "A", (Arrays.asList(graph4.getNode("n3"), graph4.getNode("n1"))));
		
		Permutation perm4 = new Permutation(graph4);
		for(Node node: graph4.getNodes()) {
			perm4.addNode(node);
		}
		
		return Arrays.asList(new Object[][]{
				{NullPointerException.class, "The permutation must not be null.", null},
				{null, null, perm1},
				{null, null, perm2},
				{null, null, perm3},
				{null, null, perm4}
		});
	}
	
	
	public TreeDecompositionGetTreeDecompositionTest(Class<? extends Exception> exceptionClass, String message, Permutation permutation) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.permutation = permutation;
	}

	@Test
	public void testGetTreeDecomposition() {

		// The expectation has to be set before the call, because the rule checks the exception
		// that reaches it after this point.
		if(exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if(message != null) {
				exception.expectMessage(message);
			}
		}
		// The returned decomposition is not inspected.
		TreeDecomposition.getTreeDecomposition(permutation);
	}

}
