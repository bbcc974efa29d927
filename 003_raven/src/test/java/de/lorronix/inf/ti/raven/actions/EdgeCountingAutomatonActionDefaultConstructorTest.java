/*
 * Exercises the seven-argument EdgeCountingAutomatonAction constructor, which takes no encoding
 * name, together with execute. Parameterized builds one instance per row of data, and
 * testEdgeCountingAutomatonAction registers the expected exception and message, if any, then
 * constructs and executes. Each failing group changes later arguments while keeping its expected
 * message, which pins the check order to maximum interface size, signature, divisor, remainder,
 * then edge set. The final eight rows hold only valid values and must not throw.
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
public class EdgeCountingAutomatonActionDefaultConstructorTest {
    /**
     * JUnit applies this public rule field around each test run so that exceptions registered on
     * it are checked.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * A null exception class with a null message marks a row that must complete normally.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int divisor;
    /**
     * Accepted rows pair divisor 3 with remainder 0 or 1 and divisor 6 with 1 or 4, while -1, 3
     * and 5 fail for divisor 3, so the remainder must lie in [0, divisor).
     */
    private int remainder;
    private Signature signature;
    /**
     * A null edge set raises a NullPointerException only once all earlier arguments are valid, as
     * the single row for it shows.
     */
    private Set<Operation.Connect> edgeSet;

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
        // The copy leaves firstEdgeSet with two connects, so adding C:1 produces a separate
        // three-connect set.
        Set<Operation.Connect> secondEdgeSet = new HashSet<>(firstEdgeSet);
        secondEdgeSet.add(Operation.Connect.getConnect("C", 1));

        // The columns match the constructor below. For example, -1, null, -1, -1, firstEdgeSet
        // still expects the interface-size message, so the negative-size check runs before the
        // signature, divisor and remainder checks.
        Object[][] data = new Object[][]{
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, -1, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, -1, -1, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, 3, -1, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, 1, null},
                {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null, -1, -1, firstEdgeSet},

                {NullPointerException.class, "The signature must not be null.", 4, null, -1, -1, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, 3, -1, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, -1, 1, null},
                {NullPointerException.class, "The signature must not be null.", 4, null, -1, -1, firstEdgeSet},

                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, -1, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, 1, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, 0, -1, firstEdgeSet},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, -1, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, 1, null},
                {IllegalArgumentException.class, "The divisor must be positive.", 4, signature, -1, -1, firstEdgeSet},

                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, -1, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, -1, firstEdgeSet},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 3, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 3, firstEdgeSet},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 5, null},
                {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", 4, signature, 3, 5, firstEdgeSet},

                {NullPointerException.class, "The edge set must not be null.", 4, signature, 3, 1, null},

                {null, null, 4, signature, 3, 0, firstEdgeSet},
                {null, null, 4, signature, 3, 0, secondEdgeSet},
                {null, null, 4, signature, 3, 1, firstEdgeSet},
                {null, null, 4, signature, 3, 1, secondEdgeSet},
                {null, null, 4, signature, 6, 1, firstEdgeSet},
                {null, null, 4, signature, 6, 1, secondEdgeSet},
                {null, null, 4, signature, 6, 4, firstEdgeSet},
                {null, null, 4, signature, 6, 4, secondEdgeSet}
        };

        // Parameterized turns each row into the arguments of one test instance.
        return Arrays.asList(data);
    }

    /**
     * Columns map to parameters by position; reordering one without the other breaks every row.
     */
    public EdgeCountingAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, Signature signature,
                                                             int divisor, int remainder, Set<Operation.Connect> edgeSet) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
        this.divisor = divisor;
        this.remainder = remainder;
        this.edgeSet = edgeSet;
    }

    @Test
    public void testEdgeCountingAutomatonAction() {
        // Expectations are registered before the call so the rule can match an exception thrown
        // during it.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            // The message check matches by containment, so the thrown message may carry extra
            // text.
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // The two zero arguments are fixed for every row. Executing straight after construction
        // lets a check in either step meet the expectation.
        new EdgeCountingAutomatonAction(maximumInterface, 0, 0, signature, divisor, remainder, edgeSet).execute();
    }
}
