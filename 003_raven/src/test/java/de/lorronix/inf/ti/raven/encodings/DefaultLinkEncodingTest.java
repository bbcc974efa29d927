/*
 * Checks the bit layout of the link encoding returned by getDefaultEncoding for 4 interface nodes.
 * It expects three interface-size bits, then all initial-node bits as one block, then all
 * connected-node bits as a second block. It also checks that the specific accessors return the
 * same BDDs as getBit at those positions.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;

public class DefaultLinkEncodingTest {

  private LinkEncoding encoding;

  @Before
  public void setUp() throws Exception {
    // The arguments are maximum interface 4 and inner and outer interface sizes 0; the static
    // factory is reached through the DefaultLinkEncoding class name.
    encoding = DefaultLinkEncoding.getDefaultEncoding(4, 0, 0);
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultLinkEncoding#getBitType(int)} .
   */
  @Test
  public void testGetBitType() {
    // Positions 0 to 2 hold the interface size for up to 4 nodes.
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(0)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(1)); //$NON-NLS-1$
    assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(), encoding.getBitType(2)); //$NON-NLS-1$
    // The initial-node bit of node n is expected at position 3 + n, so the four of them fill
    // positions 3 to 6.
    assertEquals("This should be a initial node bit.", LinkEncoding.getInitialNodeType(0), encoding.getBitType(3)); //$NON-NLS-1$
    assertEquals("This should be a initial node bit.", LinkEncoding.getInitialNodeType(1), encoding.getBitType(4)); //$NON-NLS-1$
    assertEquals("This should be a initial node bit.", LinkEncoding.getInitialNodeType(2), encoding.getBitType(5)); //$NON-NLS-1$
    assertEquals("This should be a initial node bit.", LinkEncoding.getInitialNodeType(3), encoding.getBitType(6)); //$NON-NLS-1$
    // The connected-node bit of node n is expected at 7 + n, after the whole initial-node block.
    assertEquals("This should be a connected node bit.", LinkEncoding.getConnectedNodeType(0), encoding.getBitType(7)); //$NON-NLS-1$
    assertEquals("This should be a connected node bit.", LinkEncoding.getConnectedNodeType(1), encoding.getBitType(8)); //$NON-NLS-1$
    assertEquals("This should be a connected node bit.", LinkEncoding.getConnectedNodeType(2), encoding.getBitType(9)); //$NON-NLS-1$
    assertEquals("This should be a connected node bit.", LinkEncoding.getConnectedNodeType(3), encoding.getBitType(10)); //$NON-NLS-1$
  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultLinkEncoding#getInitialNodeBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)} .
   */
  @Test
  public void testGetInitialNodeBit() {
    // Each initial-node accessor must match the generic bit at 3 + n in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 3), encoding.getInitialNodeBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 4), encoding.getInitialNodeBit(StateType.current, 1));
    assertEquals("", encoding.getBit(StateType.current, 5), encoding.getInitialNodeBit(StateType.current, 2));
    assertEquals("", encoding.getBit(StateType.current, 6), encoding.getInitialNodeBit(StateType.current, 3));

  }

  /**
   * Test method for {@link de.lorronix.inf.ti.raven.encodings.DefaultLinkEncoding#getConnectedNodeBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int)} .
   */
  @Test
  public void testGetConnectedNodeBit() {
    // Each connected-node accessor must match the generic bit at 7 + n in the current domain.
    assertEquals("", encoding.getBit(StateType.current, 7), encoding.getConnectedNodeBit(StateType.current, 0));
    assertEquals("", encoding.getBit(StateType.current, 8), encoding.getConnectedNodeBit(StateType.current, 1));
    assertEquals("", encoding.getBit(StateType.current, 9), encoding.getConnectedNodeBit(StateType.current, 2));
    assertEquals("", encoding.getBit(StateType.current, 10), encoding.getConnectedNodeBit(StateType.current, 3));

  }
}
