package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test cases for {@link PathEncoding#getDefaultEncoding(int, int, int)}.
 * 
 * @see PathEncoding#getDefaultEncoding(int, int, int)
 * 
 */
@RunWith(Parameterized.class)
public class PathEncodingGetDefaultEncodingTest {

	/*
	 * Rule for testing expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/*
	 * Resources for the tests. Indices: {@code 2} - maximumInterface, {@code 3}
	 * - innerInterface, {@code 4} - outerInterface.
	 */

	// Data to access the test suite.
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Columns are the expected exception class, the expected message, then the maximum, inner
		// and outer interface sizes. Rows where both leading columns are null must run without
		// throwing. Rows with more than one invalid size pin the check order: the maximum size is
		// checked before the others.
		Object[][] data = new Object[][] {
				// Exceptions
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						3 },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						-1,
						3 },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						-1 },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be negative.",
						3,
						-1,
						3 },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1 },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be greater than the maximum interface.",
						4,
						5,
						3 },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1 },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be greater than the maximum interface.",
						4,
						3,
						5 },

				// Default encodings for various sizes. 
				{ null, null, 3, 2, 3 },
				{ null, null, 3, 3, 3 },
				{ null, null, 4, 4, 3 },
				{ null, null, 4, 2, 4 },
				{ null, null, 5, 3, 4 } };
		// The Parameterized runner passes each row to the constructor as one test instance.
		return Arrays.asList(data);
	}

	// The resources that are used for the next test run.
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;

	/**
	 * The parameter order must match the column order of the rows in data().
	 */
	public PathEncodingGetDefaultEncodingTest(
			Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
	}

	/**
	 * Tests {@link PathEncoding#getDefaultEncoding(int, int, int)} with regard
	 * to the parameters {@link #maximumInterface}, {@link #innerInterface} and
	 * {@link #outerInterface} described in {@link #data()}.
	 * 
	 * @see #data()
	 */
	@Test
	public void testGetDefaultEncoding() {
		// With no exception class set, no expectation is registered, so any exception fails the
		// test.
		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			// Expectations must be registered before the call. The message only has to be
			// contained in the thrown message.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		PathEncoding.getDefaultEncoding(maximumInterface, innerInterface,
				outerInterface);
	}

}
