/*
 * Runs the constructor tests and the method tests of EdgeCountingAutomaton together as one JUnit
 * suite.
 */
package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
  EdgeCountingAutomatonConstructorTest.class , EdgeCountingAutomatonTest.class
})
public class EdgeCountingAutomatonTestSuite {

}
