package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the {@link BoundEncoding} tests.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ BoundEncodinggetDefaultMaximumEncodingTest.class, BoundEncodingGetEncodingTest.class, DefaultMaximumBoundEncodingTest.class, DefaultMinimumBoundEncodingTest.class })
public class BoundEncodingTestSuite {

}
