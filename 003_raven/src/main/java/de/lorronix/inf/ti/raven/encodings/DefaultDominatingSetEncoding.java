/*
 * Maps a dominating-set state onto the bit positions of a BDD variable domain and renders sets of
 * states as text. The layout starts with the interface-size bits, then one membership bit and one
 * domination bit per interface node, interleaved, and ends with the dominating-set size bits.
 * getBitType, every bit accessor and printStates all depend on this one layout, so an offset
 * changed in one of them must change in all of them. The accessors use the current domain for
 * StateType.current and the successor domain for any other value.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * The default implementation of the minimum dominating set encoding. This encoding forgets no elements, all information of all nodes is
 * kept.
 */
public class DefaultDominatingSetEncoding extends DominatingSetEncoding {
  /**
   * Creates a new default implementation of the dominating set encoding. <br>
   * This should not be called from outside of the Raven core, encodings should only be created using
   * {@link DominatingSetEncoding#getDefaultEncoding(int, int, int, int)}.
   */
  protected DefaultDominatingSetEncoding(final int maximumInterface, final int innerInterfaceSize, final int outerInterfaceSize,
      final int dominatingSize) {
    super(maximumInterface, innerInterfaceSize, outerInterfaceSize, dominatingSize);
  }

  @Override
  public String getBitType(final int pos) {
    if (pos >= 0 && pos < length) {
      if (pos < interfaceLength) return DominatingSetEncoding.getInterfaceSizeType();
      if (pos < interfaceLength + 2 * maximumInterface) {
        // Past the interface bits, even offsets are membership bits and odd offsets are domination
        // bits; with interfaceLength 3, position 8 is offset 5, which gives node 2 and a
        // domination bit.
        final int node = (pos - interfaceLength) % 2;
        final int index = (pos - interfaceLength) / 2;
        if (node == 0)
          return DominatingSetEncoding.getMembershipNodeType(index);
        else
          return DominatingSetEncoding.getDominationNodeType(index);
      }
      // Any valid position after the node pairs is a dominating-set size bit.
      return DominatingSetEncoding.getDominationSetSizeType();

    } else
      throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getMembershipBit(final StateType type, final int node) {
    if (node >= 0 && node < maximumInterface) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // The membership bit of node n sits at interfaceLength + 2n, and its domination bit follows
      // directly; with interfaceLength 3, node 2 uses position 7.
      return domain.getIthBDD(interfaceLength + 2 * node);
    } else
      throw new IllegalArgumentException("Illegal interface node."); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getDominationBit(final StateType type, final int node) {
    if (node >= 0 && node < maximumInterface) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      return domain.getIthBDD(interfaceLength + 2 * node + 1);
    } else
      throw new IllegalArgumentException("Illegal interface node."); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getUndefinedNode(final StateType type, final int node) {
    // A node is undefined when neither its membership bit nor its domination bit is set in the
    // chosen domain.
    if (node >= 0 && node < maximumInterface)
      return getMembershipBit(type, node).not().and(getDominationBit(type, node).not());
    else
      throw new IllegalArgumentException("Illegal interface node."); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getDominationSizeBit(final StateType type, final int pos) {
    if (pos >= 0 && pos <= dominationBitLength) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // Size bits come after all 2 * maximumInterface node bits; with interfaceLength 3 and 4
      // nodes, size bit 1 is position 12.
      return domain.getIthBDD(interfaceLength + 2 * maximumInterface + pos);
    } else
      throw new IllegalArgumentException("Illegal interface node."); //$NON-NLS-1$
  }

  @Override
  public String printStates(final RavenBDD stateSet) {
    final StringBuilder stateString = new StringBuilder();

    // A set with exactly one state over the current domain prints as the interface size, then a
    // dash with a membership digit and a domination digit for each node, then a dash and the set
    // size.
    if (stateSet.satCount(curStateDomain.getDomainBDD()) == 1) {
      final int interfaceSize = getInterfaceSize(StateType.current, stateSet);
      stateString.append(interfaceSize);

      for (int i = 0; i < maximumInterface; i++) {
        final int membershipState = getMembershipState(StateType.current, i, stateSet);
        final int dominationState = getDominationState(StateType.current, i, stateSet);
        stateString.append("-"); //$NON-NLS-1$
        stateString.append(membershipState);
        stateString.append(dominationState);
      }
      stateString.append("-"); //$NON-NLS-1$
      stateString.append(getDominationSetSize(StateType.current, stateSet));
      return stateString.toString();
    }

    boolean isFirst = true;
    stateString.append("{"); //$NON-NLS-1$

    // Otherwise each satisfying assignment is printed by a recursive call, and the parts are
    // joined by commas inside braces.
    for (final RavenBDD bdd : stateSet.getSatAssignments(curStateDomain.getDomainBDD())) {
      if (isFirst)
        isFirst = false;
      else
        stateString.append(", "); //$NON-NLS-1$
      stateString.append(printStates(bdd));
    }
    stateString.append("}"); //$NON-NLS-1$
    return stateString.toString();
  }
}
