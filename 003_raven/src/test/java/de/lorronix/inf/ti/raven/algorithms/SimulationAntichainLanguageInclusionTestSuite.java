package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the constructor tests and the method tests together
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SimulationAntichainLanguageInclusionConstructorTest.class,
    SimulationAntichainLanguageInclusionTest.class })
public class SimulationAntichainLanguageInclusionTestSuite {

}
