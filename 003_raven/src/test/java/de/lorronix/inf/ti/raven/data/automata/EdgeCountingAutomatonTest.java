package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Operation.Connect;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class is a unit test for the methods of {@link EdgeCountingAutomaton}.
 * 
 * The parameters needed for instantiation are the following:
 * <ul><li>automaton instance</li>
 *     <li>maximum interface size</li>
 *     <li>inner interface size</li>
 *     <li>outer interface size</li>
 *     <li>divisor</li>
 *     <li>remainder</li>
 *     <li>all the edges of attached to this automaton</li>
 * </ul>
 */
@RunWith(Parameterized.class)
public class EdgeCountingAutomatonTest {
  /**
   * Each row's automaton is built once in data() and handed to every test method of that row, so a
   * field one test fills stays filled for the others.
   */
  private EdgeCountingAutomaton automaton;

  private int maximumInterface;
  private int innerInterface;
  private int outerInterface;
  private int divisor;
  private int remainder;
  private Set<Connect> edgeSet;

  /**
   * Each row holds the seven constructor arguments in constructor order; entry k of every array
   * below belongs to row k.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    int[] maximumInterfaces = { 4 , 5 , 4 , 6 };
    int[] innerInterfaces = { 0 , 2 , 3 , 0 };
    int[] outerInterfaces = { 0 , 3 , 0 , 4 };
    // Passed to the encoding, not to the automaton, yet getDivisor is checked against it.
    int[] divisor = { 3 , 4 , 5 , 3 };
    // Passed straight to the automaton constructor; in every row it is below that row's divisor,
    // e.g. 3 with divisor 5.
    int[] remainder = { 1 , 2 , 3 , 0 };
    // The same set object goes to the automaton and into the row, so testGetEdgeNames compares
    // against the very set the automaton was given.
    Set<Connect> firstEdgeSet = new HashSet<Connect>(Arrays.asList(Operation.getConnect("A" , 2)));
    Set<Connect> secondEdgeSet = new HashSet<Connect>(Arrays.asList(Operation.getConnect("B" , 2)));
    Set<Connect> thirdEdgeSet = new HashSet<Connect>(Arrays.asList(Operation.getConnect("A" , 2) , Operation.getConnect("B" , 2)));
    Set<Connect> fourthEdgeSet = new HashSet<Connect>(Arrays.asList(Operation.getConnect("A" , 2) , Operation.getConnect("B" , 2) , Operation.getConnect("C" , 2)));

    EdgeCountingEncoding firstEncoding = EdgeCountingEncoding
        .getDefaultEncoding(maximumInterfaces[0] , innerInterfaces[0] , outerInterfaces[0] , divisor[0]);
    EdgeCountingEncoding secondEncoding = EdgeCountingEncoding
        .getDefaultEncoding(maximumInterfaces[1] , innerInterfaces[1] , outerInterfaces[1] , divisor[1]);
    EdgeCountingEncoding thirdEncoding = EdgeCountingEncoding
        .getDefaultEncoding(maximumInterfaces[2] , innerInterfaces[2] , outerInterfaces[2] , divisor[2]);
    EdgeCountingEncoding fourthEncoding = EdgeCountingEncoding
        .getDefaultEncoding(maximumInterfaces[3] , innerInterfaces[3] , outerInterfaces[3] , divisor[3]);

    // One signature serves all four automata and lists all three connect operations, even for rows
    // whose edge set holds only some of them.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A" , 2));
    signature.add(Operation.getConnect("B" , 2));
    signature.add(Operation.getConnect("C" , 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    EdgeCountingAutomaton firstAutomaton = new EdgeCountingAutomaton(firstEncoding , signature , remainder[0] , firstEdgeSet);
    EdgeCountingAutomaton secondAutomaton = new EdgeCountingAutomaton(secondEncoding , signature , remainder[1] , secondEdgeSet);
    EdgeCountingAutomaton thirdAutomaton = new EdgeCountingAutomaton(thirdEncoding , signature , remainder[2] , thirdEdgeSet);
    EdgeCountingAutomaton fourthAutomaton = new EdgeCountingAutomaton(fourthEncoding , signature , remainder[3] , fourthEdgeSet);

    Object[][] data = {
        {
            firstAutomaton , maximumInterfaces[0] , innerInterfaces[0] , outerInterfaces[0] , divisor[0] , remainder[0]
                , firstEdgeSet
        } ,
        {
            secondAutomaton , maximumInterfaces[1] , innerInterfaces[1] , outerInterfaces[1] , divisor[1] , remainder[1]
                , secondEdgeSet
        } ,
        {
            thirdAutomaton , maximumInterfaces[2] , innerInterfaces[2] , outerInterfaces[2] , divisor[2] , remainder[2]
                , thirdEdgeSet
        } ,
        {
            fourthAutomaton , maximumInterfaces[3] , innerInterfaces[3] , outerInterfaces[3] , divisor[3] , remainder[3]
                , fourthEdgeSet
        }
    };

    return Arrays.asList(data);
  }

  /**
   * Constructs a new instance.
   * 
   * @param automaton the edge counting automaton.
   * @param maximumInterface the maximum interface size.
   * @param innerInterface the inner interface size.
   * @param outerInterface the outer interface size.
   * @param divisor the divisor.
   * @param remainder the remainder.
   * @param edgeSet the set of connect operations.
   */
  public EdgeCountingAutomatonTest( EdgeCountingAutomaton automaton , int maximumInterface , int innerInterface ,
      int outerInterface , int divisor , int remainder , Set<Connect> edgeSet ) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.divisor = divisor;
    this.remainder = remainder;
    this.edgeSet = edgeSet;
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#createStates()} actually creates the states.
   */
  @Test
  public void testCreateStates() {
    // Holds only while no other test of this row has filled the states; createStates is called
    // only by this test.
    Assert.assertEquals("The state set should be empty before." , RavenBDDDomain.zero() , automaton.states);
    automaton.createStates();
    Assert.assertNotEquals("The state set should not be empty afterwards." , RavenBDDDomain.zero() , automaton.states);
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#createInitialAndFinalStates()} actually creates the initial and
   * final states.
   */
  @Test
  public void testCreateInitialAndFinalStates() {
    Assert.assertEquals("The initial state set should be empty before." , RavenBDDDomain.zero() ,
        automaton.initialStates);
    Assert.assertEquals("The final state set should be empty before." , RavenBDDDomain.zero() , automaton.finalStates);
    Assert.assertEquals("The non-final state set should be empty before." , RavenBDDDomain.zero() ,
        automaton.nonFinalStates);

    // The non-final set is derived from states, so states is built first and then left as it was
    // found for the other test methods.
    boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
    automaton.createStates();
    automaton.createInitialAndFinalStates();
    if (statesWereEmpty) {
      automaton.states = RavenBDDDomain.zero();
    }

    Assert.assertNotEquals("The initial state set should not be empty afterwards." , RavenBDDDomain.zero() ,
        automaton.initialStates);
    Assert.assertNotEquals("The final state set should not be empty afterwards." , RavenBDDDomain.zero() ,
        automaton.finalStates);
    Assert.assertNotEquals("The non-final set should not be empty afterwards." , RavenBDDDomain.zero() ,
        automaton.nonFinalStates);
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#createTransitions()} actually creates the transitions.
   */
  @Test
  public void testCreateTransitions() {
    // Every letter needs an entry that already equals zero; a missing entry yields null and fails
    // this assertion.
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before." ,
          RavenBDDDomain.zero() , automaton.stateTransBDDs.get(letter));
    }

    automaton.createTransitions();

    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards." ,
          RavenBDDDomain.zero() , automaton.stateTransBDDs.get(letter));
    }
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getMaximumInterface()} actually returns the maximum interface.
   */
  @Test
  public void testGetMaximumInterface() {
    Assert.assertEquals("The maximum interface for this automaton is wrong." , maximumInterface ,
        automaton.getMaximumInterface());

  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getInnerInterface()} actually returns the inner interface.
   */
  @Test
  public void testGetInnerInterface() {
    Assert.assertEquals("The inner interface for this automaton is wrong." , innerInterface ,
        automaton.getInnerInterface());
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getOuterInterface()} actually returns the outer interface.
   */
  @Test
  public void testGetOuterInterface() {
    Assert.assertEquals("The outer interface for this automaton is wrong." , outerInterface ,
        automaton.getOuterInterface());
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getDivisor()} actually returns the divisor.
   */
  @Test
  public void testGetDivisor() {
    Assert.assertEquals("The divisor for edge counting automaton is wrong." , divisor , automaton.getDivisor());
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getRemainder()} actually returns the remainder.
   */
  @Test
  public void testGetRemainder() {
    Assert.assertEquals("The remainder for edge counting automaton is wrong." , remainder , automaton.getRemainder());
  }

  /**
   * Checks whether method {@link EdgeCountingAutomaton#getEdgeNames()} actually returns the names of all attached
   * edges.
   */
  @Test
  public void testGetEdgeNames() {
    // Edge names take the form label:arity, one per connect operation of the edge set.
    Set<String> edgeNames = new HashSet<String>();
    for (Connect connect : edgeSet) {
      edgeNames.add(connect.getLabel() + ":" + connect.getArity());
    }
    Assert.assertEquals("The edge names for edge counting automaton is wrong." , edgeNames ,
        automaton.getEdgeNames());
  }

}
