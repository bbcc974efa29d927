/*
 * Runs both parameterized constructor tests and the listener and result test of the
 * vertex-counting action as one JUnit suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	VertexCountingAutomatonActionConstructorTest.class,
	VertexCountingAutomatonActionDefaultConstructorTest.class,
	VertexCountingAutomatonActionTest.class
})
public class VertexCountingAutomatonActionTestSuite {}
