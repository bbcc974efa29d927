/*
 * Checks the bit layout of the default colorability encoding for four interface nodes and three
 * colors. It covers bit types by position and checks that each node's color bits are the same BDDs
 * as the plain bits at the matching positions.
 */
package de.lorronix.inf.ti.raven.encodings;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DefaultColorabilityEncodingTest {

	private ColorabilityEncoding encoding;
	
	/**
	 * Runs before every test, so each test gets a new encoding.
	 */
	@Before
	public void setUp() throws Exception {
		// With maximum interface 4 and 3 colors, the layout expected below is 3 interface-size
		// bits (positions 0 to 2) and 2 color bits per node, 11 bits in all.
		encoding = ColorabilityEncoding.getDefaultEncoding(4, 0, 0, 3);
	}

	@Test
	public void testGetBitType() {
		Assert.assertEquals("This should be an interface size bit.",BDDEncoding.getInterfaceSizeType(),
				encoding.getBitType(0));
		Assert.assertEquals("This should be an interface size bit.",BDDEncoding.getInterfaceSizeType(),
				encoding.getBitType(1));
		Assert.assertEquals("This should be an interface size bit.",BDDEncoding.getInterfaceSizeType(),
				encoding.getBitType(2));
		
		// Node i owns positions 3+2i and 4+2i, so node 3 ends at position 10.
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(0),
				encoding.getBitType(3));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(0),
				encoding.getBitType(4));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(1),
				encoding.getBitType(5));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(1),
				encoding.getBitType(6));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(2),
				encoding.getBitType(7));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(2),
				encoding.getBitType(8));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(3),
				encoding.getBitType(9));
		Assert.assertEquals("This should be a node bit.",ColorabilityEncoding.getColorNodeType(3),
				encoding.getBitType(10));
	}

	@Test
	public void testGetColorBit() {
		// Color bit k of node n must equal current-state bit 3+2n+k; node 2, bit 1 gives position
		// 8. Only the current state domain is covered here.
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,3),
				encoding.getColorBit(BDDEncoding.StateType.current,0,0));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,4),
				encoding.getColorBit(BDDEncoding.StateType.current,0,1));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,5),
				encoding.getColorBit(BDDEncoding.StateType.current,1,0));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,6),
				encoding.getColorBit(BDDEncoding.StateType.current,1,1));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,7),
				encoding.getColorBit(BDDEncoding.StateType.current,2,0));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,8),
				encoding.getColorBit(BDDEncoding.StateType.current,2,1));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,9),
				encoding.getColorBit(BDDEncoding.StateType.current,3,0));
		Assert.assertEquals("",encoding.getBit(BDDEncoding.StateType.current,10),
				encoding.getColorBit(BDDEncoding.StateType.current,3,1));
	}
	
}
