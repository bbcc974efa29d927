/*
 * Exercises a MinimumEdgeAutomatonAction built with the default minimum bound encoding: listener
 * calls, including with null, must not throw, and execution must yield an automaton.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MinimumEdgeAutomatonActionTest {

	private MinimumEdgeAutomatonAction action;
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		// An interface bound of 4 with inner and outer sizes of 0 passes every constructor check;
		// the empty signature is allowed because only null is rejected.
		action = new MinimumEdgeAutomatonAction(4, 0, 0, new Signature(), 3);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}

		};
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction#addComputationListener}.
	 */
	@Test
	public void testAddComputationListener() {
		action.addComputationListener(null);
		action.addComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction#removeComputationListener}.
	 */
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction#getResult} on the created
	 * input.
	 */
	@Test
	public void testGetResult() {
		// Without execute the result stays null, since the automaton is only assigned there.
		action.execute();
		Assert.assertNotNull("The created minimum edge automaton should not be null!", action.getResult());
	}
}
