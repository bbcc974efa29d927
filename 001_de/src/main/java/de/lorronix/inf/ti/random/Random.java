package de.lorronix.inf.ti.random;

import java.math.BigInteger;

/**
 * A wrapper for {@link java.util.Random} instances which generates random values based on a particular {@link Distribution Distribution}.
 * 
 * @param <T>
 *          the type of values to generate
 */
public class Random<T> {

  /**
   * Starts as the RNG shared through RandomUtils, so all instances draw from one sequence until
   * setRandom is called.
   */
  private java.util.Random delegate;

  private Distribution<T> distribution;

  public Random(Distribution<T> distribution) {
    if (distribution == null) {
      throw new NullPointerException();
    }

    this.delegate = RandomUtils.getRandomNumberGenerator();
    this.distribution = distribution;
  }

  /**
   * Sets the underlying {@link java.util.Random} instance.
   * 
   * @param random
   *          the instance to use as underlying
   */
  public void setRandom(java.util.Random random) {
    delegate = random;
  }

  /**
   * Returns the underlying {@link java.util.Random} instance.
   * 
   * @return the instance
   */
  public java.util.Random getRandom() {
    return delegate;
  }

  /**
   * Returns the distribution.
   * 
   * @return the distribution
   */
  public Distribution<T> getDistribution() {
    return distribution;
  }

  /**
   * Sets the distribution.
   * 
   * @param dist
   *          the distribution
   */
  public void setDistribution(Distribution<T> dist) {
    this.distribution = dist;
  }

  /**
   * The numeric accessors convert via Number; a value that is not a Number, including null, throws
   * ClassCastException.
   */
  public final float nextFloat() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).floatValue();
    } else {
      throw new ClassCastException();
    }
  }

  public final double nextDouble() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else {
      throw new ClassCastException();
    }
  }

  /**
   * Narrowing follows Number semantics, so values outside the byte or short range are not clamped.
   */
  public final byte nextByte() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).byteValue();
    } else {
      throw new ClassCastException();
    }
  }

  public final short nextShort() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).shortValue();
    } else {
      throw new ClassCastException();
    }
  }

  public final int nextInt() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).intValue();
    } else {
      throw new ClassCastException();
    }
  }

  public final long nextLong() {
    T value = nextValue();
    if (value instanceof Number) {
      return ((Number) value).longValue();
    } else {
      throw new ClassCastException();
    }
  }

  /**
   * A BigInteger is returned as is; any other Number goes through longValue, so a Double of 2.7
   * becomes 2.
   */
  public final BigInteger nextBigInteger() {
    T value = nextValue();
    if (value instanceof BigInteger) {
      return (BigInteger) value;
    } else if (value instanceof Number) {
      return BigInteger.valueOf(((Number) value).longValue());
    } else {
      throw new ClassCastException();
    }
  }

  /**
   * Generates a new value according to the underlying distribution.
   * 
   * @return a new value
   */
  public T nextValue() {
    // Every typed accessor draws through here, so each call takes one value from the distribution
    // using the current delegate.
    return distribution.nextValue(delegate);
  }

  /**
   * Utility method to create a new {@link Random} instance.
   */
  public static <T> Random<T> create(Distribution<T> dist) {
    return new Random<T>(dist);
  }

}
