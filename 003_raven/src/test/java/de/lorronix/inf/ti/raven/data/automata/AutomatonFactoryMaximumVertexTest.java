/*
 * Checks how AutomatonFactory.createMaximumVertexAutomaton responds to null arguments and to a
 * valid encoding with a signature. The runner creates one test instance per data row, the
 * constructor records the row and obtains the factory, and the test method arms the
 * ExpectedException rule before calling the factory.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The {@code AutomatonFactoryMaximumVertexTest} tests the method which creates a tree automaton for the maximum vertex
 * encoding, a {@link BoundEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryMaximumVertexTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private BoundEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Kept without letters, so the success row requires the factory to accept an empty
        // signature.
        Signature signature = new Signature();
        BoundEncoding encoding = BoundEncoding.getDefaultMaximumEncoding(4, 0, 0, 3);
        
        // Each row is exception class, message, signature and encoding; with both null the
        // encoding message is expected, so the encoding check comes before the signature check.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryMaximumVertexTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                             final BoundEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateMaximumVertexAutomaton() {
        
        // A null class means the call must complete without throwing; otherwise both the exception
        // type and the text contained in its message must match the row.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createMaximumVertexAutomaton(encoding, signature);
    }
    
}
