package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test-Suite for {@linkplain SubgraphAutomaton}.
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({SubgraphAutomatonConstructorTest.class, SubgraphAutomatonTest
        .class})
public class SubgraphAutomatonTestSuite {

}
