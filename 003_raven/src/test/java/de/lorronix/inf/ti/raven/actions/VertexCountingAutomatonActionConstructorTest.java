/*
 * Parameterized JUnit test of the seven-argument VertexCountingAutomatonAction constructor. data
 * supplies rows of expected exception class, expected message, maximum interface, signature,
 * divisor, remainder and encoding name. JUnit passes each row positionally to the constructor and
 * runs the single test method once per row. The test builds the action with inner and outer
 * interface 0 and calls execute, so valid rows also exercise encoding lookup and automaton
 * creation. Several rows combine more than one bad value and expect only the message of the check
 * the constructor performs first.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class VertexCountingAutomatonActionConstructorTest {
	/**
	 * Rule field whose expectations are set per row inside the test method; while none are set,
	 * any thrown exception fails the test.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private int maximumInterface;
	private int divisor;
	private int remainder;
	private Signature signature;
	private String encodingName;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// One signature object is shared by all rows that are not testing the null case.
		Signature signature = new Signature();
		signature.add(Operation.Connect.getConnect("A", 2));
		signature.add(Operation.Connect.getConnect("B", 3));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		Set<Operation.Connect> firstEdgeSet = new HashSet<Operation.Connect>();
		firstEdgeSet.add(Operation.Connect.getConnect("A", 2));
		firstEdgeSet.add(Operation.Connect.getConnect("B", 3));
		Set<Operation.Connect> secondEdgeSet = new HashSet<Operation.Connect>(firstEdgeSet);
		secondEdgeSet.add(Operation.Connect.getConnect("C", 1));
		String encodingName = "DefaultVertexCountingEncoding";
		// Rows follow the constructor's own check order. For example, the row with maximum
		// interface -1 and a null signature expects the negative-size message, because that check
		// runs before the null check. Likewise, the row with a null encoding name and remainder -1
		// expects the remainder message.
		Object[][] data = new Object[][]{
			// Test exceptions when creating the action with invalid attributes.
			// The maximum interface size must not be negative.
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, 3, 0, encodingName },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1,   null, 3, 0, encodingName },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature, -1, 0, encodingName },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature,  3, -1, encodingName },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature,  3, 4, encodingName },
			{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, signature,  3, 0, null },
			// The signature must not be null.
			{ NullPointerException.class, "The signature must not be null.",  4, null, -1, -1, encodingName },
			{ NullPointerException.class, "The signature must not be null.",  4, null,  3, -1, encodingName },
			{ NullPointerException.class, "The signature must not be null.",  4, null, -1,  1, encodingName },
			{ NullPointerException.class, "The signature must not be null.",  4, null, -1, -1, null },
			// The divisor must be positive.
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature,  0, -1, encodingName },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature,  0,  1, encodingName },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature, -1, -1, encodingName },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature, -1,  1, encodingName },
			{ IllegalArgumentException.class, "The divisor must be positive.",  4, signature,  0, -1, null },
			// The remainder must be in the range of 0 (inclusive) and the divisor (exclusive)
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3, -1, encodingName },
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3,  3, encodingName },
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3,  5, encodingName },
			{ IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).",  4, signature,  3, -1, null },
			// The encoding name must not be null/empty.
			{ NullPointerException.class, "The encoding name must not be null.",   4, signature, 3, 1, null },
			{ IllegalArgumentException.class, "The encoding name must not be empty.",  4, signature, 3, 1, "" },
			// Do not fail on valid arguments.
			{ null, null, 4, signature,  3, 0, encodingName },
			{ null, null, 4, signature,  3, 1, encodingName },
			{ null, null, 4, signature,  6, 1, encodingName },
			{ null, null, 4, signature,  6, 4, encodingName },
		};
		return Arrays.asList(data);
	}
	
	/**
	 * Parameter order must match the column order of the data rows, since JUnit maps them by
	 * position.
	 */
	public VertexCountingAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, Signature signature, int divisor, int remainder,
		String encodingName) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.signature = signature;
		this.divisor = divisor;
		this.remainder = remainder;
		this.encodingName = encodingName;
	}
	
	/**
	 * Checks that the exception class and its message are matching the expected values.
	 */
	@Test
	public void testVertexCountingAutomatonAction() {
		// A null exception class means that no exception is expected.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// expectMessage matches when the actual message contains the given text, so these
			// messages must stay substrings of the constructor's messages.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// Inner and outer interface are fixed at 0, which is within range for every non-negative
		// maximum, so they never cause a failure themselves. With maximum interface 4, divisor 6
		// and remainder 4, every check passes, since 0 <= 4 < 6.
		new VertexCountingAutomatonAction(maximumInterface, 0, 0, signature, divisor, remainder, encodingName).execute();
	}
}
