/*
 * Checks the argument handling of SimulationCheckingAction with a parameterized JUnit run. Each
 * row names the expected exception class and message and three BDDs; the test passes them to the
 * constructor and then calls execute. Rows with a null BDD expect a NullPointerException, and the
 * one row with all three BDDs set expects none.
 */
package de.lorronix.inf.ti.raven.actions.simulation;

import de.lorronix.inf.ti.raven.actions.SimulationCheckingAction;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class SimulationCheckingActionConstructorTest
{
    @Rule
    public ExpectedException exception = ExpectedException.none( );
    private Class< ? extends Exception > exceptionClass;
    private String message;
    private RavenBDD simulation;
    private RavenBDD firstSet;
    private RavenBDD secondSet;

    @Parameterized.Parameters
    public static Collection< Object[] > data( )
    {
        // All three BDDs are the factory's constant one, so the rows differ only in which
        // arguments are null.
        RavenBDD simulation = RavenBDDFactory.getFactory( ).one( );
        RavenBDD firstSet = RavenBDDFactory.getFactory( ).one( );
        RavenBDD secondSet = RavenBDDFactory.getFactory( ).one( );

        // Row layout is exception class, message, simulation, first set, second set. Six rows each
        // hold at least one null and share one message; the last row passes all three BDDs.
        Object[ ][ ] data =
        {
         { NullPointerException.class, "The BDD must not be null.", null, firstSet, secondSet },
         { NullPointerException.class, "The BDD must not be null.", null, firstSet, null },
         { NullPointerException.class, "The BDD must not be null.", null, null, secondSet },
         { NullPointerException.class, "The BDD must not be null.", simulation, null, secondSet },
         { NullPointerException.class, "The BDD must not be null.", simulation, null, null },
         { NullPointerException.class, "The BDD must not be null.", simulation,
                  firstSet, null },
         { null, null, simulation, firstSet, secondSet } };

        return Arrays.asList( data );
    }

    /**
     * JUnit calls this once per row, passing that row's elements in order.
     */
    public SimulationCheckingActionConstructorTest( Class< ? extends Exception > exceptionClass,
            String message,
            RavenBDD simulation, RavenBDD firstSet, RavenBDD secondSet )
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.simulation = simulation;
        this.firstSet = firstSet;
        this.secondSet = secondSet;
    }

    @Test
    public void testSimulationCheckingAction( )
    {
        // A null class marks a row that must finish without an exception. Otherwise the
        // expectation is registered before the call, so the thrown exception satisfies the rule
        // instead of failing the test.
        if ( exceptionClass == null )
        {
            exception = ExpectedException.none( );
        }
        else
        {
            exception.expect( exceptionClass );
            exception.expectMessage( message );
        }

        // Construction and execute share one statement, so a row's expected exception is met
        // whether the constructor or execute throws it.
        new SimulationCheckingAction( simulation, firstSet, secondSet ).execute( );
    }
}
