package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * JUnit builds one test instance per row returned by data() and runs the test once for each row.
 */
@RunWith(Parameterized.class)
public class AutomatonFactoryDominatingSetTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * The object type of the exception to throw, if an error is expected.
	 */
	private Class<? extends Exception> exceptionClass;

	/**
	 * The message of the exception to throw, if an error is expected.
	 */
	private String message;

	/**
	 * The signature to use.
	 */
	private Signature signature;

	/**
	 * The encoding to use.
	 */
	private DominatingSetEncoding encoding;

	/**
	 * The factory to use.
	 */
	private AutomatonFactory factory;

	/**
	 * Each row holds the expected exception class, the expected message, the signature and the
	 * encoding. This order must match the constructor's parameter order.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		Signature signature = new Signature();			// Legal signature
		DominatingSetEncoding encoding = DominatingSetEncoding.getDefaultEncoding(4, 0, 0, 3);		// Legal encoding
        
		Object[][] input = new Object[][] { 
				{ NullPointerException.class, "The encoding must not be null.", null, null }, 
				{ NullPointerException.class, "The signature must not be null.", null, encoding},
				{ NullPointerException.class, "The encoding must not be null.", signature, null}, 
				{ null, null, signature, encoding } 
		};
		return Arrays.asList(input);
	}
	
	/**
	 * Parameters arrive in row order, with the signature before the encoding.
	 */
	public AutomatonFactoryDominatingSetTest(Class<? extends Exception> exceptionClass, String message, Signature signature, DominatingSetEncoding encoding) {
		this.exceptionClass = exceptionClass;
		this.message		= message;
		this.signature		= signature;
		this.encoding		= encoding;
		// Every row uses the shared singleton. Listeners registered on it elsewhere also apply to
		// the automata built here.
		this.factory		= AutomatonFactory.getFactory();
	}
	
	@Test
	public void testCreateDominatingSetAutomaton() {

		// A row with a null exception class expects the factory call to complete without throwing.
		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// The factory takes the encoding first, the reverse of the order in the rows.
		factory.createDominatingSetAutomaton(encoding, signature);
	}
}
