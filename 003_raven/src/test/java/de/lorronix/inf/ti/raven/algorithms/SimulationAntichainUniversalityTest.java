package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * An instance of this class contains test cases for {@link SimulationAntichainUniversality}.
 */
@RunWith(Parameterized.class)
public class SimulationAntichainUniversalityTest {

    /** An expected exception. */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /** The expected exception class. */
    private Class<? extends Exception> exceptionClass;
    /** The expected exception message. */
    private String message;

    /** The input automaton. */
    private Automaton automaton;
    /** The expected counter-example. */
    private CospanCounterExample counterExample;

    /** The algorithm to be tested. */
    private SimulationAntichainUniversality universality;
    /** A computation listener. */
    private ComputationListener listener;

    /** The expected universality result. */
    private boolean isUniversal;

    /**
     * The current system time in milliseconds since January 1, 1970. It is used to measure the <em>elapsed time</em>.
     */
    private static long timestamp;

    /**
     * Prepares this test case.
     * 
     * @throws Exception
     *             if a problem occurs during the preparation of this test case.
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
        // This runs once for the whole parameterized class, so the printed time covers all rows
        // and all test methods.
        timestamp = System.currentTimeMillis();
    }

    /**
     * Cleans the environment after this test case.
     * 
     * @throws Exception
     *             if a problem occurs during cleaning the environment after this test case.
     */
    @AfterClass
    public static void tearDownAfterClass() throws Exception {
        // The printed value is in milliseconds.
        System.out.println("Elapsed time: " + (System.currentTimeMillis() - timestamp));
    }

    /**
     * Returns the data used in this test case.
     * 
     * @return the data used in this test case.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        final int maximumInterface = 3;
        final int innerInterface = 0;
        final int outerInterface = 0;

        // default signature
        final Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        final ColorabilityEncoding firstThreeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, maximumInterface);
        // This encoding differs from the first only in its first argument, 4 instead of 3, and the
        // data expects that change to make the language non-universal.
        final ColorabilityEncoding secondThreeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface + 1, innerInterface, outerInterface, maximumInterface);
        final AutomatonFactory factory = AutomatonFactory.getFactory();
        final ColorabilityAutomaton firstThreeCol = factory.createColorabilityAutomaton(firstThreeColEncoding, signature);
        final ColorabilityAutomaton secondThreeCol = factory.createColorabilityAutomaton(secondThreeColEncoding, signature);

        // The expected counter-example is matched only through its cospan graph, so any
        // decomposition producing an equivalent graph passes, not just these seventeen operations.
        final CospanDecomposition decomposition =
            createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
                                      Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
                                      Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(),
                                      Operation.getConnect("A", 2), Operation.getRes(), Operation.getTrans(),
                                      Operation.getConnect("A", 2), Operation.getRes(), Operation.getConnect("A", 2),
                                      Operation.getRes(), Operation.getRes());
        final CospanCounterExample counterExample = new CospanCounterExample(decomposition);
        // An isolated node is rejected, so the backward search must find one.
        final NoIsolatedNodesAutomaton noIsolatedNodes =
            factory.createNoIsolatedNodesAutomaton(NoIsolatedNodesEncoding.getDefaultEncoding(2, 0, 0), signature);
        final CospanCounterExample isolatedNode =
            new CospanCounterExample(createCospanDecomposition(Operation.getVertex(), Operation.getRes()));

        // Each row follows the constructor order: exception class, message, automaton, expected
        // universality, expected counter-example.
        final Object[][] data =
            new Object[][] { { NullPointerException.class, "The automaton must not be null.", null, true, counterExample },
                { null, null, secondThreeCol, false, counterExample }, { null, null, firstThreeCol, true, null },
                { null, null, noIsolatedNodes, false, isolatedNode } };

        // The runner builds one test-class instance per row, so every test method runs four
        // times.
        return Arrays.asList(data);
    }

    /**
     * Creates a cospan decomposition with the given list of operations.
     * 
     * @param operations
     *            the list of operations.
     * @return the cospan decomposition with the given list of operations.
     */
    private static CospanDecomposition createCospanDecomposition(final Operation... operations) {
        return new CospanDecomposition(Arrays.asList(operations));
    }

    /**
     * Creates a new test input for class {@link SimulationAntichainUniversality}.
     * 
     * @param exceptionClass
     *            the expected exception class.
     * @param message
     *            the expected exception message.
     * @param automaton
     *            the input automaton.
     * @param isUniversal
     *            {@code true} if the language accepted by the given automaton is universal, otherwise {@code false}.
     * @param counterExample
     *            the expected counter-example.
     */
    public SimulationAntichainUniversalityTest(final Class<? extends Exception> exceptionClass, final String message,
                                               final Automaton automaton, final boolean isUniversal,
                                               final CospanCounterExample counterExample) {
        this.exceptionClass = exceptionClass;
        this.message = message;

        // data
        this.automaton = automaton;
        this.isUniversal = isUniversal;
        this.counterExample = counterExample;
    }

