/*
 * Exercises a ReachabilityAction that setUp builds before every test from a colorability automaton
 * and a cospan decomposition of a three-node triangle graph. Two tests pass as long as adding or
 * removing a null or an empty listener throws nothing. testGetResult runs the computation and
 * checks that it yields a BDD that exists and is not zero.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ReachabilityActionTest {

  private ReachabilityAction reachabilityAction;

  private ComputationListener listener;

  @Before
  public void setUp() throws Exception {
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // The signature and automaton arguments match ReachabilityActionConstructorTest, so both
    // classes check reachability on the same input.
    ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
    automatonAction.execute();
    Automaton automaton = automatonAction.getResult();
    
    Graph graph = new Graph("graph");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addEdge("e1", "A", Arrays.asList(new Node[] { graph.getNode("n1"), graph.getNode("n2")}));
    graph.addEdge("e2", "A", Arrays.asList(new Node[] { graph.getNode("n1"), graph.getNode("n3")}));
    graph.addEdge("e3", "A", Arrays.asList(new Node[] { graph.getNode("n2"), graph.getNode("n3")}));
    
    LibTWGreedyDegreeAction decomposeAction = new LibTWGreedyDegreeAction(graph);
    decomposeAction.execute();

    // The decomposition action's result is converted here. ReachabilityAction itself rejects only
    // a null decomposition, not an empty or unusual one.
    CospanDecomposition decomposition = CospanDecomposition.getCospanDecomposition(decomposeAction.getResult());

    this.reachabilityAction = new ReachabilityAction(automaton, decomposition);

    // Its callback does nothing, because only registering and removing it is under test.
    listener = new ComputationListener() {
      @Override
      public void computationAdvanded(ComputationEvent e) {
      }
    };
  }

  @Test
  public void testAddComputationListener() {
    reachabilityAction.addComputationListener(null);
    reachabilityAction.addComputationListener(listener);
  }

  @Test
  public void testRemoveComputationListener() {
    reachabilityAction.removeComputationListener(null);
    reachabilityAction.removeComputationListener(listener);
  }

  @Test
  public void testGetResult() {
    // getResult returns the field that execute fills, so reading it before execute would give
    // null.
    reachabilityAction.execute();
    Assert.assertNotNull("The states reachable by the automaton should not be null.", reachabilityAction.getResult());
    Assert.assertFalse("The set of states reachable by the automaton should not be empty.", reachabilityAction.getResult().isZero());
  }

}
