/*
 * Runs the same checks against four MaximumEdgeAutomaton instances, each built from a default
 * maximum encoding with its own maximum interface, inner and outer interface sizes and bound. All
 * four share one signature. The builder tests check that a set goes from the empty BDD to a
 * non-empty one after the matching create call, and the getter tests compare with the row's
 * parameters. data() runs once, so every test method of one row works on the same automaton
 * object. Test methods therefore have to leave states as they found it.
 */
package de.lorronix.inf.ti.raven.data.automata;

import static de.lorronix.inf.ti.raven.data.Operation.getConnect;
import static de.lorronix.inf.ti.raven.data.Operation.getFuse;
import static de.lorronix.inf.ti.raven.data.Operation.getPerm;
import static de.lorronix.inf.ti.raven.data.Operation.getRes;
import static de.lorronix.inf.ti.raven.data.Operation.getTrans;
import static de.lorronix.inf.ti.raven.data.Operation.getVertex;
import static de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain.zero;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class MaximumEdgeAutomatonTest {
  
  /**
   * The Parameterized runner hands the same object from data() to each new test instance of a row,
   * so changes here persist across test methods.
   */
  private MaximumEdgeAutomaton automaton;
  
  private int                  maximumInterface;
  private int                  innerInterface;
  private int                  outerInterface;
  private int                  bound;
  
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Index k of these four arrays forms row k, so the arrays must keep the same length.
    final int[] maximumInterfaces = {4, 5, 4, 6};
    final int[] innerInterfaces = {0, 2, 3, 0};
    final int[] outerInterfaces = {0, 3, 0, 4};
    final int[] bounds = {5, 3, 6, 4};
    
    final BoundEncoding firstEncoding =
        BoundEncoding.getDefaultMaximumEncoding(maximumInterfaces[0], innerInterfaces[0],
                                                outerInterfaces[0], bounds[0]);
    final BoundEncoding secondEncoding =
        BoundEncoding.getDefaultMaximumEncoding(maximumInterfaces[1], innerInterfaces[1],
                                                outerInterfaces[1], bounds[1]);
    final BoundEncoding thirdEncoding =
        BoundEncoding.getDefaultMaximumEncoding(maximumInterfaces[2], innerInterfaces[2],
                                                outerInterfaces[2], bounds[2]);
    final BoundEncoding fourthEncoding =
        BoundEncoding.getDefaultMaximumEncoding(maximumInterfaces[3], innerInterfaces[3],
                                                outerInterfaces[3], bounds[3]);
    
    // One signature with two binary Connect operations, Fuse, Perm, Res, Trans and Vertex is given
    // to all four automata.
    final Signature signature = new Signature();
    signature.add(getConnect("A", 2));
    signature.add(getConnect("B", 2));
    signature.add(getFuse());
    signature.add(getPerm());
    signature.add(getRes());
    signature.add(getTrans());
    signature.add(getVertex());
    
    final MaximumEdgeAutomaton firstAutomaton = new MaximumEdgeAutomaton(firstEncoding, signature);
    final MaximumEdgeAutomaton secondAutomaton =
        new MaximumEdgeAutomaton(secondEncoding, signature);
    final MaximumEdgeAutomaton thirdAutomaton = new MaximumEdgeAutomaton(thirdEncoding, signature);
    final MaximumEdgeAutomaton fourthAutomaton =
        new MaximumEdgeAutomaton(fourthEncoding, signature);
    
    // Each row follows the constructor's parameter order: automaton, then maximum, inner and outer
    // interface, then bound.
    final Object[][] data = {
        {firstAutomaton, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], bounds[0]},
        {secondAutomaton, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], bounds[1]},
        {thirdAutomaton, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], bounds[2]},
        {fourthAutomaton, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], bounds[3]}};
    return Arrays.asList(data);
  }
  
  public MaximumEdgeAutomatonTest(final MaximumEdgeAutomaton automaton, final int maximumInterface,
      final int innerInterface, final int outerInterface, final int bound) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.bound = bound;
  }
  
  /**
   * Tests method {@link MaximumEdgeAutomaton#createStates()}.
   */
  @Test
  public void testCreateStates() {
    // Holds only while no other test of this row has left states filled.
    // testCreateInitialAndFinalStates clears it again for that reason.
    assertEquals("The state set should be empty before.", zero(), automaton.states);
    automaton.createStates();
    assertNotEquals("The state set should not be empty afterwards.", zero(), automaton.states);
  }
  
  /**
   * Tests method {@link MaximumEdgeAutomaton#createInitialAndFinalStates()}.
   */
  @Test
  public void testCreateInitialAndFinalStates() {
    assertEquals("The initial state set should be empty before.", zero(), automaton.initialStates);
    assertEquals("The final state set should be empty before.", zero(), automaton.finalStates);
    assertEquals("The non-final state set should be empty before.", zero(),
                 automaton.nonFinalStates);
    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = zero().equals(automaton.states);
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    // If testCreateStates already ran, states stay as built. Otherwise they are cleared so a later
    // testCreateStates still finds the empty set. The initial, final and non-final sets are not
    // reset.
    if (statesWereEmpty) {
      automaton.states = zero();
    }
    assertNotEquals("The initial state set should not be empty afterwards.", zero(),
                    automaton.initialStates);
    assertNotEquals("The final state set should not be empty afterwards.", zero(),
                    automaton.finalStates);
    assertNotEquals("The non-final set should not be empty afterwards.", zero(),
                    automaton.nonFinalStates);
  }
  
  /**
   * Tests method {@link MaximumEdgeAutomaton#createTransitions()}.
   */
  @Test
  public void testCreateTransitions() {
    // Every alphabet operation must still map to the empty BDD. Only this test calls
    // createTransitions, so the order of test methods does not affect it.
    for (final Operation letter : automaton.getAlphabet()) {
      assertEquals("The transitions for the " + letter + "-operation should be empty before.",
                   zero(), automaton.stateTransBDDs.get(letter));
    }
    automaton.createTransitions();
    for (final Operation letter : automaton.getAlphabet()) {
      assertNotEquals(
          "The transitions for the " + letter + "-operation should not be empty afterwards.",
          zero(), automaton.stateTransBDDs.get(letter));
    }
  }
  
  /**
   * Tests method {@link Automaton#getMaximumInterface()}.
   */
  @Test
  public void testGetMaximumInterface() {
    // The getter tests only compare stored values with the row's parameters, so they pass in any
    // order relative to the builder tests.
    assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
                 automaton.getMaximumInterface());
  }
  
  /**
   * Tests method {@link Automaton#getInnerInterface()}.
   */
  @Test
  public void testGetInnerInterface() {
    assertEquals("The inner interface for this automaton is wrong.", innerInterface,
                 automaton.getInnerInterface());
  }
  
  /**
   * Tests method {@link Automaton#getOuterInterface()}.
   */
  @Test
  public void testGetOuterInterface() {
    assertEquals("The outer interface for this automaton is wrong.", outerInterface,
                 automaton.getOuterInterface());
  }
  
  /**
   * Tests method {@link MaximumEdgeAutomaton#getMaximum()}.
   */
  @Test
  public void testGetMaximum() {
    assertEquals("The bound for this maximum edge automaton is wrong.", bound,
                 automaton.getMaximum());
  }
}
