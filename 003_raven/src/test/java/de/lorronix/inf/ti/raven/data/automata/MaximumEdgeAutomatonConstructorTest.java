/*
 * Runs the protected MaximumEdgeAutomaton constructor once per data row and checks that it throws
 * the expected exception type and message, or nothing at all. JUnit calls data once, builds one
 * test instance per row through the constructor, and then runs testMaximumEdgeAutomaton on that
 * instance.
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

/**
 * Test the construction of a {@link MaximumEdgeAutomaton} instance using different input data.
 * 
 */
@RunWith(Parameterized.class)
public class MaximumEdgeAutomatonConstructorTest {
	
	/**
	 * Starts out expecting nothing, so any exception fails the test unless the row arms the rule
	 * first.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	private Class<? extends Exception> exceptionClass;
	private String message;
	
	private BoundEncoding encoding;
	private Signature signature;
	
	/**
	 * Generates the data sets for this test.
	 * 
	 * @return the test data.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		BoundEncoding encoding = BoundEncoding.getDefaultMaximumEncoding(4, 0, 0, 5);
		
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Each row follows the constructor's order: exception class, message, encoding, signature.
		// The first three rows pass a null encoding or signature, and the last row must build
		// without error.
		Object[][] data = new Object[][] {
				{ NullPointerException.class, null, null, signature },
				{ NullPointerException.class, null, null, null },
				{ NullPointerException.class, "The signature must not be null.", encoding, null },
				{ null, null, encoding, signature } };
				
				return Arrays.asList(data);
	}
	
	public MaximumEdgeAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message, BoundEncoding encoding,
			Signature signature) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		
		this.encoding = encoding;
		this.signature = signature;
	}
	
	@Test
	public void testMaximumEdgeAutomaton() {
		if (this.exceptionClass == null)
			exception = ExpectedException.none();
		else {
			exception.expect(this.exceptionClass);
			// With a null message only the exception type is checked; otherwise the message must
			// contain this text.
			if (this.message != null)
				exception.expectMessage(this.message);
		}
		
		// The constructor is protected, so this call works only because the test shares the
		// automaton's package.
		new MaximumEdgeAutomaton(this.encoding, this.signature);
	}
	
}
