/*
 * Checks how the DominatingSetAutomaton constructor reacts to null arguments. Each data row gives
 * the expected exception class, or null for none, an optional message fragment, the encoding and
 * the signature. The test arms the ExpectedException rule from these values before calling the
 * constructor, so the rule decides pass or fail, not an assertion.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class DominatingSetAutomatonConstructorTest{
	
	/**
	 * Starts as none, so a row that expects no exception fails on any thrown one.
	 */
	@Rule
    public ExpectedException exception = ExpectedException.none();
	
	@Parameterized.Parameters
    public static Collection<Object[]> data(){
		DominatingSetEncoding encoding = DominatingSetEncoding.getDefaultEncoding(4, 0, 0, 3);
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Only row 2 checks a message; rows 0 and 1 accept any NullPointerException text.
		Object[][] data = new Object[][] {
                // 0. Encoding null
                { NullPointerException.class, null, null, signature },
                // 1. All arguments null
                { NullPointerException.class, null, null, null },
                // 2. Signature null
                { NullPointerException.class, "The signature must not be null.", encoding, null },
                // 3. All arguments not null
                { null, null, encoding, signature },
        };

        return Arrays.asList(data);
    }

    private Class<? extends Exception> exceptionClass;
    private String message;
    private DominatingSetEncoding encoding;
    private Signature signature;

    public DominatingSetAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message,
    		DominatingSetEncoding encoding, Signature signature){
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.encoding = encoding;
        this.signature = signature;
    }
    
    @Test
    public void testDominatingSetAutomaton(){
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else{
            // The expectation must be set before the constructor runs, because the statements
            // after a throwing call are never reached.
            exception.expect(exceptionClass);
            // expectMessage passes if the thrown message contains this text; it does not have to
            // match exactly.
            if (message != null)
                exception.expectMessage(message);
        }
    	// The new object is discarded; only whether the constructor throws, and what it throws,
    	// counts.
    	new DominatingSetAutomaton(encoding, signature);
    }	
}
