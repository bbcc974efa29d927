/*
 * Checks that listener registration on a VertexCoverAutomatonAction accepts both null and a no-op
 * listener without throwing, and that execute() leaves a non-null result.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class VertexCoverAutomatonActionTest {
	private VertexCoverAutomatonAction	action;
	private ComputationListener			listener;


	@Before
	public void setUp() throws Exception {
		// A fresh action with an empty signature and sizes 4, 2, 3 and vertex cover 3 is built
		// before each test.
		this.action = new VertexCoverAutomatonAction( 4, 2, 3, new Signature(), 3 );
		this.listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
				// Do nothing.
			}
		};
	}


	@Test
	public void testAddComputationListener() {
		// Should not fail.
		action.addComputationListener( null );
		action.addComputationListener( listener );
	}


	@Test
	public void testRemoveComputationListener() {
		// Should not fail.
		action.removeComputationListener( null );
		action.removeComputationListener( listener );
	}


	@Test
	public void testGetResult() {
		action.execute();
		Assert.assertNotNull( "The created vertex cover automaton should not be null!", action.getResult() );
	}
}
