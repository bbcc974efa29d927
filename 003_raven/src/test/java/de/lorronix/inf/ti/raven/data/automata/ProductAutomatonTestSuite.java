package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This test-suite is for {@linkplain ProductAutomaton} testing.
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(
        {ProductAutomatonConstructorTest.class, ProductAutomatonTest.class})
public class ProductAutomatonTestSuite {

}
