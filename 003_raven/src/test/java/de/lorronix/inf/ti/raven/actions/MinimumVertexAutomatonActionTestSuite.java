package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * All test for the action classes of the minimum vertex automaton in one test suite.
 * 
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ MinimumVertexAutomatonActionConstructorTest.class,
        MinimumVertexAutomatonActionDefaultConstructorTest.class, MinimumVertexAutomatonActionTest.class, })
public class MinimumVertexAutomatonActionTestSuite {
}
