package de.lorronix.inf.ti.random;

/**
 * A probability distribution.
 */
public interface Distribution<T> {

  /**
   * Generates a random value according to this distribution.
   * 
   * @param rng
   *          the RNG which is used for generating the value.
   * @return a new value
   */
  public T nextValue(java.util.Random rng);

}
