/*
 * JUnit checks for GraphFactory: discrete graphs of 0 to 19 nodes must have no edges, and complete
 * graphs of the same sizes must have a binary edge for every required ordered pair of nodes, with
 * and without loops.
 */
package de.lorronix.inf.ti.graph;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class GraphFactoryTest {

    @Test
    public void testCreateDiscreteGraph() {
        for (int i = 0; i < 20; ++i) {
            Graph dg = GraphFactory.createDiscreteGraph(i);
            String message = String.format("createDiscreteGraph(%d) not discrete", i);
            Assert.assertTrue(message, dg.isDiscrete());
        }
    }

    /**
     * For each ordered pair (n1, n2), skipping n1 == n2 when loops is false, the graph must have
     * an edge whose first node is n1 and second node is n2; every edge checked along the way must
     * have exactly 2 nodes.
     */
    private static void testComplete(Graph g, boolean loops) {
        for (final Node n1 : g.getNodes()) {
            for (final Node n2 : g.getNodes()) {
                if (!loops && n1 == n2) {
                    continue;
                }
                boolean edgeFnd = false;
                for (final Edge e : g.getEdges()) {
                    final List<Node> edgeNodes = e.getNodes();
                    Assert.assertTrue(edgeNodes.size() == 2);
                    if (edgeNodes.get(0) == n1 && edgeNodes.get(1) == n2) {
                        edgeFnd = true;
                        break;
                    }
                }
                Assert.assertTrue(edgeFnd);
            }
        }
    }

    @Test
    public void testCreateCompleteGraphIntLabelBoolean() {
        final Label a = new Label("a", 2);
        // Starting at 0 also covers the empty graph, where there are no pairs to check.
        for (int i = 0; i < 20; ++i) {
            final Graph cg = GraphFactory.createCompleteGraph(i, a, true);
            testComplete(cg, true);
            final Graph cgl = GraphFactory.createCompleteGraph(i, a, false);
            testComplete(cgl, false);
        }
    }

}
