package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * JUnit test suite for the package <code>de.lorronix.inf.ti.raven.encodings</code>.
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ SubgraphEncodingGetDefaultEncodingTest.class, SubgraphEncodingGetEncodingTest.class,
		DefaultSubgraphEncodingTest.class })
public class SubgraphEncodingTestSuite {
}
