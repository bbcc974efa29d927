package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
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
 * Simple tests for the class <code>SimulationAntichainInvariantChecking</code>.
 *
 */
@RunWith( value = Parameterized.class )
public class SimulationAntichainInvariantCheckingTest
{

    /*
     * Rule to simplify exception testing.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /** The exception or <code>null</code> if no exception is expected */
    private Class<? extends Exception> exceptionClass;
    /** The message string (might be <code>null</code>) */
    private String message;

    private Automaton automaton;
    private CospanDecomposition leftHandSide;
    private CospanDecomposition rightHandSide;
    private SimulationAntichainInvariantChecking invariantChecking;
    private ComputationListener listener;

    private boolean isInvariant;
    private RuleCounterExample counterExample;

    /**
     * Returns a set of valid and invalid parameters to test the class
     * <code>SimulationAntichainInvariantChecking</code> as parameterized JUnit test.
     *
     * @return A set of valid and invalid parameters for the parameterized JUnit tests.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data()
    {
        // Encoding parameters: maximum interface size 4, and empty inner and outer interfaces. The
        // last argument, 3, goes with the name threeColEncoding.
        int maximumInterface = 4;
        int innerInterface = 0;
        int outerInterface = 0;

        // The signature must hold every operation used in the decompositions below. Connect uses
        // the label "A" with arity 2.
        Signature signature = new Signature();
        signature.add( Operation.getConnect( "A", 2 ) );
        signature.add( Operation.getFuse() );
        signature.add( Operation.getPerm() );
        signature.add( Operation.getRes() );
        signature.add( Operation.getTrans() );
        signature.add( Operation.getVertex() );

        ColorabilityEncoding threeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface,
                outerInterface, 3 );

        AutomatonFactory factory = AutomatonFactory.getFactory();

        // One automaton is built once in data() and shared by every row.
        ColorabilityAutomaton threeCol =
            factory.createColorabilityAutomaton( threeColEncoding, signature );

        // The first pair is expected to be invariant, so its row expects true and a null
        // counter-example.
        CospanDecomposition firstLeftHandSide =
            createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect( "A", 2 ) );
        CospanDecomposition firstRightHandSide =
            createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ),
                Operation.getPerm(), Operation.getRes(), Operation.getTrans(), Operation.getVertex(),
                Operation.getConnect( "A", 2 ), Operation.getPerm(), Operation.getRes(),
                Operation.getTrans() );

        // The second pair is expected to fail the check. Its row expects false and the
        // counter-example built below.
        CospanDecomposition secondLeftHandSide =
            createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect( "A", 2 ),
                Operation.getPerm() );
        CospanDecomposition secondRightHandSide =
            createCospanDecomposition( Operation.getVertex(), Operation.getVertex(),
                Operation.getConnect( "A", 2 ), Operation.getVertex(), Operation.getConnect( "A", 2 ),
                Operation.getPerm(), Operation.getPerm(), Operation.getConnect( "A", 2 ),
                Operation.getPerm(), Operation.getVertex(), Operation.getConnect( "A", 2 ),
                Operation.getPerm(), Operation.getRes(), Operation.getPerm(),
                Operation.getConnect( "A", 2 ), Operation.getTrans(), Operation.getPerm(),
                Operation.getConnect( "A", 2 ), Operation.getTrans(), Operation.getPerm() );

        // The expected context is created with argument 3 and holds three res operations. It must
        // equal the cospan the inclusion check reports.
        CospanDecomposition context = new CospanDecomposition( 3 );
        context.add( Operation.getRes() );
        context.add( Operation.getRes() );
        context.add( Operation.getRes() );

        RuleCounterExample counterExample =
            new RuleCounterExample( secondLeftHandSide, secondRightHandSide, context );

        // In the exception rows, the result and counter-example columns are never compared,
        // because isInvariant throws first. A null automaton wins over null sides because it is
        // checked first.
        Object[][] data = { //
            /*
             * {exception, message, automaton, left-hand side, right-hand side, result, counter-example},
             */
            { NullPointerException.class, "The automaton must not be null.", null, firstLeftHandSide, firstRightHandSide, true, counterExample },
            { NullPointerException.class, "The automaton must not be null.", null, null, firstRightHandSide, true, counterExample },
            { NullPointerException.class, "The automaton must not be null.", null, firstLeftHandSide, null, true, counterExample },
            { NullPointerException.class, "The left-hand side must not be null.", threeCol, null, firstRightHandSide, true, counterExample },
            { NullPointerException.class, "The left-hand side must not be null.", threeCol, null, null, true, counterExample },
            { NullPointerException.class, "The right-hand side must not be null.", threeCol, firstLeftHandSide, null, true, counterExample },
            { null, null, threeCol, firstLeftHandSide, firstRightHandSide, true, null },
            { null, null, threeCol, secondLeftHandSide, secondRightHandSide, false, counterExample }, };

        return Arrays.asList( data );
    }

    /**
     * Creates a cospan decomposition using the cospans <code>cospans</code>
     * in the given order.
     *
     * @param cospans The individual cospans.
     * @return A cospan decomposition using the cospans <code>cospans</code>
     *         in the given order.
     */
    private static CospanDecomposition createCospanDecomposition( Operation... cospans )
    {
        // The decomposition keeps the cospans in argument order.
        return new CospanDecomposition( Arrays.asList( cospans ) );
    }

    /**
     * 
     * Setups the current test with the parameters.
     *
     * @param exceptionClass The exception of the test (might be <code>null</code> to indicate that
     *        no exception is expected).
     * @param message The message of the exception (might be <code>null</code>).
     * @param automaton The automaton.
     * @param firstLeftHandSide The left-hand side.
     * @param firstRightHandSide The right-hand side.
     * @param result The expected result.
     * @param counterExample The expected counter-example.
     */
    public SimulationAntichainInvariantCheckingTest( Class<? extends Exception> exceptionClass,
        String message, Automaton automaton, CospanDecomposition firstLeftHandSide,
        CospanDecomposition firstRightHandSide, boolean result, RuleCounterExample counterExample )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.automaton = automaton;
        this.leftHandSide = firstLeftHandSide;
        this.rightHandSide = firstRightHandSide;
        this.isInvariant = result;
        this.counterExample = counterExample;
    }

    /**
     * Sets up the test.
     * 
     * @throws Exception If the setup fails.
     */
    @Before
    public void setUp()
        throws Exception
    {
        // A listener that ignores every event. It is only used to exercise adding and removing.
        listener = new ComputationListener()
        {

            @Override
            public void computationAdvanded( ComputationEvent e )
            {
                // ignore
            }

        };

        // A fresh instance is made for each test, with counter-example computation enabled.
        // Without that flag, the failing row would yield a null counter-example.
        invariantChecking =
            new SimulationAntichainInvariantChecking( Algorithm.SearchType.forward, true );
    }

    /**
     * Tests the method <code>addComputationListener</code>.
     */
    @Test
    public void testAddComputationListener()
    {
        invariantChecking.addComputationListener( listener );
        // Passes as long as no exception is thrown. Null is simply stored in the listener list.
        invariantChecking.addComputationListener( null );
    }

    /**
     * Tests the method <code>removeComputationListener</code>.
     */
    @Test
    public void testRemoveComputationListener()
    {
        invariantChecking.removeComputationListener( listener );
        // Removing a listener that was never added, or removing null, must not throw.
        invariantChecking.removeComputationListener( null );
    }

    /**
     * Tests the method <code>isInvariant</code>.
     */
    @Test
    public void testIsInvariant()
    {
        // set up for the test
        if( exceptionClass == null )
        {
            exception = ExpectedException.none();
        }
        else
        {
            exception.expect( exceptionClass );
            if( message != null )
            {
                exception.expectMessage( message );
            }
        }

        // Both sides are boxed so assertEquals compares them as objects.
        Assert.assertEquals( "The results should be equal.", Boolean.valueOf( isInvariant ), Boolean
            .valueOf( invariantChecking.isInvariant( automaton, leftHandSide, rightHandSide ) ) );
    }

    /**
     * Tests the method <code>getInvariantCounterExample</code>.
     */
    @Test
    public void testGetInvariantCounterExample()
    {
        // Rows with a null input never run a check, so a fresh instance still returns null.
        if( automaton == null || leftHandSide == null || rightHandSide == null )
        {
            Assert.assertNull( "The counter-examples should be null.",
                invariantChecking.getInvariantCounterExample() );
        }
        else
        {
            // A counter-example exists only after isInvariant has run. The equality check relies
            // on RuleCounterExample's equals.
            invariantChecking.isInvariant( automaton, leftHandSide, rightHandSide );

            Assert.assertEquals( "The counter-examples should be equal.", counterExample,
                invariantChecking.getInvariantCounterExample() );
        }
    }

}
