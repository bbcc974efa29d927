/*
 * Runs ColorabilityEncoding.getDefaultEncoding once for each parameter row. For each row it checks
 * that the call either throws the listed exception with the listed message or returns without
 * throwing. JUnit's Parameterized runner builds one test instance per row through the constructor,
 * and the ExpectedException rule checks the outcome after the call.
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
public class ColorabilityEncodingGetDefaultEncodingTest {

	/**
	 * Expects no exception until the test method configures it, and that setup must happen before
	 * the factory call.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	private Class<? extends Exception> exceptionClass;
	private String message;
	
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int colors;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Each row is exception class, message, maximum interface, inner interface, outer
		// interface and colors. Rows with several bad values expect the message of the first
		// failing check in the order maximum, inner, outer, colors, so the factory has to validate
		// in that order; for example -1,-1,0,3 must report the maximum size. Inner or outer sizes
		// above the maximum, such as 5 against 4, are rejected too.
		Object[][] data = new Object[][] {
			// Test illegal maximum interface size.
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,-1,0,3},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,-1,3},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,-1},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3},
			// Test illegal inner interface size.
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,-1,3},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,-1},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3},
			{IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.",4,5,0,3},
			// Test illegal outer interface size.
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,-1},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3},
			{IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.",4,0,5,3},
			// Test illegal number of colors.
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,0},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1},
			// Test legal cases.
			{null, null, 4, 0, 0, 3},
			{null, null, 4, 2, 0, 3},
			{null, null, 4, 0, 3, 3},
			{null, null, 4, 2, 3, 3},
			{null, null, 4, 0, 0, 6},
			{null, null, 4, 2, 0, 6},
			{null, null, 4, 0, 3, 6},
			{null, null, 4, 2, 3, 6}
		};
		
		return Arrays.asList(data);
	}
	
	/**
	 * Called by the runner with the values of one row, in the row's order.
	 */
	public ColorabilityEncodingGetDefaultEncodingTest(Class<? extends Exception> exceptionClass,
			String message, int maximumInterface, int innerInterface, int outerInterface,
			int colors) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.colors = colors;
	}
	
	@Test
	public void testColorabilityEncodingGetDefaultEncoding() {
		// A null class marks a legal row, where the call only has to complete without throwing.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// expectMessage matches when the thrown message contains this text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// The returned encoding is ignored; only whether and how the call throws is tested.
		ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface,
				outerInterface, colors);
	}
}
