/*
 * Runs a parameterized check of the four-argument NoIsolatedNodesAutomatonAction constructor,
 * which uses NoIsolatedNodesEncoding.getDefaultEncoding. Each row supplies the expected exception
 * and message, a maximum interface and a signature. The test arms the rule, constructs the action
 * with inner and outer interface 0, and executes it. Rows with a null exception class are expected
 * to succeed.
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
 * Tests the first constructor of the {@link NoIsolatedNodesAutomatonAction} class (i.e. the one that uses the default
 * encoding).
 * 
 * 
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonActionDefaultConstructorTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private Signature signature;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        Signature simpleSignature = new Signature();
        simpleSignature.add(Operation.getVertex());
        // The interface check runs before the null check on the signature. So -1 with a null
        // signature expects the interface message, while interface 3 with a null signature gets as
        // far as the signature check.
        Object[][] data =
                new Object[][] {
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, simpleSignature },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null },
                        { NullPointerException.class, "The signature must not be null.", 3, null },
                        { null, null, 0, simpleSignature },
                        { null, null, 3, simpleSignature }, };

        return Arrays.asList(data);
    }

    public NoIsolatedNodesAutomatonActionDefaultConstructorTest(Class<? extends Exception> exception,
            String message, int maximumInterface, Signature signature) {

        exceptionClass = exception;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
    }

    @Test
    public void testNoIsolatedNodesAutomatonAction() {

        if (exceptionClass == null) {
            exception = ExpectedException.none();

        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // execute runs only for rows that construct successfully, and in that case it builds the
        // automaton through the factory.
        new NoIsolatedNodesAutomatonAction(maximumInterface, 0, 0, signature).execute();
    }
}
