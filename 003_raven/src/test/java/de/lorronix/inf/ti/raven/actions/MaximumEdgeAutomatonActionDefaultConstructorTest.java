/*
 * Parameterized JUnit test of the five-argument MaximumEdgeAutomatonAction constructor, which uses
 * the default encoding. Each row gives an expected exception and message, or nulls for valid
 * input, followed by maximumInterface, signature and maximum. The action is built with inner and
 * outer sizes of 0 and executed. Rows with two bad arguments fix the check order: maximum
 * interface before signature, and signature before maximum.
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
public class MaximumEdgeAutomatonActionDefaultConstructorTest {
	
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/* Exception properties */
	private Class<? extends Exception> exceptionClass;
	private String message;
	
	/* Constructor parameters */
	private int maximumInterface;
	private int maximum;
	private Signature signature;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		final Signature signature = new Signature();
		signature.add(Operation.getVertex());
		
		// The row with maximumInterface -1 and maximum -1 expects the maximum interface message,
		// because that check runs first.
		Object[][] data = {
			/* maximum interface < 0 */
			{IllegalArgumentException.class, "The maximum interface " +
					"size must not be negative.", -1, signature, 3},
			{IllegalArgumentException.class, "The maximum interface " +
					"size must not be negative.", -1, null, 3},
			/* maximum < 0 */
			{IllegalArgumentException.class, "The maximum interface " +
					"size must not be negative.", -1, signature, -1},
			/* signature null and invalid */
			{NullPointerException.class, "The signature must not be " +
					"null.", 0, null, 3},
			{NullPointerException.class, "The signature must not be " +
					"null.", 0, null, -1},
			/* maximum <= 0 */
			{IllegalArgumentException.class, "The maximum number of " +
					"edges must be positive.", 0, signature, -1},
			/* valid */
			{null, null, 3, signature, 0},
			{null, null, 3, signature, 1},
			{null, null, 3, signature, 3},
			{null, null, 3, signature, 5}
		};
		return Arrays.asList(data);
	}
	
	
	public MaximumEdgeAutomatonActionDefaultConstructorTest(
			Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, Signature signature, int maximum) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.maximum = maximum;
	}
	
	/**
	 * Tests the {@link MaximumEdgeAutomatonAction#MaximumEdgeAutomatonAction(int, int, int, Signature, int)}
	 * constructor.
	 */
	@Test
	public void testMaximumEdgeAutomatonAction() {
		// Null means the row must run cleanly; otherwise the exception class and a message
		// containing the text are expected.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// Execute is called too, so valid rows must also produce an automaton without throwing.
		new MaximumEdgeAutomatonAction(maximumInterface, 0, 0, signature, maximum).execute();
	}

}
