/*
 * Checks the argument validation of the DominatingSetAutomatonAction constructor with a
 * parameterized JUnit 4 test. Each row of data() holds an expected exception class and message, or
 * two nulls when no exception is expected, followed by six constructor arguments. The runner
 * creates one test instance per row and runs testDominatingSetAutomatonAction on it. That method
 * arms the ExpectedException rule, constructs the action and calls execute. Rows with several bad
 * arguments fix the order of checks the test expects: a negative maximum interface size must be
 * reported even when the signature is null or the encoding name is empty.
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

/**
 * The Parameterized runner passes each Object[] returned by data() to the constructor
 * positionally, so the column order of every row must match the constructor's parameter order.
 */
@RunWith( Parameterized.class )
public class DominatingSetAutomatonActionConstructorTest
{

	/**
	 * Builds the rows in the column order exception class, message, maximum interface, inner
	 * interface, outer interface, signature, dominating set size, encoding name. Rows are grouped
	 * by the argument they probe: lower bounds reject -1, and upper bounds accept an inner or
	 * outer size equal to the maximum (5, 5) but reject one above it (maximum 4, size 5).
	 */
	@SuppressWarnings( "rawtypes" )
	@Parameterized.Parameters
	public static Collection<Object[]> data()
	{
		// One Signature object holding the vertex operation is shared by every row that passes a
		// signature. Only one valid row passes a fresh, empty Signature, showing that emptiness
		// alone is not rejected.
		Signature signature = new Signature();
		signature.add( Operation.getVertex() );
		// Name used by the valid rows; the rows show that null is rejected with a
		// NullPointerException and "" with an IllegalArgumentException.
		String encodingName = "DefaultDominatingSetEncoding";

		//@formatter:off
		Object[][] data = new Object[][] 
		{
			//    { exc.class , exc. message, maximumInterface, innerInterface, outerInterface, signature, dominatingSetSize, encodingName }

				// test lower bound for maximum interface size 
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, 3,  encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0, signature, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1, signature, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, null, 3, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, -1, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, 0, encodingName },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, 3, null },
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0, signature, 3, "" },
				{ null, null, 5, 0, 0, signature, 3, encodingName },
				{ null, null, 5, 0, 0, signature, 6, encodingName },
				{ null, null, 5, 2, 5, signature, 3, encodingName },
				{ null, null, 5, 2, 5, signature, 6, encodingName },
				{ null, null, 5, 4, 4, signature, 3, encodingName },
				{ null, null, 5, 4, 4, signature, 6, encodingName },
				
				// test lower bound for inner interface size
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, signature, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1, signature, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, null, 3, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, signature, -1, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, signature, 0, encodingName },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, signature, 3, null },
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0, signature, 3, "" },
				
				// test upper bound for inner interface size
				{ IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, signature, 3, encodingName },
				{ null, null, 5, 5, 0, signature, 3, encodingName },
				{ null, null, 5, 5, 3, signature, 3, encodingName },
				{ null, null, 5, 2, 3, signature, 3, encodingName },
				{ null, null, 3, 2, 3, signature, 3, encodingName },
				
				// test lower bound for outer interface size
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, signature, 3, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, null, 3, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, signature, -1, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, signature, 0, encodingName },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, signature, 3, null },
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1, signature, 3, "" },
				
				// test upper bound for outer interface size
				{ IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, signature, 3, encodingName },
				{ null, null, 5, 0, 5, signature, 3, encodingName },
				{ null, null, 5, 3, 5, signature, 3, encodingName },
				{ null, null, 5, 3, 2, signature, 3, encodingName },
				{ null, null, 3, 3, 2, signature, 3, encodingName },
				
				// test signature
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 3, encodingName },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, -1, encodingName },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 0, encodingName },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 3, null },
				{ NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, 3, "" },
				{ null, null, 5, 3, 2, new Signature(), 3, encodingName },
				{ null, null, 3, 3, 2, signature, 3, encodingName },
				               
				// test dominating set size                               
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, 0, encodingName },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, 0, null },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, 0, "" },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, -1, encodingName },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, -1, null },
				{ IllegalArgumentException.class, "The maximum size of the dominating set must be positive.", 0, 0, 0, signature, -1, "" },
				{ null, null, 3, 3, 2, signature, 3, encodingName },      // 3-dominating set ...           
				{ null, null, 3, 3, 2, signature, 5, encodingName },      // ... should work for 3-dominating set
						               
				// test encoding name     
				{ NullPointerException.class, "The encoding name must not be null.", 0, 0, 0, signature, 3, null },
				{ IllegalArgumentException.class, "The encoding name must not be empty.", 0, 0, 0, signature, 3, "" },
				{ null, null, 3, 3, 2, signature, 3, encodingName },
				{ null, null, 3, 3, 2, signature, 5, encodingName },
								
		};
		//@formatter:on

		return Arrays.asList( data );
	}

	/**
	 * Null means the row expects construction and execute to complete without throwing; otherwise
	 * it is the exact type the rule must see.
	 */
	private Class<? extends Exception> exceptionClass;
	private String                     message;

	private int                        maximumInterface;
	/**
	 * Declared before innerInterface, but the constructor takes inner before outer; the
	 * assignments below keep each value in its matching field.
	 */
	private int                        outerInterface;
	private int                        innerInterface;
	/**
	 * Rows show that 0 and -1 are rejected as not positive, while 3, 5 and 6 are accepted.
	 */
	private int                        dominatingSetSize;
	private Signature                  signature;
	private String                     encodingName;

	/**
	 * Parameters arrive positionally, so swapping innerInterface and outerInterface here would
	 * silently swap what each bound row tests, without any compile error.
	 */
	public DominatingSetAutomatonActionConstructorTest( Class<? extends Exception> exceptionClass, String message, int maximumInterface,
			int innerInterface, int outerInterface, Signature signature, int dominatingSetSize, String encodingName )
	{
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.dominatingSetSize = dominatingSetSize;
		this.encodingName = encodingName;
	}

	/**
	 * JUnit requires a rule field to be public. ExpectedException.none() starts with no
	 * expectation, so a test that throws fails unless expectations are added before the throwing
	 * call.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	@Test
	public void testDominatingSetAutomatonAction()
	{
		// For valid rows the initial rule already expects nothing, so any exception from
		// construction or execute fails the row.
		if ( exceptionClass == null )
		{
			exception = ExpectedException.none();
		}
		else
		{
			// Both expectations must be registered before the action is built, because the throw
			// ends the test method. expectMessage matches when the thrown message contains the
			// given text, not only when it is equal to it.
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}

		// execute is called even for invalid rows. The rule accepts the expected exception whether
		// it comes from the constructor or from execute, so valid rows also check that execution
		// finishes without throwing.
		new DominatingSetAutomatonAction( maximumInterface, innerInterface, outerInterface, signature, dominatingSetSize,
				encodingName ).execute();
	}

}
