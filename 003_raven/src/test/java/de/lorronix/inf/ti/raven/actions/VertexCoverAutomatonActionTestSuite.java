/*
 * Runs the constructor tests for both overloads and the listener and result test as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ VertexCoverAutomatonActionConstructorTest.class,
		VertexCoverAutomatonActionDefaultConstructorTest.class, VertexCoverAutomatonActionTest.class })
public class VertexCoverAutomatonActionTestSuite {}
