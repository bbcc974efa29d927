/*
 * Tests a SimulationComputationAction built from a single automaton. setUp creates a fresh,
 * unexecuted action for each test. The listener methods pass straight through to the simulation
 * algorithm and must accept null without throwing. testGetResult runs the computation before it
 * reads the result.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Test suite for {@link SimulationComputationAction}.
 * 
 */
public class SimulationComputationActionTest {

	private SimulationComputationAction simulationAction;

	private ComputationListener listener;

	/**
	 * Setup test environment.
	 */
	@Before
	public void setUp() throws Exception {
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
		automatonAction.execute();
		Automaton automaton = automatonAction.getResult();
		// The one-argument constructor selects forward search and a null second automaton, so
		// execute() calls getSimulation on this automaton alone.
		simulationAction = new SimulationComputationAction(automaton);

		listener = new ComputationListener() {

			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	@Test
	public void testAddComputationListener() {
		simulationAction.addComputationListener(null);
		simulationAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		simulationAction.removeComputationListener(null);
		simulationAction.removeComputationListener(listener);
	}

	@Test
	public void testGetResult() {
		simulationAction.execute();
		Assert.assertNotNull("The simulation relation should not be null.", simulationAction.getResult());
		// The BDD must not be constant false, so the computed relation is non-empty.
		Assert.assertFalse("The simulation relation should not be empty.", simulationAction.getResult().isZero());
	}
}
