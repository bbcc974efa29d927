/*
 * Runs the constructor argument tests and the result tests of the language inclusion action
 * together as one JUnit suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    SimulationAntichainLanguageInclusionActionConstructorTest.class,
    SimulationAntichainLanguageInclusionActionTest.class
})
public class SimulationAntichainLanguageInclusionActionTestSuite {
}
