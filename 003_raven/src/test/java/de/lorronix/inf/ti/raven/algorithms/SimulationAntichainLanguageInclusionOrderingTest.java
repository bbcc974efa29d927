/*
 * Runs SimulationAntichainLanguageInclusion once per parameter row, so the same checks run with
 * forward and backward search, both ordered by forward simulation. One signature feeds two
 * colourability automata, and a single inclusion object is queried in both directions. The
 * counter-example read afterwards therefore belongs to the last, failing query, and its graph must
 * be the complete graph on four nodes.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.OrderingType;
import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Checks {@link SimulationAntichainLanguageInclusion} with the forward simulation as ordering in both
 * search directions: 3-colourable graphs are 4-colourable, and the complete graph on four nodes is a
 * counter-example to the reverse.
 */
@RunWith(Parameterized.class)
public class SimulationAntichainLanguageInclusionOrderingTest {

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // The parameter runner passes each row to the constructor in order, search type first, so
    // adding a row adds a full run of testIsIncluded.
    return Arrays.asList(new Object[][] {
        { SearchType.forward, OrderingType.forwardSimulation },
        { SearchType.backward, OrderingType.forwardSimulation } });
  }

  private final SearchType searchType;

  private final OrderingType orderingType;

  public SimulationAntichainLanguageInclusionOrderingTest(SearchType searchType, OrderingType orderingType) {
    this.searchType = searchType;
    this.orderingType = orderingType;
  }

  @Test
  public void testIsIncluded() {
    // The signature has no fuse, so both automata, and any counter-example word they produce, use
    // only these five operations.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    AutomatonFactory factory = AutomatonFactory.getFactory();
    ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(
        DefaultColorabilityEncoding.getDefaultEncoding(4, 0, 0, 3), signature);
    ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(
        DefaultColorabilityEncoding.getDefaultEncoding(4, 0, 0, 4), signature);

    SimulationAntichainLanguageInclusion inclusion =
        new SimulationAntichainLanguageInclusion(searchType, orderingType, true);
    Assert.assertTrue("3-colourable graphs should be 4-colourable.", inclusion.isIncluded(threeCol, fourCol));
    Assert.assertNull(inclusion.getCounterExample());
    // The call order matters: the counter-example is checked to be null after the succeeding query
    // and is read only after this failing one.
    Assert.assertFalse("4-colourable graphs should not all be 3-colourable.", inclusion.isIncluded(fourCol, threeCol));

    Graph graph = inclusion.getCounterExample().getCospan().getGraph();
    Assert.assertEquals(4, graph.getNodeCount());
    Assert.assertEquals(6, graph.getEdgeCount());
    Assert.assertFalse(graph.hasLoops());
    Assert.assertEquals(4, graph.getNodeNames().size());
    // Four nodes with three neighbours each give twelve neighbour slots, which is six distinct
    // pairs. Together with six edges and no loops, this means every pair is joined exactly once.
    for (String name : graph.getNodeNames()) {
      Assert.assertEquals("The counter-example should be the complete graph on four nodes.", 3,
          graph.getNumberOfAdjacentNodes(name));
    }
  }
}
