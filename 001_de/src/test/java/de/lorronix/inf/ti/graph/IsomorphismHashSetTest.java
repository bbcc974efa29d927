/*
 * Checks that IsomorphismHashSet treats isomorphic graphs as a single element. Its size grows only
 * when a graph is added that is not isomorphic to any member. The test then checks that contains,
 * containsAll and retainAll match freshly built copies by structure rather than by identity.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.IsomorphismHashSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class IsomorphismHashSetTest {
    
    @Test
    public void test() {
        IsomorphismHashSet set = new IsomorphismHashSet();
        Assert.assertTrue("Initial size != 0", set.size() == 0);
        
        set.add(createAA());
        Assert.assertTrue("Size error after adding first AA.", set.size() == 1);
        
        set.add(createTriangleA());
        Assert.assertTrue("Size error after adding TriangleA", set.size() == 2);
        
        // A second, separately built AA is isomorphic to the first, so the size must stay 2.
        set.add(createAA());
        Assert.assertTrue("Size error after adding second AA.", set.size() == 2);
        
        set.add(createABA());
        Assert.assertTrue("Size error after adding ABA.", set.size() == 3);
        
        set.add(createAStar(3));
        Assert.assertTrue("Size error after adding first AStar(3).", set.size() == 4);
        // Rebuilding AStar(3) yields new nodes with the same shape, so the set treats it as
        // present and the size stays 4.
        set.add(createAStar(3));
        Assert.assertTrue("Size error after adding second AStar(3).", set.size() == 4);
        
        // AStar(5) has six nodes and five edges, unlike AStar(3), so it is a new element and the
        // size reaches 5.
        set.add(createAStar(5));
        Assert.assertTrue("Size error after adding AStar(5).", set.size() == 5);
        
        Assert.assertTrue("Contains error: AA", set.contains(createAA()));
        Assert.assertFalse("Contains error: AStar(4)", set.contains(createAStar(4)));
        
        List<Graph> graphs1 = new ArrayList<>();
        graphs1.add(createAA());
        graphs1.add(createABA());
        Assert.assertTrue("containsAll error", set.containsAll(graphs1));
        
        List<Graph> graphs2 = new ArrayList<>(graphs1);
        graphs2.add(createAStar(4));
        // graphs2 adds AStar(4), which is not a member, so containsAll must fail even though AA
        // and ABA are.
        Assert.assertFalse("constainsAll error", set.containsAll(graphs2));
        
        List<Graph> graphs3 = new ArrayList<>();
        graphs3.add(createTriangleA());
        graphs3.add(createAStar(3));
        graphs3.add(createAStar(5));
        graphs3.add(createAA());
        Assert.assertTrue("containsAll error", set.containsAll(graphs3));
        
        // Retaining graphs2 (AA, ABA, AStar(4)) keeps only AA and ABA and drops TriangleA,
        // AStar(3) and AStar(5). graphs3 then fails containsAll, although it still lists AA.
        set.retainAll(graphs2);
        Assert.assertTrue("containsAll error after retainAll", set.containsAll(graphs1));
        Assert.assertFalse("containsAll error after retainAll", set.containsAll(graphs3));
    }
    
    /**
     * Creates a path of two A-labelled edges.
     */
    private static Graph createAA() {
        // The one-argument Label constructor sets arity 2, which matches the two nodes given to
        // each edge below.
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
        // The closing edge from v3 back to v1 is all that sets this graph apart from AA, which has
        // the same three nodes.
        graph.addEdge(a, v3, v1);
        
        return graph;
    }
    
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
     * One centre node plus points leaves, each with an A edge from leaf to centre; points = 3
     * gives 4 nodes and 3 edges.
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
