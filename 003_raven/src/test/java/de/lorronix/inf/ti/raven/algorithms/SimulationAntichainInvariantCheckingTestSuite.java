package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for all simulation antichain invariant checking tests.
 *
 */
@RunWith( value = org.junit.runners.Suite.class )
@Suite.SuiteClasses( value = {
/*
 * Constructor tests
 */
SimulationAntichainInvariantCheckingConstructorTest.class,
/*
 * Functionality tests.
 */
SimulationAntichainInvariantCheckingTest.class
})
public class SimulationAntichainInvariantCheckingTestSuite
{
}
