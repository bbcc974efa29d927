package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for antichain-based universality action.
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SimulationAntichainUniversalityActionConstructorTest.class,
				SimulationAntichainUniversalityActionTest.class })
public class SimulationAntichainUniversalityActionTestSuite {

}
