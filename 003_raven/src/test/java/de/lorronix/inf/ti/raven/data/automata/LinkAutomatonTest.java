package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests general behavior of objects of class {@link LinkAutomaton}.
 * 
 */
@RunWith(Parameterized.class)
public class LinkAutomatonTest {
  
  private LinkAutomaton automaton;
  private int maximumInterface;
  private int innerInterface;
  private int outerInterface;
  
  /**
   * Provides the test data for the class.
   * 
   * @return the test data as a {@code Collection}.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Sets of values (maximum, inner and outer interface) for the link encodings.
    int[] maximumInterfaces = { 4, 5, 4, 6 };
    // The three arrays are read by index, so entry k of each forms one encoding and one data row.
    // They must stay the same length and order. For example, index 1 gives maximum 5, inner 2 and
    // outer 3.
    int[] innerInterfaces = { 1, 2, 3, 1 };
    int[] outerInterfaces = { 1, 3, 1, 4 };
    
    LinkEncoding firstEncoding = LinkEncoding.getDefaultEncoding(maximumInterfaces[0],
        innerInterfaces[0], outerInterfaces[0]);
    LinkEncoding secondEncoding = LinkEncoding.getDefaultEncoding(maximumInterfaces[1],
        innerInterfaces[1], outerInterfaces[1]);
    LinkEncoding thirdEncoding = LinkEncoding.getDefaultEncoding(maximumInterfaces[2],
        innerInterfaces[2], outerInterfaces[2]);
    LinkEncoding fourthEncoding = LinkEncoding.getDefaultEncoding(maximumInterfaces[3],
        innerInterfaces[3], outerInterfaces[3]);
    
    // The signature might be exchanged for other signatures here.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // data() runs once, so each automaton is created once and handed to every test method of its
    // row. Sets filled by one test stay filled for the tests of that row that run after it.
    LinkAutomaton firstAutomaton = new LinkAutomaton(firstEncoding, signature);
    LinkAutomaton secondAutomaton = new LinkAutomaton(secondEncoding, signature);
    LinkAutomaton thirdAutomaton = new LinkAutomaton(thirdEncoding, signature);
    LinkAutomaton fourthAutomaton = new LinkAutomaton(fourthEncoding, signature);
    
    // Extend the test data by adding the values in the section above.
    Object[][] data = {
        
        { firstAutomaton, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0] },
        { secondAutomaton, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1] },
        { thirdAutomaton, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2] },
        { fourthAutomaton, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3] },
        
    };
    
    return Arrays.asList(data);
  }
  
  /**
   * Creates a new {@code LinkAutomatonTest} object with the specified parameters.
   * 
   * @param automaton
   *          the automaton to test with.
   * @param maximumInterface
   *          the expected maximum interface.
   * @param innerInterface
   *          the expected inner interface.
   * @param outerInterface
   *          the expected outer interface.
   */
  public LinkAutomatonTest(LinkAutomaton automaton, int maximumInterface, int innerInterface, int outerInterface) {
    this.automaton = automaton;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
  }
  
  /**
   * Tests the method {@link LinkAutomaton#createStates()}.
   */
  @Test
  public void testCreateStates() {
    // RavenBDDDomain.zero() stands for the empty set, so a new automaton must not have built its
    // states yet.
    Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
    
    automaton.createStates();
    
    Assert.assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.states);
  }
  
  /**
   * Tests the method {@link LinkAutomaton#createInitialAndFinalStates()}.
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
    
    Assert.assertNotEquals("The initial state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.initialStates);
    Assert.assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.finalStates);
    Assert.assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(),
        automaton.nonFinalStates);
  }
  
  /**
   * Tests the method {@link LinkAutomaton#createTransitions()}.
   */
  @Test
  public void testCreateTransitions() {
    // Every letter of the alphabet must already have a map entry equal to zero. Afterwards each
    // letter must have gained at least one transition.
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.",
          RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
    }
    
    automaton.createTransitions();
    
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertNotEquals("The transitions for the " + letter
          + "-operation should not be empty afterwards.", RavenBDDDomain.zero(),
          automaton.stateTransBDDs.get(letter));
    }
  }
  
  /**
   * Tests the method {@link LinkAutomaton#getMaximumInterface()}.
   */
  @Test
  public void testGetMaximumInterface() {
    // The getters must return exactly the values passed to getDefaultEncoding for this row.
    Assert.assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
        automaton.getMaximumInterface());
  }
  
  /**
   * Tests the method {@link LinkAutomaton#getInnerInterface()}.
   */
  @Test
  public void testGetInnerInterface() {
    Assert.assertEquals("The inner interface for this automaton is wrong.", innerInterface,
        automaton.getInnerInterface());
  }
  
  /**
   * Tests the method {@link LinkAutomaton#getOuterInterface()}.
   */
  @Test
  public void testGetOuterInterface() {
    Assert.assertEquals("The outer interface for this automaton is wrong.", outerInterface,
        automaton.getOuterInterface());
  }
}
