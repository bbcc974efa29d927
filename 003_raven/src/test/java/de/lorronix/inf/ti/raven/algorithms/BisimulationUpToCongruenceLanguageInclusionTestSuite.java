package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Contains the whole set of test cases which were used to check the
 * {@link BisimulationUpToCongruenceLanguageInclusion} class of Raven.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ BisimulationUpToCongruenceLanguageInclusionConstructorTest.class,
BisimulationUpToCongruenceLanguageInclusionTest.class })
public class BisimulationUpToCongruenceLanguageInclusionTestSuite {

}
