/*
 * Parameterized JUnit test of the argument checks in VertexCoverEncoding.getEncoding. Each row
 * gives the expected exception class and message, then the maximum, inner and outer interface
 * sizes, the maximum vertex cover size and the encoding name. Rows that break several rules at
 * once pin down the order of the checks: maximum interface, inner, outer, vertex cover size, then
 * name. Rows with a null exception class must return without throwing.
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
public class VertexCoverEncodingGetEncodingTest
{

	/**
	 * The rule starts with no expected exception; each test sets its expectation before making the
	 * call.
	 */
	@Rule public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;

	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int maximumVertexCoverSize;
	private String encodingName;

	/**
	 * The values in each row are in the same order as the constructor's parameters.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data ()
	{
		// A valid name, used in rows that fail for another reason and in the rows that must pass.
		String encodingName = "DefaultVertexCoverEncoding";
		// Example: the row with maximum interface -1 and a null name expects the maximum-interface
		// message, so that check runs before the name check. Inner 5 against maximum 4 is
		// rejected, but the passing row with inner 2 and outer 3 shows each size is checked
		// against 4 alone, not their sum 5. A vertex cover size of 0 is rejected, and 6, though
		// above the maximum interface 4, is accepted.
		return Arrays.asList ( new Object[][] { 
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
			{ IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4 , 5, 0, 3, encodingName },
			
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, encodingName },
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, -1, encodingName },
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, null },
			{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, 3, "" },
			{ IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, 3, encodingName },
			
			{ IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4, 0, 0, 0, encodingName },
			{ IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4, 0, 0, -1, encodingName },
			{ IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4, 0, 0, -1, null },
			{ IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.", 4, 0, 0, -1, "" },

			{ NullPointerException.class, "The encoding name must not be null.", 4, 0, 0, 3, null },
			{ IllegalArgumentException.class, "The encoding name must not be empty.", 4, 0, 0, 3, "" },
			
			{ null, null, 4, 0, 0, 3, encodingName },
			{ null, null, 4, 2, 0, 3, encodingName },
			{ null, null, 4, 0, 3, 3, encodingName },
			{ null, null, 4, 2, 3, 3, encodingName },
			{ null, null, 4, 0, 0, 6, encodingName },
			{ null, null, 4, 2, 0, 6, encodingName },
			{ null, null, 4, 0, 3, 6, encodingName },
			{ null, null, 4, 2, 3, 6, encodingName }
		} );
	}

	/**
	 * JUnit calls this constructor once for each row returned by data.
	 */
	public VertexCoverEncodingGetEncodingTest (Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface, int maximumVertexCoverSize, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.maximumVertexCoverSize = maximumVertexCoverSize;
		this.encodingName = encodingName;
	}

	@Test public void testGetEncoding ()
	{
		// With no expected exception, any exception thrown by the call fails the test.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect (exceptionClass);
			// expectMessage passes when the actual message contains this text.
			exception.expectMessage (message);
		}
		
		// The returned encoding is discarded; the test checks only whether the call throws, and
		// what.
		VertexCoverEncoding.getEncoding (maximumInterface, innerInterface, outerInterface, maximumVertexCoverSize, encodingName);
	}

}
