/*
 * Wraps a list so that the elements it holds satisfy a Guava predicate: the constructor checks the
 * existing entries, and add, addAll and set test new elements before forwarding to the wrapped
 * list. A failing element throws IllegalArgumentException before the wrapped list is touched.
 * Other calls go straight to the wrapped list, which is kept, not copied.
 */
package de.lorronix.inf.ti.util;

import com.google.common.base.Predicate;
import com.google.common.collect.ForwardingList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ValidatingList<T> extends ForwardingList<T> {

	private List<T> delegate;
	private Predicate<T> predicate;

	public ValidatingList (List<T> delegate, Predicate<T> predicate) {
		// Existing entries are checked before the fields are set, so one failing element aborts
		// construction and no wrapper is created.
		for (T el : delegate) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("Element " + el.toString() + " does not satisfy predicate.");
			}
		}
		this.delegate = delegate;
		this.predicate = predicate;
	}
	
	public static <T> ValidatingList<T> create (List<T> delegate, Predicate<T> predicate) {
		return new ValidatingList<T>(delegate, predicate);
	}
	
	@Override
	protected List<T> delegate () {
		return delegate;
	}
	
	@Override
	public boolean add (T el) {
		if (!predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		return delegate.add(el);
	}

	@Override
	public void add (int index, T el) {
		if (!predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		delegate.add(index, el);
	}

	@Override
	public boolean addAll (Collection<? extends T> col) {
		// All elements are tested before delegating, so the bulk add is all or nothing with
		// respect to the predicate.
		for (T el : col) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("Added element does not satisfy the predicate.");
			}
		}
		return delegate.addAll(col);
	}

	@Override
	public boolean addAll (int index, Collection<? extends T> col) {
		for (T el : col) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("Added element does not satisfy the predicate.");
			}
		}
		return delegate.addAll(index, col);
	}

	@Override
	public T set (int index, T el) {
		if (!predicate.apply(el)) {
			throw new IllegalArgumentException("Set element does not satisfy the predicate.");
		}
		return delegate.set(index, el);
	}
	
    /**
     * Iterators and sub-lists come from Guava's standard implementations, which call back into
     * this class, so insertions or sets through them are validated too.
     */
    @Override
    public Iterator<T> iterator() {
		return standardIterator();
	}

	@Override
	public ListIterator<T> listIterator() {
		return standardListIterator();
	}

	@Override
	public ListIterator<T> listIterator(int start) {
		return standardListIterator(start);
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		return standardSubList(fromIndex, toIndex);
	}
	

}
