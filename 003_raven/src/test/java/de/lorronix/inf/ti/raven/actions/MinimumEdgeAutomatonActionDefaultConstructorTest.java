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

/**
 * Each row holds the exception class, the message, the maximum interface, the signature and the
 * minimum. A null class means construction and execute() must succeed.
 */
@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonActionDefaultConstructorTest {

	/**
	 * Provides the test data.
	 * 
	 * @return the test data
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// signature
		Signature signature = new Signature();
		signature.add(Operation.getVertex());

		// A negative maximum interface wins over a null signature or a negative minimum, and a
		// null signature wins over a negative minimum. The valid rows include minimums above the
		// maximum interface of 3.
		Object[][] data =
				new Object[][] {
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, 3 },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null,
								3 },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, -1 },
						{ NullPointerException.class, "The signature must not be null.", 0, null, 3 },
						{ NullPointerException.class, "The signature must not be null.", 0, null, -1 },
						{ IllegalArgumentException.class, "The minimum number of edges must not be negative.", 0,
								signature, -1 }, { null, null, 3, signature, 0 }, { null, null, 3, signature, 1 },
						{ null, null, 3, signature, 3 }, { null, null, 3, signature, 5 } };

		return Arrays.asList(data);
	}

	/** The expected class of the exception. */
	private Class<? extends Exception> exceptionClass;

	/** The expected exception message. */
	private String message;

	/** The maximum interface. */
	private int maximumInterface;

	/** The minimum number of edges. */
	private int minimum;

	/** The signature. */
	private Signature signature;

	/**
	 * Creates a new <code>MinimumEdgeAutomatonActionDefaultConstructorTest</code> with the given test data.
	 * 
	 * @param exceptionClass
	 *            The expected class of the exception.
	 * @param message
	 *            The expected exception message.
	 * @param maximumInterface
	 *            The maximum interface.
	 * @param signature
	 *            The signature of the automaton.
	 * @param minimum
	 *            The minimum number of edges of the automaton.
	 */
	public MinimumEdgeAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, Signature signature, int minimum) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.minimum = minimum;
	}

	/** Exception rule. */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction#MinimumEdgeAutomatonAction}.
	 */
	@Test
	public void testMinimumEdgeAutomatonAction() {

		// set expected exception
		if (exceptionClass == null) {
			// No exception is expected, so any exception thrown fails the test.
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// Exercises the constructor that uses the default minimum encoding, with inner and outer
		// sizes fixed at 0.
		new MinimumEdgeAutomatonAction(maximumInterface, 0, 0, signature, minimum).execute();
	}

}
