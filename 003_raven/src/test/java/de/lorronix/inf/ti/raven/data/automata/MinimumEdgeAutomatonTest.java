/*
 * Checks MinimumEdgeAutomaton under four interface and bound configurations, using JUnit's
 * parameterized runner. data() builds one BoundEncoding and one automaton per configuration from a
 * shared signature, and the runner passes each row to the constructor, which stores the automaton
 * and the expected values in fields. The create tests check that a state or transition BDD equals
 * RavenBDDDomain.zero() before the matching create call and differs from it afterwards. The getter
 * tests compare each accessor with the value the encoding was built from. Because data() runs
 * once, the automaton in a row is a single object reused by every test of that row.
 */
package de.lorronix.inf.ti.raven.data.automata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Every test runs once for each of the four configurations built in data().
 */
@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonTest {

    /**
     * The automaton of the current row; create methods called on it change that shared object for
     * any later test of the same row.
     */
    private MinimumEdgeAutomaton automaton;
    /**
     * Expected values for the getter tests, taken from the same row that built the automaton's
     * encoding.
     */
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int bound;

    /**
     * The runner calls this once and passes the elements of each Object[] to the constructor in
     * order, so the order automaton, maximum, inner, outer, bound must match the constructor's
     * parameter order.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The arrays are read by index, so column i is one configuration; for example, column 1 is
        // maximum 5, inner 2, outer 3, bound 3.
        int[] maximumInterface = { 4, 5, 4, 6 };
        int[] innerInterface = { 0, 2, 3, 0 };
        int[] outerInterface = { 0, 3, 0, 4 };
        int[] bound = { 5, 3, 6, 4 };

        BoundEncoding[] encoding = new BoundEncoding[4];

        for (int i = 0; i < encoding.length; i++) {
            encoding[i] =
                    BoundEncoding.getDefaultMinimumEncoding(maximumInterface[i],
                            innerInterface[i], outerInterface[i], bound[i]);
        }

        // One signature serves all four automata: two connect operations named A and B, plus fuse,
        // perm, res, trans and vertex.
        Signature signature = createSignature();

        MinimumEdgeAutomaton[] automaton = new MinimumEdgeAutomaton[4];
        for (int i = 0; i < automaton.length; i++) {
            // The automata are constructed only; none of the create methods runs here, which the
            // empty-before assertions rely on.
            automaton[i] = new MinimumEdgeAutomaton(encoding[i], signature);
        }
        Object[][] data =
                new Object[][] { { automaton[0], maximumInterface[0], innerInterface[0],
                    outerInterface[0], bound[0] },
                    { automaton[1], maximumInterface[1], innerInterface[1], outerInterface[1],
                        bound[1] },
                    { automaton[2], maximumInterface[2], innerInterface[2], outerInterface[2],
                        bound[2] },
                    { automaton[3], maximumInterface[3], innerInterface[3], outerInterface[3],
                        bound[3] } };

        return Arrays.asList(data);
    }

    /**
     * Builds a new Signature on every call, so testCreateInitialAndFinalStates gets its own
     * instance rather than the one shared by the rows.
     */
    private static Signature createSignature() {
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        return signature;
    }

    /**
     * Called by the runner for each test of each row with that row's values; it only stores them
     * and does no other setup.
     */
    public MinimumEdgeAutomatonTest(MinimumEdgeAutomaton automaton, int maximumInterface,
            int innerInterface, int outerInterface, int bound) {
        this.automaton = automaton;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.bound = bound;
    }

    @Test
    public void testCreateStates() {
        // Before createStates the state set equals the empty BDD.
        assertEquals("The state set should be empty before.", RavenBDDDomain.zero(),
                automaton.states);

        // Only the state set is asserted after this call; initial, final and non-final sets and
        // transitions are not checked here.
        automaton.createStates();

        assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.states);
    }

    @Test
    public void testCreateInitialAndFinalStates() {
        // A fresh automaton built from the row's values, so the empty-before checks hold no matter
        // what testCreateStates has already done to the shared row automaton.
        MinimumEdgeAutomaton automaton =
                new MinimumEdgeAutomaton(BoundEncoding.getDefaultMinimumEncoding(maximumInterface,
                        innerInterface, outerInterface, bound), createSignature());
        assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(),
                automaton.initialStates);
        assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(),
                automaton.finalStates);
        assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(),
                automaton.nonFinalStates);

        // The state set is filled before createInitialAndFinalStates is called.
        automaton.createStates();
        automaton.createInitialAndFinalStates();

        assertNotEquals("The initial state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.initialStates);
        assertNotEquals("The final state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.finalStates);
        // Non-final states are non-empty only if the state set was already filled, since they are
        // derived from it.
        assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.nonFinalStates);
    }

    @Test
    public void testCreateTransitions() {
        // Straight after construction, each letter of the alphabet must already map to a BDD in
        // stateTransBDDs that equals the empty BDD.
        for (Operation letter : automaton.getAlphabet()) {
            assertEquals("The transitions for the " + letter
                    + "-operation should be empty before.", RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }

        // Every configuration has maximumInterface of at least 4, so each letter, including the
        // arity-2 connects, gains at least one transition.
        automaton.createTransitions();

        for (Operation letter : automaton.getAlphabet()) {
            // After createTransitions, every letter's entry must differ from the empty BDD; a
            // single letter left empty fails the test with that letter named in the message.
            assertNotEquals("The transitions for the " + letter
                    + "-operation should not be empty afterwards.", RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }
    }

    @Test
    public void testGetMaximumInterface() {
        // The interface values come from the encoding passed to the constructor.
        assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
                automaton.getMaximumInterface());
    }

    @Test
    public void testGetInnerInterface() {
        assertEquals("The inner interface for this automaton is wrong.", innerInterface,
                automaton.getInnerInterface());
    }

    @Test
    public void testGetOuterInterface() {
        assertEquals("The outer interface for this automaton is wrong.", outerInterface,
                automaton.getOuterInterface());
    }

    @Test
    public void testGetMaximum() {
        // The row's bound column is compared with what getMinimum returns; for column 2 that
        // expected value is 6.
        assertEquals("The bound for this minimum edge automaton is wrong.", bound,
                automaton.getMinimum());
    }
}
