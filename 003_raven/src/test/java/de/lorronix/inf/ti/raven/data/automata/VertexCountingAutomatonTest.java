/*
 * Checks a VertexCountingAutomaton's build steps and getters for four parameter sets. data()
 * builds one encoding per column of its five arrays, a single signature of three connect
 * operations and five other operations, and one automaton per encoding. It returns each automaton
 * together with the values it was made from. The Parameterized runner calls data() once, so every
 * test method of a row works on the same automaton object. The build tests assert that a BDD field
 * equals RavenBDDDomain.zero() before they call the builder and differs from it afterwards, so
 * they depend on no other method having left that field filled. The getter tests compare the
 * values read back from the automaton with those passed to the encoding and the constructor.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class VertexCountingAutomatonTest {
    /**
     * Shared with the other test methods of the same row, since it is created in data() and not
     * per test.
     */
    private VertexCountingAutomaton automaton;
    
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int divisor;
    private int remainder;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Index i of these five arrays forms row i; for example, row 1 uses maximum interface 5,
        // inner 2, outer 3, divisor 4 and remainder 2.
        int[] maximumInterfaces = new int[] {4, 5, 4, 6};
        int[] innerInterfaces = new int[] {0, 2, 3, 0};
        int[] outerInterfaces = new int[] {0, 3, 0, 4};
        int[] divisor         = new int[] {3, 4, 5, 3};
        // Each remainder lies between 0 and its divisor minus 1 (1 of 3, 2 of 4, 3 of 5, 0 of 3),
        // so all four constructors below are expected to succeed.
        int[] remainder       = new int[] {1, 2, 3, 0};
        
        VertexCountingEncoding encoding1 = VertexCountingEncoding.getDefaultEncoding(
                maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisor[0]);
        VertexCountingEncoding encoding2 = VertexCountingEncoding.getDefaultEncoding(
                maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], divisor[1]);
        VertexCountingEncoding encoding3 = VertexCountingEncoding.getDefaultEncoding(
                maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], divisor[2]);
        VertexCountingEncoding encoding4 = VertexCountingEncoding.getDefaultEncoding(
                maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], divisor[3]);
        
        // This one signature is used by all four automata.
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getConnect("C", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        
        // Built once here, so any change one test method makes to an automaton stays visible to
        // the other methods of that row.
        VertexCountingAutomaton automaton1 = new VertexCountingAutomaton(encoding1, signature, remainder[0]);
        VertexCountingAutomaton automaton2 = new VertexCountingAutomaton(encoding2, signature, remainder[1]);
        VertexCountingAutomaton automaton3 = new VertexCountingAutomaton(encoding3, signature, remainder[2]);
        VertexCountingAutomaton automaton4 = new VertexCountingAutomaton(encoding4, signature, remainder[3]);
        
        Object[][] data = new Object[][] {
                //automaton,  maximum interface,    inner interface,    outer interface,    divisor,    remainder
                {automaton1,  maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], divisor[0], remainder[0]},
                {automaton2,  maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], divisor[1], remainder[1]},
                {automaton3,  maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], divisor[2], remainder[2]},
                {automaton4,  maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], divisor[3], remainder[3]}
        };
        
        return Arrays.asList(data);
    }
    
    /**
     * Receives one row of data() in column order.
     */
    public VertexCountingAutomatonTest(VertexCountingAutomaton automaton, int maximumInterface,
                                       int innerInterface, int outerInterface, int divisor, int remainder) {
        this.automaton = automaton;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.divisor = divisor;
        this.remainder = remainder;
    }
    
    @Test
    public void testCreateStates() {
        // Fails if another method on this automaton has already filled the state set without
        // restoring it.
        Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
        automaton.createStates();
        Assert.assertNotEquals(
                "The state set should not be empty afterwards.", RavenBDDDomain.zero(), automaton.states);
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
        // For divisor 3 and remainder 0 the non-final set still covers the counts 1 and 2.
        boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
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
        // getAlphabet supplies the letters whose transition BDDs are checked; each letter's map
        // entry must equal zero before the build and differ from it afterwards.
        for (Operation letter : automaton.getAlphabet()) {
            Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.",
                    RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
        }
        
        automaton.createTransitions();
        
        for (Operation letter : automaton.getAlphabet()) {
            Assert.assertNotEquals(
                    "The transitions for the " + letter + "-operation should not be empty afterwards.",
                    RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
        }
    }
    
    @Test
    public void testGetMaximumInterface() {
        // The expected value was passed only to getDefaultEncoding, not to the automaton
        // constructor.
        Assert.assertEquals("The maximum interface for this automaton is wrong.",
                maximumInterface, automaton.getMaximumInterface());
    }
    
    @Test
    public void testGetInnerInterface() {
        Assert.assertEquals("The inner interface for this automaton is wrong.",
                innerInterface, automaton.getInnerInterface());
    }
    
    @Test
    public void testGetOuterInterface() {
        Assert.assertEquals("The outer interface for this automaton is wrong.",
                outerInterface, automaton.getOuterInterface());
    }
    
    @Test
    public void testGetDivisor() {
        // The divisor also reaches the automaton only through the encoding.
        Assert.assertEquals("The divisor for vertex counting automaton is wrong.",
                divisor, automaton.getDivisor());
    }
    
    @Test
    public void testGetRemainder() {
        // The remainder is the one value passed straight to the constructor rather than to the
        // encoding.
        Assert.assertEquals("The remainder for vertex counting automaton is wrong.",
                remainder, automaton.getRemainder());
    }
}
