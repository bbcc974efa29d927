/*
 * Checks how AutomatonFactory.createMinimumVertexAutomaton handles null arguments and a valid
 * encoding with a signature. For each data row the runner builds an instance, the constructor
 * stores the row and fetches the factory, and the test method arms the ExpectedException rule
 * before calling the factory.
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
 * The {@code AutomatonFactoryMinimumVertexTest} tests the method which creates a tree automaton for the minimum vertex
 * encoding, a {@link BoundEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryMinimumVertexTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private BoundEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Left without letters, so the success row requires the factory to accept an empty
        // signature.
        Signature signature = new Signature();
        BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 3);
        
        // Columns are exception class, message, signature and encoding; both-null expects the
        // encoding message, so the encoding is checked ahead of the signature.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryMinimumVertexTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                             final BoundEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateMinimumVertexAutomaton() {
        
        // If the class is null the call must finish without throwing; otherwise the exception must
        // be of the row's class and its message must contain the row's text.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createMinimumVertexAutomaton(encoding, signature);
    }
    
}
