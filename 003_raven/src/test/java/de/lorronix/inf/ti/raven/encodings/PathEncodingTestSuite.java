package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * A test suite for all test cases for {@link PathEncoding} and its subclasses.
 * 
 * @see PathEncoding
 * 
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ PathEncodingGetDefaultEncodingTest.class,
		PathEncodingGetEncodingTest.class, DefaultPathEncodingTest.class })
public class PathEncodingTestSuite {

}
