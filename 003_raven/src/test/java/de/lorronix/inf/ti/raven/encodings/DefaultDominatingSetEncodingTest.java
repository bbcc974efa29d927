/*
 * Checks the bit layout of the default dominating-set encoding for 4 interface nodes and
 * dominating size 3. getBitType must name each position, and each specific accessor must return
 * the same BDD as the generic getBit at the expected position. A fresh encoding is built before
 * every test.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

public class DefaultDominatingSetEncodingTest {
  private DominatingSetEncoding encoding;

  @Before
  public void setUp() throws Exception {
    // The arguments are maximum interface 4, inner and outer interface sizes 0 and dominating size
    // 3, which give the positions 0 to 12 checked below.
    encoding = DominatingSetEncoding.getDefaultEncoding(4, 0, 0, 3);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultDominatingSetEncoding#getBitType(int)} .
   */
  @Test
  public void testGetBitType() {
    // Three interface-size bits are expected, enough to hold the sizes 0 to 4.
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2)); //$NON-NLS-1$
    // Membership and domination bits alternate per node from position 3: node n has its membership
    // bit at 3 + 2n and its domination bit at 4 + 2n.
    assertEquals("This should be a membership node bit.", DominatingSetEncoding.getMembershipNodeType(0), encoding.getBitType(3)); //$NON-NLS-1$
    assertEquals("This should be a domination node bit.", DominatingSetEncoding.getDominationNodeType(0), encoding.getBitType(4)); //$NON-NLS-1$
    assertEquals("This should be a membership node bit.", DominatingSetEncoding.getMembershipNodeType(1), encoding.getBitType(5)); //$NON-NLS-1$
    assertEquals("This should be a domination node bit.", DominatingSetEncoding.getDominationNodeType(1), encoding.getBitType(6)); //$NON-NLS-1$
    assertEquals("This should be a membership node bit.", DominatingSetEncoding.getMembershipNodeType(2), encoding.getBitType(7)); //$NON-NLS-1$
    assertEquals("This should be a domination node bit.", DominatingSetEncoding.getDominationNodeType(2), encoding.getBitType(8)); //$NON-NLS-1$
    assertEquals("This should be a membership node bit.", DominatingSetEncoding.getMembershipNodeType(3), encoding.getBitType(9)); //$NON-NLS-1$
    assertEquals("This should be a domination node bit.", DominatingSetEncoding.getDominationNodeType(3), encoding.getBitType(10)); //$NON-NLS-1$

    // Two size bits are expected after the eight node bits, at positions 11 and 12.
    assertEquals("This should be a domination size bit.", DominatingSetEncoding.getDominationSetSizeType(), encoding.getBitType(11)); //$NON-NLS-1$
    assertEquals("This should be a domination size bit.", DominatingSetEncoding.getDominationSetSizeType(), encoding.getBitType(12)); //$NON-NLS-1$
  }

  /**
   * Test method for
   * {@link de.lorronix.inf.ti.raven.encodings.DefaultDominatingSetEncoding#getDominationBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)}
   * .
   */
  @Test
  public void testGetDominationBit() {
    // The domination bit of node n must equal the generic bit at 4 + 2n in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 4), encoding.getDominationBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 6), encoding.getDominationBit(StateType.current, 1));
    assertEquals("", encoding.getBit(StateType.current, 8), encoding.getDominationBit(StateType.current, 2));
    assertEquals("", encoding.getBit(StateType.current, 10), encoding.getDominationBit(StateType.current, 3));
  }

  /**
   * Test method for
   * {@link de.lorronix.inf.ti.raven.encodings.DefaultDominatingSetEncoding#getMembershipBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)}
   * .
   */
  @Test
  public void testGetMembershipBit() {
    // The membership bit of node n must equal the generic bit at 3 + 2n in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 3), encoding.getMembershipBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 5), encoding.getMembershipBit(StateType.current, 1));
    assertEquals("", encoding.getBit(StateType.current, 7), encoding.getMembershipBit(StateType.current, 2));
    assertEquals("", encoding.getBit(StateType.current, 9), encoding.getMembershipBit(StateType.current, 3));

  }

  /**
   * Test method for
   * {@link de.lorronix.inf.ti.raven.encodings.DefaultDominatingSetEncoding#getDominationSizeBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)}
   * .
   */
  @Test
  public void testGetDominationSizeBit() {

    // Size bit i must be position 11 + i, directly after the last domination bit at position 10.
    assertEquals("", encoding.getBit(StateType.current, 11), encoding.getDominationSizeBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 12), encoding.getDominationSizeBit(StateType.current, 1));

  }

}
