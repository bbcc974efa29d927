/*
 * Groups the constructor test and the parameterized automaton test into one JUnit suite, run in
 * the listed order.
 */
package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
        VertexCountingAutomatonConstructorTest.class,
        VertexCountingAutomatonTest.class
})
public class VertexCountingAutomatonTestSuite {
}
