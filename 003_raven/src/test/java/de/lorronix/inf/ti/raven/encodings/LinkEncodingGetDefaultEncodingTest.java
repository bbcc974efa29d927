/*
 * Parameterized JUnit test for LinkEncoding.getDefaultEncoding over maximum, inner and outer
 * sizes, where each row names the expected exception and message, or null for a normal return.
 */
package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith( Parameterized.class )
public class LinkEncodingGetDefaultEncodingTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;


    @Parameterized.Parameters
    public static Collection<Object[]> data ()
    {
        // The error rows show the order of the checks (maximum, then inner, then outer), so (0,
        // -1, -1) reports the inner message although the outer size is also negative. The passing
        // rows cover the inclusive bounds, with inner or outer equal to the maximum of 4.
        return Arrays.asList( new Object[][] {
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1 },

            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0 },
            { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1 },
            { IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4, 5, 0 },

            { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1 },
            { IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5 },

            { null, null, 4, 0, 0 },
            { null, null, 4, 2, 0 },
            { null, null, 4, 0, 2 },
            { null, null, 4, 2, 2 },
            { null, null, 4, 4, 0 },
            { null, null, 4, 0, 4 },
            { null, null, 4, 4, 2 }
        } );
    }


    /**
     * The Parameterized runner creates an instance with each row's five values, taken in the order
     * of the array.
     */
    public LinkEncodingGetDefaultEncodingTest ( Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
    }


    @Test
    public void testLinkEncodingGetDefaultEncoding ()
    {
        // With no exception class the call must finish without throwing; otherwise the rule
        // requires both the exception type and a message that contains the given text.
        if ( exceptionClass == null ) exception = ExpectedException.none();
        else {
            exception.expect( exceptionClass );
            exception.expectMessage( message );
        }

        // The returned encoding is not inspected, so a passing row only shows that the call did
        // not throw.
        LinkEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface );
    }
}
