/*
 * Checks how AutomatonFactory.createNoIsolatedNodesAutomaton handles null arguments and a valid
 * encoding with a signature. The Parameterized runner creates one instance per data row, the
 * constructor records the row and obtains the factory, and the single test method arms the
 * ExpectedException rule before making the call.
 */
package de.lorronix.inf.ti.raven.data.automata;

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
 * The {@code AutomatonFactoryNoIsolatedNodesTest} tests the method which creates a tree automaton for the encoding
 * {@link NoIsolatedNodesEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryNoIsolatedNodesTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private NoIsolatedNodesEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // No letters are added, so the success row requires the factory to build an automaton for
        // an empty signature.
        Signature signature = new Signature();
        NoIsolatedNodesEncoding encoding = NoIsolatedNodesEncoding.getDefaultEncoding(4, 0, 0);
        
        // Rows are exception class, message, signature and encoding; when both are null the
        // encoding message is expected, so the encoding is validated before the signature.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryNoIsolatedNodesTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                           final NoIsolatedNodesEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateNoIsolatedNodesAutomaton() {
        
        // For the success row no expectation is armed and the call must not throw; otherwise the
        // thrown exception must match the row's class and its message must contain the row's text.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createNoIsolatedNodesAutomaton(encoding, signature);
    }
    
}
