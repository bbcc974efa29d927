/*
 * Checks the argument validation of the EdgeCountingAutomaton constructor with JUnit's
 * Parameterized runner. data() builds one encoding, one signature and two edge sets, and each row
 * of its table becomes one test instance whose constructor stores the six values. The single test
 * method sets up the ExpectedException rule from the row's exception class and message and then
 * calls the constructor. A row passes only if construction throws as described, or returns
 * normally when the class is null. The rows are arranged so that the expected exception shows
 * which check must come first when several arguments are bad at once.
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

@RunWith(Parameterized.class)
public class VertexCountingAutomatonConstructorTest {
    
    /**
     * JUnit requires a rule field to be public; each test instance starts with a rule that expects
     * nothing, and expect and expectMessage configure it before the constructor call.
     */
    @Rule public ExpectedException exception = ExpectedException.none();
    
    /**
     * Null means the row expects construction to succeed.
     */
    private Class<? extends Exception> exceptionClass;
    /**
     * Null means any message is accepted; otherwise the thrown message must contain this text.
     */
    private String message;
    private EdgeCountingEncoding encoding;
    private Signature signature;
    private int remainder;
    private Set<Operation.Connect> edgeSet;
    
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // The rows below expect remainders 0, 1 and 2 to be accepted with this encoding, and -1
        // and 4 to be rejected by the range check.
        EdgeCountingEncoding encoding = EdgeCountingEncoding.getDefaultEncoding(4, 0, 0, 3);
        Signature signature = new Signature();
        
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        
        // Both letters are connect operations of the signature, so this set passes the letter
        // check.
        Set<Operation.Connect> edgeSet = new HashSet<>(Arrays.asList(
                        new Operation.Connect[] {
                                Operation.getConnect("A", 2),
                                Operation.getConnect("B", 2)
                        }));
        
        // C is not in the signature, so the row using this set expects it to be rejected as an
        // illegal letter.
        Set<Operation.Connect> invalidEdgeSet = new HashSet<>(Arrays.asList(new Operation.Connect[] {
                        Operation.getConnect("A", 2),
                        Operation.getConnect("C", 2)
        }));
        
        // Rows with a null encoding expect a NullPointerException with any message, whatever else
        // is wrong. The signature rows expect the signature message even with a bad remainder or a
        // null edge set, and the remainder rows expect the range message even with a null edge
        // set. Together they require the checks to run in the order encoding, signature,
        // remainder, edge set. The last three rows are valid and must not throw.
        Object[][] data = new Object[][] {
                // exceptionClass,                       exception message,                                                                   encoding, signature, remainder, edgeSet
                {NullPointerException.class,             null,                                                                                null,     signature,   1,         edgeSet},
                {NullPointerException.class,             null,                                                                                null,     null,        1,         edgeSet},
                {NullPointerException.class,             null,                                                                                null,     signature,   -1,        edgeSet},
                {NullPointerException.class,             null,                                                                                null,     signature,   1,         null},
                {NullPointerException.class,             "The signature must not be null.",                                                   encoding, null,        1,         edgeSet},
                {NullPointerException.class,             "The signature must not be null.",                                                   encoding, null,        -1,        edgeSet},
                {NullPointerException.class,             "The signature must not be null.",                                                   encoding, null,        1,         null},
                {IllegalArgumentException.class,         "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  encoding, signature,   -1,        edgeSet},
                {IllegalArgumentException.class,         "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  encoding, signature,   -1,        null},
                {IllegalArgumentException.class,         "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  encoding, signature,   4,         edgeSet},
                {IllegalArgumentException.class,         "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  encoding, signature,   4,         null},
                {NullPointerException.class,             "The edge set must not be null.",                                                    encoding, signature,   1,         null},
                {IllegalArgumentException.class,         "The letter is illegal, i.e. it is not contained in the signature.",                 encoding, signature,   1,         invalidEdgeSet},
                {null,                                   null,                                                                                encoding, signature,   0,         edgeSet},
                {null,                                   null,                                                                                encoding, signature,   1,         edgeSet},
                {null,                                   null,                                                                                encoding, signature,   2,         edgeSet}
        };
        
        return Arrays.asList(data);
    }
    
    /**
     * JUnit calls this once per row of data() and passes the row's elements in column order, so
     * the parameter order must match the table.
     */
    public VertexCountingAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message,
                                                  EdgeCountingEncoding encoding, Signature signature, int remainder,
                                                  Set<Operation.Connect> edgeSet) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.encoding = encoding;
        this.signature = signature;
        this.remainder = remainder;
        this.edgeSet = edgeSet;
    }
    
    @Test
    public void testEdgeCountingAutomaton() {
        // A row without an exception class leaves the rule expecting nothing, so any exception
        // from the constructor fails the test.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            
            if (message != null) {
                // expectMessage checks that the thrown message contains this text, so a longer
                // message still passes.
                exception.expectMessage(message);
            }
        }
        
        // The created automaton is discarded; the test checks only whether and how construction
        // throws.
        new EdgeCountingAutomaton(encoding, signature, remainder, edgeSet);
    }
}
