package de.lorronix.inf.ti.raven.gui.automaton;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite for all subclasses of {@link AutomatonCreationPanel}.
 * 
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { ColorabilityAutomatonCreationPanelTest.class,
		DominatingSetAutomatonCreationPanelTest.class, EdgeCountingAutomatonCreationPanelTest.class,
		LinkAutomatonCreationPanelTest.class, MaximumEdgeAutomatonCreationPanelTest.class,
		MaximumVertexAutomatonCreationPanelTest.class, MinimumEdgeAutomatonCreationPanelTest.class,
		MinimumVertexAutomatonCreationPanelTest.class, NoIsolatedNodesAutomatonCreationPanelTest.class,
		PathAutomatonCreationPanelTest.class,
		ProductAutomatonCreationPanelTest.class, SubgraphAutomatonCreationPanelTest.class,
		UnionAutomatonCreationPanelTest.class, VertexCountingAutomatonCreationPanelTest.class,
		VertexCoverAutomatonCreationPanelTest.class })
public class AutomatonCreationPanelTestSuite {

}
