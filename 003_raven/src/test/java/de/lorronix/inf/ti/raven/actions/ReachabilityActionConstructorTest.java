/*
 * Checks the null checks of ReachabilityAction and that execute runs on valid input, using a
 * parameterized JUnit run whose rows give the expected exception type and message, or none, then
 * the automaton and the decomposition. Execute fires the started event, asks the automaton for its
 * reachable states and fires the finished event. So the rows without an exception run the full
 * computation, not just the constructor.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ReachabilityActionConstructorTest {

  @Rule
  public ExpectedException exception = ExpectedException.none();

  private Class<? extends Exception> exceptionClass;

  private String message;

  private Automaton automaton;

  private CospanDecomposition decomposition;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The signature includes a connect operation for label "A", the label that every edge of the
    // graph below carries.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
    automatonAction.execute();
    Automaton automaton = automatonAction.getResult();
    
    // Three nodes joined pairwise by "A" edges form a triangle. LibTWGreedyDegreeAction decomposes
    // it, and its result is then turned into the cospan decomposition used by the valid rows.
    Graph graph = new Graph("graph");
    
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    
    graph.addEdge("e1", "A", Arrays.asList(new Node[] { graph.getNode("n1"), graph.getNode("n2")}));
    graph.addEdge("e2", "A", Arrays.asList(new Node[] { graph.getNode("n1"), graph.getNode("n3")}));
    graph.addEdge("e3", "A", Arrays.asList(new Node[] { graph.getNode("n2"), graph.getNode("n3")}));
    
    LibTWGreedyDegreeAction decomposeAction = new LibTWGreedyDegreeAction(graph);
    decomposeAction.execute();
    CospanDecomposition decomposition = CospanDecomposition.getCospanDecomposition(decomposeAction.getResult());
    
    // The constructor checks the automaton before the decomposition, so the row with both values
    // null expects the automaton message. The row with an empty CospanDecomposition expects
    // execute to finish without throwing.
    Object[][] data = new Object[][] {
        {NullPointerException.class, "The automaton must not be null.", null, decomposition},
        {NullPointerException.class, "The automaton must not be null.", null, null},
        {NullPointerException.class, "The decomposition must not be null.", automaton, null},
        {null, null, automaton, new CospanDecomposition()},
        {null, null, automaton, decomposition}
    };

    return Arrays.asList(data);
  }

  public ReachabilityActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
      Automaton automaton, CospanDecomposition decomposition) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.automaton = automaton;
    this.decomposition = decomposition;
  }

  @Test
  public void testReachabilityAction() {
    // A row without an expected exception leaves the rule empty, so any exception fails it. For
    // the other rows the expectation must be set before the call that throws, since statements
    // after the throw are skipped.
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }

    new ReachabilityAction(automaton, decomposition).execute();
  }

}
