package de.lorronix.inf.ti.graph.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;

/**
 * Enumerators provide functionalities to act on enumerated items. The methods each return an Enumerator.
 */
public class Enumerators {


    /**
     * The FixSizeSubsetEnumerator enumerates all subsets of {@code elements} of size {@code size}.
     */
    private static class FixedSizeSubsetEnumerator<E> extends Enumerator<Set<E>> {

        /** Indices of the elements in the current subset; size should be greater than 0 */
        private int[] current;

        /**
         * True once the last combination has been emitted, or from the start when size exceeds the
         * element count.
         */
        private boolean done;

        List<E> elements;

        /** constructor */
        FixedSizeSubsetEnumerator(List<E> elements, int size) {
            // Size 0 is handled by createSubsetEnumerator with a singleton enumerator.
            assert size > 0;
            this.elements = elements;
            this.current = new int[size];
            // Starts at the first combination in lexicographic order, {0, ..., size-1}.
            for (int i = 0; i < size; i++)
                this.current[i] = i;
            this.done = (size > elements.size());
        }

        /** This class produces each result only once. */
        @Override
        public int characteristics() {
            return Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.DISTINCT;
        }

        /**
         * @return the next item
         */
        @Override
        @Pure
        public @Nullable Set<E> next() {
            if (done)
                return null;
            else {
                Set<E> set = new HashSet<>();
                for (int i = 0; i < current.length; i++)
                    set.add(this.elements.get(current[i]));
                // Advances after the set is built, so the last combination is still emitted before
                // done is set.
                this.done = nextFixedSizeSubset(current, elements.size());
                return set;
            }
        }
    }

    /**
     * MapEnumerator enumerates all possible Maps form a set of keys and a set of values
     */
    private static class MapEnumerator<K, V> extends Enumerator<HashMap<K, V>> {

        /** keys and values of the enumerated maps */
        private K[] keys;

        private V[] values;

        /** maintains one entry per key. Indicates the current position in the arrays */
        private int[] curMap;

        /** set to true after the last map has been emitted */
        boolean overflow;

        /** constructor */
        MapEnumerator(Collection<K> ks, Collection<V> vs) {
            this.keys = (K[]) ks.toArray();
            this.values = (V[]) vs.toArray();
            // Odometer of value indices, one digit per key; all zeros maps every key to the first
            // value.
            this.curMap = new int[this.keys.length];
            this.overflow = this.keys.length > 0 && this.values.length == 0;
        }

        /** This class produces each result only once. */
        @Override
        public int characteristics() {
            return Spliterator.IMMUTABLE | Spliterator.NONNULL |
                    Spliterator.DISTINCT;
        }

        /**
         * @return the next item
         */
        @Override
        public @Nullable HashMap<K, V> next() {
            if (this.overflow)
                return null;
            assert this.curMap.length == this.keys.length;
            HashMap<K, V> map = new HashMap<>();
            for (int i = 0; i < this.curMap.length; i++)
                map.put(this.keys[i], this.values[this.curMap[i]]);
            // Position 0 is the fastest digit. Example with 2 keys and 3 values: [0,0], [1,0],
            // [2,0], [0,1], ... up to [2,2], giving 3^2 = 9 maps.
            for (int i = 0; i < this.curMap.length; i++) {
                this.curMap[i]++;
                if (this.curMap[i] < this.values.length)
                    return map;
                else
                    this.curMap[i] = 0;
            }
            // Every digit wrapped, so the last map is returned now and the next call returns null.
            // With no keys this happens on the first call, yielding one empty map.
            this.overflow = true;
            return map;
        }
    }

    /**
     * The RangeSubsetEnumerator enumerates all subsets of {@code elements} with sizes between {@code min} and
     * {@code max}.
     */
    private static class RangeSubsetEnumerator<E> extends Enumerator<Set<E>> {

        /** size of the subsets currently enumerated */
        private int current;

        private int max;

        private Enumerator<Set<E>> fse;

