package de.lorronix.inf.ti.raven.actions;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * A test class that tests the executed actions.
 */
public class CreateRandomGraphActionTest {

	/**
	 * The action that should be tested.
	 */
	private CreateRandomGraphAction randomGraphAction;
	
	/**
	 * A simple listener that listens to the action.
	 */
	private ComputationListener listener;

	/**
	 * Creates a single instance of {@code CreateRandomGraphAction} that is needed by all
	 * tests.
	 * 
	 * @throws Exception
	 *             a fatal error occurs.
	 */
	@Before
	public void setUp() throws Exception {
		// The two-argument constructor selects the libtw generator path.
		randomGraphAction = new CreateRandomGraphAction("graph", 10);
        listener = new ComputationListener() {
			@Override
            public void computationAdvanded(ComputationEvent e) {
				// does nothing
			}
		};
	}

	/**
	 * Tests {@link CreateRandomGraphAction#addComputationListener(ComputationListener)}.
	 */
	@Test
	public void testAddComputationListener() {
		// Null is accepted because this action ignores listeners. The test only checks that
		// nothing is thrown.
		randomGraphAction.addComputationListener(null);
		randomGraphAction.addComputationListener(listener);
	}
	
	/**
	 * Tests {@link CreateRandomGraphAction#removeComputationListener(ComputationListener)}.
	 */
	@Test
	public void testRemoveComputationListener() {
		randomGraphAction.removeComputationListener(null);
		randomGraphAction.removeComputationListener(listener);
	}
	
	/**
	 * Tests {@link CreateRandomGraphAction#getResult()}.
	 */
	@Test
	public void testGetResult() {
		randomGraphAction.execute();
		// This holds only if the generator does not throw InputException; otherwise the graph
		// stays null.
		Assert.assertNotNull("The created graph should not be null.", randomGraphAction.getResult());
	}

}
