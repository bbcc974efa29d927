/*
 * Runs DefaultMembershipAlgorithm.isMemberOf over a table of automaton and cospan decomposition
 * pairs and compares each result with an expected membership flag. The Parameterized runner calls
 * data once, then builds one test object per row through the constructor, and setUp gives each
 * test method a fresh algorithm and a no-op listener. Rows that name an exception class arm the
 * ExpectedException rule before the call, so the call must throw that type with that message for
 * the row to pass. Colorability, dominating set and vertex cover automata are each built in three
 * variants from three encodings and paired with two decompositions apiece.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests all methods in {@link DefaultMembershipAlgorithm}.
 */
@RunWith(Parameterized.class)
public class DefaultMembershipAlgorithmTest {

    /**
     * JUnit only honours a rule held in a public field; it starts with no expectation, and
     * testIsMemberOf arms it only for rows that name an exception class.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Per-row parameters, filled by the constructor in the column order of data: expected
     * exception type and message (both null for rows that should return normally), automaton,
     * decomposition and expected membership.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    /**
     * Recreated in setUp before every test method, so no algorithm state carries over between
     * methods or rows.
     */
    private DefaultMembershipAlgorithm membershipAlgorithm;
    private Automaton automaton;
    private CospanDecomposition decomposition;
    /**
     * No-op listener used only by the listener registration tests.
     */
    private ComputationListener listener;
    private boolean isMember;

    /** Provides the parameters for the test run. */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The maximum boundary interface size.
        int maximumInterface = 4;

        // Create the signature.
        Signature signature = new Signature();
        // Every automaton below is built from this same signature: one connect operation created
        // from "A" and 2, plus fuse, perm, res, trans and vertex.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // Create the automata.
        AutomatonFactory factory = AutomatonFactory.getFactory();

