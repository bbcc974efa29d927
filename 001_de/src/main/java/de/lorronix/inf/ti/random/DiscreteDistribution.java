package de.lorronix.inf.ti.random;

import java.util.Set;

/**
 * A discrete probability distribution.
 */
public interface DiscreteDistribution<T> extends Distribution<T> {

  /**
   * Returns all elements for this distribution.
   */
  public Set<T> getElements();

}
