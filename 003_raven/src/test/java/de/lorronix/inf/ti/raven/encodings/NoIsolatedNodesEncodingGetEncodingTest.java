/*
 * Parameterized test of NoIsolatedNodesEncoding.getEncoding with inner and outer fixed at 0. It
 * checks which argument check fires for bad rows and that valid rows return without throwing.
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
public class NoIsolatedNodesEncodingGetEncodingTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;

	private int maximumInterface;
	private String encodingName;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The name is passed without its package. If Class.forName cannot resolve it, getEncoding
		// logs the exception and falls back to getDefaultEncoding, so valid rows pass either way.
		final String encodingName = DefaultNoIsolatedNodesEncoding.class.getSimpleName();

		// The -1 rows with a null or empty name expect the size message because getEncoding checks
		// every size before the name. The name errors therefore appear only once the maximum is
		// valid, at 4.
		return Arrays.asList(new Object[][] {
			// Illegal argument tests
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, encodingName
			},
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, null
			},
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, ""
			},
			{
				NullPointerException.class, "The encoding name must not be null.", 4, null
			},
			{
				IllegalArgumentException.class, "The encoding name must not be empty.", 4, ""
			},
			{
				null, null, 0, encodingName
			},
			{
				null, null, 2, encodingName
			},
			{
				null, null, 4, encodingName
			},
			{
				null, null, 10, encodingName
			},
			{
				null, null, 20, encodingName
			}
		});
	}

	public NoIsolatedNodesEncodingGetEncodingTest(Class<? extends Exception> exceptionClass,
	        String message, int maximumInterface, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.encodingName = encodingName;
	}

	@Test
	public void testGetEncoding() {

		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// Only the throw outcome is checked; the returned encoding is ignored.
		NoIsolatedNodesEncoding.getEncoding(maximumInterface, 0, 0, encodingName);
	}
}
