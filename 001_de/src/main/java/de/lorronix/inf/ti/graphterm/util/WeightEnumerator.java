/*
 * Enumerates every assignment of integer weights to a set of elements, each weight within
 * inclusive per-element bounds, as a sequence of maps. The Builder fills in the default bounds
 * 0..10 for elements without explicit ones. next() returns the maps in odometer order, with the
 * first element changing fastest, and returns null once all assignments are used up.
 */
package de.lorronix.inf.ti.graphterm.util;

import de.lorronix.inf.ti.graph.util.Enumerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightEnumerator<T> extends Enumerator<Map<T, Integer>> {
    public static class Builder<E> {
        private Collection<E> elements;
        private int defaultMin = 0;
        private int defaultMax = 10;
        private Map<E, Integer> mins;
        private Map<E, Integer> maxs;

        public Builder() {
            elements = null;
            mins = new HashMap<>();
            maxs = new HashMap<>();
        }

        public Builder<E> setUniverse(Collection<E> universe) {
            elements = universe;
            return this;
        }

        public Builder<E> setDefaultMinimum(int min) {
            defaultMin = min;
            return this;
        }

        public Builder<E> setDefaultMaximum(int max) {
            defaultMax = max;
            return this;
        }

        public Builder<E> setMinimum(E el, int min) {
            mins.put(el, min);
            return this;
        }

        public Builder<E> setMaximum(E el, int max) {
            maxs.put(el, max);
            return this;
        }

        public WeightEnumerator<E> build() {
            // A universe must be set first; getBuilder does this. Bounds set for elements outside
            // the universe stay in the maps but are never read.
            for (E el : elements) {
                if (!mins.containsKey(el)) {
                    mins.put(el, defaultMin);
                }
                if (!maxs.containsKey(el)) {
                    maxs.put(el, defaultMax);
                }
            }

            return new WeightEnumerator<>(elements, mins, maxs);
        }
    }

    public static <E> Builder<E> getBuilder(Collection<E> universe) {
        Builder<E> builder = new Builder<>();
        builder.setUniverse(universe);
        return builder;
    }

    private List<T> elements;
    private int[] mins;
    private int[] maxs;
    private int[] current;
    boolean done;

    WeightEnumerator(Collection<T> elements, Map<T, Integer> mins, Map<T, Integer> maxs) {
        int size = elements.size();

        // Copying fixes an element order, and index i in the three arrays refers to element i of
        // this list.
        this.elements = new ArrayList<>(elements);
        this.mins = new int[size];
        this.maxs = new int[size];
        for (int i = 0; i < size; ++i) {
            T el = this.elements.get(i);
            // Unboxing relies on build having put a bound for every element.
            this.mins[i] = mins.get(el);
            this.maxs[i] = maxs.get(el);
        }

        // A copy, so advancing current leaves mins intact for the resets in next().
        this.current = Arrays.copyOf(this.mins, size);
        this.done = false;
    }

    @Override
    public Map<T, Integer> next() {
        // Once done, every further call returns null.
        if (done) {
            return null;
        }

        Map<T, Integer> result = new HashMap<>();
        for (int i = 0; i < elements.size(); ++i) {
            result.put(elements.get(i), current[i]);
        }

        // advance like an odometer: bump the first position below its maximum, reset the ones before it
        for (int i = 0; i < elements.size(); ++i) {
            if (current[i] < maxs[i]) {
                ++current[i];
                return result;
            }
            current[i] = mins[i];
        }
        // E.g. two elements with bounds 0..1 yield {0,0}, {1,0}, {0,1}, {1,1}, then null; an empty
        // universe yields one empty map and then null.
        done = true;
        return result;
    }
}
