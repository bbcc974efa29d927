/*
 * Runs VertexCountingEncoding.getDefaultEncoding once per data row. It checks that invalid sizes
 * are rejected with the expected exception type and message, and that valid ones return without
 * throwing. JUnit builds one test instance per row, passes the row's four columns to the
 * constructor, then calls testGetDefaultEncoding.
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
public class VertexCountingEncodingGetDefaultEncodingTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int divisor;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The maximum interface check runs before the divisor check, so the row with both values
        // at -1 expects the interface message. Divisors 1, 3, 4 and 6 all pass the divisor < 1
        // check.
        Object[][] data =
        {   {IllegalArgumentException.class, "The maximum interface size must not be negative.",    -1,  3},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.",    -1, -1},
            {IllegalArgumentException.class, "The divisor must be positive.",                       4,  0},
            {IllegalArgumentException.class, "The divisor must be positive.",                       4, -1},
            {null, null, 4, 1},
            {null, null, 4, 3},
            {null, null, 4, 4},
            {null, null, 4, 6}
        };
        return Arrays.asList(data);
    }
    
    public VertexCountingEncodingGetDefaultEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int divisor) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.divisor = divisor;
    }

    @Test
    public void testGetDefaultEncoding() {
        // A null exception class marks a row that must finish without any exception.
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        VertexCountingEncoding.getDefaultEncoding(maximumInterface, 0, 0, divisor);
    }

}
