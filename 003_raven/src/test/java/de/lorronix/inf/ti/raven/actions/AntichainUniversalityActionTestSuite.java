/*
 * Groups the constructor tests and behaviour tests for AntichainUniversalityAction so JUnit runs
 * both classes together.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ AntichainUniversalityActionConstructorTest.class,
        AntichainUniversalityActionTest.class })
public class AntichainUniversalityActionTestSuite {

}
