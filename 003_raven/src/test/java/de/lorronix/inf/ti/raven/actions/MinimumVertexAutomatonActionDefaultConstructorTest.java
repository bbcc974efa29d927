/*
 * Runs a parameterized check of the five-argument MinimumVertexAutomatonAction constructor that
 * uses the default bound encoding. Each data() row supplies the expected exception and message,
 * the maximum interface, the signature and the minimum. The test arms the ExpectedException rule,
 * constructs the action with inner and outer interface 0, and executes it. Rows with a null
 * exception class are expected to complete normally.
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
 * Tests the constructor of the {@link MinimumVertexAutomatonAction} class that uses the default encoding.
 * 
 * 
 */
@RunWith(Parameterized.class)
public class MinimumVertexAutomatonActionDefaultConstructorTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface, minimum;
    private Signature signature;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        Signature simpleSignature = new Signature();
        simpleSignature.add(Operation.getVertex());

        // The constructor checks the maximum interface first, then the signature, then the
        // minimum. So a row with interface -1 and a null signature expects the interface message,
        // and a row with a null signature and minimum -1 expects the signature message.
        Object[][] data =
                new Object[][] {
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, 3 },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                null, 3 },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, -1 },
                        { NullPointerException.class, "The signature must not be null.", 0, null, 3 },
                        { NullPointerException.class, "The signature must not be null.", 0, null, -1 },
                        { IllegalArgumentException.class, "The minimum numbers of vertices must not be negative.", 0, simpleSignature, -1 },
                        { null, null, 3, simpleSignature, 0 },
                        { null, null, 3, simpleSignature, 1 },
                        { null, null, 3, simpleSignature, 3 },
                        { null, null, 3, simpleSignature, 5 }, };

        return Arrays.asList(data);
    }

    public MinimumVertexAutomatonActionDefaultConstructorTest(Class<? extends Exception> exception, String message,
            int maximumInterface, Signature signature, int minimum) {

        exceptionClass = exception;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
        this.minimum = minimum;
    }

    @Test
    public void testMinimumVertexAutomatonAction() {

        if (exceptionClass == null) {
            exception = ExpectedException.none();

        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // With maximum interface 3 and inner and outer interface 0, valid rows reach
        // BoundEncoding.getDefaultMinimumEncoding and then the factory inside execute. Minimums 0,
        // 1, 3 and 5 are all expected to build, including 5, which is larger than the interface
        // size.
        new MinimumVertexAutomatonAction(maximumInterface, 0, 0, signature, minimum).execute();
    }
}
