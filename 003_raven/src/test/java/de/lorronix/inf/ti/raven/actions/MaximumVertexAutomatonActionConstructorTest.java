/*
 * Parameterized JUnit test of the six-argument MaximumVertexAutomatonAction constructor. Each row
 * names the expected exception class and message, or null for both when the arguments are valid.
 * The test then constructs the action with inner and outer interface sizes of 0 and calls execute.
 * Rows that mix several bad arguments check that the constructor reports in its own order: maximum
 * interface, then signature, then maximum, then the encoding name. Valid rows use maxima of 0, 1,
 * 3 and 5, confirming that a bound of zero is accepted.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class MaximumVertexAutomatonActionConstructorTest {
	
	/**
	 * Configured per row inside the test, before the constructor call.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/* Exception properties */
	private Class<? extends Exception> exceptionClass;
	private String message;
	
	/* Constructor parameters */
	private int maximumInterface;
	private int maximum;
	private Signature signature;
	private String encodingName;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		final Signature signature = new Signature();
		signature.add(Operation.getVertex());
		// Encoding name used by every row that should reach the encoding lookup.
		final String encodingName = "DefaultMaximumBoundEncoding";
		
		// Columns match the test constructor: exception class, message, maximumInterface,
		// signature, maximum, encodingName. For example, the row with signature null and
		// encodingName "" expects the signature message, because the signature check runs before
		// the name checks.
		Object[][] data = {
			/* maximum interface < 0 */
			{IllegalArgumentException.class, "The maximum interface "
					+ "size must not be negative.", -1, signature, 3, encodingName},
			{IllegalArgumentException.class, "The maximum interface "
					+ "size must not be negative.", -1, null, 3, encodingName},
			/* maximum interface < 0 combined with other invalid parameters */
			{IllegalArgumentException.class, "The maximum interface "
					+ "size must not be negative.", -1, signature, -1, encodingName},
			{IllegalArgumentException.class, "The maximum interface "
					+ "size must not be negative.", -1, signature, 3, null},
			{IllegalArgumentException.class, "The maximum interface "
					+ "size must not be negative.", -1, signature, 3, ""},
			/* signature null and invalid */
			{NullPointerException.class, "The signature must not be "
					+ "null.", 0, null, 3, encodingName},
			{NullPointerException.class, "The signature must not be "
					+ "null.", 0, null, -1, encodingName},
			{NullPointerException.class, "The signature must not be "
					+ "null.", 0, null, 3, null},
			{NullPointerException.class, "The signature must not be "
					+ "null.", 0, null, 3, ""},
			/* maximum < 0 */
			{IllegalArgumentException.class, "The maximum number of "
					+ "vertices must not be negative.", 0, signature, -1, encodingName},
			{IllegalArgumentException.class, "The maximum number of "
					+ "vertices must not be negative.", 0, signature, -1, null},
			{IllegalArgumentException.class, "The maximum number of "
					+ "vertices must not be negative.", 0, signature, -1, ""},
			/* encoding name null and invalid */
			{NullPointerException.class, "The encoding name must not "
					+ "be null.", 0, signature, 3, null},
			{IllegalArgumentException.class, "The encoding name must "
					+ "not be empty.", 0, signature, 3, ""},
			/* valid */
			{null, null, 3, signature, 0, encodingName},
			{null, null, 3, signature, 1, encodingName},
			{null, null, 3, signature, 3, encodingName},
			{null, null, 3, signature, 5, encodingName}
		};
		return Arrays.asList(data);
	}
	
	
	public MaximumVertexAutomatonActionConstructorTest(
			Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, Signature signature, int maximum, String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.maximum = maximum;
		this.encodingName = encodingName;
	}
	
	/**
	 * Tests the {@link MaximumVertexAutomatonAction#MaximumVertexAutomatonAction(int, int, int, Signature, int, String)}
	 * constructor.
	 */
	@Test
	public void testMaximumVertexAutomatonAction() {
		// Valid rows expect nothing; failing rows expect the given class and a message containing
		// the given text.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// Inner and outer sizes of 0 always pass their checks; execute also runs the factory for
		// valid rows.
		new MaximumVertexAutomatonAction(maximumInterface, 0, 0, signature, maximum, encodingName).execute();
	}

}
