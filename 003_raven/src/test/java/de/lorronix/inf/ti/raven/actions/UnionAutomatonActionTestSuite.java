package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This test suite is a collection of all available test cases for the 
 * union automata action. All test cases are run in a special order.
 * 
 * @see UnionAutomatonActionConstructorTest
 * @see UnionAutomatonActionTest
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { UnionAutomatonActionConstructorTest.class, UnionAutomatonActionTest.class })
public class UnionAutomatonActionTestSuite { }
