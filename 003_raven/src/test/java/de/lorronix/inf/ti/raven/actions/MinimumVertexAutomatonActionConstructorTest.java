/*
 * Runs a parameterized check of the six-argument MaximumVertexAutomatonAction constructor, the one
 * that takes an encoding name. Each row of data() becomes one test instance. A row holds an
 * expected exception class and message, a maximum interface size, a signature, a vertex bound and
 * an encoding name. The test method arms the ExpectedException rule from those fields, builds the
 * action with inner and outer interface fixed at 0, and then calls execute. Rows whose exception
 * class is null expect construction and execution to finish without throwing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the constructor of the {@link MaximumVertexAutomatonAction} class that takes an encoding name.
 * 
 * 
 */
@RunWith(Parameterized.class)
public class MinimumVertexAutomatonActionConstructorTest {

    /**
     * JUnit applies this rule around each test. It starts out expecting nothing, and the test
     * method arms it for each row before the constructor runs.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    /**
     * maximum holds the vertex bound that is passed as the fifth constructor argument.
     */
    private int maximumInterface, maximum;
    private Signature signature;
    private String encodingName;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        Signature simpleSignature = new Signature();
        simpleSignature.add(Operation.getVertex());
        // The encoding name handed over in every row where the encoding name itself is not the
        // fault under test.
        String encoding = "DefaultMaximumBoundEncoding";

        // Rows that combine several bad inputs expect the message of just one check. For example,
        // maximum interface -1 with a null signature still expects the interface message. These
        // rows therefore fix the order in which the arguments are checked: interface size, then
        // signature, then bound, then encoding name.
        Object[][] data =
                new Object[][] {
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, 3, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                null, 3, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, -1, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, 3, null },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, 3, "" },
                        { NullPointerException.class, "The signature must not be null.", 0, null, 3, encoding },
                        { NullPointerException.class, "The signature must not be null.", 0, null, -1, encoding },
                        { NullPointerException.class, "The signature must not be null.", 0, null, 3, null },
                        { NullPointerException.class, "The signature must not be null.", 0, null, 3, "" },
                        { IllegalArgumentException.class, "The maximum number of vertices must not be negative.", 0, simpleSignature, -1,
                                encoding },
                        { IllegalArgumentException.class, "The maximum number of vertices must not be negative.", 0, simpleSignature, -1,
                                null }, { IllegalArgumentException.class, "The maximum number of vertices must not be negative.", 0, simpleSignature, -1,
                                "" }, { NullPointerException.class, "The encoding name must not be null.", 0, simpleSignature, 3, null },
                        { IllegalArgumentException.class, "The encoding name must not be empty.", 0, simpleSignature, 3, "" },
                        { null, null, 3, simpleSignature, 0, encoding },
                        { null, null, 3, simpleSignature, 1, encoding },
                        { null, null, 3, simpleSignature, 3, encoding },
                        { null, null, 3, simpleSignature, 5, encoding }, };

        return Arrays.asList(data);
    }

    /**
     * The parameter order matches the columns of each data row, because Parameterized passes them
     * by position. Reordering either side breaks every row.
     */
    public MinimumVertexAutomatonActionConstructorTest(Class<? extends Exception> exception, String message,
            int maximumInterface, Signature signature, int maximum, String encoding) {

        exceptionClass = exception;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
        this.maximum = maximum;
        encodingName = encoding;
    }

    @Test
    public void testMaximumVertexAutomatonAction() {

        if (exceptionClass == null) {
            exception = ExpectedException.none();

        } else {
            // expectMessage passes when the thrown message contains this text, so the text must
            // stay a substring of what the constructor throws.
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // Inner and outer interface are fixed at 0, which never exceeds a non-negative maximum
        // interface, so only the row values can cause a failure. execute runs only if construction
        // succeeds.
        new MaximumVertexAutomatonAction(maximumInterface, 0, 0, signature, maximum, encodingName).execute();
    }
}
