/*
 * Checks listener registration and result retrieval on an action built with maximum interface 4,
 * inner and outer interface 0, an empty signature and a minimum of 3.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests some methods of the {@link MinimumVertexAutomatonAction} class.
 * 
 * 
 */
public class MinimumVertexAutomatonActionTest {

    private MinimumVertexAutomatonAction action;
    private ComputationListener listener;

    @Before
    public void setUp() throws Exception {
        action = new MinimumVertexAutomatonAction(4, 0, 0, new Signature(), 3);

        listener = new ComputationListener() {
            @Override
            public void computationAdvanded(ComputationEvent e) {
                /* Nothing */
            }
        };
    }

    @Test
    public void testAddComputationListener() {

        // Both listener methods only pass the listener on to the factory. These tests therefore
        // only require that neither a null nor a real listener throws.
        action.addComputationListener(null);
        action.addComputationListener(listener);
    }

    @Test
    public void testRemoveComputationListener() {

        action.removeComputationListener(null);
        action.removeComputationListener(listener);
    }

    @Test
    public void testGetResult() {
        // getResult returns null until execute assigns the automaton, so execute has to run before
        // the assertion.
        action.execute();

        Assert.assertNotNull("The created minimum vertex automaton should not be null!", action.getResult());
    }
}
