/*
 * Checks how AutomatonFactory.createMaximumEdgeAutomaton handles null arguments and one valid
 * encoding and signature. For each data row the runner creates an instance, the constructor keeps
 * the row and gets the factory, and the test method sets up the expected exception before making
 * the call.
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
 * The {@code AutomatonFactoryMaximumEdgeTest} tests the method which creates a tree automaton for the maximum edge
 * encoding, a {@link BoundEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryMaximumEdgeTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private BoundEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Nothing is added, so the success row requires the factory to accept a signature with no
        // letters.
        Signature signature = new Signature();
        BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 3);
        
        // Columns are exception class, message, signature and encoding; both-null expects the
        // encoding message, which means the encoding is validated before the signature.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryMaximumEdgeTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                    final BoundEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateMaximumEdgeAutomaton() {
        
        // For the success row no expectation is set and the call must not throw; otherwise the
        // exception must be of the row's class and its message must contain the row's text.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createMaximumEdgeAutomaton(encoding, signature);
    }
    
}
