/*
 * Runs the constructor tests and the behaviour tests for the greedy-degree action as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ LibTWGreedyDegreeActionConstructorTest.class,
    LibTWGreedyDegreeActionTest.class })
public class LibTWGreedyDegreeActionTestSuite {}
