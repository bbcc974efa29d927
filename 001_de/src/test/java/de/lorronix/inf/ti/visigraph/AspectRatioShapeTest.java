package de.lorronix.inf.ti.visigraph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AspectRatioShapeTest {

    /**
     * A shape with a fixed ratio keeps it and covers the requested size, as a node's shape must
     * cover its label.
     */
    @Test
    public void fixedRatioEnlargementCoversRequest() {
        RectangleShape shape = new RectangleShape(40, 20, true);
        RectangleShape wide = (RectangleShape) shape.getEnlargement(30, 30);
        assertEquals(60, wide.getWidth(), 1e-9);
        assertEquals(30, wide.getHeight(), 1e-9);
        RectangleShape flat = (RectangleShape) shape.getEnlargement(60, 10);
        assertEquals(60, flat.getWidth(), 1e-9);
        assertEquals(30, flat.getHeight(), 1e-9);
    }
}
