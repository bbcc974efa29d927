/*
 * Wraps a caller-supplied list and rejects null on each insertion path it overrides, forwarding
 * all other calls to that list through Guava's ForwardingList. The wrapped list is held, not
 * copied, so changes made directly to it bypass these checks.
 */
package de.lorronix.inf.ti.util;

import com.google.common.collect.ForwardingList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list that does not accept null arguments. If you try to add(null), you will get an {@link NullPointerException}.
 *
 * @param <E> The type of the elements in the list.
 */
public class NonNullList<E> extends ForwardingList<E> {

	private static final String EXC_NULL_ELEMENT = "This list does not accept null elements.";

	List<E> delegate;

	public NonNullList (List<E> backingList) {
		this.delegate = backingList;
	}

	@Override
	protected List<E> delegate () {
		return delegate;
	}

	@Override
	public boolean add (E ob) {
		if (ob == null) throw new NullPointerException(EXC_NULL_ELEMENT);
		return delegate.add(ob);
	}

	@Override
	public void add (int index, E ob) {
		if (ob == null) throw new NullPointerException(EXC_NULL_ELEMENT);
		delegate.add(index, ob);
	}

	@Override
	public boolean addAll (Collection<? extends E> col) {
		// Every element is checked before anything is handed on, so a null anywhere in the
		// collection leaves the list unchanged.
		for (E ob : col) if (ob == null) throw new NullPointerException(EXC_NULL_ELEMENT);
		return delegate.addAll(col);
	}

	@Override
	public boolean addAll (int index, Collection<? extends E> col) {
		for (E ob : col) if (ob == null) throw new NullPointerException(EXC_NULL_ELEMENT);
		return delegate.addAll(index, col);
	}

	/**
	 * The standard helpers build iterators and sub-lists on top of this object's own methods, so
	 * inserts made through them still pass the null checks.
	 */
	@Override
	public Iterator<E> iterator () {
		return standardIterator();
	}

	@Override
	public ListIterator<E> listIterator () {
		return standardListIterator();
	}

	@Override
	public ListIterator<E> listIterator (int start) {
		return standardListIterator(start);
	}

	@Override
	public List<E> subList (int fromIndex, int toIndex) {
		return standardSubList(fromIndex, toIndex);
	}
}
