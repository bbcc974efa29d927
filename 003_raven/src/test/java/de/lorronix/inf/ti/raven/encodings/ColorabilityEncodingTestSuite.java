/*
 * Groups the three colorability encoding test classes so JUnit runs them together as one suite.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ColorabilityEncodingGetDefaultEncodingTest.class,
	ColorabilityEncodingGetEncodingTest.class,DefaultColorabilityEncodingTest.class})
public class ColorabilityEncodingTestSuite {}
