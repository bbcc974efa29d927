/*
 * Tests the greedy-degree decomposition action on a fresh three-node triangle built before each
 * test. Two tests only check that adding and removing a listener throw nothing, with null
 * included. The third executes the action and asserts that getResult is not null afterwards.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LibTWGreedyDegreeActionTest {
  private LibTWGreedyDegreeAction decomposeAction;
  private ComputationListener listener;

  @Before
  public void setUp() throws Exception {
    Graph graph = new Graph("graph");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
    graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
    graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));
    decomposeAction = new LibTWGreedyDegreeAction(graph);
    // This listener ignores every event and only serves as a non-null argument.
    listener = new ComputationListener() {

      @Override
      public void computationAdvanded(ComputationEvent e) {}
    };
  }

  @Test
  public void testAddComputationListener() {
    // Null is passed first to show it is accepted without an exception.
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
    // execute must run first, or getResult would still be null.
    Assert.assertNotNull("The decomposition should not be empty.", decomposeAction.getResult());
  }
}
