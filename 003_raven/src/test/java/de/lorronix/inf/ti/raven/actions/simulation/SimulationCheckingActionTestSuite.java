package de.lorronix.inf.ti.raven.actions.simulation;

import de.lorronix.inf.ti.raven.actions.SimulationComputationActionConstructorTest;
import de.lorronix.inf.ti.raven.actions.SimulationComputationActionTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Tests classes relating to simulations of automata.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SimulationComputationActionConstructorTest.class,
               SimulationComputationActionTest.class })
public class SimulationCheckingActionTestSuite
{
}
