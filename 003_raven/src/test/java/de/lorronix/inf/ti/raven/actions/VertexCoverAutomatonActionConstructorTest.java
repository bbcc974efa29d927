/*
 * Parameterized JUnit check of the six-argument VertexCoverAutomatonAction constructor followed by
 * execute(). data() builds one shared signature and a table of rows, and JUnit creates one test
 * instance per row by passing the row to the constructor. The single test method then either arms
 * the ExpectedException rule with the row's exception type and message, or, when the type is null,
 * requires that building and executing the action complete. Rows with several bad arguments pin
 * down the order in which the arguments are checked: maximum, inner, outer, signature, vertex
 * cover size, then encoding name.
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
 * The Parameterized runner passes each Object[] from data() to the constructor by position, so the
 * column order in the table must match the constructor's parameter list.
 */
@RunWith(Parameterized.class)
public class VertexCoverAutomatonActionConstructorTest {
	/**
	 * JUnit applies this public rule around each test, so the expect() and expectMessage() calls
	 * made per row decide whether an escaping exception counts as a pass.
	 */
	@Rule
	public ExpectedException	exception	= ExpectedException.none();

	/**
	 * Null marks a row that must complete without throwing.
	 */
	private Class<? extends Exception>	exceptionClass;
	/**
	 * The rule matches this as a substring of the thrown exception's message, not as an exact
	 * equal.
	 */
	private String						message;
	private int							maximumInterface;
	private int							innerInterface;
	private int							outerInterface;
	private int							vertexCover;
	private Signature					signature;
	private String						encodingName;


	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// This one Signature instance is shared by every row, so all valid rows build automata
		// over the same seven operations: two named connect operations plus fuse, perm, res, trans
		// and vertex.
		Signature signature = new Signature();
		signature.add( Operation.Connect.getConnect( "A", 2 ) );
		signature.add( Operation.Connect.getConnect( "B", 3 ) );
		signature.add( Operation.getFuse() );
		signature.add( Operation.getPerm() );
		signature.add( Operation.getRes() );
		signature.add( Operation.getTrans() );
		signature.add( Operation.getVertex() );

		// Valid name used by every row that is not testing the encoding argument itself.
		String encodingName = "DefaultVertexCoverEncoding";

		// The first failing check decides the error. For example, -1, 0, 0, null, 3 still expects
		// the maximum-interface message although the signature is null, and 4, 0, 0, signature,
		// -1, null expects the vertex cover message rather than the encoding one. Zero interfaces
		// are accepted, but a vertex cover size of 0 is rejected. The eight rows with a null type
		// cover every mix of inner 0 or 2, outer 0 or 3 and vertex cover 3 or 6 under maximum 4.
		Object[][] data = new Object[][] {
				// @formatter:off

				{	IllegalArgumentException.class, "The maximum interface size must not be negative.",			-1, 0, 0,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, -1, 0,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, -1,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	null, 3,		encodingName	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	signature, -1,	encodingName	},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	signature, 3,	null			},
				{	IllegalArgumentException.class,	"The maximum interface size must not be negative.",			-1, 0, 0,	signature, 3,	""				},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, -1,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	null, 3,		encodingName	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, -1,	encodingName	},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, 3,	null			},
				{	IllegalArgumentException.class, "The inner interface size must not be negative.",			0, -1, 0,	signature, 3,	""				},
				{	IllegalArgumentException.class, "The inner interface size must not be greater "
						+ "than the maximum interface.",																4, 5, 0,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, 3,	encodingName	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	null, 3,		encodingName	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, -1,	encodingName	},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, 3,	null			},
				{	IllegalArgumentException.class, "The outer interface size must not be negative.",			0, 0, -1,	signature, 3,	""				},
				{	IllegalArgumentException.class, "The outer interface size must not be greater "
						+ "than the maximum interface.",																4, 0, 5,	signature, 3,	encodingName	},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, 3,		encodingName	},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, -1,		encodingName	},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, 3,		null			},
				{	NullPointerException.class,	"The signature must not be null.",									4, 0, 0,	null, 3,		""				},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, 0,	encodingName	},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, -1,	encodingName	},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, -1,	null			},
				{	IllegalArgumentException.class, "The maximum size of the vertex cover must not be negative or zero.",	4, 0, 0,	signature, -1,	""				},
				{	NullPointerException.class,	"The encoding name must not be null.",								4, 0, 0,	signature, 3,	null			},
				{	IllegalArgumentException.class, "The encoding name must not be empty.",							4, 0, 0,	signature, 3,	""				},
				{	null,	null,		4, 0, 0,	signature, 3,	encodingName	},
				{	null,	null,		4, 2, 0,	signature, 3,	encodingName	},
				{	null,	null,		4, 0, 3,	signature, 3,	encodingName	},
				{	null,	null,		4, 2, 3,	signature, 3,	encodingName	},
				{	null,	null,		4, 0, 0,	signature, 6,	encodingName	},
				{	null,	null,		4, 2, 0,	signature, 6,	encodingName	},
				{	null,	null,		4, 0, 3,	signature, 6,	encodingName	},
				{	null,	null,		4, 2, 3,	signature, 6,	encodingName	},

				// @formatter:on
		};


		// Each inner array becomes one parameter set, run in table order.
		return Arrays.asList( data );
	}


	/**
	 * Receives one row, with the table's Integer values unboxed into the int parameters.
	 */
	public VertexCoverAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface, Signature signature, int vertexCover,
			String encodingName) {

		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.vertexCover = vertexCover;
		this.encodingName = encodingName;
	}


	@Test
	public void testVertexCoverAutomatonAction() {
		// A null exception class marks a row expected to succeed; otherwise the rule is armed
		// before the call.
		if ( exceptionClass == null ) {
			// Pseudo-"test", in which we just check that neither the constructor nor execute() throws an exception
			// (if one does, this test fails).
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}

		// execute() also runs for valid rows, so those rows check that building the automaton with
		// the given sizes completes. For invalid rows the exception may come from either call,
		// because the rule only checks what escapes this method.
		new VertexCoverAutomatonAction( maximumInterface, innerInterface, outerInterface, signature, vertexCover,
				encodingName )
						.execute();
	}
}
