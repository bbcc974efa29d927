/*
 * Runs the constructor argument tests and the result tests of the invariant checking action
 * together as one JUnit suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    SimulationAntichainInvariantCheckingActionConstructorTest.class,
    SimulationAntichainInvariantCheckingActionTest.class
})
public class SimulationAntichainInvariantCheckingActionTestSuite {
}
