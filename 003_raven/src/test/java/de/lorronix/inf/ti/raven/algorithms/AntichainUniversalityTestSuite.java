package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the class <code>AntichainUniversality</code>
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ AntichainUniversalityConstructorTest.class, 
                      AntichainUniversalityTest.class })
public class AntichainUniversalityTestSuite {
}