    /**
     * This method is called <b>before</b> a test case.
     * 
     * @throws java.lang.Exception
     *             if a problem occurs before this test case.
     */
    @Before
    public void setUp() throws Exception {
        // The listener ignores all events; only its identity is used.
        listener = new ComputationListener() {

            @Override
            public void computationAdvanded(final ComputationEvent e) {}
        };

        // A new algorithm is built before every test method, so a counter-example stored by one
        // run cannot leak into the next.
        universality =
            new SimulationAntichainUniversality(Algorithm.SearchType.backward, Algorithm.OrderingType.identityRelation, true);
    }

    /**
     * Tests the {@link SimulationAntichainUniversality#addComputationListener(ComputationListener)}-method.
     */
    @Test
    public void testAddComputationListener() {
        universality.addComputationListener(listener);
        // The test only requires that registering a null listener throws nothing.
        universality.addComputationListener(null);
    }

    /**
     * Tests the {@link SimulationAntichainUniversality#removeComputationListener(ComputationListener)}-method.
     */
    @Test
    public void testRemoveComputationListener() {
        // The listener was never added to this fresh instance, so removing an unknown or null
        // listener must not throw.
        universality.removeComputationListener(listener);
        universality.removeComputationListener(null);
    }

    /**
     * Tests the {@link SimulationAntichainUniversality#isUniversal(Automaton)}-method.
     */
    @Test
    public void testIsUniversal() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);

            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // For the first data row the call throws NullPointerException before the comparison runs,
        // so the expected result true in that row is never compared.
        Assert.assertEquals("The results should be equal.", Boolean.valueOf(isUniversal), Boolean.valueOf(universality.isUniversal(automaton)));
    }

    /**
     * Tests the {@link SimulationAntichainUniversality#getCounterExample()}-method.
     */
    @Test
    public void testGetCounterExample() {
        // With a null automaton isUniversal is never called, so this checks that a freshly built
        // algorithm reports no counter-example; the counter-example in the first row is not used
        // here.
        if (automaton == null) {
            Assert.assertNull("The counter-examples should be null.", universality.getCounterExample());
        } else {
            universality.isUniversal(automaton);
            // For the universal row the expected counter-example is null, so this passes only if
            // the algorithm also returns null; a non-null result makes the helper throw
            // NullPointerException.
            Assert.assertTrue("The counter-examples should be equal.", areCounterExamplesEqual(counterExample, universality.getCounterExample()));
        }
    }

    /**
     * Returns {@code true} if the two given counter-examples are equal (their cospan's graphs have to be equivalent), otherwise {@code false}.
     * 
     * @param first
     *            the first counter-example.
     * @param second
     *            the second counter-example.
     * @return {@code true} if the two given counter-examples are equal (their cospan's graphs have to be equivalent), otherwise {@code false}.
     */
    private static boolean areCounterExamplesEqual(final CospanCounterExample first, final CospanCounterExample second) {
        // Exactly one null argument is an error rather than a mismatch; two nulls count as equal.
        if (first == null && second != null) {
            throw new NullPointerException("First counter-example must not be null.");
        }

        if (first != null && second == null) {
            throw new NullPointerException("Second counter-example must not be null.");
        }

        if (first == null && second == null) {
            return true;
        }

        final Graph firstGraph = first.getCospan().getGraph();
        final Graph secondGraph = second.getCospan().getGraph();

        // The count checks run before the edge loop, which compares every first edge with every
        // second edge.
        if (firstGraph.getNodeCount() != secondGraph.getNodeCount()) {
            return false;
        }

        if (firstGraph.getEdgeCount() != secondGraph.getEdgeCount()) {
            return false;
        }

        boolean isEqual = false;

        // When the first graph has no edges this loop does not run, so equal node and edge counts
        // alone make the counter-examples equal.
        for (final Edge firstEdge : firstGraph.getEdges()) {
            final int arity = firstEdge.getArity();
            final String label = firstEdge.getLabel();
            final List<Node> incidentNodes = firstEdge.getIncidentNodes();

            // some second edge with the same arity, label and incident nodes must exist
            isEqual = false;
            for (final Edge secondEdge : secondGraph.getEdges()) {
                if (arity == secondEdge.getArity()) {
                    if (label.equals(secondEdge.getLabel())) {
                        // Incident nodes are compared as sets through Node equality, so their
                        // order and repeated occurrences are ignored.
                        isEqual = incidentNodes.containsAll(secondEdge.getIncidentNodes()) && secondEdge.getIncidentNodes().containsAll(incidentNodes);
                    }
                }
                if (isEqual) {
                    break;
                }
            }

            if (!isEqual) {
                return false;
            }
        }

        return true;
    }
}
