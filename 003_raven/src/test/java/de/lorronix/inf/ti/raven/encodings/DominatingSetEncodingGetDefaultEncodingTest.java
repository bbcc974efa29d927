/*
 * A parameterized JUnit 4 test that calls getDefaultEncoding with one row of bounds at a time and
 * checks that it throws the expected exception and message, or returns without throwing. Several
 * rows break more than one bound at once, which fixes the order in which the factory checks its
 * arguments.
 */
package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class DominatingSetEncodingGetDefaultEncodingTest {

    @Rule public ExpectedException exception = ExpectedException.none();

    /**
     * A null exceptionClass marks a row that expects no exception. The message is matched by
     * ExpectedException.expectMessage, which checks for a substring.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int maximumDominatingSetSize;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Each row is: exception class, message, maximumInterface, innerInterface, outerInterface,
        // maximumDominatingSetSize. For example, {-1, -1, 0, 3} breaks two bounds but expects the
        // maximum-interface message because that check runs first. The last eight rows combine
        // inner 0 or 2, outer 0 or 3 and size 3 or 6 with maximum 4, all within bounds.
        return Arrays.asList(new Object[][] {
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, -1 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, -1 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
            { IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, 3 },
            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, -1 },
            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
            { IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, 3 },
            { IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, 0 },
            { IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1 },
            { IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1 },
            { IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1 },
            { null, null, 4, 0, 0, 3 },
            { null, null, 4, 2, 0, 3 },
            { null, null, 4, 0, 3, 3 },
            { null, null, 4, 2, 3, 3 },
            { null, null, 4, 0, 0, 6 },
            { null, null, 4, 2, 0, 6 },
            { null, null, 4, 0, 3, 6 },
            { null, null, 4, 2, 3, 6 }
        });
    }

    /**
     * The Parameterized runner passes each row's elements positionally, so this parameter order
     * must match the row layout.
     */
    public DominatingSetEncodingGetDefaultEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface, int maximumDominatingSetSize) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.maximumDominatingSetSize = maximumDominatingSetSize;
    }

    @Test
    public void testGetDefaultEncoding() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            // Registers the expected type and message before the call, so the rule can match the
            // exception that escapes the test method.
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // The result is ignored; success rows only assert that no exception is thrown.
        DominatingSetEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, maximumDominatingSetSize);
    }
}
