package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * Class to combine all test cases for the class BisimulationUpToCongruenceInvariantCheckingAction.
 */
@RunWith(value = Suite.class)
@SuiteClasses(value = {
	BisimulationupToCongruenceInvariantCheckingActionConstructorTest.class,
	BisimulationupToCongruenceInvariantCheckingActionTest.class
})
public class BisimulationupToCongruenceInvariantCheckingActionTestSuite {

	// Clients doesn't need constructors or method just the annotations are needed.

}
