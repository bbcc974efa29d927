/*
 * Groups the encoding test classes so JUnit's Suite runner runs them together; the class has no
 * body and exists only to carry the annotations.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Bundles all Test classes regarding encodings to be run together.
 *
 */
@RunWith ( Suite.class )
@Suite.SuiteClasses (
	{
		// Each encoding family has a getEncoding test, a default-encoding test and a test of its
		// default implementation, with the bound encodings split into minimum and maximum tests. A
		// new encoding test class is not run by this suite until it is added to this array.
		BoundEncodinggetDefaultMaximumEncodingTest.class,
		BoundEncodinggetDefaultMinimumEncodingTest.class,
		BoundEncodingGetEncodingTest.class,
		ColorabilityEncodingGetDefaultEncodingTest.class,
		ColorabilityEncodingGetEncodingTest.class,
		DefaultColorabilityEncodingTest.class,
		DefaultDominatingSetEncodingTest.class,
		DefaultEdgeCountingEncodingTest.class,
		DefaultLinkEncodingTest.class,
		DefaultMaximumBoundEncodingTest.class,
		DefaultMinimumBoundEncodingTest.class,
		DefaultNoIsolatedNodesEncodingTest.class,
		DefaultPathEncodingTest.class,
		DefaultSubgraphEncodingTest.class,
		DefaultVertexCountingEncodingTest.class,
		DefaultVertexCoverEncodingTest.class,
		DominatingSetEncodingGetDefaultEncodingTest.class,
		DominatingSetEncodingGetEncodingTest.class,
		EdgeCountingEncodingGetDefaultEncodingTest.class,
		EdgeCountingEncodingGetEncodingTest.class,
		LinkEncodingGetDefaultEncodingTest.class,
		LinkEncodingGetEncodingTest.class,
		NoIsolatedNodesEncodingGetDefaultEncodingTest.class,
		NoIsolatedNodesEncodingGetEncodingTest.class,
		PathEncodingGetDefaultEncodingTest.class,
		PathEncodingGetEncodingTest.class,
		SubgraphEncodingGetDefaultEncodingTest.class,
		SubgraphEncodingGetEncodingTest.class,
		VertexCountingEncodingGetDefaultEncodingTest.class,
		VertexCountingEncodingGetEncodingTest.class,
		VertexCoverEncodingGetDefaultEncodingTest.class,
		VertexCoverEncodingGetEncodingTest.class
	} )
public class AllEncodingTestSuite {

}