        private List<E> elements;

        /** constructor */
        RangeSubsetEnumerator(List<E> elements, int min, int max) {
            this.elements = elements;
            // max is clamped to the element count; larger sizes have no subsets.
            this.max = Math.min(max, elements.size());
            this.current = min;
            // The first size may be 0, which only createSubsetEnumerator handles; later sizes are
            // at least 1, so the constructor can be used directly.
            this.fse = Enumerators.createSubsetEnumerator(elements, this.current);
        }

        /** This class produces each result only once. */
        @Override
        public int characteristics() {
            return Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.DISTINCT;
        }

        /**
         * @return the next item
         */
        @Override
        @Pure
        public @Nullable Set<E> next() {
            // Subsets come out in order of increasing size; each exhausted size is replaced by a
            // fresh enumerator for the next size.
            while (this.current <= this.max) {
                Set<E> n = fse.next();
                if (n == null) {
                    this.current++;
                    this.fse = new FixedSizeSubsetEnumerator<>(this.elements, this.current);
                }
                else
                    return n;
            }
            return null;
        }
    }

    private Enumerators() {
    }

    // singleton for the empty enumerator
    private static @MonotonicNonNull Enumerator<?> EMPTY_ENUM = null;

    /**
     * The ConcatEnumerator concatenates other enumerators.<br/>
     * In order to do that, it keeps a list of enumerators (a reference only).
     */
    private static class ConcatEnumerator<T> extends Enumerator<T> {

        private List<Enumerator<T>> enums;

        int currentIdx;

        ConcatEnumerator(List<Enumerator<T>> enums) {
            this.enums = enums;
            this.currentIdx = 0;
        }

        /**
         * Returns the next item from the next enumerator in the list, or null,
         * if no more items can be generated from the elements in the list.
         */
        @Override
        public @Nullable T next() {
            // An enumerator that returned null is never asked again, so each must stay exhausted
            // once it has returned null.
            while (this.currentIdx < this.enums.size()) {
                T el = this.enums.get(this.currentIdx).next();
                if (el != null)
                    return el;
                else
                    this.currentIdx++;
            }
            return null;
        }

    }

    /**
     * Enumerates the items from an Iterator instance.
     */
    private static class IteratorEnumerator<T> extends Enumerator<T> {

        private Iterator<T> iterator;

        IteratorEnumerator(Iterator<T> iterator) {
            if (iterator == null)
                throw new NullPointerException();
            this.iterator = iterator;
        }

        /**
         * Returns the next element of the iterator if it has one, otherwise null.
         */
        @Override
        public @Nullable T next() {
            // A null element from the iterator ends the enumeration early.
            if (this.iterator.hasNext())
                return this.iterator.next();
            else
                return null;
        }

    }

    /**
     * Enumerates a single object and then nothing more. The object has to be given as a constructor argument.
     */
    private static class SingletonEnumerator<T> extends Enumerator<T> {

        private T element;

        SingletonEnumerator(T element) {
            assert element != null;
            this.element = element;
        }

        @Override
        public int characteristics() {
            return Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.DISTINCT;
        }

        /**
         * Returns the element, or null, if it has been returned one time before.
         */
        @Override
        public @Nullable T next() {
            T result = this.element;
            // Cleared after the first call, so every later call returns null.
            this.element = null;
            return result;
        }

    }

    @Pure
    public static <K, V> Enumerator<HashMap<K, V>> createMapEnumerator(Collection<K> keys,
                                                                       Collection<V> values) {
        return new MapEnumerator<>(keys, values);
    }

    @Pure
    public static <T> Enumerator<T> createCollectionEnumerator(Collection<T> collection) {
        return new IteratorEnumerator<>(collection.iterator());
    }

