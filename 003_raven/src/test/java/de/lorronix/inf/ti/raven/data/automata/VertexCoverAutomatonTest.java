package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test class for {@link VertexCoverAutomaton}.
 * 
 */
@RunWith(Parameterized.class)
public class VertexCoverAutomatonTest {
  // Test data
  private VertexCoverAutomaton automaton;
  private int maximumInterface;
  private int innerInterface;
  private int outerInterface;
  private int maximumSize;
  
  /**
   * Provides test data for this test. Each array inside the list contains:
   * <ol>
   * <li>The automaton to test.</li>
   * <li>The size of the maximum interface.</li>
   * <li>The size of the inner interface.</li>
   * <li>The size of the outer interface.</li>
   * <li>The maximum vertex cover size.</li>
   * </ol>
   * 
   * @return The test data.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The four arrays are parallel. Index k of each array holds a parameter for row k, so every
    // row needs an entry in all four arrays.
    final int[] maximumInterfaces = { 4, 5, 4, 6 };
    final int[] innerInterfaces = { 0, 2, 3, 0 };
    final int[] outerInterfaces = { 0, 3, 0, 4 };
    final int[] maximumSize = {3, 4, 5, 3};
    
    // Each encoding takes its row's four sizes in the order the test constructor receives them, so
    // each getter test compares against exactly what was passed here.
    final VertexCoverEncoding firstEncoding = VertexCoverEncoding.getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumSize[0]);
    final VertexCoverEncoding secondEncoding = VertexCoverEncoding.getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], maximumSize[1]);
    final VertexCoverEncoding thirdEncoding = VertexCoverEncoding.getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], maximumSize[2]);
    final VertexCoverEncoding fourthEncoding = VertexCoverEncoding.getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], maximumSize[3]);
    
    // All four automata share this one signature instance.
    final Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    final VertexCoverAutomaton firstAutomaton = new VertexCoverAutomaton(firstEncoding, signature);
    final VertexCoverAutomaton secondAutomaton = new VertexCoverAutomaton(secondEncoding, signature);
    final VertexCoverAutomaton thirdAutomaton = new VertexCoverAutomaton(thirdEncoding, signature);
    final VertexCoverAutomaton fourthAutomaton = new VertexCoverAutomaton(fourthEncoding, signature);
    
    // The element order in each row must match the constructor's parameter order: automaton,
    // maximum, inner and outer interface, then maximum size.
    final Object[][] data = {{firstAutomaton, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maximumSize[0]},
                             {secondAutomaton, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], maximumSize[1]},
                             {thirdAutomaton, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], maximumSize[2]},
                             {fourthAutomaton, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], maximumSize[3]}};
    return Arrays.asList(data);
  }
  
  /**
   * Constructs a new {@link VertexCoverAutomatonTest}.
   * 
   * @param automaton
   *            Automaton to test.
   * @param maximumInterface
   *            Size of the maximum interface.
   * @param innerInterface
   *            Size of the inner interface.
   * @param outerInterface
   *            Size of the outer interface.
   * @param maximumSize
   *            Maximum vertex cover size.
   */
  public VertexCoverAutomatonTest(final VertexCoverAutomaton automaton, final int maximumInterface, final int innerInterface, final int outerInterface, final int maximumSize) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.maximumSize = maximumSize;
  }
  
  /**
   * Tests the {@code VertexCoverAutomaton#createStates()} method.
   */
  @Test
  public void testCreateStates() {
    // The automata are built once in data() and reused by every test method of their row. This
    // "empty before" check holds only while no earlier test has filled the same field.
    Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
    automaton.createStates();
    Assert.assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.states);
  }
  
  /**
   * Tests the {@code VertexCoverAutomaton#createInitialAndFinalStates()}
   * method.
   */
  @Test
  public void testCreateInitialAndFinalStates() {
    // All three sets are checked because createInitialAndFinalStates fills all three.
    Assert.assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(), automaton.initialStates);
    Assert.assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(), automaton.finalStates);
    Assert.assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(), automaton.nonFinalStates);
    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    if (statesWereEmpty) {
      automaton.states = RavenBDDDomain.zero();
    }
    Assert.assertNotEquals("The initial state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.initialStates);
    Assert.assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.finalStates);
    Assert.assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.nonFinalStates);
  }
  
  /**
   * Tests the {@code VertexCoverAutomaton#createTransitions()} method.
   */
  @Test
  public void testCreateTransitions() {
    // Expects an entry for every letter of the alphabet before createTransitions runs, each equal
    // to the zero BDD.
    for (final Operation letter : automaton.getAlphabet()) {
      Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.", RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
    automaton.createTransitions();
    for (final Operation letter : automaton.getAlphabet()) {
      Assert.assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards.", RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
  }
  
  /**
   * Tests the {@code VertexCoverAutomaton#getMaximumInterface()}
   * method.
   */
  @Test
  public void testGetMaximumInterface() {
    Assert.assertEquals("The maximum interface for this automaton is wrong.", maximumInterface, automaton.getMaximumInterface());
  }
  
  /**
   * Tests the
   * {@code VertexCoverAutomaton#getInnerInterface()}
   * method.
   */
  @Test
  public void testGetInnerInterface() {
    Assert.assertEquals("The inner interface for this automaton is wrong.", innerInterface, automaton.getInnerInterface());
  }
  
  /**
   * Tests the
   * {@code VertexCoverAutomaton#getOuterInterface()}
   * method.
   */
  @Test
  public void testGetOuterInterface() {
    Assert.assertEquals("The outer interface for this automaton is wrong.", outerInterface, automaton.getOuterInterface());
  }
  
  /**
   * Tests the {@code VertexCoverAutomaton#getMaximumVertexCoverSize()}
   * method.
   */
  @Test
  public void testGetMaximumDominatingSetSize() {
    Assert.assertEquals("The maximum size of the vertex cover for this vertex cover automaton is wrong.", maximumSize, automaton.getMaximumVertexCoverSize());
  }
  
  /**
   * A fuse of two covered nodes leaves one covered node. A loop plus one separate edge has a
   * vertex cover of size 2, so an automaton with cover size 2 must accept it.
   */
  @Test
  public void testFuseOfCoveredNodesCountsOnce() {
    // The automaton is built here, so one row is enough.
    Assume.assumeTrue(maximumInterface == 4 && innerInterface == 0);
    final Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getRes());
    signature.add(Operation.getVertex());
    final VertexCoverAutomaton coverAutomaton = AutomatonFactory.getFactory().createVertexCoverAutomaton(
        VertexCoverEncoding.getDefaultEncoding(2, 0, 0, 2), signature);
    final CospanDecomposition decomposition = new CospanDecomposition(0, Arrays.asList(
        Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getFuse(),
        Operation.getRes(), Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
        Operation.getRes(), Operation.getRes()));
    Assert.assertTrue("A loop and an edge have a vertex cover of size 2.",
        coverAutomaton.isAcceptingStateSet(coverAutomaton.getReachableStates(decomposition)));
  }
}
