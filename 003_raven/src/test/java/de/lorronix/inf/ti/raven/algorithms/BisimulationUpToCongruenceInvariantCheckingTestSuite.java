package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for bisimulation up to congruence invariant checking. It
 * comprises the constructor tests and the tests of the algorithm.
 */
@RunWith( Suite.class )
@Suite.SuiteClasses( { BisimulationUpToCongruenceInvariantCheckingConstructorTest.class, BisimulationUpToCongruenceInvariantCheckingTest.class } )
public class BisimulationUpToCongruenceInvariantCheckingTestSuite {

}
