package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This test suite is a collection of all available test cases for the
 * subgraph automaton action. All test cases are run in a special order.
 * 
 * @see SubgraphAutomatonActionConstructorTest
 * @see SubgraphAutomatonActionDefaultConstructorTest
 * @see SubgraphAutomatonActionTest
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { SubgraphAutomatonActionConstructorTest.class, SubgraphAutomatonActionDefaultConstructorTest.class, SubgraphAutomatonActionTest.class })
public class SubgraphAutomatonActionTestSuite { }
