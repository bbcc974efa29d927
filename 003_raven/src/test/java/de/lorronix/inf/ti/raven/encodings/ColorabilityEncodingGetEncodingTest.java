/*
 * Runs ColorabilityEncoding.getEncoding once for each parameter row. Each row has the same size
 * and color arguments as the default-encoding test plus an encoding name. The test checks that the
 * call throws the listed exception and message or returns normally. The Parameterized runner
 * creates one instance per row, and the ExpectedException rule judges the outcome of the call.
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
public class ColorabilityEncodingGetEncodingTest {

	/**
	 * Expects nothing until the test method configures it before the call.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	private Class<? extends Exception> exceptionClass;
	private String message;
	
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int colors;
	private String encodingName;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The name every legal row passes; the test only shows that this name is accepted.
		String encodingName = "DefaultColorabilityEncoding";
		
		// Each row is exception class, message, maximum, inner and outer interface sizes, colors
		// and name. Rows that mix bad numbers with a null or empty name still expect the numeric
		// message, so getEncoding has to check maximum, inner, outer and colors before the name.
		// Only when the numbers are valid does a null name give NullPointerException and an empty
		// name IllegalArgumentException. Sizes above the maximum, such as inner 5 or outer 5 with
		// maximum 4, must fail as well.
		Object[][] data = new Object[][] {
			// Test illegal maximum interface size.
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3,encodingName},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,-1,0,3,encodingName},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,-1,3,encodingName},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3,encodingName},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,-1,encodingName},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3,null},
			{IllegalArgumentException.class, "The maximum interface size must not be negative.",-1,0,0,3,""},
			// Test illegal inner interface size.
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3,encodingName},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,-1,3,encodingName},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3,encodingName},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,-1,encodingName},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3,null},
			{IllegalArgumentException.class, "The inner interface size must not be negative.",0,-1,0,3,""},
			{IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.",4,5,0,3,encodingName},
			// Test illegal outer interface size.
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3,encodingName},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3,encodingName},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,-1,encodingName},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3,null},
			{IllegalArgumentException.class, "The outer interface size must not be negative.",0,0,-1,3,""},
			{IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.",4,0,5,3,encodingName},
			// Test illegal number of colors.
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,0,encodingName},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1,encodingName},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1,null},
			{IllegalArgumentException.class, "The number of colors must be positive.",4,0,0,-1,""},
			// Test illegal encoding name.
			{NullPointerException.class, "The encoding name must not be null.",4,0,0,3,null},
			{IllegalArgumentException.class, "The encoding name must not be empty.",4,0,0,3,""},
			// Test legal cases.
			{null, null, 4, 0, 0, 3,encodingName},
			{null, null, 4, 2, 0, 3,encodingName},
			{null, null, 4, 0, 3, 3,encodingName},
			{null, null, 4, 2, 3, 3,encodingName},
			{null, null, 4, 0, 0, 6,encodingName},
			{null, null, 4, 2, 0, 6,encodingName},
			{null, null, 4, 0, 3, 6,encodingName},
			{null, null, 4, 2, 3, 6,encodingName}
		};
		
		return Arrays.asList(data);
	}
	
	/**
	 * Receives one row's values from the runner, in row order.
	 */
	public ColorabilityEncodingGetEncodingTest(Class<? extends Exception> exceptionClass,
			String message, int maximumInterface, int innerInterface, int outerInterface,
			int colors, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.colors = colors;
		this.encodingName = encodingName;
	}
	
	@Test
	public void testColorabilityEncodingGetEncoding() {
		// A null class marks a legal row, which must finish without throwing.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// The rule accepts the thrown exception when it is of this class and its message
			// contains the given text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// The returned encoding is not examined; the test only covers argument checking and name
		// handling.
		ColorabilityEncoding.getEncoding(
				maximumInterface, innerInterface, outerInterface, colors, encodingName);
	}
}
