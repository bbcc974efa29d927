/*
 * Runs a parameterized check of the NoIsolatedNodesAutomatonAction constructor that takes an
 * encoding name. Every data() row gives the expected exception and message, a maximum interface
 * size, a signature and an encoding name. The test arms the ExpectedException rule, constructs the
 * action with inner and outer interface 0, and calls execute. Rows whose exception class is null
 * expect the action to be built through NoIsolatedNodesEncoding.getEncoding and the factory
 * without throwing.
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
 * Tests the constructor of the {@link NoIsolatedNodesAutomatonAction} class.
 * 
 * 
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonActionConstructorTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;
    private int maximumInterface;
    private Signature signature;
    private String encodingName;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        Signature simpleSignature = new Signature();
        simpleSignature.add(Operation.getVertex());
        // The name passed to NoIsolatedNodesEncoding.getEncoding in rows where the name itself is
        // not under test.
        String encoding = "DefaultNoIsolatedNodesEncoding";

        // The constructor checks the maximum interface, then the signature, then a null encoding
        // name, then an empty one. Each row with several faults expects the first check that
        // fails. For example, interface -1 with an empty name gives the interface message, and a
        // null signature with a null name gives the signature message.
        Object[][] data =
                new Object[][] {
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                null, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, encoding },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, null },
                        { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
                                simpleSignature, "" },
                        { NullPointerException.class, "The signature must not be null.", 0, null, encoding },
                        { NullPointerException.class, "The signature must not be null.", 0, null, null },
                        { NullPointerException.class, "The signature must not be null.", 0, null, "" },
                        { NullPointerException.class, "The encoding name must not be null.", 0, simpleSignature, null },
                        { IllegalArgumentException.class, "The encoding name must not be empty.", 0, simpleSignature, "" },
                        { null, null, 0, simpleSignature, encoding },
                        { null, null, 3, simpleSignature, encoding }, };

        return Arrays.asList(data);
    }

    public NoIsolatedNodesAutomatonActionConstructorTest(Class<? extends Exception> exception, String message,
            int maximumInterface, Signature signature, String encoding) {

        exceptionClass = exception;
        this.message = message;
        this.maximumInterface = maximumInterface;
        this.signature = signature;
        encodingName = encoding;
    }

    @Test
    public void testNoIsolatedNodesAutomatonAction() {

        if (exceptionClass == null) {
            exception = ExpectedException.none();

        } else {
            exception.expect(exceptionClass);
            // expectMessage matches by substring, so the check passes as long as the constructor's
            // message contains this text.
            exception.expectMessage(message);
        }

        // Inner and outer interface 0 stay within any non-negative maximum, so only the row values
        // decide whether construction fails.
        new NoIsolatedNodesAutomatonAction(maximumInterface, 0, 0, signature, encodingName).execute();
    }
}
