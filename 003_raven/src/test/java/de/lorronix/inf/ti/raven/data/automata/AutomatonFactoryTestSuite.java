package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * This test suite contains all unit tests for the
 * {@link AutomatonFactory}.
 *
 * @see AutomatonFactory
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { AutomatonFactoryColorabilityTest.class, AutomatonFactoryDominatingSetTest.class,
                        AutomatonFactoryEdgeCountingTest.class, AutomatonFactoryLinkTest.class,
                        AutomatonFactoryMaximumEdgeTest.class, AutomatonFactoryMaximumVertexTest.class,
                        AutomatonFactoryMinimumEdgeTest.class, AutomatonFactoryMinimumVertexTest.class,
                        AutomatonFactoryNoIsolatedNodesTest.class, AutomatonFactoryPathTest.class,
                        AutomatonFactoryProductTest.class, AutomatonFactorySubgraphTest.class,
                        AutomatonFactoryTest.class, AutomatonFactoryUnionTest.class,
                        AutomatonFactoryVertexCountingTest.class, AutomatonFactoryVertexCoverTest.class })
public class AutomatonFactoryTestSuite {}
