/*
 * Runs VertexCountingEncoding.getEncoding once per data row, with the inner and outer sizes fixed
 * at 0, and checks the type and message of the exception it raises, if any. JUnit passes each
 * row's five columns to the constructor in order before calling testGetEncoding.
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
public class VertexCountingEncodingGetEncodingTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int divisor;
    private String encodingName;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // getEncoding catches any reflection failure, including a name that Class.forName cannot
        // load, and replaces it with the default encoding. The success rows therefore expect no
        // exception whichever path is taken.
        String encodingName = "DefaultVertexCountingEncoding";
        // getEncoding checks the maximum interface, then the divisor, then a null name, then an
        // empty name, so a row with several bad values expects only the first failing check.
        // Maximum -1 with a null name still yields the interface message, and the
        // NullPointerException appears only once both sizes are valid.
        Object[][] data =
        {   {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, encodingName},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, encodingName},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, null},
            {IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, ""},
            {IllegalArgumentException.class, "The divisor must be positive.", 4,  0, encodingName},
            {IllegalArgumentException.class, "The divisor must be positive.", 4, -1, encodingName},
            {IllegalArgumentException.class, "The divisor must be positive.", 4,  -1, null},
            {IllegalArgumentException.class, "The divisor must be positive.", 4,  -1, ""},
            {NullPointerException.class,     "The encoding name must not be null.", 4,  3, null},
            {IllegalArgumentException.class, "The encoding name must not be empty.", 4, 3, ""},
            {null, null, 4, 1, encodingName},
            {null, null, 4, 3, encodingName},
            {null, null, 4, 4, encodingName},
            {null, null, 4, 6, encodingName}
        };
        return Arrays.asList(data);
    }
    
    public VertexCountingEncodingGetEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int divisor, String encodingName) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.divisor = divisor;
        this.encodingName = encodingName;
    }

    @Test
    public void testGetEncoding() {
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        VertexCountingEncoding.getEncoding(maximumInterface, 0, 0, divisor, encodingName);
    }

}
