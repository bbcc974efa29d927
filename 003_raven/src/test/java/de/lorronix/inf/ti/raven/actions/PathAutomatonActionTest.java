/*
 * Checks that PathAutomatonAction accepts adding and removing listeners, null included, without
 * throwing, and that execute yields a non-null result for a small valid setup.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;

import java.util.HashSet;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PathAutomatonActionTest  {
	
	private PathAutomatonAction      action;
	private ComputationListener      listener;
	
	@Before
	public void setUp() throws Exception {
		// Maximum 4, inner 1 and outer 3 with an empty signature and empty node sets; the empty
		// sets pass the count and range checks.
		action = new PathAutomatonAction( 4, 1, 3, new Signature(), new HashSet<Integer>(), new HashSet<Integer>() );
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {}
		};
	}
	
	@Test
	public void testAddComputationListener() {
		action.addComputationListener( null );
		action.addComputationListener( listener );
	}
	
	@Test
	public void testRemoveComputationListener() {
		action.removeComputationListener( null );
		action.removeComputationListener( listener );
	}
	
	@Test
	public void testGetResult() {
		action.execute();
		Assert.assertNotNull( "The created path automaton should not be null!", action.getResult() );
	}
}
