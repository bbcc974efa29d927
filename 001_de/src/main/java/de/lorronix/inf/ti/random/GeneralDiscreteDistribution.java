package de.lorronix.inf.ti.random;

import de.lorronix.inf.ti.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A discrete probability distribution that can be defined in terms of <i>strengths</i>.
 */
public class GeneralDiscreteDistribution<T> implements DiscreteDistribution<T> {

  /**
   * Each entry pairs an element with the running total of strengths up to and including it, so
   * strengths 1 and 3 store the bounds 1 and 4.
   */
  private List<Pair<Double, T>> values = new ArrayList<Pair<Double, T>>();
  private double length;

  /**
   * Adds an element with the specified strength
   * 
   * @param strength
   *          the strength of this new element
   * @param value
   *          the new element
   */
  public void add(double strength, T value) {
    length += strength;
    Pair<Double, T> newPair = Pair.create(length, value);
    values.add(newPair);
  }

  @Override
  public T nextValue(java.util.Random rng) {
    if (values.isEmpty()) {
      return null;
    }
    double rand = rng.nextDouble() * length;
    int i = 0;
    // Takes the first entry whose bound is at least rand: with bounds 1 and 4, rand in [0, 1]
    // picks the first element and (1, 4) the second.
    while (values.get(i).getFirst() < rand) {
      ++i;
    }
    return values.get(i).getSecond();
  }

  /**
   * Returns all elements for this Distribution.
   */
  public Set<T> getElements() {
    Set<T> set = new HashSet<T>();

    for (Pair<Double, T> entry : values) {
      set.add(entry.getSecond());
    }

    return set;
  }
}
