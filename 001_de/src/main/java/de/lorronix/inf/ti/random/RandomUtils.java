package de.lorronix.inf.ti.random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility methods for dealing with random elements.
 */
public class RandomUtils {

  private RandomUtils() {
  }

  /**
   * Created on the first call and then reused by every caller, including each new Random.
   */
  private static java.util.Random globalRng = null;

  /**
   * Returns the shared {@link java.util.Random} generator, creating it on first use.
   * 
   * @return the shared RNG
   */
  public static java.util.Random getRandomNumberGenerator() {
    if (globalRng == null) {
      globalRng = new java.util.Random();
    }

    return globalRng;
  }

  /**
   * Selects a random element in a collection. The random source is {@link #getRandomNumberGenerator()}.
   * 
   * @param collection
   *          a collection
   * @throws IllegalArgumentException
   *           if the collection is empty
   */
  @SuppressWarnings("unchecked")
  public static <T> T getRandomElement(Collection<T> collection) {
    if (collection.isEmpty()) {
      throw new IllegalArgumentException();
    }

    // A List is indexed directly; other collections are copied first, so the pick follows their
    // iteration order.
    List<T> list = collection instanceof List ? (List<T>) collection : new ArrayList<T>(collection);

    int index = getRandomNumberGenerator().nextInt(list.size());
    return list.get(index);
  }
}
