/*
 * Parameterized JUnit test of LinkEncoding.getEncoding. Each row of data() is passed to the
 * constructor, and the one test method either arms the ExpectedException rule with the row's
 * exception class and message or expects nothing. It then makes the call, so the rows fix which
 * argument check must fire first when several arguments are bad.
 */
package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class LinkEncodingGetEncodingTest {

	/**
	 * JUnit requires a public field for a rule. It starts out expecting nothing, so any throw
	 * fails the test unless the test method arms it first.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	/**
	 * Used with expectMessage, which passes when the thrown message contains this text.
	 */
	private String message;

	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private String encodingName;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The simple name, without package, is what every valid row passes as the encoding name.
		final String encodingName = DefaultLinkEncoding.class.getSimpleName();

		// A negative maximum paired with another bad argument, such as inner -1 or a null name,
		// still expects the maximum-size message, so the maximum must be checked before the other
		// sizes and all sizes before the name. Row 4, 5, 0 expects the inner-greater message
		// because 5 exceeds 4. Valid rows keep inner and outer within 0..4, including the bound 4.
		return Arrays.asList(new Object[][] {
			// Illegal argument tests
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
				encodingName
			},
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0,
				encodingName
			},
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1,
				encodingName
			},
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, null },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, "" },
			{
				IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
				encodingName
			},
			{
				IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1,
				encodingName
			},
			{
				IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, encodingName
			},
			{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, null },
			{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, "" },
			{
				IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.",
				4, 5, 0, encodingName
			},
			{
				IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, encodingName
			},
			{
				IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, encodingName
			},
			{
				IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, null
			},
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, "" },
			{
				IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.",
				4, 0, 5, encodingName
			},
			{
				NullPointerException.class, "The encoding name must not be null.", 4, 0, 0, null
			},
			{
				IllegalArgumentException.class, "The encoding name must not be empty.", 4, 0, 0, ""
			},
			// Valid argument tests
			{
				null, null, 4, 0, 0, encodingName
			},
			{
				null, null, 4, 2, 0, encodingName
			},
			{
				null, null, 4, 0, 2, encodingName
			},
			{
				null, null, 4, 2, 2, encodingName
			},
			{
				null, null, 4, 4, 0, encodingName
			},
			{
				null, null, 4, 0, 4, encodingName
			},
			{
				null, null, 4, 4, 2, encodingName
			}
		});
	}

	/**
	 * Parameter order matches each row: expected exception, message, the three sizes, then the
	 * name.
	 */
	public LinkEncodingGetEncodingTest(Class<? extends Exception> exceptionClass, String message,
	        int maximumInterface, int innerInterface, int outerInterface, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.encodingName = encodingName;
	}

	@Test
	public void testLinkEncodingGetEncoding() {

		// With no expected class, the test passes only if getEncoding returns normally.
		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// The returned encoding is not inspected; only whether the call throws, and what it
		// throws, is tested.
		LinkEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, encodingName);
	}
}
