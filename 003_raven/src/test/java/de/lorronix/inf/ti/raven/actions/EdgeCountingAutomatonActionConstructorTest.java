/*
 * Drives the constructor and execute method of EdgeCountingAutomatonAction with eight-column rows.
 * Each row names an expected exception and message, or none, followed by the constructor
 * arguments. JUnit's Parameterized runner calls data, builds one test instance per row through the
 * constructor, and runs testEdgeCountingAutomatonAction on each instance. In each failing group
 * the first bad argument wins over later bad or null ones, which fixes the check order: maximum
 * interface size, signature, divisor, remainder, edge set, then encoding name. The last eight rows
 * combine valid values and must finish without throwing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class EdgeCountingAutomatonActionConstructorTest {
    /**
     * The rule has to be a public field annotated with Rule so that JUnit wraps each test run and
     * compares any thrown exception with what the test registered on it.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * A null here, together with a null message, marks a row that must run without any exception.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    /**
     * Both 0 and -1 are rejected as not positive; every divisor-failure row has a non-null
     * signature, so the earlier checks pass and this check is the one reached.
     */
    private int divisor;
    /**
     * The valid rows use remainder 0 or 1 with divisor 3, and 1 or 4 with divisor 6. With divisor
     * 3, the remainders -1, 3 and 5 are rejected. So a remainder r is accepted for divisor d only
     * when 0 <= r < d.
     */
    private int remainder;
    private Signature signature;
    private Set<Operation.Connect> edgeSet;
    /**
     * A null name and an empty name fail differently: null gives a NullPointerException, and the
     * empty string gives an IllegalArgumentException with its own message.
     */
    private String encodingName;

    /**
     * The signature and edge sets built here are shared by reference among every row that names
     * them.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        Signature signature =
                new Signature();
        signature.add(Operation.Connect.getConnect("A", 2));
        signature.add(Operation.Connect.getConnect("B", 3));
        // The edge sets may only count letters of the signature, so C:1 of the second set is in it too.
        signature.add(Operation.Connect.getConnect("C", 1));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        Set<Operation.Connect> firstEdgeSet = new HashSet<>();
        firstEdgeSet.add(Operation.Connect.getConnect("A", 2));
        firstEdgeSet.add(Operation.Connect.getConnect("B", 3));
        // Copying keeps firstEdgeSet at its two connects, so rows can use a two-connect or a
        // three-connect edge set without one changing the other.
        Set<Operation.Connect> secondEdgeSet = new HashSet<>(firstEdgeSet);
        secondEdgeSet.add(Operation.Connect.getConnect("C", 1));

        String encodingName = "DefaultEdgeCountingEncoding";

        // The columns follow the test constructor's parameters. Within a group, the later columns
        // switch between valid, invalid and null values while the expected message stays the same.
        // For example, the row -1, null, 3, -1 still expects the interface-size message, so that
        // check must come before the signature null check.
        Object[][] data = new Object[][]{
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, -1, null, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, -1, -1, null, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, 3, -1, null, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, 1, null, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, -1, firstEdgeSet, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, -1, null, encodingName},

                {NullPointerException.class, "The signature must not be null.", 4, null, -1, -1, null, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, 3, -1, null, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, -1, 1, null, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, -1, -1, firstEdgeSet, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, -1, -1, null, encodingName},

                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, -1, null, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, 1, null, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, -1, firstEdgeSet, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, -1, null, encodingName},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, -1, null, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, 1, null, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, -1, firstEdgeSet, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, -1, null, encodingName},

                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, -1, null, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, -1, firstEdgeSet, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, -1, null, encodingName},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 3, null, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 3, firstEdgeSet, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 3, null, encodingName},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 5, null, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 5, firstEdgeSet, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 5, null, encodingName},

                {NullPointerException.class, "The edge set must not be null.", 4, signature, 3, 1, null, null},
                {NullPointerException.class, "The edge set must not be null.", 4, signature, 3, 1, null, encodingName},
                {NullPointerException.class, "The encoding name must not be null.", 4, signature, 3, 1, firstEdgeSet, null},
                {IllegalArgumentException.class, "The encoding name must not be empty.", 4, signature, 3, 1, firstEdgeSet, ""},

                {null, null, 4, signature, 3, 0, firstEdgeSet, encodingName},
                {null, null, 4, signature, 3, 0, secondEdgeSet, encodingName},
                {null, null, 4, signature, 3, 1, firstEdgeSet, encodingName},
                {null, null, 4, signature, 3, 1, secondEdgeSet, encodingName},
                {null, null, 4, signature, 6, 1, firstEdgeSet, encodingName},
                {null, null, 4, signature, 6, 1, secondEdgeSet, encodingName},
                {null, null, 4, signature, 6, 4, firstEdgeSet, encodingName},
                {null, null, 4, signature, 6, 4, secondEdgeSet, encodingName}
        };

        // Each Object[] row becomes the argument list for one test instance.
        return Arrays.asList(data);
    }

    /**
     * The parameters take the row columns by position, so the order of columns and the order of
     * parameters have to change together.
     */
    public EdgeCountingAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, Signature signature,
                                                      int divisor, int remainder, Set<Operation.Connect> edgeSet, String encodingName) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
        this.divisor = divisor;
        this.remainder = remainder;
        this.edgeSet = edgeSet;
        this.encodingName = encodingName;
    }

    @Test
    public void testEdgeCountingAutomatonAction() {
        if (exceptionClass == null) {
            // With no exception class, the rule expects nothing, so any exception from
            // construction or execute fails the row.
            exception = ExpectedException.none();
        } else {
            // expectMessage passes when the thrown message contains this text, so surrounding text
            // does not cause a failure.
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // The second and third arguments are 0 in every row. Because execute runs right after
        // construction, a check raised in either the constructor or execute satisfies the
        // registered expectation.
        new EdgeCountingAutomatonAction(maximumInterface, 0, 0, signature, divisor, remainder, edgeSet, encodingName).execute();
    }
}
