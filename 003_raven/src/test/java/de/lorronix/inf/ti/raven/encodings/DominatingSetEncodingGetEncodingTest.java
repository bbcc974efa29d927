/*
 * A parameterized JUnit 4 test for getEncoding. It uses the same bound rows as the
 * default-encoding test, plus a column for the encoding name. Rows that combine a bad bound with a
 * null or empty name show that the name checks run last. Because getEncoding falls back to the
 * default encoding whenever the name does not resolve to a suitable class, the success rows pass
 * whether or not "AnotherDominatingSetEncoding" can be loaded.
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
public class DominatingSetEncodingGetEncodingTest {

    @Rule public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int maximumDominatingSetSize;
    private String encodingName;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // One shared name, used by every row that is meant to pass the name checks. It is given to
        // Class.forName unchanged.
        String encodingName = "AnotherDominatingSetEncoding";

        // Rows 05, 06, 11, 12, 17, 18, 22 and 23 pair a bad bound with a null or empty name and
        // still expect the bound message. Rows 24 and 25 are the only ones whose bounds are all
        // valid with a bad name: null gives NullPointerException and "" gives
        // IllegalArgumentException. Rows 26 to 33 combine inner 0 or 2, outer 0 or 3 and size 3 or
        // 6 under maximum 4.
        return Arrays.asList(new Object[][] {
        /* 00 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, encodingName },
        /* 01 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, 3, encodingName },
        /* 02 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, 3, encodingName },
        /* 03 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, encodingName },
        /* 04 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, -1, encodingName },
        /* 05 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, null },
        /* 06 */{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, "" },
        /* 07 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, encodingName },
        /* 08 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1, 3, encodingName },
        /* 09 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, encodingName },
        /* 10 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, -1, encodingName },
        /* 11 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, null },
        /* 12 */{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, "" },
        /* 13 */{ IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, 3, encodingName },
        /* 14 */{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
        /* 15 */{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
        /* 16 */{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, -1, encodingName },
        /* 17 */{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, null },
        /* 18 */{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, "" },
        /* 19 */{ IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, 3, encodingName },
        /* 20 */{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, 0, encodingName },
        /* 21 */{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1, encodingName },
        /* 22 */{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1, null },
        /* 23 */{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 4, 0, 0, -1, "" },
        /* 24 */{ NullPointerException.class, "The encoding name must not be null.", 4, 0, 0, 3, null },
        /* 25 */{ IllegalArgumentException.class, "The encoding name must not be empty.", 4, 0, 0, 3, "" },
        /* 26 */{ null, null, 4, 0, 0, 3, encodingName },
        /* 27 */{ null, null, 4, 2, 0, 3, encodingName },
        /* 28 */{ null, null, 4, 0, 3, 3, encodingName },
        /* 29 */{ null, null, 4, 2, 3, 3, encodingName },
        /* 30 */{ null, null, 4, 0, 0, 6, encodingName },
        /* 31 */{ null, null, 4, 2, 0, 6, encodingName },
        /* 32 */{ null, null, 4, 0, 3, 6, encodingName },
        /* 33 */{ null, null, 4, 2, 3, 6, encodingName },
        });
    }

    /**
     * The arguments arrive positionally from each row, so this order must match the seven columns.
     */
    public DominatingSetEncodingGetEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface, int outerInterface, int maximumDominatingSetSize, String encodingName) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.maximumDominatingSetSize = maximumDominatingSetSize;
        this.encodingName = encodingName;
    }

    @Test
    public void testGetEncoding() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            // The exception type and message substring are registered before the call. The rule
            // then verifies the exception that escapes testGetEncoding.
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // Only the absence of an exception is checked here. The returned encoding, default or
        // reflected, is not inspected.
        DominatingSetEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, maximumDominatingSetSize, encodingName);
    }
}
