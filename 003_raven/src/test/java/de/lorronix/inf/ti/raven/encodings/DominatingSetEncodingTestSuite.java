/*
 * Groups both factory-method tests with DefaultDominatingSetEncodingTest so that JUnit 4's Suite
 * runner runs all three together.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	DominatingSetEncodingGetDefaultEncodingTest.class,
	DominatingSetEncodingGetEncodingTest.class,

	DefaultDominatingSetEncodingTest.class
})
public class DominatingSetEncodingTestSuite {
}
