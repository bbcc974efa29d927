package de.lorronix.inf.ti.random;

/**
 * A uniform distribution over an interval [minimum, maximum], both bounds included.
 */
public abstract class IntervalDistribution<T extends Number> implements Distribution<T> {

  /**
   * The nested classes shadow java.lang.Double and Integer, so the boxed types are written fully
   * qualified throughout this file.
   */
  public static class Double extends IntervalDistribution<java.lang.Double> {
    private final double min;
    private final double max;

    public Double(double min, double max) {
      this.min = min;
      this.max = max;
    }

    public double getMinimum() {
      return min;
    }

    public double getMaximum() {
      return max;
    }

    @Override
    public java.lang.Double nextValue(java.util.Random rng) {
      return min + rng.nextDouble() * (max - min);
    }
  }

  public static class Integer extends IntervalDistribution<java.lang.Integer> {
    private final int min;
    private final int max;

    public Integer(int min, int max) {
      this.min = min;
      this.max = max;
    }

    public int getMinimum() {
      return min;
    }

    public int getMaximum() {
      return max;
    }

    @Override
    public java.lang.Integer nextValue(java.util.Random rng) {
      // computed in long, so that intervals wider than Integer.MAX_VALUE work too
      long width = (long) max - min + 1;
      return (int) (min + (long) (rng.nextDouble() * width));
    }
  }

  /**
   * Private, so only the nested Double and Integer classes can extend this type.
   */
  private IntervalDistribution() {
  }

  /**
   * Creates a uniform distribution of doubles in [min, max].
   */
  public static IntervalDistribution.Double create(double min, double max) {
    return new Double(min, max);
  }

  /**
   * Creates a uniform distribution of integers in [min, max].
   */
  public static IntervalDistribution.Integer create(int min, int max) {
    return new Integer(min, max);
  }
}
