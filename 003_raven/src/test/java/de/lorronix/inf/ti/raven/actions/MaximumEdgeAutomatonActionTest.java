package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MaximumEdgeAutomatonActionTest {
	
	private MaximumEdgeAutomatonAction action;
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		// A fresh action with an empty signature, maximum interface 4 and maximum 3 is built
		// before every test.
		action = new MaximumEdgeAutomatonAction(4, 0, 0, new Signature(), 3);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) { /* Do Nothing! */ }
		};
	}

	/**
	 * Tests the {@link MaximumEdgeAutomatonAction#addComputationListener(ComputationListener)} method.
	 */
	@Test
	public void testAddComputationListener() {
		/* Add a null listener */
		action.addComputationListener(null);
		// Neither call may throw, including the one with null. The test asserts nothing beyond
		// that.
		action.addComputationListener(listener);
	}

	/**
	 * Tests the {@link MaximumEdgeAutomatonAction#removeComputationListener(ComputationListener)} method.
	 */
	@Test
	public void testRemoveComputationListener() {
		/* Remove a null listener */
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}

	/**
	 * Tests the {@link MaximumEdgeAutomatonAction#getResult()} method.
	 */
	@Test
	public void testGetResult() {
		// The result is only set by execute(), so it must run before getResult().
		action.execute();
		Assert.assertNotNull("The created maximum edge automaton should not be null!", action.getResult());
	}

}
