/*
 * Checks the colorability automaton's constructor against null arguments through a parameterized
 * JUnit run. data() builds one encoding and a signature holding a connect, fuse, perm, res, trans
 * and vertex operation. Each row then picks which of the two is passed as null and what exception
 * follows. The test method sets the ExpectedException rule from the row and constructs the
 * automaton directly.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ColorabilityAutomatonConstructorTest {
	
	@Rule
    public ExpectedException exception = ExpectedException.none();
	 
	private Class<? extends Exception> exceptionClass;
	private String message;
	private ColorabilityEncoding encoding;
	private Signature signature;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		ColorabilityEncoding encoding = ColorabilityEncoding.getDefaultEncoding(4, 0, 0, 3);
		Signature signature = new Signature();	
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Rows whose encoding is null expect a NullPointerException but give no message, so any
		// message is accepted; a null signature with a valid encoding must carry the signature
		// message.
		Object[][] data = new Object[][] {
			{ NullPointerException.class, null, 									null, 	signature },
			{ NullPointerException.class, null, 									null, 	null },
			{ NullPointerException.class, "The signature must not be null.", 		encoding, 	null },
			{ null, 											null, 					encoding, 	signature },
		};
		
		return Arrays.asList(data);
	}
	
	public ColorabilityAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message, 
			ColorabilityEncoding encoding, Signature signature) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.encoding = encoding;
		this.signature = signature;
	}

	@Test
	public void testColorabilityAutomaton() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}
		}

		// The result is unused; only whether construction throws is tested.
		@SuppressWarnings("unused")
		Automaton aut = new ColorabilityAutomaton(encoding, signature);
	}
}
