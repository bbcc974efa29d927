/*
 * Checks that the default edge-counting encoding for 4 interface nodes and divisor 3 has three
 * interface-size bits followed by counting bits, and that remainder bits 0 and 1 are the same BDDs
 * as generic bits 3 and 4.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

public class DefaultEdgeCountingEncodingTest {

  private EdgeCountingEncoding encoding;

  @Before
  public void setUp() throws Exception {
    // The arguments are maximum interface 4, inner and outer interface sizes 0 and divisor 3.
    encoding = EdgeCountingEncoding.getDefaultEncoding(4, 0, 0, 3);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultEdgeCountingEncoding#getBitType(int)} .
   */
  @Test
  public void testGetBitType() {
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2)); //$NON-NLS-1$
    // Positions 3 and 4 are the two counting bits expected after the interface-size bits.
    assertEquals("This should be a counting bit.", EdgeCountingEncoding.getCountingType(), encoding.getBitType(3)); //$NON-NLS-1$
    assertEquals("This should be a counting bit.", EdgeCountingEncoding.getCountingType(), encoding.getBitType(4)); //$NON-NLS-1$
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultEdgeCountingEncoding#getRemainderBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)} .
   */
  @Test
  public void testGetColorBit() {
    // Remainder bit i is expected at position 3 + i in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 3), encoding.getRemainderBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 4), encoding.getRemainderBit(StateType.current, 1));

  }
}
