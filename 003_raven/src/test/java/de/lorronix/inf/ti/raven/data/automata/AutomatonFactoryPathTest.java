/*
 * Parameterized JUnit test that calls AutomatonFactory.createPathAutomaton once for each row of
 * data(). Each row gives the expected exception class and its message, then the encoding,
 * signature, source node set and target node set. The runner passes each row to the constructor,
 * which stores the values and fetches the factory. The single test method arms the
 * ExpectedException rule from the stored class and message before making the call. Several rows
 * hold more than one bad argument but expect only one message, so together the rows fix the order
 * in which the factory must validate its arguments.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class is a unit test for the method
 * of {@link AutomatonFactory} to create a path automaton.
 *
 * @see AutomatonFactory#createPathAutomaton
 */
@RunWith(value = Parameterized.class)
public class AutomatonFactoryPathTest {

    /**
     * JUnit applies this rule around each test method. It expects nothing until the test arms it,
     * so a row with no exception class fails if the call throws.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * True exception class.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Exception message.
     */
    private String message;

    /**
     * Test path encoding.
     */
    private PathEncoding encoding;

    /**
     * Test signature.
     */
    private Signature signature;

    /**
     * Test source nodes.
     */
    private Set<Integer> sourceNodes;

    /**
     * Test target nodes.
     */
    private Set<Integer> targetNodes;

    /**
     * Test automaton factory.
     */
    private AutomatonFactory factory;


    /**
     * Gets the test data.
     *
     * @return The test data.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        // These values are shared by every row. max is the first argument of both encodings, and
        // source and target are the second and third arguments of the main encoding, which the
        // rows treat as the bounds for the source and target sets.
        final int max = 4;
        final int source = 2;
        final int target = 2;
        // One signature holding connect, fuse, perm, res, trans and vertex operations is reused by
        // every row that does not pass null for it.
        final Signature signature = new Signature();

        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        final PathEncoding encoding = PathEncoding.getDefaultEncoding(max, source, target);

        Set<Integer> sourceNodes = new HashSet<>();

        sourceNodes.add(0);
        sourceNodes.add(1);

        // Copying keeps sourceNodes at {0, 1}. The copy becomes {0, 1, 6}: three nodes, one more
        // than the source bound 2, so rows that pair it with encoding expect the count error.
        Set<Integer> sourceNodesTooMany = new HashSet<>(sourceNodes);

        sourceNodesTooMany.add(6);

        // With bounds 3 and 3, the three-node sets no longer exceed the count, so rows that pair
        // them with this encoding reach the range check instead; 6 and 5 both lie outside 0 to 2.
        final PathEncoding encodingTooMuchNodes = PathEncoding.getDefaultEncoding(max, 3, 3);
        Set<Integer> targetNodes = new HashSet<>();

        targetNodes.add(0);
        targetNodes.add(1);

        Set<Integer> targetNodesTooMany = new HashSet<>(targetNodes);

        // targetNodesTooMany is {0, 1, 5}. That is three nodes against target bound 2 under
        // encoding, and node 5 is out of range under encodingTooMuchNodes.
        targetNodesTooMany.add(5);

        // A row with several bad arguments expects the message of the earliest one in this order:
        // encoding, signature, source nulls, source count, source range, target nulls, target
        // count, target range. For example, sourceNodesTooMany with null targets expects the
        // source-count error, so the sources are validated before the targets are null-checked.
        // The last two rows expect success under both encodings.
        final Object[][] data =
            {

                { NullPointerException.class, "The encoding must not be null.", null, signature, sourceNodes,
                  targetNodes }, { NullPointerException.class, "The encoding must not be null.", null, null,
                                     sourceNodes, targetNodes },
                { NullPointerException.class, "The encoding must not be null.", null, signature, null, targetNodes },
                { NullPointerException.class, "The encoding must not be null.", null, signature, sourceNodes, null },
                { NullPointerException.class, "The signature must not be null.", encoding, null, sourceNodes,
                  targetNodes }, { NullPointerException.class, "The signature must not be null.", encoding, null,
                                     null, targetNodes },
                { NullPointerException.class, "The signature must not be null.", encoding, null, sourceNodes, null },
                { NullPointerException.class, "The source nodes must not be null.", encoding, signature, null,
                  targetNodes }, { NullPointerException.class, "The source nodes must not be null.", encoding,
                                     signature, null, null },
                { IllegalArgumentException.class,
                  "The number of source nodes must not be greater than the inner interface size.", encoding, signature,
                  sourceNodesTooMany, targetNodes },
                { IllegalArgumentException.class,
                  "The number of source nodes must not be greater than the inner interface size.", encoding, signature,
                  sourceNodesTooMany, null }, { IllegalArgumentException.class,
                                                  "The source node must be in the range of 0 (inclusive) and the inner interface size (exclusive).",
                                                  encodingTooMuchNodes, signature, sourceNodesTooMany, targetNodes },
                { IllegalArgumentException.class,
                  "The source node must be in the range of 0 (inclusive) and the inner interface size (exclusive).",
                  encodingTooMuchNodes, signature, sourceNodesTooMany, null },
                { NullPointerException.class, "The target nodes must not be null.", encoding, signature, sourceNodes,
                  null }, { IllegalArgumentException.class,
                              "The number of target nodes must not be greater than the outer interface size.", encoding,
                              signature, sourceNodes, targetNodesTooMany },
                { IllegalArgumentException.class,
                  "The target node must be in the range of 0 (inclusive) and the outer interface size (exclusive).",
                  encodingTooMuchNodes, signature, sourceNodes, targetNodesTooMany },
                { null, null, encoding, signature, sourceNodes, targetNodes },
                { null, null, encodingTooMuchNodes, signature, sourceNodes, targetNodes }
            };
        // Each Object[] becomes one test instance, so its six entries must stay in the
        // constructor's parameter order.
        return Arrays.asList(data);
    }


    /**
     * Creates a new test object and initializes the parameters of this test.
     *
     * @param exceptionClass True exception class.
     * @param message Exception message.
     * @param encoding Test path encoding.
     * @param signature Test signature.
     * @param sourceNodes Test source nodes.
     * @param targetNodes Test target nodes.
     */
    public AutomatonFactoryPathTest(Class<? extends Exception> exceptionClass, String message, PathEncoding encoding,
        Signature signature, Set<Integer> sourceNodes, Set<Integer> targetNodes) {

        this.exceptionClass = exceptionClass;
        this.message = message;
        this.encoding = encoding;
        this.signature = signature;
        this.sourceNodes = sourceNodes;
        this.targetNodes = targetNodes;

        factory = AutomatonFactory.getFactory();
    }


    /**
     * Tests method to create a path automaton.
     */
    @Test
    public void testCreatePathAutomaton() {

        // A null exception class marks a row that must return normally. Otherwise the rule is
        // armed with the class and a message substring before the call, because ExpectedException
        // only checks exceptions thrown after it is set up.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        // The returned automaton is discarded; the row passes or fails only on whether the call
        // throws what was expected.
        factory.createPathAutomaton(encoding, signature, sourceNodes, targetNodes);
    }

}
