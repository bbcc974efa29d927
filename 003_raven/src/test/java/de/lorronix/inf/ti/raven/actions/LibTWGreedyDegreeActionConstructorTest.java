/*
 * Parameterized JUnit test that builds a greedy-degree decomposition action from each graph in
 * data() and executes it at once. A row that names an exception class expects that type and
 * message. A row with nulls expects a normal run. The three rows cover a null graph, a graph with
 * no nodes, and a triangle of three nodes joined by edges labelled A.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class LibTWGreedyDegreeActionConstructorTest {

  @Rule
  public ExpectedException exception = ExpectedException.none();

  private Class<? extends Exception> exceptionClass;
  private String message;
  private Graph graph;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    Graph graph = new Graph("graph");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
    graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
    graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

    // Each row is exceptionClass, message and graph, in the constructor's parameter order. The
    // triangle graph is built once and handed to its row as is.
    Object[][] data =
          { { NullPointerException.class, "The graph must not be null.", null },
            { null, null, new Graph("emptyGraph") }, { null, null, graph } };

    return Arrays.asList(data);
  }

  public LibTWGreedyDegreeActionConstructorTest(Class<? extends Exception> exceptionClass,
      String message, Graph graph) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.graph = graph;
  }

  @Test
  public void testLibTWGreedyDegreeAction() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }
    // Construction and execute both run under the expectation, so for the null row the
    // constructor's NullPointerException is what gets matched.
    new LibTWGreedyDegreeAction(graph).execute();
  }
}
