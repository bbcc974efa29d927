/*
 * Checks the bit layout of the default subgraph encoding on a triangle graph with three nodes and
 * three edges. setUp fixes the node and edge order and builds the encoding; each test then
 * compares a typed accessor or getBitType against a generic position, so together they pin down
 * where edge, node and mapping bits sit. The expected layout is three interface-size bits, then
 * one bit per edge, then for each node a node bit followed by four mapping bits.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DefaultSubgraphEncodingTest {

    /**
     * Rebuilt by setUp before every test, so no test sees state left by another.
     */
    private SubgraphEncoding encoding;

    @Before
    public void setUp() throws Exception {
        // Every pair of the three nodes is joined, giving three two-node edges all labelled A.
        Graph graph = new Graph("subgraph");
        graph.addNode("n1");
        graph.addNode("n2");
        graph.addNode("n3");
        graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
        graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
        graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

        // These lists are handed to the encoding as the node and edge order; the tests below
        // address nodes and edges only by index 0 to 2.
        final List<Node> nodeOrder = new LinkedList<Node>();
        nodeOrder.add(graph.getNode("n1"));
        nodeOrder.add(graph.getNode("n2"));
        nodeOrder.add(graph.getNode("n3"));

        final List<Edge> edgeOrder = new LinkedList<Edge>();
        edgeOrder.add(graph.getEdge("e1"));
        edgeOrder.add(graph.getEdge("e2"));
        edgeOrder.add(graph.getEdge("e3"));

        // The tests below cover positions 0 to 20: 3 interface bits, 3 edge bits and three node
        // blocks of 5 bits each.
        encoding = SubgraphEncoding.getDefaultEncoding(4, 0, 0, graph, nodeOrder, edgeOrder);
    }

    @Test
    public void testGetBitType() {
        // With these parameters only the first three positions carry the interface size.
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(0));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(1));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(2));

        // Edge j sits at position 3 + j, right after the interface block.
        Assert.assertEquals("This should be an edge bit.", SubgraphEncoding.getEdgeType(0), encoding.getBitType(3));
        Assert.assertEquals("This should be an edge bit.", SubgraphEncoding.getEdgeType(1), encoding.getBitType(4));
        Assert.assertEquals("This should be an edge bit.", SubgraphEncoding.getEdgeType(2), encoding.getBitType(5));

        // Node block i starts at 6 + 5i: the node bit comes first and mapping bit (i, k) follows
        // at 7 + 5i + k, so node 1, mapping 2 lands at 7 + 5 + 2 = 14.
        Assert.assertEquals("This should be a node bit.", SubgraphEncoding.getNodeType(0), encoding.getBitType(6));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(0, 0),
                encoding.getBitType(7));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(0, 1),
                encoding.getBitType(8));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(0, 2),
                encoding.getBitType(9));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(0, 3),
                encoding.getBitType(10));

        // Node 1's block begins at 6 + 5 = 11.
        Assert.assertEquals("This should be a node bit.", SubgraphEncoding.getNodeType(1), encoding.getBitType(11));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(1, 0),
                encoding.getBitType(12));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(1, 1),
                encoding.getBitType(13));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(1, 2),
                encoding.getBitType(14));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(1, 3),
                encoding.getBitType(15));

        // The last block, node 2, ends at position 20 with mapping bit (2, 3).
        Assert.assertEquals("This should be a node bit.", SubgraphEncoding.getNodeType(2), encoding.getBitType(16));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(2, 0),
                encoding.getBitType(17));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(2, 1),
                encoding.getBitType(18));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(2, 2),
                encoding.getBitType(19));
        Assert.assertEquals("This should be a mapping bit.", SubgraphEncoding.getMappingType(2, 3),
                encoding.getBitType(20));

    }

    @Test
    public void testGetEdgeBit() {

        // getEdgeBit must return the same BDD as getBit at the matching absolute position, so both
        // accessors agree on the offsets.
        Assert.assertEquals("", encoding.getBit(StateType.current, 3), encoding.getEdgeBit(StateType.current, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 4), encoding.getEdgeBit(StateType.current, 1));
        Assert.assertEquals("", encoding.getBit(StateType.current, 5), encoding.getEdgeBit(StateType.current, 2));

    }

    @Test
    public void testGetNodeBit() {

        // Node bits are spaced five apart because each is followed by its four mapping bits.
        Assert.assertEquals("", encoding.getBit(StateType.current, 6), encoding.getNodeBit(StateType.current, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 11), encoding.getNodeBit(StateType.current, 1));
        Assert.assertEquals("", encoding.getBit(StateType.current, 16), encoding.getNodeBit(StateType.current, 2));
    }

    @Test
    public void testGetMappingBit() {

        // Mapping bits fill the four positions after each node bit: 7 to 10, 12 to 15 and 17 to
        // 20.
        Assert.assertEquals("", encoding.getBit(StateType.current, 7), encoding.getMappingBit(StateType.current, 0, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 8), encoding.getMappingBit(StateType.current, 0, 1));
        Assert.assertEquals("", encoding.getBit(StateType.current, 9), encoding.getMappingBit(StateType.current, 0, 2));
        Assert.assertEquals("", encoding.getBit(StateType.current, 10),
                encoding.getMappingBit(StateType.current, 0, 3));

        Assert
                .assertEquals("", encoding.getBit(StateType.current, 12), encoding.getMappingBit(StateType.current, 1, 0));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 13), encoding.getMappingBit(StateType.current, 1, 1));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 14), encoding.getMappingBit(StateType.current, 1, 2));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 15), encoding.getMappingBit(StateType.current, 1, 3));

        // For node 2 the base is 7 + 5 * 2 = 17.
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 17), encoding.getMappingBit(StateType.current, 2, 0));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 18), encoding.getMappingBit(StateType.current, 2, 1));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 19), encoding.getMappingBit(StateType.current, 2, 2));
        Assert
                .assertEquals("", encoding.getBit(StateType.current, 20), encoding.getMappingBit(StateType.current, 2, 3));

    }
}
