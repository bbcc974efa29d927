package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This JUnit-test tests the correctness of the constructor in {@link
 * NoIsolatedNodesAutomaton}.
 *
 */
@RunWith(Parameterized.class)
public class SubgraphAutomatonConstructorTest {
    /**
     * By default the rule expects no exception. Any expectation must be registered before the
     * constructor call, because the exception ends the test method.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;
    private String message;

    private NoIsolatedNodesEncoding encoding;
    private Signature signature;

    /**
     * The data for this JUnit-test.
     *
     * @return the data for this JUnit-test.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        //create the needed default values...
        NoIsolatedNodesEncoding encoding =
                NoIsolatedNodesEncoding.getDefaultEncoding(4, 0, 0);

        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        //create the parameters...
        Object[][] data = new Object[][]{
                {NullPointerException.class, null, null, signature},
                {NullPointerException.class, null, null, null},
                {NullPointerException.class, "The signature must not be null.",
                        encoding, null}, {null, null, encoding, signature}};

        // Each row holds the expected exception class, the expected message, the encoding and the
        // signature. A null class means construction must succeed, and a null message means only
        // the exception type is checked.
        return Arrays.asList(data);
    }

    /**
     * Constructs a new JUnit-test for the constructor of {@link
     * NoIsolatedNodesAutomaton}.
     *
     * @param exceptionClass the class of the expected {@link Exception}.
     * @param message        the expected exception's message.
     * @param encoding       the {@code NoIsolatedNodesEncoding} for the automaton.
     * @param signature      the signature for the automaton.
     */
    public SubgraphAutomatonConstructorTest(
            Class<? extends Exception> exceptionClass, String message,
            NoIsolatedNodesEncoding encoding, Signature signature) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.encoding = encoding;
        this.signature = signature;
    }

    @Test
    public void testNoIsolatedNodesAutomaton() {
        // With no expected class, the constructor call below must return normally.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);

            // The message is checked only when a row provides one. The first two rows check the
            // exception type alone.
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // The created automaton is discarded, because the test only checks whether construction
        // throws.
        new NoIsolatedNodesAutomaton(encoding, signature);
    }
}
