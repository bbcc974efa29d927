/*
 * Parameterized JUnit tests run once for each element count from 0 to 5 and check how many items
 * Enumerators produces. The subset enumerator over an n-element set must yield 2^n sets, and the
 * map enumerator from n keys to n values must yield n^n maps. Both tests walk the enumerators
 * through their iterator and print each item while OUTPUT is set.
 */
package de.lorronix.inf.ti.graph.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class EnumeratorTest {

    /** If false, no output will be printed */
    private static final boolean OUTPUT = true;

    /**
     * Yields parameters 0 through NUM_OF_TESTS - 1, so the largest case has 5 elements: 32 subsets
     * and 3125 maps.
     */
    private static final int NUM_OF_TESTS = 6;

    private int els;

    public EnumeratorTest(int els) {
        this.els = els;
    }

    /*
     * generate the test data
     */
    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> createParams() {

        List<Object[]> params = new ArrayList<>(NUM_OF_TESTS);

        for (int i = 0; i < NUM_OF_TESTS; i++) {
            params.add(new Object[] {i});
        }
        return params;
    }

    private static Set<Integer> createIntSet(int els) {
        Set<Integer> set = new HashSet<>();
        // Holds 0 to els - 1; els 0 gives the empty set.
        for (int i = 0; i < els; i++)
            set.add(i);
        return set;
    }

    @Test
    public void testSubsetEnumerator() {
        if (OUTPUT)
            System.out.printf("Test SubsetEnumerator with %d elements:%n%n",
                              this.els);
        Set<Integer> set = createIntSet(this.els);
        int count = 0;
        Enumerator<Set<Integer>> subsetEnum =
                Enumerators.createSubsetEnumerator(set);
        Iterator<Set<Integer>> subsetIt = subsetEnum.iterator();
        // hasNext fetches one item ahead from the enumerator and next hands that item back, so
        // each subset is counted once.
        while (subsetIt.hasNext()) {
            Set<Integer> subset = subsetIt.next();

            if (OUTPUT)
                System.out.println(subset.toString());
            count++;
        }
        // Counts every subset of every size: for n = 3 that is 1 + 3 + 3 + 1 = 8 = 1 << 3, and for
        // n = 0 only the empty set, count 1.
        int correct = 1 << this.els;

        if (OUTPUT)
            System.out.printf("Elements: %d    Correct: %d%n%n", count, correct);

        Assert.assertEquals(count, correct);
    }

    // Test for MapEnumerator
    @Test
    public void testMapEnumerator() {
        if (OUTPUT)
            System.out.printf("Test MapEnumerator from and to set with %d elements:%n%n",
                              this.els);
        Set<Integer> keys = createIntSet(this.els);
        Set<Integer> values = createIntSet(this.els);
        int count = 0;
        Enumerator<HashMap<Integer, Integer>> mapEnum =
                Enumerators.createMapEnumerator(keys, values);
        Iterator<HashMap<Integer, Integer>> mapIt = mapEnum.iterator();
        while (mapIt.hasNext()) {
            HashMap<Integer, Integer> map = mapIt.next();
            if (OUTPUT)
                System.out.println(map.toString());
            count++;
        }

        // Computes n^n by repeated multiplication; for n = 0 the loop does nothing and 1 is
        // expected, matching the single empty map the enumerator emits when it has no keys.
        int correct = 1;

        for (int i = 0; i < this.els; i++)
            correct *= this.els;
        if (OUTPUT)
            System.out.printf("Elements: %d   Correct: %d%n%n", count, correct);

        Assert.assertEquals(count, correct);
    }

}
