package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for simulation computation action.
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SimulationComputationActionConstructorTest.class,
				SimulationComputationActionTest.class })
public class SimulationComputationActionTestSuite {

}
