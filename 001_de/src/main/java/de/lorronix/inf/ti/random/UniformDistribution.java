package de.lorronix.inf.ti.random;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A uniform distribution.
 */
public class UniformDistribution<T> implements DiscreteDistribution<T> {

  private List<T> elements;

  public UniformDistribution(Collection<T> els) {
    if (els == null) {
      throw new NullPointerException();
    }
    if (els.isEmpty()) {
      throw new IllegalArgumentException();
    }

    // Copied so later changes to els have no effect; duplicates are kept, so an element listed
    // twice is drawn twice as often.
    elements = new ArrayList<T>(els);
  }

  @Override
  public T nextValue(java.util.Random rng) {
    // Non-empty is guaranteed by the constructor, so the bound passed to nextInt is always
    // positive.
    int idx = rng.nextInt(elements.size());
    return elements.get(idx);
  }

  /**
   * Returns all elements for this Distribution.
   */
  public Set<T> getElements() {
    // Duplicates collapse here, unlike in the draw list.
    return new HashSet<T>(elements);
  }

  /**
   * Utility method to create a new uniform distribution.
   * 
   * @param col
   *          a collection of elements
   * @return the new distribution
   */
  public static <T> UniformDistribution<T> create(Collection<T> col) {
    return new UniformDistribution<T>(col);
  }

  /**
   * Utility method to create a new uniform distribution.
   * 
   * @param col
   *          an array of elements
   * @return the new distribution
   */
  public static <T> UniformDistribution<T> create(T[] col) {
    return new UniformDistribution<T>(Arrays.asList(col));
  }
}
