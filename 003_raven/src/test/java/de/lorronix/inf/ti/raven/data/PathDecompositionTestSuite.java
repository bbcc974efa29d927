package de.lorronix.inf.ti.raven.data;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite for {@link PathDecomposition}.
 * 
 * @see PathDecomposition
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(
	{
		// Runs both PathDecomposition test classes together in one suite.
		PathDecompositionGetPathDecompositionTest.class,
		PathDecompositionTest.class
	})
public class PathDecompositionTestSuite {}
