/*
 * Groups the constructor test and MinimumEdgeAutomatonTest into one JUnit suite run.
 */
package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ MinimumEdgeAutomatonConstructorTest.class, MinimumEdgeAutomatonTest.class })
public class MinimumEdgeAutomatonTestSuite {

}
