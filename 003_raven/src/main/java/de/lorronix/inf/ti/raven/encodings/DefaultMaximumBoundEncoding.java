/*
 * Holds a maximum bound in a bound encoding whose bits are the interface size followed by the
 * value bits. The base class keeps a bound one higher than the one passed in, and getBound
 * subtracts it again. printStates renders a single state as size-value and several states as a
 * braced list.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * The default implementation of the maximum bound encoding.
 */
public class DefaultMaximumBoundEncoding extends BoundEncoding {

  // The stored bound is one above the requested bound, see getBound().
  protected DefaultMaximumBoundEncoding(final int maximumInterface, final int innerInterface, final int outerInterface, final int bound) {
    super(maximumInterface, innerInterface, outerInterface, bound + 1);
  }

  @Override
  public String getBitType(final int pos) {
    if (pos >= 0 && pos < length) {

      if (pos < interfaceLength) return BoundEncoding.getInterfaceSizeType();
      return BoundEncoding.getBoundType();
    }
    throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public RavenBDD getValueBit(final StateType type, final int pos) {

    if (pos >= 0 && pos < boundBitLength) {
      final RavenBDDDomain domain;
      if (type == StateType.current)
        domain = curStateDomain;
      else
        domain = sucStateDomain;

      // Value bit i sits directly after the interface-size bits, at interfaceLength + i.
      return domain.getIthBDD(interfaceLength + pos);
    } else
      throw new IllegalArgumentException("Illegal bit position for encoding"); //$NON-NLS-1$
  }

  @Override
  public int getBound() {

    // Passing 3 to the constructor stores 4 in the base class, and this method returns 3 again.
    return super.getBound() - 1;
  }

  @Override
  public String printStates(final RavenBDD stateSet) {
    // A single state over the current domain prints as interface size, a dash and the value, for
    // example 2-3; otherwise each state is printed recursively and the results are comma-separated
    // inside braces.
    if (stateSet.satCount(curStateDomain.getDomainBDD()) == 1) return getInterfaceSize(StateType.current, stateSet) + "-" + getValue(StateType.current, stateSet); //$NON-NLS-1$
    final StringBuilder stateString = new StringBuilder();
    boolean isFirst = true;
    stateString.append("{"); //$NON-NLS-1$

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
