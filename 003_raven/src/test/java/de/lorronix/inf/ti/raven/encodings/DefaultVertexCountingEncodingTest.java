/*
 * Checks the default vertex counting encoding layout: three interface-size bits at positions 0 to
 * 2, then counting bits at 3 and 4. It also checks that remainder bits 0 and 1 equal the generic
 * current-domain bits 3 and 4.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DefaultVertexCountingEncodingTest {
    private VertexCountingEncoding encoding;
    
    @Before
    public void setUp() throws Exception {
        // The factory receives 4, 0, 0 and 3; the tests below check the five positions this
        // yields.
        encoding = VertexCountingEncoding.getDefaultEncoding(4, 0, 0, 3);
    }

    @Test
    public void testGetBitType() {
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1));
        Assert.assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2));
        
        Assert.assertEquals("This should be a counting bit.", VertexCountingEncoding.getCountingType(), encoding.getBitType(3));
        Assert.assertEquals("This should be a counting bit.", VertexCountingEncoding.getCountingType(), encoding.getBitType(4));
    }
    

    @Test
    public void testGetColorBit() {
        // Remainder index k maps to absolute position 3 + k.
        Assert.assertEquals("", encoding.getBit(StateType.current, 3), encoding.getRemainderBit(StateType.current, 0));
        Assert.assertEquals("", encoding.getBit(StateType.current, 4), encoding.getRemainderBit(StateType.current, 1));
    }
}
