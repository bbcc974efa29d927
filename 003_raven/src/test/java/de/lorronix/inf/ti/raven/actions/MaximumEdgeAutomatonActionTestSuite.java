/*
 * Runs the edge action's constructor tests, default-constructor tests and listener/result tests as
 * one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	MaximumEdgeAutomatonActionConstructorTest.class,
	MaximumEdgeAutomatonActionDefaultConstructorTest.class,
	MaximumEdgeAutomatonActionTest.class
})
public class MaximumEdgeAutomatonActionTestSuite {

}
