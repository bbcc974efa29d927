/*
 * Checks that the factory's vertex-cover creation rejects a null encoding or signature with a
 * NullPointerException and a matching message, and accepts a valid pair. Each row of data()
 * becomes one test instance through the constructor, which stores the expected exception and the
 * arguments. The single test method turns these into expectations on the ExpectedException rule
 * before calling the factory.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class AutomatonFactoryVertexCoverTest {
	
	@Rule
    public ExpectedException exception = ExpectedException.none();
	 
	private Class<? extends Exception> exceptionClass;
	private String message;
	private Signature signature;
	private VertexCoverEncoding encoding;
	private AutomatonFactory factory;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		Signature signature = new Signature();	
		VertexCoverEncoding encoding = VertexCoverEncoding.getDefaultEncoding(4, 0, 0, 3);
		
		// Columns are exception class, message, signature, encoding; the first row, with both
		// null, expects the encoding message, so the encoding must be reported before the
		// signature.
		Object[][] data = new Object[][] {// exception class, message
			{ NullPointerException.class, 		"The encoding must not be null.", 	null, 	null },
			{ NullPointerException.class, 		"The signature must not be null.", 	null, 	encoding  },
			{ NullPointerException.class, 		"The encoding must not be null.", 	signature, 	null },
			{ null, 													  null, 	signature, 	encoding  }
		};
		
		return Arrays.asList(data);
	}
	
	public AutomatonFactoryVertexCoverTest(Class<? extends Exception> exceptionClass, String message, 
			Signature signature, VertexCoverEncoding encoding) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.signature = signature;
		this.encoding = encoding;
		this.factory = AutomatonFactory.getFactory();
	}

	@Test
	public void testCreateVertexCoverAutomaton() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// With a null exception class this call must finish without throwing.
		factory.createVertexCoverAutomaton(encoding, signature);
	}

}
