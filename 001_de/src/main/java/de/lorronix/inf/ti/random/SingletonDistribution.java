package de.lorronix.inf.ti.random;

import java.util.Collections;
import java.util.Set;

/**
 * A distribution that returns always the same value.
 * 
 * @param <T>
 *          the type of values in this distribution
 */
public class SingletonDistribution<T> implements DiscreteDistribution<T> {

  private T value;

  public SingletonDistribution(T value) {
    this.value = value;
  }

  @Override
  public T nextValue(java.util.Random rng) {
    // Ignores rng, so no values are consumed from the generator.
    return value;
  }

  /**
   * Returns all elements for this distribution.
   */
  public Set<T> getElements() {
    // A null value yields a one-element set containing null.
    return Collections.singleton(value);
  }

  /**
   * Returns the value for this distribution.
   * 
   * @return the value
   */
  public T getValue() {
    return value;
  }
}
