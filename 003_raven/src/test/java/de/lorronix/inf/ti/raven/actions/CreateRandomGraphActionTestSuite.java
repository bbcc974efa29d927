package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite that contains all tests for {@code CreateRandomGraphAction}.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(
	{ CreateRandomGraphActionConstructorTest.class, CreateRandomGraphActionTest.class })
public class CreateRandomGraphActionTestSuite
{

	
	
}
