/*
 * Parameterized JUnit test that calls AutomatonFactory.createVertexCountingAutomaton once for each
 * row of data(). Each row names the expected exception class and message, followed by the
 * signature, encoding and remainder to pass. The constructor stores a row's five values and
 * fetches the factory, and the test method arms the ExpectedException rule from them before the
 * single call. Rows that combine a null argument with an out-of-range remainder show that the null
 * checks must run before the remainder check, and that the encoding is checked before the
 * signature.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests the method of {@link AutomatonFactory}
 * to create a vertex counting automaton. The tested method is
 * {@link AutomatonFactory#createVertexCountingAutomaton(VertexCountingEncoding, Signature, int)}.
 *
 * @see AutomatonFactory#createVertexCountingAutomaton(VertexCountingEncoding, Signature, int)
 */
@RunWith(value = Parameterized.class)
public class AutomatonFactoryVertexCountingTest {

    /**
     * The rule starts empty for each instance and only rows with an exception class arm it, so a
     * row with a null class fails if the call throws.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * True exception class.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Exception message.
     */
    private String message;

    /**
     * Test signature.
     */
    private Signature signature;

    /**
     * Test encoding.
     */
    private VertexCountingEncoding encoding;

    /**
     * Test remainder.
     */
    private int remainder;

    /**
     * Test automaton factory.
     */
    private AutomatonFactory factory;


    /**
     * Gets the test data.
     *
     * @return The test data.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        // A single connect operation makes up the signature, and the same instance is shared by
        // every row that passes a signature.
        final Signature signature = new Signature();

        signature.add(Operation.getConnect("A", 2));

        // maximumInterface is the first encoding argument, and maximumInterface - 1, which is 3,
        // is passed as the last one. The rows reject remainder 3 and accept 2, so 3 acts as the
        // exclusive bound on the remainder.
        final int maximumInterface = 4;
        final VertexCountingEncoding encoding =
            VertexCountingEncoding.getDefaultEncoding(maximumInterface, 0, 0, maximumInterface - 1);
        // Remainders -1 (below 0), 3 (equal to the bound) and 5 (above it) must give the range
        // error, while 0 and 2, the lower end and the value just under the bound, must succeed.
        // The first row, with both objects null, expects the encoding message, so the encoding is
        // checked before the signature. The null rows carry invalid remainders so that their
        // expected message shows the null checks win.
        final Object[][] data =
            { { NullPointerException.class, "The encoding must not be null.", null, null, -1 },
              { NullPointerException.class, "The encoding must not be null.", null, null, maximumInterface - 1 }, {
                                                                                                                   NullPointerException.class,
                                                                                                                   "The signature must not be null.",
                                                                                                                   null,
                                                                                                                   encoding,
                                                                                                                   -1 },
              { NullPointerException.class, "The signature must not be null.", null, encoding, maximumInterface - 1 }, {
                                                                                                                         NullPointerException.class,
                                                                                                                         "The encoding must not be null.",
                                                                                                                         signature,
                                                                                                                         null,
                                                                                                                         -1 },
              { NullPointerException.class, "The encoding must not be null.", signature, null,
                maximumInterface - 1 }, {
                                          IllegalArgumentException.class,
                                          "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",
                                          signature, encoding, -1 }, {
                                                                       IllegalArgumentException.class,
                                                                       "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",
                                                                       signature, encoding, maximumInterface - 1 }, {
                                                                                                                     IllegalArgumentException.class,
                                                                                                                     "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",
                                                                                                                     signature,
                                                                                                                     encoding,
                                                                                                                     maximumInterface
                                                                                                                         + 1 },
              { null, null, signature, encoding, 0 }, { null, null, signature, encoding, 2 } };
        // Each array becomes one constructor call, so entries must keep the order class, message,
        // signature, encoding, remainder. The int remainder is autoboxed in the row and unboxed
        // when passed to the constructor.
        return Arrays.asList(data);
    }


    /**
     * Creates a new test object and initializes the parameters of this
     * test.
     *
     * @param exceptionClass True exception class.
     * @param message Exception message.
     * @param signature Test signature.
     * @param encoding Test encoding.
     * @param remainder Test remainder.
     */
    public AutomatonFactoryVertexCountingTest(Class<? extends Exception> exceptionClass, String message,
        Signature signature, VertexCountingEncoding encoding, int remainder) {

        // Values are kept as given; the nulls are deliberate and reach the factory unchanged.
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        this.remainder = remainder;

        this.factory = AutomatonFactory.getFactory();
    }


    /**
     * Tests the method to create a vertex counting automaton.
     */
    @Test
    public void testCreateEdgeCountingAutomaton() {

        // With no exception class the row must return normally. Otherwise the class and a message
        // substring are registered before the call, because the rule only checks exceptions thrown
        // after it is armed.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        // The automaton is discarded; only whether the call throws, and what it throws, decides
        // the row.
        factory.createVertexCountingAutomaton(this.encoding, this.signature, this.remainder);
    }

}
