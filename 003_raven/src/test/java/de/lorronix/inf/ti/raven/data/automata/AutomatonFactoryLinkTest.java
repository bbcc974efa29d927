/*
 * Checks how AutomatonFactory.createLinkAutomaton handles null arguments and a valid encoding and
 * signature. The runner builds one instance per data row, the constructor stores the row and
 * fetches the factory, and the test method arms the ExpectedException rule before the call.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The {@code AutomatonFactoryLinkTest} tests the method which creates a tree automaton for the encoding {@link LinkEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryLinkTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private LinkEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Left empty: the only success row passes a signature with no letters, so the factory must
        // accept an empty signature.
        Signature signature = new Signature();
        LinkEncoding encoding = LinkEncoding.getDefaultEncoding(4, 0, 0);
        
        // Rows are exception class, message, signature and encoding; when both are null the
        // encoding message is expected, so the encoding is checked before the signature.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryLinkTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                    final LinkEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateLinkAutomaton() {
        
        // A null class marks the success row, where the call must return without throwing;
        // otherwise the thrown exception must match the class and contain the message.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createLinkAutomaton(encoding, signature);
    }
    
}
