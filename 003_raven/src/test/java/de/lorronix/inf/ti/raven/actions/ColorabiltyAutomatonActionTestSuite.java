/*
 * Groups the constructor, default-constructor and listener/result tests for
 * ColorabilityAutomatonAction so JUnit runs them as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ ColorabilityAutomatonActionConstructorTest.class, ColorabilityAutomatonActionDefaultConstructorTest.class, ColorabilityAutomatonActionTest.class })
public class ColorabiltyAutomatonActionTestSuite {}
