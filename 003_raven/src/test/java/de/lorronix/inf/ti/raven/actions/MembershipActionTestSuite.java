/*
 * Runs the constructor tests and the behaviour tests of MembershipAction together as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ MembershipActionDecompositionConstructorTest.class, MembershipActionTest.class })
public class MembershipActionTestSuite {

}
