/*
 * Factory for a Grid wrapper whose own mutating methods throw UnsupportedOperationException.
 * Reads, size and the views are forwarded to the wrapped grid, so later changes made directly to
 * that grid show through the wrapper.
 */
package de.lorronix.inf.ti.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Grids {

    private Grids() {

    }

    private static class UnmodifiableGrid<F> implements Grid<F> {

        private Grid<F> orig;

        /**
         * Keeps a reference, not a copy, of the wrapped grid.
         */
        public UnmodifiableGrid(Grid<F> orig) {
            this.orig = orig;
        }

        public F get(int row, int column) {
            return orig.get(row, column);
        }

        /**
         * Returned exactly as the wrapped grid gives it, without a further wrapper.
         */
        public List<F> getColumn(int col) {
            return orig.getColumn(col);
        }

        public int getColumns() {
            return orig.getColumns();
        }

        public List<F> getRow(int row) {
            return orig.getRow(row);
        }

        public int getRows() {
            return orig.getRows();
        }

        public void resize(int rows, int columns) {
            throw new UnsupportedOperationException("Unmodifiable grid: resize() not supported.");
        }

        public F set(int row, int column, F item) {
            throw new UnsupportedOperationException("Unmodifiable grid: set(int,int,F) not supported.");
        }

        /**
         * Returned exactly as the wrapped grid gives it, without a further wrapper.
         */
        public Grid<F> subgrid(int top, int left, int rows, int cols) {
            return orig.subgrid(top, left, rows, cols);
        }

        public boolean add(F e) {
            throw new UnsupportedOperationException("Unmodifiable grid: add(F) not supported.");
        }

        public boolean addAll(Collection<? extends F> c) {
            throw new UnsupportedOperationException("Unmodifiable grid: addAll(Collection) not supported.");
        }

        public void clear() {
            throw new UnsupportedOperationException("Unmodifiable grid: clear() not supported.");
        }

        /**
         * Uses the wrapped grid's contains; for an AbstractGrid that is iteration with equals.
         */
        public boolean contains(Object o) {
            return orig.contains(o);
        }

        public boolean containsAll(Collection<?> c) {
            return orig.containsAll(c);
        }

        public boolean isEmpty() {
            return orig.isEmpty();
        }

        /**
         * The wrapped grid's iterator is returned unchanged; for an AbstractGrid, its remove
         * already throws.
         */
        public Iterator<F> iterator() {
            return orig.iterator();
        }

        public Iterator<F> iterator(int row, int col) {
            return orig.iterator(row, col);
        }

        public boolean remove(Object o) {
            throw new UnsupportedOperationException("Unmodifiable grid: remove(Object) not supported.");
        }

        public boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException(
                    "Unmodifiable grid: removeAll(Collection) not supported.");
        }

        public boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException(
                    "Unmodifiable grid: retainAll(Collection) not supported.");
        }

        /**
         * Forwarded, so for an AbstractGrid this is rows times columns, not a count of non-null
         * cells.
         */
        public int size() {
            return orig.size();
        }

        public Object[] toArray() {
            return orig.toArray();
        }

        public <T> T[] toArray(T[] a) {
            return orig.toArray(a);
        }
    }

    /**
     * Each call creates a new wrapper, even if e is already one.
     */
    public static <E> Grid<E> unmodifiableGrid(Grid<E> e) {
        return new UnmodifiableGrid<E>(e);
    }

}
