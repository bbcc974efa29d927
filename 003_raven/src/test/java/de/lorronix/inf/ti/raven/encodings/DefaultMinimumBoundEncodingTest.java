/*
 * Checks that the default minimum bound encoding for maximum interface 4 and bound 3 places three
 * interface-size bits before two bound bits, and that value bits 0 and 1 are the BDDs at generic
 * positions 3 and 4.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

public class DefaultMinimumBoundEncodingTest {

  private BoundEncoding encoding;

  @Before
  public void setUp() throws Exception {
    // The arguments are maximum interface 4, inner and outer interface sizes 0 and bound 3, and a
    // fresh encoding is built for every test.
    encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 3);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultMinimumBoundEncoding#getBitType(int)} .
   */
  @Test
  public void testGetBitType() {
    // Positions 0 to 2 must report the interface-size type.
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2)); //$NON-NLS-1$
    // Positions 3 and 4 must report the bound type.
    assertEquals("This should be a bound bit.", BoundEncoding.getBoundType(), encoding.getBitType(3)); //$NON-NLS-1$
    assertEquals("This should be a bound bit.", BoundEncoding.getBoundType(), encoding.getBitType(4)); //$NON-NLS-1$
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultMinimumBoundEncoding#getValueBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)} .
   */
  @Test
  public void testGetColorBit() {
    // Value bit i is expected at position 3 + i of the current domain.
    assertEquals("", encoding.getBit(StateType.current, 3), encoding.getValueBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 4), encoding.getValueBit(StateType.current, 1));

  }

}
