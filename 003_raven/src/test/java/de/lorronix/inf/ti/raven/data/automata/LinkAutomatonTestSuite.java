package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs all test classes that use {@link LinkAutomaton} objects and are compatible with the program.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ LinkAutomatonConstructorTest.class, LinkAutomatonTest.class })
public class LinkAutomatonTestSuite {
	
}
