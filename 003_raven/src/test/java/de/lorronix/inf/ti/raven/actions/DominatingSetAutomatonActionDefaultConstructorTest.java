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
 * Tests the new instances of the class
 * {@link DominatingSetAutomatonAction#DominatingSetAutomatonAction(int, int, int, Signature, int) without specified encoding name}.
 */
@RunWith(Parameterized.class)
public class DominatingSetAutomatonActionDefaultConstructorTest {

	/**
	 * A (public) rule to handle expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * The class of the expected {@link Exception}.
	 */
	private Class<? extends Exception> exceptionClass;

	/**
	 * The maximum interface of the new instance.
	 */
	private int maximumInterface;

	/**
	 * The outer interface of the new instance.
	 */
	private int outerInterface;

	/**
	 * The inner interface of the new instance.
	 */
	private int innerInterface;

	/**
	 * The size of the dominating set.
	 */
	private int dominatingSetSize;

	/**
	 * The {@link Signature} of the new instance.
	 */
	private Signature signature;

	/**
	 * The expected {@link Exception} message.
	 */
	private String message;

	/**
	 * The data required for each test run.
	 * 
	 * @return The data required for each test run.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A single signature holding only the vertex operation is shared by most rows. The row
		// that needs an empty signature builds its own.
		final Signature SIMPLE_SIGNATURE = new Signature();
		SIMPLE_SIGNATURE.add(Operation.getVertex());
		// Each row gives the expected exception class and its message, then the maximum, inner and
		// outer interface, the signature and the dominating set size. Rows with several bad
		// arguments expect the message of the first check in the order maximum, inner, outer,
		// signature, then dominating set size. Changing that order in the constructor breaks those
		// rows. A maximum interface of zero, an inner or outer interface equal to the maximum, and
		// an empty signature are all accepted. A dominating set size of zero or less is rejected.
		return Arrays.asList(new Object[][] { { IllegalArgumentException.class,
				"The maximum interface size must not be negative.", -1, 0, 0, SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
						null, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
						SIMPLE_SIGNATURE, -1 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
						SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 0, 0, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 0, 0, SIMPLE_SIGNATURE, 6 },
				{ null, null, 5, 2, 5, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 2, 5, SIMPLE_SIGNATURE, 6 },
				{ null, null, 5, 4, 4, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 4, 4, SIMPLE_SIGNATURE, 6 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
						null, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
						SIMPLE_SIGNATURE, -1 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class,
						"The inner interface size must not be greater than the maximum interface.", 4, 5, 0,
						SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 5, 0, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 5, 3, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 2, 3, SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
						null, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
						SIMPLE_SIGNATURE, -1 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
						SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class,
						"The outer interface size must not be greater than the maximum interface.", 4, 0, 5,
						SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 0, 5, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 3, 5, SIMPLE_SIGNATURE, 3 },
				{ null, null, 5, 3, 2, SIMPLE_SIGNATURE, 3 },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 3 },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, -1 },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 0 },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 3 },
				{ null, null, 5, 3, 2, new Signature(), 3 }, { null, null, 3, 3, 2, SIMPLE_SIGNATURE, 3 },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0,
						SIMPLE_SIGNATURE, 0 },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0,
						SIMPLE_SIGNATURE, -1 },
				{ null, null, 3, 3, 2, SIMPLE_SIGNATURE, 3 }, { null, null, 3, 3, 2, SIMPLE_SIGNATURE, 5 },
				{ null, null, 0, 0, 0, SIMPLE_SIGNATURE, 3 }, { null, null, 0, 0, 0, SIMPLE_SIGNATURE, 3 },
				{ null, null, 3, 3, 2, SIMPLE_SIGNATURE, 3 }, { null, null, 3, 3, 2, SIMPLE_SIGNATURE, 5 } });
	}

	/**
	 * Creates a new test run.
	 * 
	 * @param exceptionClass
	 *            The class of the expected {@link Exception}.
	 * @param message
	 *            The expected {@link Exception} message.
	 * @param maximumInterface
	 *            The maximum interface of the new instance.
	 * @param innerInterface
	 *            The inner interface of the new instance.
	 * @param outerInterface
	 *            The outer interface of the new instance.
	 * @param signature
	 *            The {@link Signature} of the new instance.
	 * @param dominatingSetSize
	 *            The maximum size of the dominating set.
	 */
	public DominatingSetAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass,
			String message, int maximumInterface, int innerInterface, int outerInterface, Signature signature,
			int dominatingSetSize) {
		// The data rows give the inner interface before the outer one, which matches this
		// parameter order and the constructor under test.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.dominatingSetSize = dominatingSetSize;
	}

	/**
	 * Tests the constructor without specified encoding name.
	 */
	@Test
	public void testDefaultDominatingSetAutomatonAction() {
		// A null class marks a row that must construct and execute without throwing anything.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The expectation must be registered before the constructor runs. The message is
			// matched as a substring of the thrown message, not as an exact string.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// Valid rows also run execute, so they check that the automaton can be built, not only
		// that the arguments pass the checks.
		new DominatingSetAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, dominatingSetSize)
				.execute();
	}
}
