package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This suite contains all tests of {@link DominatingSetAutomatonAction}.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ DominatingSetAutomatonActionConstructorTest.class, DominatingSetAutomatonActionDefaultConstructorTest.class, DominatingSetAutomatonActionTest.class})
public class DominatingSetAutomatonActionTestSuite {

}
