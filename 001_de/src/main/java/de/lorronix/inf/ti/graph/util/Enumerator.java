package de.lorronix.inf.ti.graph.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * This enumerator implements Spliterator and Iterable<T>.<br/>
 * The logic of the Enumerator itself is implemented in the next()-method.
 */
public abstract class Enumerator<T> implements Iterable<T>, Spliterator<T> {

    /**
     * Created on the first iterator() call and reused, so every iterator() call returns the same
     * object and shares its position.
     */
    private  @Nullable Iterator<T> myIterator = null;

    /** This method produces the next item in the enumeration, or null, if no more items can be produced. */
    public abstract @Nullable T next();

    @Override
    public boolean tryAdvance(Consumer<? super T> action) {
        if (action == null)
            throw new NullPointerException();
        // A null from next() means the end, so an enumerator cannot emit null elements; this
        // matches NONNULL below.
        T ob = next();
        if (ob != null) {
            action.accept(ob);
            return true;
        } else
            return false;
    }

    @Override
    public @Nullable Spliterator<T> trySplit() {
        // No splitting; streams over an enumerator stay sequential.
        return null;
    }

    @Override
    @Pure
    public int characteristics() {
        return Spliterator.IMMUTABLE | Spliterator.NONNULL;
    }

    @Override
    @Pure
    public long estimateSize() {
        // Long.MAX_VALUE is the Spliterator value for an unknown size.
        return Long.MAX_VALUE;
    }

    /** @return a new Enumerator that maps each emitted object to another object by the given mapping function. */
    public final <S> Enumerator<S> map(Function<? super T, ? extends S> func) {
        if (func == null)
            throw new NullPointerException();
        return new Enumerator<S>() {
            @Override
            public @Nullable S next() {
                // If func returns null, the mapped enumerator looks exhausted from then on.
                T ob = Enumerator.this.next();
                if (ob == null)
                    return null;
                else
                    return func.apply(ob);
            }
        };
    }

    /** @return a new Enumerator that omits objects not satisfying the given predicate pred. */
    public final Enumerator<T> filter(Predicate<? super T> pred) {
        if (pred == null)
            throw new NullPointerException();
        return new Enumerator<T>() {
            @Override
            public @Nullable T next() {
                T ob = Enumerator.this.next();
                // Skips until a match or the end, so a source without end and with no matching
                // element never returns.
                while (ob != null && !pred.test(ob))
                    ob = Enumerator.this.next();
                return ob;
            }
        };
    }

    @Override
    @Pure
    public final Iterator<T> iterator() {
        if (myIterator == null) {
            myIterator = new EnumeratorIterator();
        }
        return myIterator;
    }

    /** @return a list including all non-null objects emitted by this Enumerator. */
    @SideEffectFree
    public final List<T> createList() {
        // Consumes this enumerator; a second call only gets elements not yet taken.
        ArrayList<T> result = new ArrayList<T>();
        @Nullable T el = next();
        while (el != null) {
            result.add(el);
            el = next();
        }
        result.trimToSize();
        return result;
    }

    /** This class can be used to obtain an iterator. It obtains the elements from the underlying enumerator. */
    private class EnumeratorIterator implements Iterator<T> {

        private @Nullable T nextObject = null;

        @Override
        @Pure
        public boolean hasNext() {
            // Pulls one element ahead and buffers it, so calling the enumerator's own next()
            // between hasNext and next skips the buffered element.
            if (nextObject == null)
                nextObject = Enumerator.this.next();
            if (nextObject != null)
                return true;
            else
                return false;
        }

        @Override
        public T next() {
            if (nextObject == null) {
                @Nullable T ob = Enumerator.this.next();
                if (ob == null)
                    throw new NoSuchElementException();
                else
                    return ob;
            } else {
                T ob = nextObject;
                nextObject = null;
                return ob;
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }
}
