/*
 * Runs the constructor test and the union automaton test together as one JUnit suite.
 */
package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	UnionAutomatonConstructorTest.class,
	UnionAutomatonTest.class
})
public class UnionAutomatonTestSuite {
}
