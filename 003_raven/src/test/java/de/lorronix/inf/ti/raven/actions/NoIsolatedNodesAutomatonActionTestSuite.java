package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite for all no-isolated-nodes automaton action tests.
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ NoIsolatedNodesAutomatonActionConstructorTest.class,
		NoIsolatedNodesAutomatonActionDefaultConstructorTest.class, NoIsolatedNodesAutomatonActionTest.class })
public class NoIsolatedNodesAutomatonActionTestSuite {
}
