/*
 * Checks how AutomatonFactory.createMinimumEdgeAutomaton handles null arguments and a valid
 * encoding with a signature. The runner makes one instance for each data row, the constructor
 * keeps that row and fetches the factory, and the test method sets the expected exception on the
 * rule before the call.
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
 * The {@code AutomatonFactoryMinimumEdgeTest} tests the method which creates a tree automaton for the minimum edge
 * encoding, a {@link BoundEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryMinimumEdgeTest {
    
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private BoundEncoding encoding;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // No letters are added, so the single success row requires the factory to accept an empty
        // signature.
        Signature signature = new Signature();
        BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 3);
        
        // Rows list exception class, message, signature and encoding; the both-null row expects
        // the encoding message, which means the encoding must be rejected before the signature is
        // looked at.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding},
            {NullPointerException.class, "The encoding must not be null.", signature, null},
            {null, null, signature, encoding},
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryMinimumEdgeTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                           final BoundEncoding encoding) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateMinimumEdgeAutomaton() {
        
        // With a null class the call must return normally; otherwise the thrown exception must be
        // of the row's class and its message must contain the row's text.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        factory.createMinimumEdgeAutomaton(encoding, signature);
    }
    
}
