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
 * Each row holds the exception class, the message, the maximum interface, the signature, the
 * minimum and the encoding name. A null class means construction and execute() must succeed.
 */
@RunWith(Parameterized.class)
public class MinimumEdgeAutomatonActionConstructorTest {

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
		// Encoding name for the valid rows. BoundEncoding.getEncoding must be able to resolve it.
		String name = "DefaultMinimumBoundEncoding";

		// The rows pin down check precedence. A negative maximum interface wins over a null
		// signature, a negative minimum or a bad name. A null signature wins over the minimum and
		// the name, and a negative minimum wins over the name. The valid rows show minimums both
		// below and above the maximum interface of 3.
		Object[][] data =
				new Object[][] {
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, 3, name },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null,
								3, name },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, -1, name },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, 3, null },
						{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,
								signature, 3, "" },
						{ NullPointerException.class, "The signature must not be null.", 0, null, 3, name },
						{ NullPointerException.class, "The signature must not be null.", 0, null, -1, name },
						{ NullPointerException.class, "The signature must not be null.", 0, null, 3, null },
						{ NullPointerException.class, "The signature must not be null.", 0, null, 3, "" },
						{ IllegalArgumentException.class, "The minimum number of edges must not be negative.", 0,
								signature, -1, name },
						{ IllegalArgumentException.class, "The minimum number of edges must not be negative.", 0,
								signature, -1, null },
						{ IllegalArgumentException.class, "The minimum number of edges must not be negative.", 0,
								signature, -1, "" },
						{ NullPointerException.class, "The encoding name must not be null.", 0, signature, 3, null },
						{ IllegalArgumentException.class, "The encoding name must not be empty.", 0, signature, 3, "" },
						{ null, null, 3, signature, 0, name }, { null, null, 3, signature, 1, name },
						{ null, null, 3, signature, 3, name }, { null, null, 3, signature, 5, name } };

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

	/** The name of the bound encoding. */
	private String encodingName;

	/**
	 * Creates a new <code>MinimumEdgeAutomatonActionConstructorTest</code> with the given test data.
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
	 * @param encodingName
	 *            The bound encoding name.
	 */
	public MinimumEdgeAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, Signature signature, int minimum, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.minimum = minimum;
		this.encodingName = encodingName;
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

		// Inner and outer sizes are fixed at 0, which is valid for any non-negative maximum, so
		// only the other arguments decide the outcome.
		new MinimumEdgeAutomatonAction(maximumInterface, 0, 0, signature, minimum, encodingName).execute();
	}

}
