/*
 * Groups the constructor and behaviour tests of ReachabilityAction into one JUnit suite run.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    ReachabilityActionConstructorTest.class,
    ReachabilityActionTest.class
})
public class ReachabilityActionTestSuite {

}
