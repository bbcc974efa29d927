/*
 * Parameterized JUnit test that checks how PathAutomatonAction validates its six arguments:
 * maximum, inner and outer interface sizes, a signature, and sets of source and target nodes. Each
 * row either names an exception class and message that building and executing the action must
 * throw, or has nulls and must run without error. Rows with several invalid arguments pin down
 * which check wins: the maximum size first, then the inner size, the outer size, the signature,
 * the source nodes and finally the target nodes.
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

/**
 * The runner calls data() once and builds one test instance per row, passing the row's eight
 * values to the constructor in order.
 */
@RunWith( Parameterized.class )
public class PathAutomatonActionDefaultConstructorTest {
	
	/**
	 * Public rule field that JUnit applies around each test; it starts with no expectation.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * Expected exception type and message for the row; both are null when no exception is
	 * expected.
	 */
	private Class<? extends Exception> exceptionClass;
	private String                     message;
	
	private int                 maximumInterface;
	private int                 innerInterface;
	private int                 outerInterface;
	private Signature           signature;
	private Set<Integer>        sourceNodes;
	private Set<Integer>        targetNodes;
	
	/**
	 * Rows are grouped by the check they target, and each group adds further invalid arguments to
	 * show those checks are not reached. For example, the inner-size rows keep maximum at 3 and
	 * vary outer size, signature and node sets, yet all expect the inner-size message.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// One shared signature holding only the vertex operation, used by every row that needs a
		// non-null signature.
		Signature              signature         = new Signature();
		signature.add( Operation.getVertex() );
		
		// {0,1} fits any inner size of at least 2; sourceNodes2 adds 6 to give {0,1,6}.
		Set<Integer>           sourceNodes1      = new HashSet<Integer>();
		sourceNodes1.add( 0 );
		sourceNodes1.add( 1 );
		// Copying leaves sourceNodes1 unchanged for the rows that use it.
		Set<Integer>           sourceNodes2      = new HashSet<Integer>( sourceNodes1 );
		sourceNodes2.add( 6 );
		
		// Target nodes {0,2} fit an outer size of at least 3, which is why every passing row uses
		// outer 3 or 4; targetNodes2 is {0,2,5}.
		Set<Integer>           targetNodes1      = new HashSet<Integer>();
		targetNodes1.add( 0 );
		targetNodes1.add( 2 );
		Set<Integer>           targetNodes2      = new HashSet<Integer>( targetNodes1 );
		targetNodes2.add( 5 );
		
		// With sourceNodes2 = {0,1,6}, inner 3 gives the range message, since 3 elements do not
		// exceed 3 but 6 is not below 3; inner 2 gives the count message, so the count is checked
		// before the range. The target rows mirror this with {0,2,5} against outer 3 and 2. The
		// passing rows include inner and outer sizes equal to the maximum of 4, so that limit is
		// inclusive.
		Object[][] data = new Object[][]{
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1,2,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, -1,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,null,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,signature,null,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,signature,sourceNodes1, null},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be negative.",  3, -1, 2,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be negative.",  3, -1,-1,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be negative.",  3, -1, 2,null,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be negative.",  3, -1, 2,signature,null,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be negative.",  3, -1, 2,signature,sourceNodes1, null},
				new Object[]{IllegalArgumentException.class, "The inner interface size must not be greater than the maximum interface.",  3, 4, 2,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The outer interface size must not be negative.",  3, 2,-1,signature,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The outer interface size must not be negative.",  3, 2,-1,null,sourceNodes1,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The outer interface size must not be negative.",  3, 2,-1,signature,null,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The outer interface size must not be negative.",  3, 2,-1,signature,sourceNodes1, null},
				new Object[]{IllegalArgumentException.class, "The outer interface size must not be greater than the maximum interface.",  3, 2, 4,signature,sourceNodes1,targetNodes1},
				new Object[]{NullPointerException.class, "The signature must not be null.",  4, 2, 2,null,sourceNodes1,targetNodes1},
				new Object[]{NullPointerException.class, "The signature must not be null.",  4, 2, 2,null,null, targetNodes1},
				new Object[]{NullPointerException.class, "The signature must not be null.",  4, 2, 2,null,sourceNodes1, null},
				new Object[]{NullPointerException.class, "The source nodes must not be null.",  4, 3, 3,signature,null,targetNodes1},
				new Object[]{NullPointerException.class, "The source nodes must not be null.",  4, 3, 3,signature,null, null},
				new Object[]{IllegalArgumentException.class, "The source node must be in the range of 0 (inclusive) and the inner interface size (exclusive).",  4, 3, 3,signature,sourceNodes2,targetNodes1},
				new Object[]{IllegalArgumentException.class, "The number of source nodes must not be greater than the inner interface size.",  4, 2, 3,signature,sourceNodes2, targetNodes1},
				new Object[]{NullPointerException.class, "The target nodes must not be null.",  4, 3, 3,signature,sourceNodes1,null},
				new Object[]{IllegalArgumentException.class, "The target node must be in the range of 0 (inclusive) and the outer interface size (exclusive).",  4, 3, 3,signature,sourceNodes1, targetNodes2},
				new Object[]{IllegalArgumentException.class, "The number of target nodes must not be greater than the outer interface size.",  4, 3, 2,signature,sourceNodes1, targetNodes2},
				new Object[]{null, null, 4, 2, 3,signature,sourceNodes1,targetNodes1},
				new Object[]{null, null, 4, 2, 4,signature,sourceNodes1,targetNodes1},
				new Object[]{null, null, 4, 3, 3,signature,sourceNodes1,targetNodes1},
				new Object[]{null, null, 4, 4, 3,signature,sourceNodes1,targetNodes1},
				new Object[]{null, null, 4, 3, 4,signature,sourceNodes1,targetNodes1},
				new Object[]{null, null, 4, 4, 4,signature,sourceNodes1,targetNodes1}
		};
		return Arrays.asList( data );
	}
	
	/**
	 * Stores the row as given; nothing is validated here, so nulls and negative sizes reach
	 * PathAutomatonAction unchanged.
	 */
	public PathAutomatonActionDefaultConstructorTest( Class<? extends Exception>  exceptionClass,
	                                           String                     message,
	                                           int                        maximumInterface,
	                                           int                        innerInterface,
	                                           int                        outerInterface,
	                                           Signature                  signature,
	                                           Set<Integer>               sourceNodes,
	                                           Set<Integer>               targetNodes ) {
		this.exceptionClass     = exceptionClass ;
		this.message            = message ;
		this.maximumInterface   = maximumInterface ;
		this.innerInterface     = innerInterface ;
		this.outerInterface     = outerInterface ;
		this.signature          = signature ;
		this.sourceNodes        = sourceNodes ;
		this.targetNodes        = targetNodes ;
	}
	
	@Test
	public void testPathAutomatonAction() {
		// Expectations are registered before the action is built, because the rule inspects an
		// exception only once it leaves the test method.
		if( exceptionClass == null ) {
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}
		
		// The expected exception may come from the constructor or from execute; both run inside
		// this one statement, so either satisfies the rule.
		new PathAutomatonAction( maximumInterface,
		                         innerInterface,
		                         outerInterface,
		                         signature,
		                         sourceNodes,
		                         targetNodes )
		.execute();
	}
}
