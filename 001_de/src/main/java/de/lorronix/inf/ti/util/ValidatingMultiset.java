/*
 * Wraps a Guava multiset so that only elements satisfying a predicate can gain occurrences; the
 * constructor checks the existing contents, and the add and setCount calls test their element
 * before forwarding. The element and entry views are themselves wrapped in ValidatingSet, so adds
 * through them are checked as well.
 */
package de.lorronix.inf.ti.util;

import com.google.common.base.Predicate;
import com.google.common.collect.ForwardingMultiset;
import com.google.common.collect.Multiset;

import java.util.Collection;
import java.util.Set;

/**
 * Implements a multiset with added validation of the elements that are added to that multiset. 
 * The validation predicate is user-defined and has to be specified when constructing an instance.
 */
public class ValidatingMultiset<E> extends ForwardingMultiset<E> {
	
	private Multiset<E> delegate;
	private Predicate<E> predicate;
	
	/**
	 * Adapts the element predicate to multiset entries by testing each entry's element, so the
	 * entry view can reuse ValidatingSet.
	 */
	private class EntryPredicate implements Predicate<Entry<E>> {

		@Override
		public boolean apply (Entry<E> el) {
			return predicate.apply(el.getElement());
		}
		
	}
	
	public ValidatingMultiset (Multiset<E> delegate, Predicate<E> predicate) {
		for (E el : delegate) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("Element " + el.toString() + " does not satisfy predicate.");
			}
		}
		this.delegate = delegate;
		this.predicate = predicate;
	}
	
	public static <T> ValidatingMultiset<T> create (Multiset<T> delegate, Predicate<T> predicate) {
		return new ValidatingMultiset<T>(delegate, predicate);
	}
	
	@Override
	protected Multiset<E> delegate () {
		return delegate;
	}
	
	@Override
	public int add (E el, int count) {
		if (!predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		return delegate.add(el, count);
	}

	@Override
	public boolean add (E el) {
		// standardAdd routes to add(el, 1), so single adds reuse the predicate check above.
		return standardAdd(el);
	}

	@Override
	public boolean addAll (Collection<? extends E> col) {
		for (E el : col) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("One of the added elements does not satisfy the predicate.");
			}
		}
		return delegate.addAll(col);
	}

	@Override
	public int setCount (E el, int count) {
		// A count of zero only removes occurrences, so the predicate is skipped; for example
		// setCount(x, 0) succeeds even when x fails it.
		if (count != 0 && !predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		return delegate.setCount(el, count);
	}

	@Override
	public boolean setCount (E el, int oldCount, int newCount) {
		if (newCount != 0 && !predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		return delegate.setCount(el, oldCount, newCount);
	}
	
	@Override
	public Set<E> elementSet() {
		// Each call builds a new ValidatingSet, whose constructor tests every distinct element
		// again before the view is returned.
		return ValidatingSet.create(delegate.elementSet(), predicate);
	}

	@Override
	public Set<Entry<E>> entrySet() {
		return ValidatingSet.create(delegate.entrySet(), new EntryPredicate());
	}
	
	
}
