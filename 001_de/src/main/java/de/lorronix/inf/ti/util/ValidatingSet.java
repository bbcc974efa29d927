package de.lorronix.inf.ti.util;

import com.google.common.base.Predicate;
import com.google.common.collect.ForwardingSet;

import java.util.Collection;
import java.util.Set;

/**
 * Implements a set with added validation of the elements that are added to that set. 
 * The validation predicate is user-defined and has to be specified when constructing an instance.
 */
public class ValidatingSet<E> extends ForwardingSet<E> {
	
	private Set<E> delegate;
	private Predicate<E> predicate;
	
	public ValidatingSet (Set<E> delegate, Predicate<E> predicate) {
		// Existing elements are checked first, so the set starts out satisfying the predicate.
		for (E el : delegate) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("Element " + el.toString() + " does not satisfy predicate.");
			}
		}
		this.delegate = delegate;
		this.predicate = predicate;
	}
	
	public static <T> ValidatingSet<T> create (Set<T> delegate, Predicate<T> predicate) {
		return new ValidatingSet<T>(delegate, predicate);
	}
	
	@Override
	protected Set<E> delegate () {
		return delegate;
	}
	
	@Override
	public boolean add(E el) {
		// The predicate runs before delegating, so rejected elements never reach the backing set.
		if (!predicate.apply(el)) {
			throw new IllegalArgumentException("Added element does not satisfy the predicate.");
		}
		return delegate.add(el);
	}

	@Override
	public boolean addAll(Collection<? extends E> col) {
		// Every element is checked before any is added, so a failing collection leaves the set
		// unchanged.
		for (E el : col) {
			if (!predicate.apply(el)) {
				throw new IllegalArgumentException("One of the added elements does not satisfy the predicate.");
			}
		}
		return delegate.addAll(col);
	}

}
