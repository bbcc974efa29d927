/*
 * Parameterized JUnit test for EdgeCountingEncoding.getEncoding that varies the maximum size, the
 * divisor and the encoding name, with inner and outer fixed at 0. Each row expects either a given
 * exception and message or a normal return.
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
public class EdgeCountingEncodingGetEncodingTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();


    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int divisor;
    private String encodingName;


    @Parameterized.Parameters
    public static Collection<Object[]> data ()
    {
        // This is not a fully qualified name, so Class.forName finds it only in the unnamed
        // package. If no class is found there, the rows that use it go through the fallback and
        // still return normally.
        String encodingName = "DefaultEdgeCountingEncoding";

        // These rows fix the order of the checks: a bad maximum is reported before a bad divisor
        // or name, and a bad divisor before a null or empty name. The null and empty names raise
        // their own exceptions only when the sizes are valid.
        return Arrays.asList( new Object[][] {
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, encodingName },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, encodingName },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, null },
            { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 3, "" },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, 0, encodingName },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, -1, encodingName },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, -1, null },
            { IllegalArgumentException.class, "The divisor must be positive.", 4, -1, "" },
            { NullPointerException.class, "The encoding name must not be null.", 4, 3, null },
            { IllegalArgumentException.class, "The encoding name must not be empty.", 4, 3, "" },
            { null, null, 4, 1, encodingName },
            { null, null, 4, 3, encodingName },
            { null, null, 4, 4, encodingName },
            { null, null, 4, 6, encodingName },
        } );
    }


    public EdgeCountingEncodingGetEncodingTest ( Class<? extends Exception> exceptionClass, String message, int maximumInterface, int divisor, String encodingName )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.divisor = divisor;
        this.encodingName = encodingName;
    }


    @Test
    public void testGetEncoding ()
    {
        // A null exception class means the call must complete normally; otherwise the rule checks
        // the thrown type and that its message contains the expected text.
        if ( exceptionClass == null ) exception = ExpectedException.none();
        else {
            exception.expect( exceptionClass );
            exception.expectMessage( message );
        }

        EdgeCountingEncoding.getEncoding( maximumInterface, 0, 0, divisor, encodingName );
    }
}
