/*
 * Groups the constructor tests and the parameterized behaviour tests of MaximumVertexAutomaton
 * into one JUnit run.
 */
package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
  MaximumVertexAutomatonConstructorTest.class,
  MaximumVertexAutomatonTest.class
})
public class MaximumVertexAutomatonTestSuite {
  
}
