/*
 * Builds a visual graph from a six-node cycle, stacks all its nodes at the origin and runs
 * SpringLayouter on it. The longest edge is then compared with the shortest distance between any
 * two nodes that have no edge between them.
 */
package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.graph.GraphFactory;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.visual.GraphVisualizer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class SpringLayouterTest {

    /**
     * A cycle whose nodes all start on one spot is laid out as a ring: every edge is shorter than
     * the distance between any two nodes that are not neighbours.
     */
    @Test
    public void testCycleBecomesRing() {
        VxGraph visi = new GraphVisualizer().visualizeGraph(
                GraphFactory.createCycleGraph(6, new Label("A", 2)));
        List<VxExplicitNode> nodes = new ArrayList<VxExplicitNode>(visi.getNodes());
        for (VxExplicitNode node : nodes) {
            // Starting all nodes at one point means the layouter itself must pull coincident nodes
            // apart.
            node.moveTo(0, 0);
        }
        new SpringLayouter().layoutGraph(visi);

        double longestEdge = 0;
        // The casts assume that both endpoints of each edge are explicit nodes.
        for (VxEdge edge : visi.getEdges()) {
            longestEdge = Math.max(longestEdge,
                    ((VxExplicitNode) edge.getSource()).position().distance(
                            ((VxExplicitNode) edge.getTarget()).position()));
        }
        double shortestOther = Double.MAX_VALUE;
        for (VxExplicitNode a : nodes) {
            for (VxExplicitNode b : nodes) {
                // Edges are directed, so both directions are checked. In a six-node cycle each
                // node has three non-neighbours, and each pair is seen twice, which does not
                // change the minimum.
                if (a != b && visi.getEdges(a, b).isEmpty() && visi.getEdges(b, a).isEmpty()) {
                    shortestOther = Math.min(shortestOther, a.position().distance(b.position()));
                }
            }
        }
        // Requiring a length above 20 rules out a layout in which the nodes barely moved apart.
        Assert.assertTrue(longestEdge > 20);
        Assert.assertTrue(longestEdge + " < " + shortestOther, longestEdge < shortestOther);
    }
}
