/*
 * Runs VertexCoverEncoding.getDefaultEncoding once per data row. It checks that each invalid
 * combination of interface sizes and maximum cover size raises an IllegalArgumentException with
 * the expected message, and that valid combinations return without throwing. JUnit builds one
 * instance per row, hands its six columns to the constructor in order, then calls
 * testGetDefaultEncoding, which sets up the expected-exception rule before the call.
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
public class VertexCoverEncodingGetDefaultEncodingTest {

    /**
     * Starts with no expected exception; testGetDefaultEncoding sets it up for rows that name an
     * exception class, so a row naming none fails on any throw.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int maximumVertexCoverSize;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // getDefaultEncoding checks, in order, maximum < 0, inner < 0, inner > maximum, outer < 0,
        // outer > maximum and cover size < 1, and throws at the first that holds. So maximum 0
        // with inner and outer both -1 expects the inner message, and outer -1 with cover size -1
        // expects the outer message. Rows 4, 5, 0, 3 and 4, 0, 5, 3 hit the two comparisons
        // against the maximum, and a cover size of 0 is rejected like a negative one.
        Object[][] data =
        {   {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0,  0, 3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1,  0, 3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0, -1, 3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0,  0, 3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0,  0, -1},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0,  0, 3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,  0,  0, 3},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1,  0, 3},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1, -1, 3},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1,  0, 3},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1,  0, -1},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1,  0, 3},
            {IllegalArgumentException.class, "The inner interface size must not be negative.",    0, -1,  0, 3},
            {IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4,  5,  0, 3},
            {IllegalArgumentException.class, "The outer interface size must not be negative.",    0,  0, -1, 3},
            {IllegalArgumentException.class, "The outer interface size must not be negative.",    0,  0, -1, 3},
            {IllegalArgumentException.class, "The outer interface size must not be negative.",    0,  0, -1, -1},
            {IllegalArgumentException.class, "The outer interface size must not be negative.",    0,  0, -1, 3},
            {IllegalArgumentException.class, "The outer interface size must not be negative.",    0,  0, -1, 3},
            {IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.",    4,  0,  5, 3},
            {IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4,  0,  0, 0},
            {IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4,  0,  0, -1},
            {IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4,  0,  0, -1},
            {IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4,  0,  0, -1},
            {null, null, 4, 0, 0, 3},
            {null, null, 4, 2, 0, 3},
            {null, null, 4, 0, 3, 3},
            {null, null, 4, 2, 3, 3},
            {null, null, 4, 0, 0, 6},
            {null, null, 4, 2, 0, 6},
            {null, null, 4, 0, 3, 6},
            {null, null, 4, 2, 3, 6}
        };
        return Arrays.asList(data);
    }
    
    /**
     * Parameter order must match the column order of the rows in data.
     */
    public VertexCoverEncodingGetDefaultEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface, int maximumVertexCoverSize) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.maximumVertexCoverSize = maximumVertexCoverSize;
    }

    @Test
    public void testGetDefaultEncoding() {
        // A null exception class marks a row that must complete without throwing.
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        // Each size is compared with the maximum on its own, so inner 2 and outer 3 with maximum 4
        // pass validation even though their sum exceeds 4; the returned encoding is not inspected.
        VertexCoverEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, maximumVertexCoverSize);
    }

}
