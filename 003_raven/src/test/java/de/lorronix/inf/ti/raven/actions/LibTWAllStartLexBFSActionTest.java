/*
 * Runs LibTWAllStartLexBFSAction on a three-node triangle graph. It checks that adding and
 * removing listeners, null included, does not throw, and that execute yields a non-null tree
 * decomposition.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LibTWAllStartLexBFSActionTest {
	private LibTWAllStartLexBFSAction decomposeAction;
	private ComputationListener listener;

	/**
	 * Sets up the test fixture. Called before every test method.
	 */
	@Before
	public void setUp() throws Exception {
		Graph graph = new Graph("graph");
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		// Each of the three edges joins two of the three nodes, so every pair of nodes is
		// connected.
		graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
		graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
		graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));
		decomposeAction = new LibTWAllStartLexBFSAction(graph);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	@Test
	public void testAddComputationListener() {
		// This action registers the listener both with its superclass and with the decomposition
		// algorithm, so both paths receive the null argument.
		decomposeAction.addComputationListener(null);
		decomposeAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		decomposeAction.removeComputationListener(null);
		decomposeAction.removeComputationListener(listener);
	}

	@Test
	public void testGetResult() {
		decomposeAction.execute();
		Assert.assertNotNull("The decomposition should not be empty.", decomposeAction.getResult());
	}
}
