/*
 * Checks the bit layout of a bound encoding created by getDefaultMinimumEncoding with maximum
 * interface 4 and bound 3. It expects three interface-size bits and then two bound bits, with
 * value bits 0 and 1 equal to generic bits 3 and 4.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

public class DefaultMaximumBoundEncodingTest {
  private BoundEncoding encoding;

  @Before
  public void setUp() throws Exception {
    // The arguments are maximum interface 4, inner and outer interface sizes 0 and bound 3.
    encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 3);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.BoundEncoding#getBitType(int)} .
   */
  @Test
  public void testGetBitType() {
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2)); //$NON-NLS-1$
    // Two bound bits are expected after the interface-size bits, at positions 3 and 4.
    assertEquals("This should be a bound bit.", BoundEncoding.getBoundType(), encoding.getBitType(3)); //$NON-NLS-1$
    assertEquals("This should be a bound bit.", BoundEncoding.getBoundType(), encoding.getBitType(4)); //$NON-NLS-1$
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.BoundEncoding#getValueBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)} .
   */
  @Test
  public void testGetColorBit() {
    // Value bit i is expected at position 3 + i in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 3), encoding.getValueBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 4), encoding.getValueBit(StateType.current, 1));

  }
}
