package de.lorronix.inf.ti.raven.data;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the tree decomposition tests.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ 
  // Each test class must be listed here to run as part of this suite.
  TreeDecompositionGetTreeDecompositionTest.class,
  TreeDecompositionTest.class
})
public class TreeDecompositionTestSuite {
}
