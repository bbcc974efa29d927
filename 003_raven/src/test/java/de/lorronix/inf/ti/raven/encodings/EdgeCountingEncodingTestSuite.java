/*
 * Groups the two edge-counting factory tests and DefaultEdgeCountingEncodingTest so JUnit runs
 * them as one suite.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith( Suite.class )
@Suite.SuiteClasses( {
    EdgeCountingEncodingGetDefaultEncodingTest.class,
    EdgeCountingEncodingGetEncodingTest.class,
    DefaultEdgeCountingEncodingTest.class
} )
public class EdgeCountingEncodingTestSuite {}
