/*
 * Runs the MinimumEdgeAutomaton constructor once per parameter row and checks that null arguments
 * raise a NullPointerException, while a valid encoding and signature construct without error. Each
 * row gives the expected exception class or null, an optional expected message, the encoding and
 * the signature. The test method turns these into ExpectedException expectations before the call.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonConstructorTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();
    private Class<? extends Exception> exceptionClass;
    private String message;
    private BoundEncoding encoding;
    private Signature signature;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // One shared encoding, plus a signature with two Connect operations of arity 2 and one
        // each of Fuse, Perm, Res, Trans and Vertex.
        BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 5);
        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // The rows are: null encoding, both null, null signature with its exact message, and
        // finally a valid pair that must not throw.
        Object[][] data = { { NullPointerException.class, null, null, signature },
            { NullPointerException.class, null, null, null },
            { NullPointerException.class, "The signature must not be null.", encoding, null },
            { null, null, encoding, signature } };

        return Arrays.asList(data);
    }

    public MinimumEdgeAutomatonConstructorTest(
            Class<? extends Exception> exceptionClass, String message, BoundEncoding encoding,
            Signature signature) {

        this.exceptionClass = exceptionClass;
        this.message = message;
        this.encoding = encoding;
        this.signature = signature;
    }

    @Test
    public void testMinimumEdgeAutomaton() {
        if (exceptionClass == null) {
            // A null exception class means the constructor must complete normally.
            this.exception = ExpectedException.none();
        } else {
            this.exception.expect(exceptionClass);
            if (message != null)
                this.exception.expectMessage(message);
        }

        // The result is discarded; only the thrown exception, or its absence, is checked.
        new MinimumEdgeAutomaton(encoding, signature);
    }
}
