package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for all {@code VertexCoverAutomaton}-tests.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ VertexCoverAutomatonConstructorTest.class,
                VertexCoverAutomatonTest.class })
public class VertexCoverAutomatonTestSuite {
  // Empty. Main purpose of this class is to run all tests.
}
