package de.lorronix.inf.ti.graph.util;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * A set of {@link Graph}s. The identity of a graph in this set is determined not by equality but
 * by graph isomorphism, so two isomorphic graphs are considered the same element.
 */
public class IsomorphismHashSet implements IsomorphismSet {
	/* Implementation: A map from hash values to lists of graphs. */


	private class MyIterator implements Iterator<Graph> {
		private Iterator<List<Graph>> listIterator;
		private Iterator<Graph> graphIterator;
		private List<Graph> curList;

		/**
		 * Same bucket walk as in IsomorphismHashMap: no list in elements is empty, so next()
		 * advances at most one list.
		 */
		public MyIterator() {
			listIterator = elements.values().iterator();
			if (listIterator.hasNext()) {
				curList = listIterator.next();
				graphIterator = curList.iterator();
			}
		}

		@Override
		public boolean hasNext() {
			// graphIterator stays null if the set was empty on creation
			if ((graphIterator != null && graphIterator.hasNext()) || listIterator.hasNext()) return true;
			else return false;
		}

		@Override
		public Graph next() {
			// The current bucket is used up; the next one is never empty.
			if (!graphIterator.hasNext()) {
				curList = listIterator.next();
				graphIterator = curList.iterator();
			}
			return graphIterator.next();
		}

		@Override
		public void remove() {
			graphIterator.remove();
			// Removes the emptied bucket to keep every list in elements non-empty.
			if (curList.isEmpty()) listIterator.remove();
		}
	}


	/**
	 * Graphs grouped by getIsoHash(); graphs within one list are pairwise non-isomorphic.
	 */
	private Map<Integer, List<Graph>> elements;

	/**
	 * Creates a new, empty IsomorphismHashSet.
	 */
	public IsomorphismHashSet() {
		this.elements = new HashMap<>();
	}



	/**
	 * Returns an iterator over the Graphs in this set. This iterator does not yield two different
	 * graphs that are isomorphic to each other.
	 */
	@Override
	public Iterator<Graph> iterator() {
		return new MyIterator();
	}


	/**
	 * Adds a graph to this set if there is no isomorphic graph in the set. Returns whether this set
	 * changed as a result of the call.
	 */
	@Override
	public boolean add(Graph graph) {
		int isoHash = graph.getIsoHash();
		List<Graph> list = elements.get(isoHash);
		if (list == null) {
			list = new ArrayList<>();
			list.add(graph);
			elements.put(isoHash, list);
			return true;
		}
		else {
			for (Graph el : list) {
				// The graph already stored stays as the representative; the new one is not kept.
				if (Morphism.getIsomorphism(el, graph) != null) return false;
			}
			list.add(graph);
			return true;
		}
	}

	@Override
	public Morphism addIsomorphic(Graph graph) {
		int isoHash = graph.getIsoHash();
		List<Graph> list = elements.get(isoHash);
		if (list == null) {
			list = new ArrayList<>();
			list.add(graph);
			elements.put(isoHash, list);
			// A graph that starts a new bucket is its own representative, hence the identity.
			return Morphism.createIdentity(graph);
		}
		else {
			for (Graph el : list) {
				Morphism iso = Morphism.getIsomorphism(graph, el);
				if (iso != null) return iso;
			}
			list.add(graph);
			return Morphism.createIdentity(graph);
		}
	}

	@Override
	public boolean addAll(Collection<? extends Graph> col) {
		boolean changed = false;
		// |= rather than || so every graph is added, not only those before the first change.
		for (Graph graph : col) changed |= add(graph);
		return changed;
	}

