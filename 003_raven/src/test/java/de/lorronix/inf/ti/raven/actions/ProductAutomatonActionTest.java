/*
 * Exercises a ProductAutomatonAction that setUp rebuilds before every test from two
 * no-isolated-nodes automata over a vertex-only signature. The listener tests pass as long as
 * adding or removing a null or a do-nothing listener throws nothing. testGetResult runs execute
 * before asking for a non-null result.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ProductAutomatonActionTest {

  private ProductAutomatonAction action;

  private ComputationListener listener;

  @Before
  public void setUp() throws Exception {
    Signature signature = new Signature();
    signature.add(Operation.getVertex());

    NoIsolatedNodesAutomatonAction firstAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
    firstAction.execute();

    NoIsolatedNodesAutomatonAction secondAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
    secondAction.execute();

    this.action = new ProductAutomatonAction(firstAction.getResult(), secondAction.getResult());

    // Its callback does nothing, because only registering and removing it is under test.
    listener = new ComputationListener() {
      @Override
      public void computationAdvanded(ComputationEvent e) {
      }
    };
  }

  @Test
  public void testAddComputationListener() {
    action.addComputationListener(null);
    action.addComputationListener(listener);
  }

  @Test
  public void testRemoveComputationListener() {
    action.removeComputationListener(null);
    action.removeComputationListener(listener);
  }

  @Test
  public void testGetResult() {
    action.execute();
    Assert.assertNotNull("The created product automaton should not be null!", action.getResult());
  }

}
