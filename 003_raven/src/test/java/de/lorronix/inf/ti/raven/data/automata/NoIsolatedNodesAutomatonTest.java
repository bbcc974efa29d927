package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This JUnit test runs several times on an instantiated {@link NoIsolatedNodesAutomaton}
 * object. It tests the functionality of several methods.
 * 
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonTest {
  
  /** The instantiated automaton. */
  private NoIsolatedNodesAutomaton automaton;
  
  /** The maximum interface. */
  private int maximumInterface;
  
  /** The inner interface. */
  private int innerInterface;
  
  /** The outer interface. */
  private int outerInterface;
  
  /**
   * Returns the input data.
   * 
   * @return the data
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Four configurations. They include empty inner and outer interfaces (first and fourth), a
    // non-empty inner with a larger outer (second), and a non-empty inner with an empty outer
    // (third).
    int[] maximumInterfaces = new int[] { 4, 5, 4, 6 };
    int[] innerInterfaces = new int[] { 0, 2, 3, 0 };
    int[] outerInterfaces = new int[] { 0, 3, 0, 4 };
    NoIsolatedNodesEncoding firstEncoding =
        NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0],
            outerInterfaces[0]);
    NoIsolatedNodesEncoding secondEncoding =
        NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1],
            outerInterfaces[1]);
    NoIsolatedNodesEncoding thirdEncoding =
        NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2],
            outerInterfaces[2]);
    NoIsolatedNodesEncoding fourthEncoding =
        NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3],
            outerInterfaces[3]);
    
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // Each automaton is built once here and shared by every test method of its row. Each "empty
    // before" assertion therefore relies on no other test having filled that field on the same
    // object.
    NoIsolatedNodesAutomaton firstAutomaton =
        new NoIsolatedNodesAutomaton(firstEncoding, signature);
    NoIsolatedNodesAutomaton secondAutomaton =
        new NoIsolatedNodesAutomaton(secondEncoding, signature);
    NoIsolatedNodesAutomaton thirdAutomaton = new NoIsolatedNodesAutomaton(thirdEncoding, signature);
    NoIsolatedNodesAutomaton fourthAutomaton =
        new NoIsolatedNodesAutomaton(fourthEncoding, signature);
    
    Object[][] data =
        new Object[][] {
                        { firstAutomaton, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] },
                        { secondAutomaton, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1] },
                        { thirdAutomaton, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2] },
                        { fourthAutomaton, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3] } };
    
    return Arrays.asList(data);
  }
  
  /**
   * Creates a new test case for {@link NoIsolatedNodesAutomaton} constructor. This test case will
   * run several times and checks every time the maximum, inner and outer in a {@link Automaton}.
   * 
   * @param automaton
   *          the automaton
   * @param maximumInterface
   *          the maximum interface
   * @param innerInterface
   *          the inner interface
   * @param outerInterface
   *          the outer interface
   */
  public NoIsolatedNodesAutomatonTest(NoIsolatedNodesAutomaton automaton, int maximumInterface,
      int innerInterface, int outerInterface) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#createStates()}.
   */
  @Test
  public void testCreateStates() {
    // createStates begins from zero() on its own. The first assertion only shows that construction
    // does not fill the state set.
    Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
    automaton.createStates();
    Assert.assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.states);
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#createInitialAndFinalStates()}.
   */
  @Test
  public void testCreateInitialAndFinalStates() {
    Assert.assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(),
        automaton.initialStates);
    Assert.assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(),
        automaton.finalStates);
    Assert.assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(),
        automaton.nonFinalStates);
    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    if (statesWereEmpty) {
      automaton.states = RavenBDDDomain.zero();
    }
    Assert.assertNotEquals("The initial state set should not be empty afterwards.",
        RavenBDDDomain.zero(), automaton.initialStates);
    Assert.assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.finalStates);
    Assert.assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.nonFinalStates);
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#createTransitions()}.
   */
  @Test
  public void testCreateTransitions() {
    // The signature holds two connects of arity 2, fuse, perm, res, trans and vertex. Every one of
    // them must get a non-empty transition BDD for these interface sizes.
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.",
          RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
    automaton.createTransitions();
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards.",
          RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#getMaximumInterface()}.
   */
  @Test
  public void testGetMaximumInterface() {
    Assert.assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
        automaton.getMaximumInterface());
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#getInnerInterface()}.
   */
  @Test
  public void testGetInnerInterface() {
    Assert.assertEquals("The inner interface for this automaton is wrong.", innerInterface,
        automaton.getInnerInterface());
  }
  
  /**
   * Test method for {@link NoIsolatedNodesAutomaton#getOuterInterface()}.
   */
  @Test
  public void testGetOuterInterface() {
    Assert.assertEquals("The outer interface for this automaton is wrong.", outerInterface,
        automaton.getOuterInterface());
  }
  
  /**
   * An inner interface node that gets an edge is not isolated. Two nodes joined by an edge, one
   * of them from the inner interface, must be accepted.
   */
  @Test
  public void testInnerInterfaceNodeWithEdgeIsAccepted() {
    // The automaton is built here, so one row is enough.
    Assume.assumeTrue(innerInterface == 2);
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getRes());
    signature.add(Operation.getVertex());
    NoIsolatedNodesAutomaton isolationAutomaton = AutomatonFactory.getFactory()
        .createNoIsolatedNodesAutomaton(NoIsolatedNodesEncoding.getDefaultEncoding(2, 1, 0), signature);
    CospanDecomposition decomposition = new CospanDecomposition(1, Arrays.asList(
        Operation.getVertex(), Operation.getConnect("A", 2), Operation.getRes(), Operation.getRes()));
    Assert.assertTrue("Two nodes joined by an edge have no isolated node.",
        isolationAutomaton.isAcceptingStateSet(isolationAutomaton.getReachableStates(decomposition)));
  }
}