        // All encodings take maximumInterface as their first argument; the three variants differ
        // only in their second and third arguments, which are (0, 0), (3, 0) and (0, 3), and the
        // same three variants recur for each automaton kind.
        ColorabilityEncoding firstThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 0, 0, 3);
        ColorabilityEncoding secondThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 3, 0, 3);
        ColorabilityEncoding thirdThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 0, 3, 3);

        ColorabilityAutomaton firstThreeCol = factory.createColorabilityAutomaton(firstThreeColEncoding, signature);
        ColorabilityAutomaton secondThreeCol = factory.createColorabilityAutomaton(secondThreeColEncoding, signature);
        ColorabilityAutomaton thirdThreeCol = factory.createColorabilityAutomaton(thirdThreeColEncoding, signature);

        // Same three argument variants as the colorability encodings, so each dominating set
        // automaton lines up with a colorability automaton in the rows below.
        DominatingSetEncoding firstDomSetEncoding =
                DominatingSetEncoding.getDefaultEncoding(maximumInterface, 0, 0, 3);
        DominatingSetEncoding secondDomSetEncoding =
                DominatingSetEncoding.getDefaultEncoding(maximumInterface, 3, 0, 3);
        DominatingSetEncoding thirdDomSetEncoding =
                DominatingSetEncoding.getDefaultEncoding(maximumInterface, 0, 3, 3);

        DominatingSetAutomaton firstDomSet = factory.createDominatingSetAutomaton(firstDomSetEncoding, signature);
        DominatingSetAutomaton secondDomSet = factory.createDominatingSetAutomaton(secondDomSetEncoding, signature);
        DominatingSetAutomaton thirdDomSet = factory.createDominatingSetAutomaton(thirdDomSetEncoding, signature);

        // Same three argument variants again, giving the vertex cover automata the same pairing
        // with decompositions as the other two kinds.
        VertexCoverEncoding firstVertexCovEncoding =
                VertexCoverEncoding.getDefaultEncoding(maximumInterface, 0, 0, 3);
        VertexCoverEncoding secondVertexCovEncoding =
                VertexCoverEncoding.getDefaultEncoding(maximumInterface, 3, 0, 3);
        VertexCoverEncoding thirdVertexCovEncoding =
                VertexCoverEncoding.getDefaultEncoding(maximumInterface, 0, 3, 3);

        VertexCoverAutomaton firstVertexCov = factory.createVertexCoverAutomaton(firstVertexCovEncoding, signature);
        VertexCoverAutomaton secondVertexCov = factory.createVertexCoverAutomaton(secondVertexCovEncoding, signature);
        VertexCoverAutomaton thirdVertexCov = factory.createVertexCoverAutomaton(thirdVertexCovEncoding, signature);

        // Create the decompositions.
        CospanDecomposition firstDecomposition = new CospanDecomposition(Arrays.asList(new Operation[] {
                Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getRes(), Operation.getRes()
        }));
        // Extends the first decomposition: its first nine operations are the same, and further
        // vertex, connect, perm, res and trans operations follow before the same closing three res
        // operations.
        CospanDecomposition secondDecomposition = new CospanDecomposition(Arrays.asList(new Operation[] {
                Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getPerm(),
                Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(),
                Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(),
                Operation.getRes(), Operation.getRes(), Operation.getRes()
        }));
        // Built with a leading 3 and contains no vertex operation; this and the fourth
        // decomposition are the only ones using that constructor, and the rows pair both with the
        // encodings whose second argument is 3.
        CospanDecomposition thirdDecomposition = new CospanDecomposition(3, Arrays.asList(new Operation[] {
                Operation.getConnect("A", 2), Operation.getPerm(),
                Operation.getConnect("A", 2), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getRes(), Operation.getRes(), Operation.getRes()
        }));
        CospanDecomposition fourthDecomposition = new CospanDecomposition(3, Arrays.asList(new Operation[] {
                Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getTrans(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getRes(), Operation.getConnect("A", 2), Operation.getTrans(),
                Operation.getConnect("A", 2), Operation.getRes(), Operation.getConnect("A", 2),
                Operation.getRes(), Operation.getRes()
        }));

        // Identical to the first decomposition without its three trailing res operations; it and
        // the sixth, which is the second without those three, are paired with the encodings whose
        // third argument is 3.
        CospanDecomposition fifthDecomposition = new CospanDecomposition(Arrays.asList(new Operation[] {
                Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getPerm()
        }));
        CospanDecomposition sixthDecomposition = new CospanDecomposition(Arrays.asList(new Operation[] {
                Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getPerm(),
                Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(),
                Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm()
        }));

        // Columns follow the constructor: exception class, message, automaton, decomposition,
        // expected membership. The second row passes null for both arguments yet expects the
        // automaton message, so the automaton check must come before the decomposition check. For
        // the colorability automata the first, third and fifth decompositions are expected to be
        // members and the second, fourth and sixth not; the dominating set and vertex cover rows
        // all expect membership.
        Object[][] data = new Object[][] {
                { NullPointerException.class, "The automaton must not be null.", null, firstDecomposition, true },
                { NullPointerException.class, "The automaton must not be null.", null, null, true },
                { NullPointerException.class, "The decomposition must not be null.",
                    firstThreeCol, null, true },
                { null, null, firstThreeCol, firstDecomposition, true },
                { null, null, firstThreeCol, secondDecomposition, false },
                { null, null, secondThreeCol, thirdDecomposition, true },
                { null, null, secondThreeCol, fourthDecomposition, false },
                { null, null, thirdThreeCol, fifthDecomposition, true },
                { null, null, thirdThreeCol, sixthDecomposition, false },

                { null, null, firstDomSet, firstDecomposition, true },
                { null, null, firstDomSet, secondDecomposition, true },
                { null, null, secondDomSet, thirdDecomposition, true },
                { null, null, secondDomSet, fourthDecomposition, true },
                { null, null, thirdDomSet, fifthDecomposition, true },
                { null, null, thirdDomSet, sixthDecomposition, true },

                { null, null, firstVertexCov, firstDecomposition, true },
                { null, null, firstVertexCov, secondDecomposition, true },
                { null, null, secondVertexCov, thirdDecomposition, true },
                { null, null, secondVertexCov, fourthDecomposition, true },
                { null, null, thirdVertexCov, fifthDecomposition, true },
                { null, null, thirdVertexCov, sixthDecomposition, true }
        };

        // Parameterized creates one test instance per row, passing each row's five elements
        // positionally to the constructor, so a row of another length or order fails to construct.
        return Arrays.asList(data);
    }

    /**
     * Creates a new {@link DefaultMembershipAlgorithmTest} object with the specified arguments. This object is dedicated to the parameters
     * of one test run.
     */
    public DefaultMembershipAlgorithmTest(Class<? extends Exception> exceptionClass,
                                          String message,
                                          Automaton automaton,
                                          CospanDecomposition decomposition,
                                          boolean isMember) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.automaton = automaton;
        this.decomposition = decomposition;
        this.isMember = isMember;
    }

    /**
     * Runs before each test method of each row, so every method sees a new algorithm instance and
     * a new listener.
     */
    @Before
    public void setUp() throws Exception {
        // Ignores every event; it exists only to give the add and remove tests a non-null
        // listener.
        listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {
            }
        };
        membershipAlgorithm = new DefaultMembershipAlgorithm();
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.DefaultMembershipAlgorithm#isMemberOf(Automaton, CospanDecomposition)} */
    @Test
    public void testIsMemberOf() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            // The expectation must be armed before isMemberOf is called; once the call throws, the
            // rule checks type and message and the lines after it never run.
            exception.expect(exceptionClass);
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        boolean result = membershipAlgorithm.isMemberOf(automaton, decomposition);
        // Only on a mismatch, prints in DOT format the states the automaton reaches for a
        // decomposition holding a single vertex operation, then lets the assertion below fail.
        // Exception rows never get here, because the call above throws first.
        if (result != isMember) { //Only if the test fails print the tree.
            CospanDecomposition dec = new CospanDecomposition();
            dec.add(Operation.getVertex());
            RavenBDD states = automaton.getReachableStates(dec);
            states.printDot(System.out);
        }
        Assert.assertEquals("The results should be equal.", isMember, result);
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.DefaultMembershipAlgorithm#addComputationListener(ComputationListener)} */
    @Test
    public void testAddComputationListener() {
        // Passes as long as neither call throws; nothing checks that the listener is stored or
        // that null is accepted afterwards.
        membershipAlgorithm.addComputationListener(listener);
        membershipAlgorithm.addComputationListener(null);
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.DefaultMembershipAlgorithm#removeComputationListener(ComputationListener)} */
    @Test
    public void testRemoveComputationListener() {
        // Removes a listener that was never added, then null, on a fresh algorithm; the test
        // passes if neither call throws.
        membershipAlgorithm.removeComputationListener(listener);
        membershipAlgorithm.removeComputationListener(null);
    }
}
