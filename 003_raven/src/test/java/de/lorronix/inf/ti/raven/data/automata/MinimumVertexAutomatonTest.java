/*
 * Builds four minimum vertex automata over one shared signature and checks their state sets,
 * transition relations and getters. The Parameterized runner calls data() once, so each test
 * method of a row receives the same automaton object and may see what earlier methods left on it.
 * The creation tests expect a zero BDD before the create call and a non-zero one after. The getter
 * tests compare against the values fed into the encoding.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class MinimumVertexAutomatonTest {

  private MinimumVertexAutomaton automaton;

  private int maximumInterface;

  private int innerInterface;

  private int outerInterface;

  private int bound;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Index k of each array forms row k. Row 2 (outer 3, bound 3) takes the branch where outer is
    // at least the bound, so any counter from 0 to 3 is final. Row 1 (outer 0, bound 5) accepts
    // only counter 5. Each inner size is at most its bound, since getCounterEquals rejects an
    // initial counter above the bound.
    int[] maximumInterfaces = {4, 5, 4, 6};
    int[] innerInterfaces = {0, 2, 3, 0};
    int[] outerInterfaces = {0, 3, 0, 4};
    int[] bounds = {5, 3, 6, 4};

    BoundEncoding encoding1 =
        BoundEncoding.getDefaultMinimumEncoding(maximumInterfaces[0],
            innerInterfaces[0], outerInterfaces[0], bounds[0]);
    BoundEncoding encoding2 =
        BoundEncoding.getDefaultMinimumEncoding(maximumInterfaces[1],
            innerInterfaces[1], outerInterfaces[1], bounds[1]);
    BoundEncoding encoding3 =
        BoundEncoding.getDefaultMinimumEncoding(maximumInterfaces[2],
            innerInterfaces[2], outerInterfaces[2], bounds[2]);
    BoundEncoding encoding4 =
        BoundEncoding.getDefaultMinimumEncoding(maximumInterfaces[3],
            innerInterfaces[3], outerInterfaces[3], bounds[3]);

    // Both Connect letters have arity 2, below every maximum interface here, so their transition
    // loops add at least one size.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    MinimumVertexAutomaton automaton1 = new MinimumVertexAutomaton(encoding1, signature);
    MinimumVertexAutomaton automaton2 = new MinimumVertexAutomaton(encoding2, signature);
    MinimumVertexAutomaton automaton3 = new MinimumVertexAutomaton(encoding3, signature);
    MinimumVertexAutomaton automaton4 = new MinimumVertexAutomaton(encoding4, signature);

    // Each row follows the constructor's parameter order: automaton, maximum, inner, outer, bound.
    Object[][] data =
        {{automaton1, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], bounds[0]},
            {automaton2, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], bounds[1]},
            {automaton3, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], bounds[2]},
            {automaton4, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], bounds[3]}};

    return Arrays.asList(data);
  }

  public MinimumVertexAutomatonTest(MinimumVertexAutomaton automaton, int maximumInterface,
      int innerInterface, int outerInterface, int bound) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.bound = bound;
  }

  @Test
  public void testCreateStates() {
    // Holds only while no earlier test method has left a built state set on this shared automaton.
    Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(),
        automaton.states);
    automaton.createStates();
    Assert.assertNotEquals("The state set should not be empty afterwards.",
        RavenBDDDomain.zero(), automaton.states);
  }

  @Test
  public void testCreateInitialAndFinalStates() {
    Assert.assertEquals("The initial state set should be empty before.",
        RavenBDDDomain.zero(), automaton.initialStates);
    Assert.assertEquals("The final state set should be empty before.",
        RavenBDDDomain.zero(), automaton.finalStates);
    Assert.assertEquals("The non-final state set should be empty before.",
        RavenBDDDomain.zero(), automaton.nonFinalStates);

    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
    // nonFinalStates is states AND NOT finalStates, so with a zero states set it would stay zero
    // and the last assertion would fail.
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    if (statesWereEmpty) {
      automaton.states = RavenBDDDomain.zero();
    }

    Assert.assertNotEquals("The initial state set should not be empty afterwards.",
        RavenBDDDomain.zero(), automaton.initialStates);
    Assert.assertNotEquals("The final state set should not be empty afterwards.",
        RavenBDDDomain.zero(), automaton.finalStates);
    Assert.assertNotEquals("The non-final set should not be empty afterwards.",
        RavenBDDDomain.zero(), automaton.nonFinalStates);
  }

  @Test
  public void testCreateTransitions() {
    // createTransitions ORs new transitions into the existing entry of stateTransBDDs, so each
    // letter needs a zero entry here beforehand.
    for (Operation letter : automaton.getAlphabet()) {
      Assert
          .assertEquals("The transitions for the " + letter + "-operation should be empty before.",
              RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }

    automaton.createTransitions();

    // With these parameters every letter gains at least one transition: Vertex starts at size 0,
    // Res at size 1, and Fuse, Trans and Perm at size 2.
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertNotEquals(
          "The transitions for the " + letter + "-operation should not be empty afterwards.",
          RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
  }

  @Test
  public void testGetMaximumInterface() {
    Assert.assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
        automaton.getMaximumInterface());
  }

  @Test
  public void testGetInnerInterface() {
    Assert.assertEquals("The inner interface for this automaton is wrong.", innerInterface,
        automaton.getInnerInterface());
  }

  @Test
  public void testGetOuterInterface() {
    Assert.assertEquals("The outer interface for this automaton is wrong.", outerInterface,
        automaton.getOuterInterface());
  }

  @Test
  public void testGetMaximum() {
    // getMinimum returns the bound read from the encoding in the constructor.
    Assert.assertEquals("The bound for this minimum vertex automaton is wrong.", bound,
        automaton.getMinimum());
  }
}
