package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This class tests the public interface of the union 
 * automaton action.
 * 
 * @see UnionAutomatonAction
 */
public class UnionAutomatonActionTest {

	/**
	 * setUp runs before every test, so each test gets a new action.
	 */
	private UnionAutomatonAction action;
	private ComputationListener listener;
	
	/**
	 * Initialises the union automaton action.
	 */
	@Before
	public void setUp() throws Exception {
		// A signature holding only the vertex operation.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());

		// Both automata come from identical arguments but separate actions, so they are different
		// objects with the same signature and sizes.
		NoIsolatedNodesAutomatonAction firstAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
		firstAction.execute();
		
		NoIsolatedNodesAutomatonAction secondAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
		secondAction.execute();
		
		// The two results are only available after each action has executed.
		action = new UnionAutomatonAction(firstAction.getResult(), secondAction.getResult());
		// The listener has an empty body. It only serves as a non-null argument.
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {}
		};
	}
	
	/**
	 * Tests whether the customised computation listener is added to the 
	 * different automata creation listeners. The added computation 
	 * listener cannot be investigated.
	 */
	@Test
	public void testAddComputationListener() {
		// The test passes if neither the null call nor the real call throws.
		action.addComputationListener(null);
		action.addComputationListener(listener);
	}
	
	/**
	 * Tests whether the customised computation listener is removed from the 
	 * different automata creation listeners. The correct removing of the
	 * listener cannot be investigated.
	 */
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener(null);
		action.removeComputationListener(listener);
	}
	
	/**
	 * Tests whether the class returns the correct union automaton as a 
	 * result.
	 */
	@Test
	public void testGetResult() {
		// The result is read only after execute.
		action.execute();
		Assert.assertNotNull("The created union automaton should not be null!", action.getResult());
	}
}
