package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Parameterized standard test for {@link BoundEncoding#getDefaultMaximumEncoding(int, int, int, int)}.
 */
@RunWith(Parameterized.class)
public class BoundEncodinggetDefaultMaximumEncodingTest {

	/** Rule for the expected exceptions. */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/** The expected {@link Exception} type or {@code null} if no exception is expected. */
	private Class<? extends Exception> exceptionClass;

	/** The expected error message or {@code null} if no exception is expected. */
	private String message;

	/** The maximum interface size. */
	private int maximumInterface;

	/** The interface size of the inner variables. */
	private int innerInterface;

	/** The interface size of the outer variables. */
	private int outerInterface;

	/** The upper bound of the possible viable tree decompositions. */
	private int bound;

	/**
	 * Returns a {@link Collection} containing the constructor parameter arrays for {@link BoundEncoding#getDefaultMaximumEncoding(int, int, int, int)}.
	 * The first rows contain invalid arguments together with the expected exception and message, the last rows contain valid arguments for
	 * which no exception is expected.
	 * 
	 * @return the parameter arrays before the test object is created, a list containing the parameter arrays.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Each row holds the exception class, message, maximum, inner, outer and bound. Rows that
		// combine a negative bound with an earlier invalid argument expect the earlier message, so
		// the bound check must stay last. A bound of zero is valid.
		Object[][] data = new Object[][] {
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, 3 },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, -1 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, -1 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3 },
				{ IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, -1 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3 },
				{ IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, 3 },
				{ IllegalArgumentException.class, "The bound must not be negative.", 0, 0, 0, -1 },
				{ null, null, 4, 0, 0, 0 },
				{ null, null, 4, 0, 0, 1 },
				{ null, null, 4, 0, 0, 4 },
				{ null, null, 4, 0, 0, 8 },
				{ null, null, 4, 0, 0, 10 } };
		return Arrays.asList(data);
	}

	/**
	 * Creates a new test object for the {@link BoundEncoding#getDefaultMaximumEncoding(int, int, int, int)} standard test.
	 * 
	 * @param exceptionClass
	 *            the expected {@link Exception} type or {@code null} if no exception is expected.
	 * @param message
	 *            the expected error message or {@code null} if no exception is expected.
	 * @param maximumInterface
	 *            the maximum interface size.
	 * @param innerInterface
	 *            the inner interface size.
	 * @param outerInterface
	 *            the outer interface size.
	 * @param bound
	 *            the upper bound of the possible viable tree decompositions.
	 */
	public BoundEncodinggetDefaultMaximumEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface,
			int innerInterface, int outerInterface, int bound) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.bound = bound;
	}

	/**
	 * Test for {@link BoundEncoding#getDefaultMaximumEncoding(int, int, int, int)}
	 */
	@Test
	public void testGetDefaultMaximumEncoding() {
		// A null exception class marks a valid row. Such a row passes only if the call returns
		// normally.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// expectMessage matches a substring, so the thrown message must contain this text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// The returned encoding is ignored. The test checks only the exception behaviour.
		BoundEncoding.getDefaultMaximumEncoding(maximumInterface, innerInterface, outerInterface, bound);
	}

}
