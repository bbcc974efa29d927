/*
 * Lays out an edge-counting state in a BDD variable domain as interface-size bits followed by
 * remainder bits, and hands out the remainder bits of the current or successor domain.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * The default implementation of the edge counting encoding.
 */
public class DefaultEdgeCountingEncoding extends EdgeCountingEncoding {

  protected DefaultEdgeCountingEncoding(final int maximumInterface, final int innerInterface, final int outerInterface,
      final int divisor) {
    super(maximumInterface, innerInterface, outerInterface, divisor);
  }

  @Override
  public String getBitType(final int pos) {
    if (pos >= 0 && pos < length) {

      if (pos < interfaceLength) return EdgeCountingEncoding.getInterfaceSizeType();
      // Any valid position after the interface bits is a counting bit.
      return EdgeCountingEncoding.getCountingType();
    }
    throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getRemainderBit(final StateType type, final int pos) {

    if (pos >= 0 && pos < remainderBitLength) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // Remainder bit i is at interfaceLength + i; with 3 interface bits, remainder bits 0 and 1
      // are positions 3 and 4.
      return domain.getIthBDD(interfaceLength + pos);
    } else
      throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public String printStates(final RavenBDD stateSet) {

    return null;
  }

}
