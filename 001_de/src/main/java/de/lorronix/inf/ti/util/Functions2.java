/*
 * Guava Functions that rename values, either by a map lookup or by mapping every member of a
 * collection to one target. All other values are returned unchanged.
 */
package de.lorronix.inf.ti.util;

import com.google.common.base.Function;

import java.util.Collection;
import java.util.Map;

/**
 * Contains some useful Guava Function implementations.
 * 
 */
public class Functions2 {

    private Functions2() {

    }

    private static class MapRenameFunction<T> implements Function<T, T> {

        Map<T, T> renaming = null;

        public MapRenameFunction(Map<T, T> renaming) {
            this.renaming = renaming;
        }

        /**
         * A key mapped to null is treated like a missing key, so the input itself is returned.
         */
        @Override
        public T apply(T el) {
            T el2 = renaming.get(el);
            if (el2 == null) {
                return el;
            } else {
                return el2;
            }
        }

    }

    private static class CollectionRenameFunction<T> implements Function<T, T> {

        private Collection<T> from = null;
        private T to = null;

        public CollectionRenameFunction(Collection<T> from, T to) {
            this.from = from;
            this.to = to;
        }

        /**
         * A null collection renames nothing; membership is decided by the collection's own
         * contains.
         */
        @Override
        public T apply(T el) {
            if (from != null && from.contains(el)) {
                return to;
            } else {
                return el;
            }
        }
    }

    public static <T> Function<T, T> newRenameFunction(Map<T, T> map) {
        return new MapRenameFunction<T>(map);
    }

    public static <T> Function<T, T> newRenameFunction(Collection<T> from, T to) {
        return new CollectionRenameFunction<T>(from, to);
    }

}
