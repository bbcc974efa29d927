package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * The default implementation of the link encoding. This encoding forgets no elements, all information of all nodes is kept.
 */
public class DefaultLinkEncoding extends LinkEncoding {

  /**
   * Creates a new default implementation of the link encoding. <br>
   * This should not be called from outside of the Raven core, links should only be created using
   * {@link LinkEncoding#getDefaultEncoding(int, int, int)}.
   */
  protected DefaultLinkEncoding(final int maximumInterface, final int innerInterface, final int outerInterface) {
    super(maximumInterface, innerInterface, outerInterface);
  }

  @Override
  public String getBitType(final int pos) {
    if (pos >= 0 && pos < length) {

      // Layout: interface size bits, then an initial/connected pair per node, even offset first.
      if (pos < interfaceLength) return LinkEncoding.getInterfaceSizeType();
      final int mod = (pos - interfaceLength) % 2;
      final int nodeNumber = (pos - interfaceLength) / 2;
      if (mod == 0) return LinkEncoding.getInitialNodeType(nodeNumber);
      return LinkEncoding.getConnectedNodeType(nodeNumber);
    }
    throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public String printStates(final RavenBDD stateSet) {

    return null;
  }

  @Override
  public RavenBDD getInitialNodeBit(final StateType type, final int node) {
    if (node >= 0 && node < maximumInterface) {
      final RavenBDDDomain domain;
      // Any type other than current, null included, selects the successor domain.
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // The even offset of the node's pair. This must stay in step with getBitType.
      return domain.getIthBDD(interfaceLength + node * 2);
    }
    throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getConnectedNodeBit(final StateType type, final int node) {
    if (node >= 0 && node < maximumInterface) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // The odd offset, right after the node's initial bit.
      return domain.getIthBDD(interfaceLength + node * 2 + 1);
    }
    throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

}
