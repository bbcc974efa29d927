/*
 * Parameterized JUnit test of the six-argument VertexCountingAutomatonAction constructor, which
 * uses the default encoding. Each row of data gives the expected exception class and message,
 * followed by maximum interface, signature, divisor and remainder. A null class marks a row that
 * must construct and execute without throwing. Inner and outer interface are fixed at 0.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class VertexCountingAutomatonActionDefaultConstructorTest {
	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private int divisor;
	private int remainder;
	private Signature signature;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The signature holds two connect operations plus the fuse, perm, res, trans and vertex
		// operations, and it is shared across rows.
		Signature signature = new Signature();
		signature.add(Operation.Connect.getConnect("A", 2));
		signature.add(Operation.Connect.getConnect("B", 3));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		// Rows with several bad values expect the message of the earliest check. Maximum interface
		// -1 with divisor -1 reports the interface message, and a null signature with divisor -1
		// reports the null message, since the signature is checked before the divisor. The
		// remainder rows use divisor 3, so -1, 3 and 5 fall outside 0 to 2, while 0 and 1 pass.
		Object[][] data = new Object[][]{
			// Test exceptions when creating the action with invalid attributes.
			// The maximum interface size must not be negative.
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, 3, 0 },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,   null, 3, 0 },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, -1, 0 },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature,  3, -1 },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature,  3, 4 },
			// The signature must not be null.
			{ NullPointerException.class, "The signature must not be null.",  4, null, -1, -1 },
			{ NullPointerException.class, "The signature must not be null.",  4, null,  3, -1 },
			{ NullPointerException.class, "The signature must not be null.",  4, null, -1,  1 },
			// The divisor must be positive.
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature,  0, -1 },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature,  0,  1 },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature, -1, -1 },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature, -1,  1 },
			// The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3, -1 },
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3,  3 },
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3,  5 },
			// Then test all valid arguments.
			{ null, null, 4, signature,  3, 0 },
			{ null, null, 4, signature,  3, 1 },
			{ null, null, 4, signature,  6, 1 },
			{ null, null, 4, signature,  6, 4 }
		};
		return Arrays.asList(data);
	}
	
	/**
	 * Arguments arrive in the column order of data; the class and message are null for valid rows.
	 */
	public VertexCountingAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, Signature signature, int divisor, int remainder) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.divisor = divisor;
		this.remainder = remainder;
	}
	
	/**
	 * Checks that the exception class and its message are matching the expected values.
	 */
	@Test
	public void testVertexCountingAutomatonAction() {
		// A null exception class means that no exception is expected.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The message is matched by containment, so it only needs to appear within the thrown
			// exception's message.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// execute is called after construction succeeds, so a valid row also fails if building the
		// default encoding or the automaton throws.
		new VertexCountingAutomatonAction(maximumInterface, 0, 0, signature, divisor, remainder).execute();
	}
}
