package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This test suite contains tests for {@link SimulationAntichainUniversality}.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SimulationAntichainUniversalityConstructorTest.class, SimulationAntichainUniversalityTest.class })
public class SimulationAntichainUniversalityTestSuite {}
