package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class VertexCountingAutomatonActionTest {
	private VertexCountingAutomatonAction action;
	private ComputationListener listener;
	
	@Before
	public void setUp() throws Exception {
		// An empty signature is accepted. Only null is rejected. Divisor 3 with remainder 1 lies
		// inside the allowed range.
		action = new VertexCountingAutomatonAction(4, 0, 0, new Signature(), 3, 1);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	/**
	 * Tests whether no exception is thrown when adding any computation listeners to the AutomatonFactory of this action.
	 */
	@Test
	public void testAddComputationListener() {
		// Requires that the factory accepts a null listener without throwing.
		action.addComputationListener(null);
		action.addComputationListener(listener);
	}

	/**
	 * Tests whether no exception is thrown when removing any computation listeners from the AutomatonFactory of this action.
	 */
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}

	/**
	 * Tests whether the result of the action is not null.
	 */
	@Test
	public void testGetResult() {
		// execute must come first, otherwise getResult returns null.
		action.execute();
		Assert.assertNotNull("The created vertex-counting automaton should not be null!", action.getResult());
	}
}
