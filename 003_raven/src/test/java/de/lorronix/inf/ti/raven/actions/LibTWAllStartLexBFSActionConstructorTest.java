package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the constructor of {@link LibTWAllStartLexBFSAction}.
 * 
 */
@RunWith(Parameterized.class)
public class LibTWAllStartLexBFSActionConstructorTest {
	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;

	private String message;

	private Graph graph;

	/**
	 * Returns the parameters used in this test case.
	 * 
	 * @return The parameters of the test case.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A triangle: three nodes, with each pair joined by an edge labelled A.
		Graph graph = new Graph("graph");
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
		graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
		graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

		// A null graph must fail with the exact message. The empty graph and the triangle must
		// both construct and decompose without throwing.
		return Arrays.asList(new Object[][] {
				{ NullPointerException.class, "The graph must not be null.", null },
				{ null, null, new Graph("emptyGraph") }, { null, null, graph } });
	}

	/**
	 * Creates a new instance of
	 * <code>LibTWAllStartLexBFSActionConstructorTest</code>.
	 * 
	 * @param exceptionClass
	 *            The expected exception.
	 * @param message
	 *            The expected exception message.
	 * @param graph
	 *            The graph that is to decompose.
	 */
	public LibTWAllStartLexBFSActionConstructorTest(Class<? extends Exception> exceptionClass, String message, Graph graph) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.graph = graph;
	}

	/**
	 * Tests the constructor of <code>LibTWAllStartLexBFSAction</code>.
	 */
	@Test
	public void testLibTWAllStartLexBFSAction() {
		// Expectations must be set before the constructor call, because the rule only checks an
		// exception thrown afterwards.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// execute runs too, so decomposing the empty graph must also succeed.
		new LibTWAllStartLexBFSAction(graph).execute();
	}
}
