/*
 * Groups the constructor table test and the result test for the inclusion action so they run
 * together as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

@RunWith(Suite.class)
@SuiteClasses({ BisimulationupToCongruenceLanguageInclusionActionConstructorTest.class,
		BisimulationupToCongruenceLanguageInclusionActionTest.class })
public class BisimulationupToCongruenceLanguageInclusionActionTestSuite {

}
