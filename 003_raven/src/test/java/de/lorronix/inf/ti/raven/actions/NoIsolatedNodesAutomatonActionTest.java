package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This class provides tests for {@link NoIsolatedNodesAutomatonAction}.
 * 
 */
public class NoIsolatedNodesAutomatonActionTest {

	/**
	 * No-isolated-nodes automaton action.
	 */
	private NoIsolatedNodesAutomatonAction action;

	/**
	 * Computation listener.
	 */
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		// Maximum interface 4 with inner and outer interface 0, so both node sets would have to be
		// empty; the signature is empty as well. testGetResult only checks that execute yields a
		// non-null automaton for this input.
		action = new NoIsolatedNodesAutomatonAction(4, 0, 0, new Signature());
		listener = new ComputationListener() {

			@Override
			public void computationAdvanded(ComputationEvent e) {
				// Do nothing.
			}
		};
	}

	/**
	 * Tests the computation listener registry.
	 */
	@Test
	public void testAddComputationListener() {
		// Neither test asserts anything: it passes as long as registering null or a listener does
		// not throw.
		action.addComputationListener(null);
		action.addComputationListener(listener);
	}

	/**
	 * Tests the computation listener registry.
	 */
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}

	/**
	 * Tests the {@code getResult} method.
	 */
	@Test
	public void testGetResult() {
		// getResult is only filled by execute, so it must run first.
		action.execute();
		Assert.assertNotNull("The created no-isolated-nodes automaton should not be null!", action.getResult());
	}

}
