/*
 * Groups the three LinkAutomatonAction test classes so that JUnit's Suite runner runs them
 * together.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { LinkAutomatonActionConstructorTest.class,
                        LinkAutomatonActionDefaultConstructorTest.class,
                        LinkAutomatonActionTest.class })
public class LinkAutomatonActionTestSuite {

}
