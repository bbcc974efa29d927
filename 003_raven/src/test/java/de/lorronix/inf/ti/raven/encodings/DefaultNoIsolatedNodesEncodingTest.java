/*
 * Unit tests pin the bit layout of the default no-isolated-nodes encoding for an interface of up
 * to four nodes. Before each test, setUp builds a fresh encoding. Each test then compares the type
 * or BDD at a fixed position with the accessor that should produce it, so any shift in the layout
 * breaks these assertions.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Unit test for DefaultNoIsolatedNodesEncoding.
 */
public class DefaultNoIsolatedNodesEncodingTest {

    private NoIsolatedNodesEncoding encoding;

    @Before
    public void setUp() throws Exception {
        // With four interface nodes, the assertions expect three interface size bits at positions
        // 0 to 2, four isolated node bits at 3 to 6 and the isolation state bit at 7.
        int maximumInterface = 4;
        int innerInterface = 0;
        int outerInterface = 0;

        encoding = NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
    }

    @Test
    public void testGetBitType() {
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                      encoding.getBitType(0));
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                      encoding.getBitType(1));
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                      encoding.getBitType(2));

        // The isolated node bit for node n sits at interfaceLength + n, so node 0 is at 3 and node
        // 3 is at 6.
        assertEquals("This should be a isolated node bit.", NoIsolatedNodesEncoding.getIsolatedNodeType(0),
                      encoding.getBitType(3));
        assertEquals("This should be a isolated node bit.", NoIsolatedNodesEncoding.getIsolatedNodeType(1),
                      encoding.getBitType(4));
        assertEquals("This should be a isolated node bit.", NoIsolatedNodesEncoding.getIsolatedNodeType(2),
                      encoding.getBitType(5));
        assertEquals("This should be a isolated node bit.", NoIsolatedNodesEncoding.getIsolatedNodeType(3),
                      encoding.getBitType(6));
        // Position 7 is 3 + 4, the first bit after all isolated node bits.
        assertEquals("This should be a isolation state bit.", NoIsolatedNodesEncoding.getIsolationStateType(),
                      encoding.getBitType(7));
    }

    @Test
    public void testGetIsolationStateType() {
        // Each isolated-node BDD must equal the current-state bit at 3 + node, matching
        // interfaceLength + node in getIsNodeIsolated.
        assertEquals("", encoding.getBit(NoIsolatedNodesEncoding.StateType.current, 3), 
                         encoding.getIsNodeIsolated(NoIsolatedNodesEncoding.StateType.current, 0));
        assertEquals("", encoding.getBit(NoIsolatedNodesEncoding.StateType.current, 4),
                         encoding.getIsNodeIsolated(NoIsolatedNodesEncoding.StateType.current, 1));
        assertEquals("", encoding.getBit(NoIsolatedNodesEncoding.StateType.current, 5),
                         encoding.getIsNodeIsolated(NoIsolatedNodesEncoding.StateType.current, 2));
        assertEquals("", encoding.getBit(NoIsolatedNodesEncoding.StateType.current, 6),
                         encoding.getIsNodeIsolated(NoIsolatedNodesEncoding.StateType.current, 3));
    }

    @Test
    public void testGetHasIsolatedNodes() {
        // The isolation state bit lies at interfaceLength + maximumInterface, which is 3 + 4 = 7.
        assertEquals("", encoding.getBit(NoIsolatedNodesEncoding.StateType.current, 7),
                         encoding.getHasIsolatedNodes(NoIsolatedNodesEncoding.StateType.current));
    }

}
