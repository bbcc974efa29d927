package de.lorronix.inf.ti.raven.encodings;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the three vertex cover encoding test classes together, in the listed order.
 */
@RunWith ( Suite.class )
@Suite.SuiteClasses ( {
		VertexCoverEncodingGetDefaultEncodingTest.class,
		VertexCoverEncodingGetEncodingTest.class,
		DefaultVertexCoverEncodingTest.class
} )
public class VertexCoverEncodingTestSuite
{

	// Suite as a holder class for the annotations above
}
