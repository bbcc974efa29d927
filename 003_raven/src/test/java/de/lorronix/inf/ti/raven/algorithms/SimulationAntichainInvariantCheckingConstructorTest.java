package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Simple tests for the constructor of the class <code>SimulationAntichainInvariantChecking</code>.
 *
 */
@RunWith( value = Parameterized.class )
public class SimulationAntichainInvariantCheckingConstructorTest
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

    private Algorithm.SearchType searchType;
    private Algorithm.OrderingType orderingType;
    private boolean computeCounterExample;

    /**
     * Provides the parameters for the constructor tests.
     * @return The parameters for the constructor tests.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data()
    {
        // Columns: expected exception class or null, expected message or null, search type,
        // ordering type, counter-example flag. Every row with a null search type expects the
        // search type message, whatever the other columns hold. The rows with forward or backward
        // search combine each ordering type with both flags and expect no exception.
        Object[][] data =
            new Object[][]{
                /*
                 * {exception, message, search type, ordering type, compute counter-example},
                 */
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.identityRelation, false },
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.forwardSimulation, false },
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.backwardSimulation, false },
                { NullPointerException.class, "The search type must not be null.", null, null, false },
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.identityRelation, true },
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.forwardSimulation, true },
                { NullPointerException.class, "The search type must not be null.", null, Algorithm.OrderingType.backwardSimulation, true },
                { NullPointerException.class, "The search type must not be null.", null, null, true },
                { NullPointerException.class, "The ordering type must not be null.", Algorithm.SearchType.forward, null, false },
                { NullPointerException.class, "The ordering type must not be null.", Algorithm.SearchType.forward, null, true },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.identityRelation, false },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.forwardSimulation, false },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.backwardSimulation, false },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.identityRelation, true },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.forwardSimulation, true },
                { null, null, Algorithm.SearchType.forward, Algorithm.OrderingType.backwardSimulation, true },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.identityRelation, false },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.forwardSimulation, false },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.backwardSimulation, false },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.identityRelation, true },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.forwardSimulation, true },
                { null, null, Algorithm.SearchType.backward, Algorithm.OrderingType.backwardSimulation, true }, };

        // The Parameterized runner creates one test instance per row and passes the columns to the
        // constructor by position. Column order must therefore match the constructor's parameter
        // order.
        return Arrays.asList( data );
    }

    /**
     * Setups the current test with the parameters.
     *
     * @param exceptionClass The exception or <code>null</code> if no exception is expected.
     * @param message The message string associated with the exception.
     * @param searchType The type of search.
     * @param orderingType The ordering type.
     * @param computeCounterExample Compute a counter-example or not.
     */
    public SimulationAntichainInvariantCheckingConstructorTest( //
        Class<? extends Exception> exceptionClass, //
        String message, //
        Algorithm.SearchType searchType, //
        Algorithm.OrderingType orderingType, //
        boolean computeCounterExample //
        )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.searchType = searchType;
        this.orderingType = orderingType;
        this.computeCounterExample = computeCounterExample;
    }

    /**
     * Tests the constructor <code>SimulationAntichainInvariantChecking</code>.
     */
    @Test
    public void testSimulationAntichainInvariantChecking()
    {
        // The expectation must be registered before the constructor call, because nothing after a
        // thrown exception runs. With no expectation, the test passes only if construction does
        // not throw.
        // The constructor takes no ordering type, so the rows whose exception concerns the
        // ordering type expect none here.
        if( exceptionClass == null || searchType != null )
        {
            exception = ExpectedException.none();
        }
        else
        {
            exception.expect( exceptionClass );
            // A null message means only the exception type is checked.
            if( message != null )
            {
                exception.expectMessage( message );
            }
        }

        // The instance is discarded. The outcome rests solely on whether the expected exception is
        // thrown.
        new SimulationAntichainInvariantChecking( searchType, computeCounterExample );
    }

}
