package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the minimum vertex automaton class.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({MinimumVertexAutomatonConstructorTest.class, MinimumVertexAutomatonTest.class})
public class MinimumVertexAutomatonTestSuite {

  /* Empty, see annotation. */

}
