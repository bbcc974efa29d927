/*
 * Checks that IsomorphismHashMap looks up values by graph structure, not object identity. Every
 * lookup builds a fresh graph with new nodes, so a hit means an isomorphic copy matched a stored
 * key. It also checks that removing through the keySet view drops the map entry, and that remove
 * returns the stored value.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.IsomorphismHashMap;
import de.lorronix.inf.ti.graph.util.IsomorphismMap;
import de.lorronix.inf.ti.graph.util.IsomorphismSet;

import org.junit.Assert;
import org.junit.Test;

public class IsomorphismHashMapTest {
    @Test
    public void test() {
        IsomorphismMap<String> map = new IsomorphismHashMap<>();
        map.put(createAA(), "AA-1");
        map.put(createABA(), "ABA-1");
        map.put(createAStar(3), "AStar(3)");
        
        // createAA() builds a new instance here, distinct from the key put above, so "AA-1" can be
        // found only through isomorphism.
        String val = map.get(createAA());
        Assert.assertNotNull("get AA null", val);
        Assert.assertTrue("get AA failed", val.equals("AA-1"));
        
        // AStar(4) has five nodes and four edges, while the stored AStar(3) has four and three, so
        // no key matches and get returns null.
        val = map.get(createAStar(4));
        Assert.assertNull("get AStar(4) not null", val);
        
        IsomorphismSet set = map.keySet();
        Assert.assertTrue("keySet error", set.contains(createABA()));
        Assert.assertFalse("keySet error", set.contains(createTriangleA()));
        // The key set is expected to be a live view: removing a copy of AA from it must remove the
        // "AA-1" entry, which the next get checks.
        set.remove(createAA());
        
        val = map.get(createAA());
        Assert.assertNull("keySet remove failed", val);
        
        val = map.remove(createABA());
        Assert.assertNotNull("map.remove returns null", val);
        val = map.get(createABA());
        Assert.assertNull("map contains ABA after remove", val);
    }

    /**
     * containsKey must agree with get: an isomorphic copy of a stored key is a key of the map.
     */
    @Test
    public void testContainsKey() {
        IsomorphismMap<String> map = new IsomorphismHashMap<>();
        map.put(createAA(), "AA-1");
        Assert.assertTrue("containsKey AA failed", map.containsKey(createAA()));
        Assert.assertFalse("containsKey TriangleA failed", map.containsKey(createTriangleA()));
    }
    
    /**
     * Creates a path of two A-labelled edges.
     */
    private static Graph createAA() {
        Label a = new Label("A");
        
        Graph graph = new Graph();
        Node v1 = graph.addNode();
        Node v2 = graph.addNode();
        Node v3 = graph.addNode();
        graph.addEdge(a, v1, v2);
        graph.addEdge(a, v2, v3);
        
        return graph;
    }
    
    /**
     * Creates a triangle of A-labelled edges.
     */
    private static Graph createTriangleA() {
        Label a = new Label("A");
        
        Graph graph = new Graph();
        Node v1 = graph.addNode();
        Node v2 = graph.addNode();
        Node v3 = graph.addNode();
        graph.addEdge(a, v1, v2);
        graph.addEdge(a, v2, v3);
        graph.addEdge(a, v3, v1);
        
        return graph;
    }
    
    /**
     * Four nodes in a path whose middle edge is labelled B, so it differs from AA in both size and
     * labels.
     */
    private static Graph createABA() {
        Label a = new Label("A");
        Label b = new Label("B");
        
        Graph graph = new Graph();
        Node v1 = graph.addNode();
        Node v2 = graph.addNode();
        Node v3 = graph.addNode();
        Node v4 = graph.addNode();
        graph.addEdge(a, v1, v2);
        graph.addEdge(b, v2, v3);
        graph.addEdge(a, v3, v4);
        
        return graph;
    }
    
    /**
     * Builds a star of one centre node and points leaves, each joined to the centre by an A edge
     * given leaf first; points = 3 yields 4 nodes and 3 edges.
     */
    private static Graph createAStar(int points) {
        Label a = new Label("A");
        
        Graph graph = new Graph();
        Node vmid = graph.addNode();
        for(int i = 0; i < points; i++) {
            Node v = graph.addNode();
            graph.addEdge(a, v, vmid);
        }
        
        return graph;
    }
}