    /**
     * Creates an enumerator from a list of enumerators, that contains all items from every enumerator of the list. The
     * given collection will be copied, so that the list passed as argument can be changed freely.
     */
    @Pure
    public static <T> Enumerator<T> concatenate(Collection<Enumerator<T>> enums) {
        List<Enumerator<T>> enumsCopy = new ArrayList<>(enums);
        return new ConcatEnumerator<>(enumsCopy);
    }

    /**
     * See concatenate(Collection<Enumerator<T>> enums)
     */
    @SafeVarargs
    @Pure
    public static <T> Enumerator<T> concatenate(Enumerator<T>... enums) {
        return concatenate(Arrays.asList(enums));
    }

    /** @return an Enumerator that generates no objects by itself. */
    @Pure
    public static <T> Enumerator<T> emptyEnumerator() {
        // One shared instance; since next always returns null, it can be cast to any element type.
        if (EMPTY_ENUM == null)
            EMPTY_ENUM = new Enumerator<Object>() {

                @Override
                public int characteristics() {
                    return Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED |
                            Spliterator.DISTINCT;
                }

                @Override
                public @Nullable Object next() {
                    return null;
                }
            };
        // TODO: The unsafe cast should be changed
        return (Enumerator<T>) EMPTY_ENUM;
    }

    /**
     * Creates an enumerator that enumerates all subsets of a given collection of size k.
     */
    public static <T> Enumerator<Set<T>> createSubsetEnumerator(Collection<T> items, int size) {
        // Out of range sizes give no subsets; size 0 gives exactly the empty set.
        if (size < 0 || size > items.size())
            return emptyEnumerator();
        if (size == 0)
            return new SingletonEnumerator<>(Collections.emptySet());
        // Copied into a list so elements can be addressed by index and later changes to items have
        // no effect.
        return new FixedSizeSubsetEnumerator<>(new ArrayList<T>(items), size);

    }

    /**
     * Creates an enumerator that enumerates all subsets of a given collection of size between minSize and maxSize,
     * inclusive.
     */
    public static <T> Enumerator<Set<T>> createSubsetEnumerator(Collection<T> items, int minSize, int maxSize) {
        if (items == null)
            throw new NullPointerException();
        // A range larger than the collection is allowed; only a negative or inverted range is
        // rejected.
        if (minSize < 0 || maxSize < minSize)
            throw new IllegalArgumentException();
        if (minSize > items.size())
            return emptyEnumerator();
        if (minSize == maxSize)
            return createSubsetEnumerator(items, minSize);
        return new RangeSubsetEnumerator<>(new ArrayList<>(items), minSize, maxSize);
    }

    public static <T> Enumerator<Set<T>> createSubsetEnumerator(Collection<T> items) {
        if (items == null)
            throw new NullPointerException();
        // All sizes from 0 to n, so 2^n subsets in total.
        return new RangeSubsetEnumerator<>(new ArrayList<>(items), 0, items.size());
    }

    /**
     * Lexicographical generation of k-subsets of the integers [0,...,n]<br/>
     * The method transforms an array of integers (an ascending sequence of integers) into the next combination. An
     * example with [n]=[0,...,6] and k=4:
     *
     * <pre>
     * <code>
     * [0][1][2][3] --> [0][1][2][4] --> [0][1][2][5] --> ... --> [0][1][3][4] --> [0][1][3][5] --> ...
     * </code>
     * </pre>
     * Returns true if there is no next combination.
     **/

    private static boolean nextFixedSizeSubset(int[] subset, int k) {
        if (subset.length == 0)
            return false;
        for (int idx = subset.length - 1; idx >= 0; idx--) {
            // Highest value allowed at position idx, so the positions after it can still take
            // larger values. For n = 4 and k = 2: [0,1] -> [0,2] -> [0,3] -> [1,2] -> [1,3] ->
            // [2,3], then true.
            int last = k - (subset.length - idx);
            if (subset[idx] < last) {
                subset[idx]++;
                for (int i = idx + 1; i < subset.length; i++)
                    subset[i] = subset[idx] + (i - idx);
                return false;
            }

        }
        return true;
    }

}
