package de.lorronix.inf.ti.raven.actions;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MembershipActionTest {

	private MembershipAction membershipAction;
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		// No-op listener; the tests only check that adding and removing it does not throw.
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}

		};
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#addComputationListener}.
	 */
	@Test
	public void testAddComputationListener() {
		// A null listener must be accepted without an exception.
		membershipAction.addComputationListener(null);
		membershipAction.addComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#removeComputationListener}.
	 */
	@Test
	public void testRemoveComputationListener() {
		membershipAction.removeComputationListener(null);
		membershipAction.removeComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#getResult} on the created input.
	 */
	@Test
	public void testGetResult() {
		membershipAction.execute();
		// The input is expected to be accepted, so the result must be true.
		Assert.assertTrue("Graph should be contained in the language of the automaton.", membershipAction.getResult()
				.booleanValue());
	}
}
