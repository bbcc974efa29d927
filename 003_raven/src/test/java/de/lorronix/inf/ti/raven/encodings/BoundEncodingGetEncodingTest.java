package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Parameterized test for ColorabilityEncoding#getEncoding. JUnit creates one instance per row of
 * data() and runs the test method once for that row.
 */
@RunWith(Parameterized.class)
public class BoundEncodingGetEncodingTest {

	/** Rule for the expected exceptions. */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/** The expected {@link Exception} type or {@code null} if no exception is expected. */
	private Class<? extends Exception> exceptionClass;

	/** The expected error message or {@code null} if no exception is expected. */
	private String message;

	/** The maximum interface size of the nice tree decomposition. */
	private int maximumInterface;

	/** The inner interface size. */
	private int innerInterface;

	/** The outer interface size. */
	private int outerInterface;

	/** The number of colors. */
	private int colors;

	/** The name of the encoding class. */
	private String encodingName;

	/**
	 * Returns a {@link Collection} containing the parameter arrays for the {@link ColorabilityEncoding#getEncoding(int, int, int, int, String)} test.
	 * In the following comment, <i>k</i> is used for the maximum interface size, <i>s</i> for the inner interface size, <i>r</i> for the outer
	 * interface size and <i>c</i> for the number of colors. The encoding name is fixed by {@link DefaultColorabilityEncoding}. Examine the
	 * following parameters:
	 * <ul>
	 * <li>encoding fails <i>k</i> -&gt; <i>k</i> with <i>k</i> &lt; 0,</li>
	 * <li>encoding fails <i>s</i> -&gt; <i>s</i> with <i>s</i> &lt; 0,</li>
	 * <li>encoding fails <i>r</i> -&gt; <i>r</i> with <i>r</i> &lt; 0,</li>
	 * <li>encoding fails <i>c</i> -&gt; <i>c</i> with <i>c</i> &lt; 1,</li>
	 * <li>encoding fails <i>k</i> -&gt; <i>k</i> with <i>k</i> &lt; <i>s</i>,</li>
	 * <li>encoding fails <i>k</i> -&gt; <i>k</i> with <i>k</i> &lt; <i>r</i>,</li>
	 * <li>encoding fails name -&gt; <i>null</i>,</li>
	 * <li>encoding fails name -&gt; "",</li>
	 * <li>encoding name -&gt; "DefaultColorabilityEncoding", <i>k</i> = 4, <i>c</i> = 3, <i>s</i> = 0 or <i>s</i> = 2, <i>r</i> = 0 or
	 * <i>r</i> = 3 and</li>
	 * <li>encoding name -&gt; "DefaultColorabilityEncoding", <i>k</i> = 4, <i>c</i> = 6, <i>s</i> = 0 or <i>s</i> = 2, <i>r</i> = 0 or
	 * <i>r</i> = 3.</li></ul>
	 * 
	 * @return the parameter arrays before the test object is created, a list containing the parameter arrays.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The valid rows all use this name. They pass whether or not Class.forName resolves it,
		// because a failed lookup falls back to the default encoding.
		String encodingName = "DefaultColorabilityEncoding";
		// Each row holds the exception class, message, maximum, inner, outer, colors and name, in
		// the order the constructor takes them. When a row has several invalid arguments, it
		// expects the message of the first check that getEncoding runs. The checks run in this
		// order: maximum, inner, inner against maximum, outer, outer against maximum, colors, null
		// name, empty name. So the null and empty names only reach their own checks in rows where
		// every number is valid.
		Object[][] data = new Object[][] {
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, -1, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, null },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, 3, "" },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, -1, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, null },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, 3, "" },
				{ IllegalArgumentException.class,
						"The inner interface size must not be greater than the maximum interface.", 4, 5, 0, 3, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, -1, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, null },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, "" },
				{ IllegalArgumentException.class,
						"The outer interface size must not be greater than the maximum interface.", 4, 0, 5, 3, encodingName },
				{ IllegalArgumentException.class, "The number of colors must be positive.", 4, 0, 0, 0, encodingName },
				{ IllegalArgumentException.class, "The number of colors must be positive.", 4, 0, 0, -1, encodingName },
				{ IllegalArgumentException.class, "The number of colors must be positive.", 4, 0, 0, -1, null },
				{ IllegalArgumentException.class, "The number of colors must be positive.", 4, 0, 0, -1, "" },
				{ NullPointerException.class, "The encoding name must not be null.", 4, 0, 0, 3, null },
				{ IllegalArgumentException.class, "The encoding name must not be empty.", 4, 0, 0, 3, "" },
				{ null, null, 4, 0, 0, 3, encodingName },
				{ null, null, 4, 2, 0, 3, encodingName },
				{ null, null, 4, 0, 3, 3, encodingName },
				{ null, null, 4, 2, 3, 3, encodingName },
				{ null, null, 4, 0, 0, 6, encodingName },
				{ null, null, 4, 2, 0, 6, encodingName },
				{ null, null, 4, 0, 3, 6, encodingName },
				{ null, null, 4, 2, 3, 6, encodingName } };
		// Each inner array becomes one parameter set, and the sets run in row order.
		return Arrays.asList(data);
	}

	/**
	 * Creates a new test object for the {@link ColorabilityEncoding#getEncoding(int, int, int, int, String)} test.
	 * 
	 * @param exceptionClass
	 *            the expected {@link Exception} type or {@code null} if no exception is expected.
	 * @param message
	 *            the expected error message or {@code null} if no exception is expected.
	 * @param maximumInterface
	 *            the maximum interface size of the nice tree decomposition.
	 * @param innerInterface
	 *            the inner interface size.
	 * @param outerInterface
	 *            the outer interface size.
	 * @param colors
	 *            the number of colors.
	 * @param encodingName
	 *            the name of the encoding class, may be {@code null} or empty.
	 */
	public BoundEncodingGetEncodingTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface,
			int outerInterface, int colors, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.colors = colors;
		this.encodingName = encodingName;
	}

	/**
	 * Test for {@link ColorabilityEncoding#getEncoding(int, int, int, int, String)}.
	 */
	@Test
	public void testColorabilityEncodingGetEncoding() {
		// A null exception class marks a valid row. Such a row passes only if getEncoding returns
		// without throwing.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// expectMessage matches a substring. The messages thrown by ColorabilityEncoding may
			// grow, but they must keep this exact text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// The returned encoding is not inspected. Only whether the call throws, and what it
		// throws, is tested.
		ColorabilityEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, colors, encodingName);
	}

	/**
	 * Test for {@link BoundEncoding#getEncoding(int, int, int, int, BoundEncoding.Type, String)} with the name of a default
	 * bound encoding on the valid rows: the named class is built with all four sizes, whatever the fallback type.
	 */
	@Test
	public void testBoundEncodingGetEncodingByName() {
		if (exceptionClass != null) {
			return;
		}
		BoundEncoding encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, colors, null,
				DefaultMinimumBoundEncoding.class.getName());
		Assert.assertEquals(DefaultMinimumBoundEncoding.class, encoding.getClass());
		Assert.assertEquals(innerInterface, encoding.getInnerInterface());
		Assert.assertEquals(outerInterface, encoding.getOuterInterface());
		Assert.assertEquals(colors, encoding.getBound());
		encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, colors, BoundEncoding.Type.MINIMUM,
				DefaultMaximumBoundEncoding.class.getName());
		Assert.assertEquals(DefaultMaximumBoundEncoding.class, encoding.getClass());
		Assert.assertEquals(colors, encoding.getBound());
	}

}
