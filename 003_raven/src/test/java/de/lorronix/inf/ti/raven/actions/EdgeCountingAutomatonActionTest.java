/*
 * Checks that an EdgeCountingAutomatonAction built from fixed arguments accepts adding and
 * removing listeners, null included, without throwing, and that execute leaves a non-null result.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import java.util.HashSet;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EdgeCountingAutomatonActionTest {
	private EdgeCountingAutomatonAction action;
	private ComputationListener listener;

	/**
	 * Sets up the test fixture. Called before every test method.
	 */
	@Before
	public void setUp() throws Exception {
		// A new action and listener are built before each test, so no test sees listeners or a
		// result left over from another test.
		action = new EdgeCountingAutomatonAction(4, 0, 0, new Signature(), 3, 1, new HashSet());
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
		action.execute();
		Assert.assertNotNull("The created edge counting automaton should not be null!", action.getResult());
	}

}
