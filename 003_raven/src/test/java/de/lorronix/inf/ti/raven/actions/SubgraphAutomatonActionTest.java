package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This class tests the public interface of the subgraph 
 * automaton action.
 * 
 * @see SubgraphAutomatonAction
 */
public class SubgraphAutomatonActionTest {
	
	/**
	 * setUp runs again before every test, so each test gets a new action and listener.
	 */
	private SubgraphAutomatonAction action;
	private ComputationListener listener;
	
	/**
	 * Initialises the subgraph automaton action.
	 */
	@Before
	public void setUp() throws Exception {
		Signature signature = new Signature();
		signature.add(Operation.getVertex());
		
		// Nodes n1 to n3, with each pair joined by an edge labelled "A".
		Graph graph = new Graph("graph");
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
		graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
		graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));
		
		// Maximum interface 4, inner and outer interface 0. This uses the constructor without an
		// encoding name.
		action = new SubgraphAutomatonAction(4, 0, 0, signature, graph);
		// The listener has an empty body. It only serves as a non-null argument.
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {}
		};
	}
	
	/**
	 * Tests whether the customised computation listener is added to the 
	 * different subgraph automaton creation listeners. The 
	 * added computation listener cannot be investigated.
	 */
	@Test
	public void testAddComputationListener() {
		// Both null and a real listener are passed. The test passes as long as neither call
		// throws.
		action.addComputationListener(null);
		action.addComputationListener(listener);
	}
	
	/**
	 * Tests whether the customised computation listener is removed from the 
	 * different subgraph automaton creation listeners. The correct removing 
	 * of the listener cannot be investigated.
	 */
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}
	
	/**
	 * Tests whether the class returns the correct subgraph automaton as a 
	 * result.
	 */
	@Test
	public void testGetResult() {
		// The result is read only after execute has run.
		action.execute();
		Assert.assertNotNull("The created subgraph automaton should not be null!", action.getResult());
	}
}
