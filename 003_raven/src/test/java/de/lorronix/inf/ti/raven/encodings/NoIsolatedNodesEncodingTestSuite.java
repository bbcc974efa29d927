/*
 * Groups both NoIsolatedNodesEncoding factory tests with the DefaultNoIsolatedNodesEncoding test
 * so a single JUnit suite runs all three.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	NoIsolatedNodesEncodingGetDefaultEncodingTest.class, 
	NoIsolatedNodesEncodingGetEncodingTest.class, 
	DefaultNoIsolatedNodesEncodingTest.class
})
public class NoIsolatedNodesEncodingTestSuite {

	// Nothing to do
}
