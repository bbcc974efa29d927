/*
 * Checks a ColorabilityAutomatonAction that is rebuilt before each test with maximum interface 4,
 * both interfaces 0, an empty signature and three colors. Adding or removing listeners must not
 * throw, and execute must leave a non-null result.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ColorabilityAutomatonActionTest {
	private ColorabilityAutomatonAction action;
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		action = new ColorabilityAutomatonAction(4, 0, 0, new Signature(), 3);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	@Test
	public void testAddComputationListener() {
		// Null is passed on purpose; with no assertion, only an exception fails the test.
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
		action.execute();
		Assert.assertNotNull("The created colorability automaton should not be null!", action.getResult());
	}
}
