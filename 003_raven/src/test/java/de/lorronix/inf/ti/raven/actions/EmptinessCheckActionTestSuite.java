package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * All tests on the actions is collected in this <code>TestSuite</code>.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ EmptinessCheckActionConstructorTest.class, EmptinessCheckActionTest.class })
public class EmptinessCheckActionTestSuite {

}
