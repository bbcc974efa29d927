package de.lorronix.inf.ti.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A union-find data structure: represents a partition of a set and
 * supports operations for finding a representative element of an
 * equivalence class and merging two equivalence classes.
 *
 * @param <T> the type of elements
 */
public class Partition<T> {
	
	// implementation: path compression, union by rank
	
	private static class PartitionElement<E> {
		E element;
		PartitionElement<E> parent;
		int rank;
	}

	/**
	 * Map that assigns each element to a PartitionElement.
	 */
	private Map<T, PartitionElement<T>> elements = new HashMap<T, Partition.PartitionElement<T>>();
	
	/**
	 * Creates a new, empty Partition.
	 */
	public Partition() {
	}
		
	/**
	 * Creates a new Partition with one singleton set for each of 
	 * the given elements.
	 * 
	 * @param els
	 */
	public Partition(Collection<T> els) {
		for (T el : els) {
			makeSet(el);
		}
	}
	
	/**
	 * A root is its own parent. If the parent is a root, the element is already one step from it.
	 * Otherwise both the element and its parent are re-pointed at the root, shortening the path
	 * for later calls.
	 */
	private PartitionElement<T> find(PartitionElement<T> el) {
		if (el.parent == el) return el;
		// path compression:
		if (el.parent.parent == el.parent) return el.parent;
		PartitionElement<T> pel = find(el.parent.parent);
		el.parent.parent = pel;
		el.parent = pel;
		return pel;
	}
	
	/**
	 * Returns the representative of the equivalence class of the given element.
	 * 
	 * @param el
	 * @return
	 */
	public T find(T el) {
		if (el == null) throw new NullPointerException();
		PartitionElement<T> pel = elements.get(el);
		// An element that was never added gives null, whereas union throws
		// IllegalArgumentException.
		if (pel == null) return null;
		return find(pel).element;
	}
	
	private PartitionElement<T> union(PartitionElement<T> el1, PartitionElement<T> el2) {
		PartitionElement<T> rep1 = find(el1);
		PartitionElement<T> rep2 = find(el2);
		// The shallower tree goes under the deeper one, so the rank of the result does not grow.
		if (rep1.rank < rep2.rank) {
			rep1.parent = rep2;
			return rep2;
		}
		if (rep2.rank < rep1.rank) {
			rep2.parent = rep1;
			return rep1;
		}
		// With equal ranks, rep2 becomes the root and its rank rises by one.
		rep1.parent = rep2;
		rep2.rank = rep1.rank + 1;
		return rep2;
	}
	
	/**
	 * Merges the two equivalence classes of the given elements.
	 * 
	 * @param el1
	 * @param el2
	 * @return The representative of the new equivalence class.
	 */
	public T union(T el1, T el2) {
		if (el1 == null || el2 == null) throw new NullPointerException();
		PartitionElement<T> pel1 = elements.get(el1);
		if (pel1 == null) throw new IllegalArgumentException();
		PartitionElement<T> pel2 = elements.get(el2);
		if (pel2 == null) throw new IllegalArgumentException();
		return union(pel1, pel2).element;
	}
	
	/**
	 * Add the given element as a the representative of a singleton
	 * equivalence class.
	 * 
	 * @param el
	 */
	public T makeSet(T el) {
		if (el == null) throw new NullPointerException();
		// Duplicates are rejected, because re-adding an element would detach it from its current
		// class.
		if (elements.get(el) != null) throw new IllegalArgumentException();
		PartitionElement<T> pel = new PartitionElement<T>();
		pel.element = el;
		pel.parent = pel;
		pel.rank = 0;
		elements.put(el, pel);
		return el;
	}
	
	/**
	 * Returns the equivalence classes of this Partition.
	 * 
	 * @return
	 */
	public Set<Set<T>> getEquivalenceClasses() {
		Map<T, Set<T>> classMap = new HashMap<T, Set<T>>();
		// Elements are grouped by representative. Each class set is keyed by its root, so each
		// class appears once.
		for (T el : elements.keySet()) {
			T rep = find(el);
			Set<T> cl = classMap.get(rep);
			if (cl == null) {
				cl = new HashSet<T>();
				classMap.put(rep, cl);
			}
			cl.add(el);
		}
		return new HashSet<Set<T>>(classMap.values());
	}
}
