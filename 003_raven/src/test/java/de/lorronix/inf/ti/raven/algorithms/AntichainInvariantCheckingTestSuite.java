package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Tests all classes relating to computing if an invariant property is fulfilled by a colorability
 * decider.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ AntichainInvariantCheckingConstructorTest.class,
               AntichainInvariantCheckingTest.class })
public class AntichainInvariantCheckingTestSuite
{

}
