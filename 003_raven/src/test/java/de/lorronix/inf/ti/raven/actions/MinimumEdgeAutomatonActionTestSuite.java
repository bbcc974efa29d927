/*
 * Runs both parameterised constructor tests and the behaviour tests of MinimumEdgeAutomatonAction
 * as a single suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ MinimumEdgeAutomatonActionConstructorTest.class,
		MinimumEdgeAutomatonActionDefaultConstructorTest.class, MinimumEdgeAutomatonActionTest.class })
public class MinimumEdgeAutomatonActionTestSuite {

}
