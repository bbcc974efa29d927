/*
 * Parameterized test of NoIsolatedNodesEncoding.getDefaultEncoding that varies only the maximum
 * size, with inner and outer fixed at 0. A row's exception class and message arm the
 * ExpectedException rule, and rows with null for both must return without throwing.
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
public class NoIsolatedNodesEncodingGetDefaultEncodingTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;

	private int maximumInterface;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// Only -1 fails, because with inner and outer at 0 the inner > maximum and outer > maximum
		// checks are false for every listed maximum, including 0.
		return Arrays.asList(new Object[][] {
			// Illegal argument tests
			{
				IllegalArgumentException.class, "The maximum interface size must not be negative.", -1
			},
			{ null, null, 0 },
			{ null, null, 2 },
			{ null, null, 4 },
			{ null, null, 10 },
			{ null, null, 20 }
		});
	}

	public NoIsolatedNodesEncodingGetDefaultEncodingTest(Class<? extends Exception> exceptionClass,
	        String message, int maximumInterface) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
	}

	@Test
	public void testGetDefaultEncoding() {

		if (exceptionClass == null)
			exception = ExpectedException.none();
		else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterface, 0, 0);
	}
}
