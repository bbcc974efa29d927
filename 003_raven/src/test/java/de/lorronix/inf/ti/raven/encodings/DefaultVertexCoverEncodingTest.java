/*
 * Checks the default vertex cover encoding layout built with 4, 0, 0 and 3: interface-size bits at
 * 0 to 2, one membership bit per node at 3 to 6, and vertex-cover-size bits at 7 and 8. The
 * accessor tests confirm that getMembershipBit and getVertexCoverSizeBit return the same BDDs as
 * getBit at those positions.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DefaultVertexCoverEncodingTest {
    /**
     * Recreated by setUp before every test.
     */
    private VertexCoverEncoding encoding;
    
    @Before
    public void setUp() throws Exception {
        encoding = VertexCoverEncoding.getDefaultEncoding(4, 0, 0, 3);
    }

    @Test
    public void testGetBitType() {
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2));
        
        // Membership node k is at 3 + k, matching the subtraction of interfaceLength in
        // getBitType.
        Assert.assertEquals("This should be a membership node bit.", VertexCoverEncoding.getMembershipNodeType(0), encoding.getBitType(3));
        Assert.assertEquals("This should be a membership node bit.", VertexCoverEncoding.getMembershipNodeType(1), encoding.getBitType(4));
        Assert.assertEquals("This should be a membership node bit.", VertexCoverEncoding.getMembershipNodeType(2), encoding.getBitType(5));
        Assert.assertEquals("This should be a membership node bit.", VertexCoverEncoding.getMembershipNodeType(3), encoding.getBitType(6));
        
        // Cover-size bits start after the three interface and four membership bits, at 3 + 4 = 7.
        Assert.assertEquals("This should be a vertex cover size bit.", VertexCoverEncoding.getVertexCoverSizeType(), encoding.getBitType(7));
        Assert.assertEquals("This should be a vertex cover size bit.", VertexCoverEncoding.getVertexCoverSizeType(), encoding.getBitType(8));
    }

    @Test
    public void testGetMembershipBit() {
        // Each membership bit must be the same BDD as the generic current-domain bit at 3 + k.
        Assert.assertEquals("", encoding.getBit(StateType.current, 3), encoding.getMembershipBit(StateType.current, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 4), encoding.getMembershipBit(StateType.current, 1));
        Assert.assertEquals("", encoding.getBit(StateType.current, 5), encoding.getMembershipBit(StateType.current, 2));
        Assert.assertEquals("", encoding.getBit(StateType.current, 6), encoding.getMembershipBit(StateType.current, 3));
    }

    @Test
    public void testGetVertexCoverSizeBit() {
        // Cover-size index 0 maps to 7 and index 1 to 8.
        Assert.assertEquals("", encoding.getBit(StateType.current, 7), encoding.getVertexCoverSizeBit(StateType.current, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 8), encoding.getVertexCoverSizeBit(StateType.current, 1));
    }
}
