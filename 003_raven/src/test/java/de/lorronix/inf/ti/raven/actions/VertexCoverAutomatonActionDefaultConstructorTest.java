/*
 * Parameterized JUnit check of the five-argument VertexCoverAutomatonAction constructor followed
 * by execute(). It mirrors the six-argument test without the encoding column. Each row is handed
 * by the runner to the test constructor, and the test method arms the ExpectedException rule from
 * the row or, for a null type, requires a normal run. Rows with more than one bad argument fix the
 * validation order: maximum, inner, outer, signature, then vertex cover size.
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
 * Columns are passed positionally to the constructor below, so the row layout and the parameter
 * list must stay in step.
 */
@RunWith(Parameterized.class)
public class VertexCoverAutomatonActionDefaultConstructorTest {
	/**
	 * The rule checks the type and a message substring of the exception escaping the test method.
	 */
	@Rule
	public ExpectedException	exception	= ExpectedException.none();

	private Class<? extends Exception>	exceptionClass;
	private String						message;
	private int							maximumInterface;
	private int							innerInterface;
	private int							outerInterface;
	private int							vertexCover;
	private Signature					signature;


	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// A single signature object is shared by all rows, holding two named connect operations
		// and the fuse, perm, res, trans and vertex operations.
		Signature signature = new Signature();
		signature.add( Operation.Connect.getConnect( "A", 2 ) );
		signature.add( Operation.Connect.getConnect( "B", 3 ) );
		signature.add( Operation.getFuse() );
		signature.add( Operation.getPerm() );
		signature.add( Operation.getRes() );
		signature.add( Operation.getTrans() );
		signature.add( Operation.getVertex() );

		// For example, 0, -1, 0, null, 3 expects the inner-interface message because the inner
		// size is checked before the signature, and 4, 0, 0, null, -1 expects the null-signature
		// NullPointerException before the vertex cover size is checked. Inner 5 or outer 5 against
		// maximum 4 is rejected, while values up to the maximum pass.
		Object[][] data = new Object[][] {
				// @formatter:off

				{	IllegalArgumentException.class, "The maximum interface size must not be negative.",			-1, 0, 0,	signature, 3	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, -1, 0,	signature, 3	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, -1,	signature, 3	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	null, 3			},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	signature, -1	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, 3	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, -1,	signature, 3	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	null, 3			},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, -1	},
				{	IllegalArgumentException.class, "The inner interface size must not be greater "
						+ "than the maximum interface.",																4, 5, 0,	signature, 3	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, 3	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	null, 3			},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, -1	},
				{	IllegalArgumentException.class, "The outer interface size must not be greater "
						+ "than the maximum interface.",																4, 0, 5,	signature, 3	},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, 3			},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, -1		},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, -1	},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, 0	},
				{	null,	null,		4, 0, 0,	signature, 3	},
				{	null,	null,		4, 2, 0,	signature, 3	},
				{	null,	null,		4, 0, 3,	signature, 3	},
				{	null,	null,		4, 2, 3,	signature, 3	},
				{	null,	null,		4, 0, 0,	signature, 6	},
				{	null,	null,		4, 2, 0,	signature, 6	},
				{	null,	null,		4, 0, 3,	signature, 6	},
				{	null,	null,		4, 2, 3,	signature, 6	},

				// @formatter:on
		};


		// One test instance runs per inner array.
		return Arrays.asList( data );
	}


	/**
	 * Parameter order here matches the column order of each row in data().
	 */
	public VertexCoverAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface, Signature signature, int vertexCover) {

		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.vertexCover = vertexCover;
	}


	@Test
	public void testVertexCoverAutomatonAction() {
		// A null exception class means neither the constructor nor execute() may throw.
		if ( exceptionClass == null ) {
			// Pseudo-"test", in which we just check that neither the constructor nor execute() throws an exception
			// (if one does, this test fails).
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}

		// The exception checked by the rule may come from the constructor or from execute().
		new VertexCoverAutomatonAction( maximumInterface, innerInterface, outerInterface, signature, vertexCover )
				.execute();
	}
}
