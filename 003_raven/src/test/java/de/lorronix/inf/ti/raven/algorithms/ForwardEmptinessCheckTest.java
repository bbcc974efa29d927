/*
 * Runs ForwardEmptinessCheck.acceptsEmptyLanguage over a table of automata and compares each
 * result with an expected emptiness flag. The Parameterized runner calls data once and builds one
 * test object per row; setUp then gives each test method a new algorithm and a no-op listener. The
 * null row expects the NullPointerException and message that acceptsEmptyLanguage throws before
 * any event is fired, while the other rows expect the three colorability automata to accept
 * something and the three edge counting automata to accept nothing.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests all methods in {@link ForwardEmptinessCheck}.
 */
@RunWith(Parameterized.class)
public class ForwardEmptinessCheckTest {

    /**
     * Starts with no expectation; testAcceptsEmptyLanguage arms it only for rows that name an exception
     * class.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Per-row parameters in the column order of data; exceptionClass and message are null for rows
     * that should return a result.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private ForwardEmptinessCheck emptinessAlgorithm;
    private Automaton automaton;
    private ComputationListener listener;
    private boolean isEmpty;

    /** Provides the parameters for the test run. */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The maximum boundary interface size.
        int maximumInterface = 4;

        // Create the signature.
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        // Besides the A connect operation this signature also holds a connect operation created
        // from "B" and 5, which only the edge counting automata single out.
        signature.add(Operation.getConnect("B", 5));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // Create the argument for the edge counting automaton.
        Set<Operation.Connect> edgeSet = new HashSet<Operation.Connect>();
        // edgeSet holds only the B connect operation; the A connect operation in the signature is
        // left out of it.
        edgeSet.add(Operation.getConnect("B", 5));

        // Create the automata.
        AutomatonFactory factory = AutomatonFactory.getFactory();

        // Each automaton kind is built in three variants whose encodings share maximumInterface
        // and differ only in their second and third arguments: (0, 0), (3, 0) and (0, 3).
        ColorabilityEncoding firstThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 0, 0, 3);
        ColorabilityAutomaton firstThreeCol = factory.createColorabilityAutomaton(firstThreeColEncoding, signature);
        ColorabilityEncoding secondThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 3, 0, 3);
        ColorabilityAutomaton secondThreeCol = factory.createColorabilityAutomaton(secondThreeColEncoding, signature);
        ColorabilityEncoding thirdThreeColEncoding =
                ColorabilityEncoding.getDefaultEncoding(maximumInterface, 0, 3, 3);
        ColorabilityAutomaton thirdThreeCol = factory.createColorabilityAutomaton(thirdThreeColEncoding, signature);

        EdgeCountingEncoding firstEdgeCountingEncoding =
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface, 0, 0, 3);
        // Every edge counting automaton gets the same signature, the value 1 and the same edgeSet,
        // so its three variants differ only in their encoding.
        EdgeCountingAutomaton firstEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(firstEdgeCountingEncoding, signature, 1, edgeSet);

        EdgeCountingEncoding secondEdgeCountingEncoding =
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface, 3, 0, 3);
        EdgeCountingAutomaton secondEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(secondEdgeCountingEncoding, signature, 1, edgeSet);

        EdgeCountingEncoding thirdEdgeCountingEncoding =
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface, 0, 3, 3);
        EdgeCountingAutomaton thirdEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(thirdEdgeCountingEncoding, signature, 1, edgeSet);

        // Four columns per row, matching the constructor: exception class, message, automaton,
        // expected emptiness. The trailing comma after the last row is allowed by Java array
        // initializers and adds no row.
        Object[][] data = new Object[][] {
                { NullPointerException.class, "The automaton must not be null.", null, true },
                { null, null, firstThreeCol, false },
                { null, null, secondThreeCol, false },
                { null, null, thirdThreeCol, false },
                { null, null, firstEdgeCountingAutomaton, true },
                { null, null, secondEdgeCountingAutomaton, true },
                { null, null, thirdEdgeCountingAutomaton, true },
        };

        return Arrays.asList(data);
    }

    /**
     * Creates a new {@link ForwardEmptinessCheckTest} object with the specified arguments. This object is dedicated to the parameters of one
     * test run.
     */
    public ForwardEmptinessCheckTest(Class<? extends Exception> exceptionClass,
                                     String message,
                                     Automaton automaton,
                                     boolean isEmpty) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.automaton = automaton;
        this.isEmpty = isEmpty;
    }

    /**
     * Runs before each test method of each row, so listeners added by one test never reach
     * another.
     */
    @Before
    public void setUp() throws Exception {
        listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {
            }
        };
        emptinessAlgorithm = new ForwardEmptinessCheck();
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.ForwardEmptinessCheck#acceptsEmptyLanguage(Automaton)} */
    @Test
    public void testAcceptsEmptyLanguage() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            // Armed before the call so that the NullPointerException thrown for the null automaton
            // satisfies the rule; the assertion after the call is then skipped.
            exception.expect(exceptionClass);
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // For a non-null automaton this runs the forward reachability search, which ends after the
        // pass in which an accepting state turns up or once a pass adds no new states.
        boolean result = emptinessAlgorithm.acceptsEmptyLanguage(automaton);
        Assert.assertEquals("The results should be equal.", isEmpty, result);
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.ForwardEmptinessCheck#addComputationListener(ComputationListener)} */
    @Test
    public void testAddComputationListener() {
        // Adds the listener and then null; the test passes as long as neither call throws, and no
        // event is fired afterwards.
        emptinessAlgorithm.addComputationListener(listener);
        emptinessAlgorithm.addComputationListener(null);
    }

    /** Test method for {@link de.lorronix.inf.ti.raven.algorithms.ForwardEmptinessCheck#removeComputationListener(ComputationListener)} */
    @Test
    public void testRemoveComputationListener() {
        // Removes listeners that were never added; passes if neither removal throws.
        emptinessAlgorithm.removeComputationListener(listener);
        emptinessAlgorithm.removeComputationListener(null);
    }
}
