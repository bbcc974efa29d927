package de.lorronix.inf.ti.raven.data.automata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests the {@link PathAutomaton} class. It generates all necessary parameters for the parameterized test.
 * 
 */
@RunWith(value = Parameterized.class)
public class PathAutomatonTest {

  // path automaton
  private PathAutomaton automaton;

  // correct values for the path automaton
  private int maximumInterface;
  /**
   * Expected values for the getters, taken from the same column of the size arrays as the
   * automaton.
   */
  private int innerInterface;
  private int outerInterface;
  private Set<Integer> sourceNodes;
  private Set<Integer> targetNodes;

  /**
   * Supplies all possible parameter combinations for the parameterized test.
   * 
   * @return all the necessary parameters for the parameterized test.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // sizes
    final int[] maximumInterfaces = { 4, 5, 4, 5 };
    // The three size arrays are read column-wise. Automaton i uses maximumInterfaces[i],
    // innerInterfaces[i] and outerInterfaces[i]; for example, the fourth has maximum 5, inner 5,
    // outer 4.
    final int[] innerInterfaces = { 2, 2, 3, 5 };
    final int[] outerInterfaces = { 2, 3, 2, 4 };
    // source nodes
    final Set<Integer> firstSourceNodeSet = new HashSet<>(Arrays.asList(0, 1));
    final Set<Integer> secondSourceNodeSet = new HashSet<>(Arrays.asList(1));
    final Set<Integer> thirdSourceNodeSet = new HashSet<>(Arrays.asList(1, 2));
    final Set<Integer> fourthSourceNodeSet = new HashSet<>(Arrays.asList(0, 1, 4));
    // target nodes
    final Set<Integer> firstTargetNodeSet = new HashSet<>(Arrays.asList(0));
    final Set<Integer> secondTargetNodeSet = new HashSet<>(Arrays.asList(1, 2));
    final Set<Integer> thirdTargetNodeSet = new HashSet<>(Arrays.asList(0, 1));
    final Set<Integer> fourthTargetNodeSet = new HashSet<>(Arrays.asList(0, 1, 2, 3));

    // encodings
    final PathEncoding firstEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0],
        outerInterfaces[0]);
    final PathEncoding secondEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1],
        outerInterfaces[1]);
    final PathEncoding thirdEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2],
        outerInterfaces[2]);
    final PathEncoding fourthEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3],
        outerInterfaces[3]);

    // standard signature
    final Signature signature = new Signature();
    // Three connect operations are in the alphabet, so the transition tests cover each of them.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getConnect("C", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // new automata
    final PathAutomaton firstAutomaton = new PathAutomaton(firstEncoding, signature, firstSourceNodeSet,
        firstTargetNodeSet);
    final PathAutomaton secondAutomaton = new PathAutomaton(secondEncoding, signature, secondSourceNodeSet,
        secondTargetNodeSet);
    final PathAutomaton thirdAutomaton = new PathAutomaton(thirdEncoding, signature, thirdSourceNodeSet,
        thirdTargetNodeSet);
    final PathAutomaton fourthAutomaton = new PathAutomaton(fourthEncoding, signature, fourthSourceNodeSet,
        fourthTargetNodeSet);

    // matrix of test cases
    final Object[][] data = new Object[][] {
        // Different automata with unique attributes
        // key: {
        // automaton,
        // expectedMaximumInterface, expectedInnerInterface, expectedOuterInterface,
        // expectedSourceNodes, expectedTargetNodes,
        // },
        { firstAutomaton, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], firstSourceNodeSet,
            firstTargetNodeSet },
        { secondAutomaton, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], secondSourceNodeSet,
            secondTargetNodeSet },
        { thirdAutomaton, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], thirdSourceNodeSet,
            thirdTargetNodeSet },
        { fourthAutomaton, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], fourthSourceNodeSet,
            fourthTargetNodeSet },
    };

    // return all tests
    return Arrays.asList(data);
  }

  /**
   * Constructs a new parameterized test class for the PathAutomaton test.
   * 
   * @param automaton the path automaton for all tests
   * @param maximumInterface the maximum interface for the automaton
   * @param innerInterface the inner interface for the automaton
   * @param outerInterface the outer interface for the automaton
   * @param sourceNodes the source nodes for the automaton
   * @param targetNodes the target nodes for the automaton
   */
  public PathAutomatonTest(final PathAutomaton automaton, final int maximumInterface, final int innerInterface,
                           final int outerInterface, final Set<Integer> sourceNodes, final Set<Integer> targetNodes) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.sourceNodes = sourceNodes;
    this.targetNodes = targetNodes;
  }

  /**
   * Tests the state creation.
   */
  @Test
  public void testCreateStates() {
    // Zero stands for the empty set. A freshly constructed automaton must not fill states before
    // createStates is called.
    assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
    automaton.createStates();
    assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.states);
  }

  /**
   * Tests the creation of the initial and final states.
   */
  @Test
  public void testCreateInitialAndFinalStates() {
    // before
    assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(), automaton.initialStates);
    assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(), automaton.finalStates);
    // Non-final states must also start empty, not as the complement of the empty final set.
    assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(), automaton.nonFinalStates);
    // test
    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    if (statesWereEmpty) {
      automaton.states = RavenBDDDomain.zero();
    }
    // after
    assertNotEquals("The initial state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.initialStates);
    assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.finalStates);
    assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.nonFinalStates);
  }

  /**
   * Tests the creation of the transitions.
   */
  @Test
  public void testCreateTransitions() {
    // before
    for (Operation letter : automaton.getAlphabet()) {
      // The map must already hold a zero entry for every letter before createTransitions; a
      // missing entry fails this check.
      assertEquals("The transitions for the " + letter + "-operation should be empty before.", RavenBDDDomain.zero(),
          automaton.stateTransBDDs.get(letter));
    }
    // transitions creation
    automaton.createTransitions();
    // after
    for (Operation letter : automaton.getAlphabet()) {
      // Every letter, including each connect operation, must end up with at least one transition.
      assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards.",
          RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
  }

  /**
   * Expects correct values when retrieving the maximum interface.
   */
  @Test
  public void testGetMaximumInterface() {
    // The getters must return exactly the sizes passed to the encoding in data().
    assertEquals("The maximum interface for this automaton is wrong.", maximumInterface, automaton.getMaximumInterface());
  }

  /**
   * Expects the correct values when retrieving the inner interface.
   */
  @Test
  public void testGetInnerInterface() {
    assertEquals("The inner interface for this automaton is wrong.", innerInterface, automaton.getInnerInterface());
  }

  /**
   * Expects the correct value when retrieving the outer interface.
   */
  @Test
  public void testGetOuterInterface() {
    assertEquals("The outer interface for this automaton is wrong.", outerInterface, automaton.getOuterInterface());
  }

  /**
   * Expects the correct values when retrieving the source nodes.
   */
  @Test
  public void testGetSourceNodes() {
    // This compares sets by content, so the returned set need not be the same instance that was
    // passed in.
    assertEquals("The source set for this path automaton is wrong.", sourceNodes, automaton.getSourceNodes());
  }

  /**
   * Expects the correct values when retrieving the target nodes.
   */
  @Test
  public void testGetTargetNodes() {
    assertEquals("The target set for this path automaton is wrong.", targetNodes, automaton.getTargetNodes());
  }

}
