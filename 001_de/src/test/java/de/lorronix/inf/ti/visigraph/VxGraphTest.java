/*
 * Adds two nodes, one edge and four boxes through the overloads that take no style, and draws the
 * graph once onto an image. It then checks that the drawer reports its default style for the edge
 * and for every box.
 */
package de.lorronix.inf.ti.visigraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class VxGraphTest {

    /**
     * The overloads without a style add their element, which is drawn in the default style.
     */
    @Test
    public void overloadsWithoutStyleUseDefaultStyle() {
        VxGraph graph = new VxGraph();
        VxNode a = graph.addNode(0, 0, "a");
        VxNode b = graph.addNode(100, 0, "b");
        VxEdge edge = graph.addEdge(a, b);
        graph.addBox(graph.createGroup(a, b));
        graph.addBox(graph.createGroup(a), "a");
        GraphDrawer drawer = new GraphDrawer();
        // Draws onto an in-memory image, so the test needs no visible window.
        Graphics2D g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
        drawer.draw(g, graph);
        g.dispose();
        // These two boxes are added after drawing, so their default style must not depend on the
        // graph having been drawn.
        graph.addBox("empty");
        graph.addBox();
        assertEquals(1, graph.getEdges().size());
        // There are four boxes: two made from groups, one with a label only and one with neither.
        assertEquals(4, graph.getBoxes().size());

        assertSame(drawer.getDefaultEdgeStyle(), drawer.getStyle(edge));
        for (VxBox box : graph.getBoxes()) {
            assertSame(drawer.getDefaultBoxStyle(), drawer.getStyle(box));
        }
    }
}
