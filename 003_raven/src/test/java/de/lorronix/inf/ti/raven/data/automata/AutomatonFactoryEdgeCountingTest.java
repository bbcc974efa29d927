/*
 * Checks, one parameter row at a time, how AutomatonFactory.createEdgeCountingAutomaton validates
 * its four inputs. The data method builds a signature, one encoding and two edge sets, and each
 * row names the expected exception class and message, or null for a call that must succeed. The
 * Parameterized runner builds one test instance per row through the constructor, and the test
 * method arms the ExpectedException rule before calling the factory. Taken together, the rows fix
 * the order of the checks: encoding, then signature, then remainder, then the edge letters.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The {@code AutomatonFactoryEdgeCountingTest} tests the methods which create tree automata for the encoding
 * {@link EdgeCountingEncoding}.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryEdgeCountingTest {
    
    /**
     * JUnit rule that fails the test unless the exception set up in the test method is thrown;
     * left at none, it lets the call return normally.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    /**
     * Expected exception type for the row, or null when the factory call must not throw; in that
     * case the message is null too.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Signature signature;
    private EdgeCountingEncoding encoding;
    private int remainder;
    private Set<Operation.Connect> edgeSet;
    
    private AutomatonFactory factory;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The signature holds only the letter A with 2, so any edge set that contains B with 3
        // carries a letter the factory must reject.
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        int maximumInterface = 4;
        // The last argument is maximumInterface - 1, that is 3; the rows accept remainders 0 and 2
        // but reject 3 and 5 with the range message, so the divisor checked here is 3.
        EdgeCountingEncoding encoding = EdgeCountingEncoding.getDefaultEncoding(maximumInterface, 0, 0, maximumInterface - 1);
        Set<Operation.Connect> firstEdgeSet = new HashSet<>();
        firstEdgeSet.add(Operation.getConnect("A", 2));
        // Copied before B is added, so firstEdgeSet keeps only letters that are in the signature.
        Set<Operation.Connect> secondEdgeSet = new HashSet<>(firstEdgeSet);
        secondEdgeSet.add(Operation.getConnect("B", 3));
        
        // Each row gives exception class, message, signature, encoding, remainder and edge set. A
        // null encoding yields the encoding message even when the signature is null, and a bad
        // remainder yields the range message even with a null edge set or one holding B. Only
        // remainders 0 and 2 let secondEdgeSet reach the letter check.
        final Object[][] data = new Object[][]{
            {NullPointerException.class, "The encoding must not be null.", null, null, -1, null},
            {NullPointerException.class, "The encoding must not be null.", null, null, -1, firstEdgeSet},
            {NullPointerException.class, "The encoding must not be null.", null, null, maximumInterface -1, null},
            {NullPointerException.class, "The encoding must not be null.", null, null, maximumInterface -1, firstEdgeSet},
            {NullPointerException.class, "The signature must not be null.", null, encoding, -1, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding, -1, firstEdgeSet},
            {NullPointerException.class, "The signature must not be null.", null, encoding, maximumInterface -1, null},
            {NullPointerException.class, "The signature must not be null.", null, encoding, maximumInterface -1, firstEdgeSet},
            {NullPointerException.class, "The encoding must not be null.", signature, null, -1, null},
            {NullPointerException.class, "The encoding must not be null.", signature, null, -1, firstEdgeSet},
            {NullPointerException.class, "The encoding must not be null.", signature, null, maximumInterface -1, null},
            {NullPointerException.class, "The encoding must not be null.", signature, null, maximumInterface -1, firstEdgeSet},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, -1, null},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, -1, firstEdgeSet},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface -1, null},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface -1, firstEdgeSet},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface -1, secondEdgeSet},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface +1, null},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface +1, firstEdgeSet},
            {IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", signature, encoding, maximumInterface +1, secondEdgeSet},
            {IllegalArgumentException.class, "The letter is illegal, i.e. it is not contained in the signature.", signature, encoding, 0, secondEdgeSet},
            {IllegalArgumentException.class, "The letter is illegal, i.e. it is not contained in the signature.", signature, encoding, 2, secondEdgeSet},
            {null, null, signature, encoding, 0, firstEdgeSet},
            {null, null, signature, encoding, 2, firstEdgeSet}
        };
        return Arrays.asList(data);
    }
    
    public AutomatonFactoryEdgeCountingTest(final Class<? extends Exception> exceptionClass, final String message, final Signature signature,
                                             final EdgeCountingEncoding encoding, final int remainder, final Set<Operation.Connect> edgeSet) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;
        this.remainder = remainder;
        this.edgeSet = edgeSet;
        
        factory = AutomatonFactory.getFactory();
    }
    
    @Test
    public void testCreateEdgeCountingAutomaton() {
        
        // expectMessage matches when the thrown message contains the given text, so each row
        // message must be part of the factory's message.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        
        // The result is ignored; a success row only needs the call to finish without throwing.
        factory.createEdgeCountingAutomaton(encoding, signature, remainder, edgeSet);
    }
    
}
