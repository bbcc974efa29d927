/*
 * Groups the information-panel builder tests, one per automaton kind, so that JUnit's Suite runner
 * executes them together.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * A test suite which runs all tests that test classes extending {@link AutomatonInformationPanelBuilder}.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    // A new builder test class runs with this suite only if it is added to this list.
    ColorabilityAutomatonInformationPanelBuilderTest.class,
    DominatingSetAutomatonInformationPanelBuilderTest.class,
    EdgeCountingAutomatonInformationPanelBuilderTest.class,
    LinkAutomatonInformationPanelBuilderTest.class,
    MaximumEdgeAutomatonInformationPanelBuilderTest.class,
    MaximumVertexAutomatonInformationPanelBuilderTest.class,
    MinimumEdgeAutomatonInformationPanelBuilderTest.class,
    MinimumVertexAutomatonInformationPanelBuilderTest.class,
    NoIsolatedNodesAutomatonInformationPanelBuilderTest.class,
    PathAutomatonInformationPanelBuilderTest.class,
    ProductAutomatonInformationPanelBuilderTest.class,
    SubgraphAutomatonInformationPanelBuilderTest.class,
    UnionAutomatonInformationPanelBuilderTest.class,
    VertexCountingAutomatonInformationPanelBuilderTest.class,
    VertexCoverAutomatonInformationPanelBuilderTest.class})
public class InformationPanelBuilderTestSuite {

}
