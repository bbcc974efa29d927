package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This testsuite is responsible for running all the tests from this package for the {@link PathAutomaton} class.
 * 
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { PathAutomatonConstructorTest.class, PathAutomatonTest.class })
public class PathAutomatonTestSuite {}
