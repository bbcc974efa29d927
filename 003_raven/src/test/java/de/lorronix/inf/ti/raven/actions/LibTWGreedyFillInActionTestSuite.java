/*
 * Runs the constructor tests and the behaviour tests for the greedy fill-in action as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ LibTWGreedyFillInActionConstructorTest.class,
    LibTWGreedyFillInActionTest.class })
public class LibTWGreedyFillInActionTestSuite {}
