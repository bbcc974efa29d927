package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This class tests {@link AutomatonFactory}.
 *
 * @see AutomatonFactory
 */
public class AutomatonFactoryTest {

    /**
     * The test automaton factory.
     */
    private AutomatonFactory factory;

    /**
     * A computation listener.
     */
    private ComputationListener listener;


    /**
     * Sets up the test objects.
     *
     * @throws Exception Thrown if the setup fails.
     */
    @Before
    public void setUp() throws Exception {

        factory = AutomatonFactory.getFactory();
        // An empty listener is enough, because these tests only check that registering and
        // removing do not throw.
        listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {}
        };
    }


    /**
     * Tests the creation of the automaton factory.
     */
    @Test
    public void testCreateFactory() {

        Assert.assertNotNull("The automaton factory should never be null.", AutomatonFactory.getFactory());
    }


    /**
     * Tests adding a computation listener.
     */
    @Test
    public void testAddComputationListener() {

        // A null listener must be tolerated. The test has no assertions and passes as long as
        // neither call throws.
        factory.addComputationListener(null);
        factory.addComputationListener(listener);
    }


    /**
     * Tests removing a computation listener.
     */
    @Test
    public void testRemoveComputationListener() {

        // Removing null, and removing a listener this test never added, must both complete without
        // an exception.
        factory.removeComputationListener(null);
        factory.removeComputationListener(listener);
    }

}
