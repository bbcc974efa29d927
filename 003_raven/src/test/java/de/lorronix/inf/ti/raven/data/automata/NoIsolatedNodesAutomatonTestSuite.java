package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite for the {@link NoIsolatedNodesAutomaton} class.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ NoIsolatedNodesAutomatonConstructorTest.class,
               NoIsolatedNodesAutomatonTest.class })
public class NoIsolatedNodesAutomatonTestSuite {
  
}
