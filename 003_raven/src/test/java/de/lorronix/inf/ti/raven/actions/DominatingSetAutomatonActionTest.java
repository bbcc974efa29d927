/*
 * Smoke-tests a DominatingSetAutomatonAction built with maximum interface 4, inner and outer
 * interface 0, an empty signature and dominating set size 3. Before each test a fresh action and a
 * no-op listener are created; the tests pass only if adding and removing listeners, null included,
 * throw nothing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DominatingSetAutomatonActionTest {

	private DominatingSetAutomatonAction action;

	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		action = new DominatingSetAutomatonAction(4, 0, 0, new Signature(), 3);
		listener = new ComputationListener() {

			@Override
			public void computationAdvanded(ComputationEvent e) {

			}
		};
	}


	@Test
	public void testAddComputationListener() {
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
		// Execute runs first so that the automaton is built before the result is checked.
		action.execute();
		Assert.assertNotNull("The created dominating set automaton should not be null!", action.getResult());
	}
}
