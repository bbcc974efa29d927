/*
 * Parameterized JUnit test that calls EdgeCountingEncoding.getDefaultEncoding with inner and outer
 * sizes fixed at 0 and checks, row by row, either the expected exception class and message or a
 * normal return.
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
public class EdgeCountingEncodingGetDefaultEncodingTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();


    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int divisor;


    @Parameterized.Parameters
    public static Collection<Object[]> data ()
    {
        // The row (-1, -1) expects the maximum-interface message and not the divisor message,
        // because the maximum is checked first. The row with divisor 6 and maximum 4 passes, which
        // shows the divisor has no upper bound.
        return Arrays.asList( new Object[][] {
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3 },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1 },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, 0 },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, -1 },
            { null, null, 4, 1 },
            { null, null, 4, 3 },
            { null, null, 4, 4 },
            { null, null, 4, 6 }
        } );
    }


    public EdgeCountingEncodingGetDefaultEncodingTest ( Class<? extends Exception> exceptionClass, String message, int maximumInterface, int divisor )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.divisor = divisor;
    }


    @Test
    public void testGetDefaultEncoding ()
    {
        // A row with no exception class must return without throwing; otherwise expectMessage
        // passes when the thrown message contains the given text.
        if ( exceptionClass == null ) exception = ExpectedException.none();
        else {
            exception.expect( exceptionClass );
            exception.expectMessage( message );
        }

        EdgeCountingEncoding.getDefaultEncoding( maximumInterface, 0, 0, divisor );
    }
}
