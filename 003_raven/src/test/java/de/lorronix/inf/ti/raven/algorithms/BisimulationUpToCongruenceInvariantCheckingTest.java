/*
 * Parameterized JUnit tests for the invariant checker. data() builds a colorability automaton and
 * pairs of cospan decompositions, plus rows that pass null inputs together with the exception
 * class and message they must raise. JUnit builds one test instance per row through the
 * constructor. Before each test, setUp creates a new forward-search checker with counter-examples
 * turned on. testIsInvariant then either arms the ExpectedException rule or compares the checker's
 * result with the row's expected flag.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * JUnit tests for the invariant checking algorithm
 * {@link BisimulationUpToCongruenceInvariantChecking}.
 * 
 */
@RunWith(Parameterized.class)
public class BisimulationUpToCongruenceInvariantCheckingTest {
	
	/**
	 * Starts out expecting nothing. testIsInvariant arms it per row, and the test then passes only
	 * if the call throws that class with a message containing the given text.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * Null means the row expects a normal boolean result instead of an exception.
	 */
	private Class<? extends Exception> exceptionClass;
	
	private String message;
	
	private Automaton automaton;
	
	private CospanDecomposition leftHandSide;
	private CospanDecomposition rightHandSide;
	
	private BisimulationUpToCongruenceInvariantChecking invariantChecking;
	private ComputationListener listener;
	
	private boolean isInvariant;
	
	/**
	 * Each row must list its values in the constructor's parameter order: exception class,
	 * message, automaton, left-hand side, right-hand side, expected result.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		int maximumInterface = 4;
		int innerInterface = 0;
		int outerInterface = 0;
		
		Signature signature = new Signature();
		signature.add( Operation.getConnect( "A", 2 ) );
		signature.add( Operation.getFuse() );
		signature.add( Operation.getPerm() );
		signature.add( Operation.getRes() );
		signature.add( Operation.getTrans() );
		signature.add( Operation.getVertex() );

		// The interface sizes 4, 0 and 0 and the colour count 3 go into the encoding, and the
		// factory combines that encoding with the signature above.
		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface,
				outerInterface, 3 );
		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton( threeColEncoding, signature );
		
		CospanDecomposition firstLeftHandSide = createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect( "A", 2 ) );
		CospanDecomposition firstRightHandSide = createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ), Operation.getPerm(),
				Operation.getRes(), Operation.getTrans(), Operation.getVertex(), Operation.getConnect( "A", 2 ), Operation.getPerm(),
				Operation.getRes(), Operation.getTrans() );
		
		CospanDecomposition secondLeftHandSide = createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ), Operation.getPerm(),
				Operation.getPerm(), Operation.getConnect( "A", 2 ), Operation.getPerm() );
		CospanDecomposition secondRightHandSide = createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ), Operation.getPerm(),
				Operation.getPerm(), Operation.getConnect( "A", 2 ), Operation.getPerm(), Operation.getVertex(),
				Operation.getConnect( "A", 2 ), Operation.getPerm(), Operation.getRes(), Operation.getPerm(),
				Operation.getConnect( "A", 2 ), Operation.getTrans(), Operation.getPerm(), Operation.getConnect( "A", 2 ),
				Operation.getTrans(), Operation.getPerm() );
		
		CospanDecomposition context = new CospanDecomposition( 3 );
		context.add( Operation.getRes() );
		context.add( Operation.getRes() );
		context.add( Operation.getRes() );
		
		Object[][] data = new Object[8][];
		// Rows 0 to 2 expect the automaton message even when a side is null too, so the checker
		// must test the automaton before either side. Row 4 likewise requires the left-hand side
		// to be checked before the right-hand side.
		data[0] = new Object[] { NullPointerException.class, "The automaton must not be null.", null, firstLeftHandSide,
				firstRightHandSide, true };
		data[1] = new Object[] { NullPointerException.class, "The automaton must not be null.", null, null, firstRightHandSide, true };
		data[2] = new Object[] { NullPointerException.class, "The automaton must not be null.", null, firstLeftHandSide, null, true };
		data[3] = new Object[] { NullPointerException.class, "The left-hand side must not be null.", threeCol, null, firstRightHandSide,
				true };
		data[4] = new Object[] { NullPointerException.class, "The left-hand side must not be null.", threeCol, null, null, true };
		data[5] = new Object[] { NullPointerException.class, "The right-hand side must not be null.", threeCol, firstLeftHandSide, null,
				true };
		// The only rows that reach the algorithm: the first pair of decompositions must give true
		// and the second pair must give false.
		data[6] = new Object[] { null, null, threeCol, firstLeftHandSide, firstRightHandSide, true };
		data[7] = new Object[] { null, null, threeCol, secondLeftHandSide, secondRightHandSide, false };
		return Arrays.asList( data );
	}
	
	/**
	 * Wraps the varargs array in a list, so the decomposition is built from the operations in the
	 * order given.
	 */
	private static CospanDecomposition createCospanDecomposition( Operation... cospans ) {
		return new CospanDecomposition( Arrays.asList( cospans ) );
	}
	
	public BisimulationUpToCongruenceInvariantCheckingTest( Class<? extends Exception> exceptionClass, String message,
			Automaton automaton, CospanDecomposition leftHandSide, CospanDecomposition rightHandSide, boolean isInvariant ) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.automaton = automaton;
		this.leftHandSide = leftHandSide;
		this.rightHandSide = rightHandSide;
		this.isInvariant = isInvariant;
	}
	
	@Before
	public void setUp() throws Exception {
		// A listener that ignores all events, used only to check that adding and removing a
		// listener does not throw.
		listener = new ComputationListener() {

			@Override
			public void computationAdvanded( ComputationEvent e ) {
				// Do nothing.
			}
		};
		invariantChecking = new BisimulationUpToCongruenceInvariantChecking( Algorithm.SearchType.forward, true );
	}
	
	@Test
	public void testAddComputationListener() {
		invariantChecking.addComputationListener( listener );
		// Passes only if registering null does not throw.
		invariantChecking.addComputationListener( null );
	}
	
	@Test
	public void testRemoveComputationListener() {
		invariantChecking.removeComputationListener( listener );
		invariantChecking.removeComputationListener( null );
	}
	
	@Test
	public void testIsInvariant() {
		if ( exceptionClass == null ) {
			// With no exception expected, any exception fails the test.
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			if ( message != null ) {
				exception.expectMessage( message );
			}
		}
		
		// On exception rows this assertion is never reached; the exception thrown by isInvariant
		// satisfies the rule instead.
		Assert.assertEquals( "The results should be equal.", Boolean.valueOf( isInvariant ),
				Boolean.valueOf( invariantChecking.isInvariant( automaton, leftHandSide, rightHandSide ) ) );
	}
	
	@Test
	public void testGetInvariantCounterExample() {
		// isInvariant is never called in this test, so this checks the counter-example of a new
		// checker, and only for rows with a null input. Rows with all inputs present assert
		// nothing.
		if ( automaton == null || leftHandSide == null || rightHandSide == null ) {
			Assert.assertNull( "The counter-examples should be null.", invariantChecking.getInvariantCounterExample() );
		}
	}
	
}
