/*
 * JUnit tests on one LinkAutomatonAction, rebuilt before each test with maximum interface 4, empty
 * inner and outer interfaces and an empty signature, plus a listener that ignores events.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LinkAutomatonActionTest {

  private LinkAutomatonAction laa;
  private ComputationListener listener;

  @Before
  public void setUp() throws Exception {
    laa = new LinkAutomatonAction(4, 0, 0, new Signature());
    listener = new ComputationListener() {

      @Override
      public void computationAdvanded(ComputationEvent e) {
      }
    };
  }

  @Test
  public void testAddComputationListener() {
    // Passes only if adding null and a listener throws nothing; no state is checked.
    laa.addComputationListener(null);
    laa.addComputationListener(listener);
  }

  @Test
  public void testRemoveComputationListener() {
    laa.removeComputationListener(null);
    laa.removeComputationListener(listener);
  }

  @Test
  public void testGetResult() {
    // getResult is read only after execute has run.
    laa.execute();
    Assert.assertNotNull("The created link automaton should not be null!", laa.getResult());
  }

}