	@Override
	public boolean remove(Object o) {
		// Throws on null, while contains(null) returns false.
		if (o == null) throw new NullPointerException();
		if (o instanceof Graph) {
			Graph graph = (Graph) o;
			int isoHash = graph.getIsoHash();

			List<Graph> list = elements.get(isoHash);
			if (list == null) return false;
			for (Iterator<Graph> it = list.iterator(); it.hasNext(); ) {
				Graph itGraph = it.next();
				Morphism iso = Morphism.getIsomorphism(graph, itGraph);
				if (iso != null) {
					it.remove();
					if (list.isEmpty()) elements.remove(isoHash);
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public boolean removeAll(Collection<?> col) {
		boolean changed = false;
		for (Object o : col) {
			changed |= remove(o);
		}
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> col) {
		boolean changed = false;
		// Removes through the iterator so buckets are changed safely while iterating. Each kept
		// graph costs an isomorphism test against every element of col.
		for (Iterator<Graph> it = iterator(); it.hasNext(); ) {
			Graph graph = it.next();
			if (!collectionContainsIsomorphicGraph(col, graph)) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}


	@Override
	public Morphism containsIsomorphic(Graph graph) {
		int isoHash = graph.getIsoHash();
		List<Graph> list = elements.get(isoHash);
		if (list != null) {
			for (Graph el : list) {
				Morphism m = Morphism.getIsomorphism(graph, el);
				if (m != null) return m;
			}
		}
		return null;
	}


	@Override
	public boolean contains(Object graph) {
		if (!(graph instanceof Graph)) return false;
		if (containsIsomorphic((Graph) graph) != null) return true;
		else return false;
	}


	@Override
	public boolean containsAll(Collection<?> col) {
		for (Object ob : col) {
			if (!contains(ob)) return false;
		}
		return true;
	}

	@Override
	public void clear() {
		elements.clear();
	}

	@Override
	public boolean	isEmpty() {
		// Computes the full size rather than checking for any bucket.
		if (size() == 0) return true;
		else return false;
	}

	@Override
	public int size() {
		int size = 0;
		for (List<Graph> list : elements.values()) {
			size += list.size();
		}
		return size;
	}

	@Override
	public Object[] toArray() {
		// copied by iteration, since the ArrayList copy constructor would call toArray() again
		List<Graph> list = new ArrayList<>(size());
		for (Graph el : this) list.add(el);
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] arr) {
		List<Graph> list = new ArrayList<>(size());
		for (Graph el : this) list.add(el);
		return list.toArray(arr);
	}


	/**
	 * Hashcode of an isomorphism set.
	 * For a set {@code s}, the hashcode is computed as follows.
	 * <pre>
	 * int hash = 31;
	 * for (Graph g: s) {
	 *     hash += g.getIsoHash();
	 * }
	 * </pre>
	 */
	@Override
	public int hashCode() {
		// Summing iso hashes makes the result independent of order and equal for sets of
		// isomorphic graphs, as equals requires. Example: iso hashes 5 and 7 give 31 + 5 + 7 = 43.
		// Overflow wraps.
		int hash = 31;
		for (Graph el : this) hash += el.getIsoHash();
		return hash;
	}

	/**
	 * Equality of IsomorphismHashSets. Two isomorphism sets are considered equal if they contain
	 * isomorphic graphs.
	 */
	@Override
	public boolean equals(@Nullable Object o) {
		// Only other IsomorphismHashSets can be equal; containment is tested in both directions.
		if (o == null || !(o instanceof IsomorphismHashSet)) return false;
		IsomorphismHashSet io = (IsomorphismHashSet) o;
		if (containsAll(io) && io.containsAll(this)) return true;
		else return false;
	}


	/**
	 * Returns true if there is an isomorphic graph in the given collection
	 *
	 * @param col collection to check for isomorphic graphs
	 * @param graph graph to have an isomorphism for
	 */
	private static boolean collectionContainsIsomorphicGraph(Collection<?> col, Graph graph) {
		for (Object ob : col) {
			// Elements that are not Graphs never match.
			if (ob instanceof Graph) {
				Graph el = (Graph) ob;
				if (Morphism.getIsomorphism(el, graph) != null) return true;
			}
		}
		return false;
	}


}
