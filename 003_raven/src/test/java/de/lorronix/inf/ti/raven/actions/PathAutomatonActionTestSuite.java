/*
 * Runs the three PathAutomatonAction test classes together as one JUnit suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({PathAutomatonActionConstructorTest.class,PathAutomatonActionDefaultConstructorTest.class,PathAutomatonActionTest.class})
public class PathAutomatonActionTestSuite {}
