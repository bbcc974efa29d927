/*
 * Runs PathEncoding.getEncoding once per data row, checking either the expected exception type and
 * message or that the call completes. Each row becomes one test instance through the constructor,
 * and the test registers its expectations on the rule before calling. Rows with a negative maximum
 * size expect the maximum-size message even when the name is null or empty, so the test requires
 * the size checks to take effect before the name checks.
 */
package de.lorronix.inf.ti.raven.encodings;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test cases for {@link PathEncoding#getEncoding(int, int, int, String)}.
 * 
 * @see PathEncoding#getEncoding(int, int, int, String)
 * 
 */
@RunWith(Parameterized.class)
public class PathEncodingGetEncodingTest {

	/*
	 * Rule for testing expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/*
	 * Resources for the tests. Indices: {@code 2} - maximumInterface, {@code 3}
	 * - innerInterface, {@code 4} - outerInterface, {@code 5} - encodingName.
	 */

	// Data to access the test suite.
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Passed in the rows that test size errors or success, so that the name cannot be the
		// cause of a failure.
		String defaultName = "DefaultPathEncoding";
		// Columns are: exception class or null, expected message, maximum, inner and outer
		// interface sizes, and encoding name. For example, {4, 5, 3} expects the inner-size error
		// because inner 5 exceeds maximum 4, and {3, 3, 3, ""} expects the empty-name error.
		Object[][] data = new Object[][] {
				// Exceptions
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						3, defaultName },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						-1,
						3, defaultName },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						-1, defaultName },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						3, null },
				{
						IllegalArgumentException.class,
						"The maximum interface size must not be negative.",
						-1,
						3,
						3, "" },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be negative.",
						3,
						-1,
						3, defaultName },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1, defaultName },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be negative.",
						3,
						-1,
						3, null },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be negative.",
						3,
						-1,
						3, "" },
				{
						IllegalArgumentException.class,
						"The inner interface size must not be greater than the maximum interface.",
						4,
						5,
						3, defaultName },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1, defaultName },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1, null },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be negative.",
						3,
						3,
						-1, "" },
				{
						IllegalArgumentException.class,
						"The outer interface size must not be greater than the maximum interface.",
						4,
						3,
						5, defaultName },
				{
						NullPointerException.class,
						"The encoding name must not be null.",
						3,
						3,
						3, null },
				{
						IllegalArgumentException.class,
						"The encoding name must not be empty.",
						3,
						3,
						3, "" },

				// Default encodings for various sizes. 
				{ null, null, 3, 2, 3, defaultName },
				{ null, null, 3, 3, 3, defaultName },
				{ null, null, 4, 4, 3, defaultName },
				{ null, null, 4, 2, 4, defaultName },
				{ null, null, 5, 3, 4, defaultName } };
		// The Parameterized runner hands the elements of each Object[] to the constructor in
		// column order.
		return Arrays.asList(data);
	}

	// The resources that are used for the next test run.
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	/**
	 * May be null or empty in the rows that test the name checks.
	 */
	private String encodingName;

	/**
	 * The size columns are unboxed into int parameters, so every row must supply a number there
	 * and never null.
	 */
	public PathEncodingGetEncodingTest(
			Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface,
			String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.encodingName = encodingName;
	}

	/**
	 * Tests {@link PathEncoding#getEncoding(int, int, int, String)} with regard
	 * to the parameters {@link #maximumInterface}, {@link #innerInterface} and
	 * {@link #outerInterface} and {@link #encodingName} described in
	 * {@link #data()}.
	 * 
	 * @see #data()
	 */
	@Test
	public void testGetEncoding() {
		// No expectation is registered here, so any exception thrown by the call fails the test.
		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			// Expectations must be set before the call, because the rule checks them only after
			// the test body throws.
			exception.expect(exceptionClass);
			// JUnit matches this as a substring of the actual exception message.
			exception.expectMessage(message);
		}
		// The result is discarded, so success rows only check that no exception is thrown.
		PathEncoding.getEncoding(maximumInterface, innerInterface,
				outerInterface, encodingName);
	}

}
