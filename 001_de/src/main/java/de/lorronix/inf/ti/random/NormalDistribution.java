/*
 * Draws normally distributed numbers from a supplied java.util.Random. Each nested subtype takes a
 * standard Gaussian sample, scales it by stdDev and shifts it by average. It then returns the
 * result as a double, or rounds it to the nearest int or long. The private constructor limits
 * subclasses to the ones nested here.
 */
package de.lorronix.inf.ti.random;

/**
 * A normal distribution.
 */
public abstract class NormalDistribution<T extends Number> implements Distribution<T> {

  public static class Double extends NormalDistribution<java.lang.Double> {
    public Double(double average, double stdDev) {
      super(average, stdDev);
    }

    @Override
    public java.lang.Double nextValue(java.util.Random rng) {
      return rng.nextGaussian() * stdDev + average;
    }
  }

  public static class Integer extends NormalDistribution<java.lang.Integer> {
    public Integer(double average, double stdDev) {
      super(average, stdDev);
    }

    @Override
    public java.lang.Integer nextValue(java.util.Random rng) {
      // Rounds to the nearest whole number: average 10, stdDev 2 and a Gaussian sample of 0.3 give
      // 10.6, which is returned as 11.
      return (int) Math.round(rng.nextGaussian() * stdDev + average);
    }
  }

  public static class Long extends NormalDistribution<java.lang.Long> {
    public Long(double average, double stdDev) {
      super(average, stdDev);
    }

    @Override
    public java.lang.Long nextValue(java.util.Random rng) {
      return Math.round(rng.nextGaussian() * stdDev + average);
    }
  }

  double average;

  double stdDev;

  private NormalDistribution(double average, double stdDev) {
    this.average = average;
    this.stdDev = stdDev;
  }

  /**
   * Gets the average.
   * 
   * @return the average
   */
  public double getAverage() {
    return average;
  }

  /**
   * Gets the standard deviation.
   * 
   * @return the standard deviation
   */
  public double getStandardDeviation() {
    return stdDev;
  }
}
