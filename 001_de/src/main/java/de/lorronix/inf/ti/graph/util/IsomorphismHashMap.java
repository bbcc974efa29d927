package de.lorronix.inf.ti.graph.util;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * A map from {@link Graph}s to some values where the keys are determined by their (graph)
 * isomorphisms. This means that two keys are considered the same if both keys are isomorphic to
 * each other. Keep in mind that this can alter the contents of the map if one of the key graphs
 * is changed.
 *
 * @param <T> value type
 */
public class IsomorphismHashMap<T> extends AbstractMap<Graph,T> implements IsomorphismMap<T> {

	/**
	 * Walks the bucket lists one after another. Every list kept in elements holds at least one
	 * entry, so next() never has to skip more than one list.
	 */
	private class EntryIterator implements Iterator<Entry<Graph,T>> {
		private Iterator<List<SimpleEntry<Graph,T>>> listIterator;
		private Iterator<SimpleEntry<Graph,T>> entryIterator;
		private List<SimpleEntry<Graph,T>> curList;

		public EntryIterator() {
			// Iterates elements directly, so removals through this iterator change the map itself.
			listIterator = elements.values().iterator();
			if (listIterator.hasNext()) {
				curList = listIterator.next();
				entryIterator = curList.iterator();
			}
		}

		@Override
		public boolean hasNext() {
			// entryIterator stays null if the map was empty on creation
			if ((entryIterator != null && entryIterator.hasNext()) || listIterator.hasNext()) return true;
			return false;
		}

		@Override
		public Entry<Graph, T> next() {
			// The current bucket is used up. Since no bucket is empty, the next one always has an
			// entry.
			if (!entryIterator.hasNext()) {
				curList = listIterator.next();
				entryIterator = curList.iterator();
			}
			return entryIterator.next();
		}

		@Override
		public void remove() {
			entryIterator.remove();
			// Drops the emptied bucket so no list in elements is ever empty, which next() relies
			// on.
			if (curList.isEmpty()) listIterator.remove();
		}
	}


	/**
	 * Key and value views share one EntryIterator, so remove() through either view removes the
	 * whole key-value pair.
	 */
	private abstract class DelegateIterator<I> implements Iterator<I> {
		protected EntryIterator entryIterator;

		DelegateIterator() {
			this.entryIterator = new EntryIterator();
		}

		@Override
		public boolean hasNext() {
			return entryIterator.hasNext();
		}

		@Override
		public void remove() {
			entryIterator.remove();
		}
	}


	/**
	 * Live view of the keys; lookups go by isomorphism. addIsomorphic is unsupported because a key
	 * cannot enter the map without a value.
	 */
	private class KeySet extends AbstractSet<Graph> implements IsomorphismSet {

		@Override
		public Iterator<Graph> iterator() {
			return new DelegateIterator<Graph>() {
				@Override
				public Graph next() {
					return entryIterator.next().getKey();
				}
			};
		}

		@Override
		public int size() {
			return IsomorphismHashMap.this.size();
		}

		@Override
		public boolean isEmpty() {
			return IsomorphismHashMap.this.isEmpty();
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
		public @Nullable Morphism containsIsomorphic(Graph graph) {
			int isoHash = graph.getIsoHash();
			List<SimpleEntry<Graph, T>> list = elements.get(isoHash);
			if (list != null) {
				for (SimpleEntry<Graph, T> el : list) {
					Morphism m = Morphism.getIsomorphism(graph, el.getKey());
					if (m != null) return m;
				}
			}
			return null;
		}

		@Override
		public Morphism addIsomorphic(Graph graph) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			IsomorphismHashMap.this.clear();
		}

		@Override
		public boolean remove(Object graph) {
			boolean found = contains(graph);
			IsomorphismHashMap.this.remove(graph);
			return found;
		}

	}


	/**
	 * Keys are grouped by getIsoHash(). Isomorphic graphs must share that hash or lookups miss
	 * them. No two keys in one list are isomorphic, and no list is ever empty.
	 */
	private Map<Integer, List<SimpleEntry<Graph, T>>> elements;

	/**
	 * Creates a new, empty IsomorphismHashMap.
	 */
	public IsomorphismHashMap() {
		this.elements = new HashMap<>();
	}

	@Override
	public @Nullable T get(Object key) {
		// A null key or a key that is not a Graph gives null, as does a stored null value.
		if (!(key instanceof Graph)) return null;
		Graph graph = (Graph) key;
		int hash = graph.getIsoHash();
		List<SimpleEntry<Graph, T>> list = elements.get(hash);
		if (list != null) {
			for (Entry<Graph, T> entry : list) {
				Morphism m = Morphism.getIsomorphism(entry.getKey(), graph);
				if (m != null) return entry.getValue();
			}
		}
		return null;
	}

	@Override
	public boolean containsKey(Object key) {
		return keySet().contains(key);
	}

	/**
	 * Associates the value with the key, or replaces the value of an isomorphic key if there is one.
	 *
	 * @param key key graph
	 * @param value new value
	 * @return the old value associated to an isomorphic key, {@code null} if there is none.
	 */
	@Override
	public @Nullable T put(Graph key, T value) {
		// A null key throws NullPointerException here.
		int hash = key.getIsoHash();
		List<SimpleEntry<Graph, T>> list = elements.get(hash);
		if (list == null) {
			// LinkedList, since entries are removed through iterators from anywhere in a bucket.
			list = new LinkedList<>();
			SimpleEntry<Graph, T> entry = new SimpleEntry<>(key, value);
			list.add(entry);
			elements.put(hash, list);
			return null;
		} else {
			for (Entry<Graph, T> entry : list) {
				Morphism m = Morphism.getIsomorphism(entry.getKey(), key);
				// The first stored representative stays as the key; only its value is replaced.
				if (m != null) return entry.setValue(value);
			}
			SimpleEntry<Graph, T> entry = new SimpleEntry<>(key, value);
			list.add(entry);
			return null;
		}
	}

	@Override
	public void putAll(Map<? extends Graph, ? extends T> map) {
		for (Entry<? extends Graph, ? extends T> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public int size() {
		// Sums all bucket sizes on every call; isEmpty() inherited from AbstractMap calls this.
		int size = 0;
		for (List<SimpleEntry<Graph, T>> list : elements.values()) {
			size += list.size();
		}
		return size;
	}

	@Override
	public Set<Entry<Graph, T>> entrySet() {
		// Fresh view on each call, backed by elements. contains and remove inherited from
		// AbstractSet compare entries with equals, not by isomorphism.
		return new AbstractSet<Entry<Graph,T>>() {
			@Override
			public Iterator<Entry<Graph, T>> iterator() {
				return new EntryIterator();
			}
			@Override
			public int size() {
				return IsomorphismHashMap.this.size();
			}
		};
	}

	@Override
	public IsomorphismSet keySet() {
		return new KeySet();
	}

	@Override
	public Collection<T> values() {
		return new AbstractCollection<T>() {
			@Override
			public Iterator<T> iterator() {
				return new DelegateIterator<T>() {
					@Override
					public T next() {
						return entryIterator.next().getValue();
					}
				};
			}

			@Override
			public int size() {
				return IsomorphismHashMap.this.size();
			};
		};
	}

	/**
	 * Removes the isomorphic key-value pair for this graph (if there is one) and returns the
	 * isomorphic value.
	 *
	 * @param key the graph to remove (its isomorphic representative to be precise)
	 * @return the isomorphic value that was removed or {@code null} if there was no isomorphic graph in this map
	 * @throws NullPointerException if the key is null
	 */
	@Override
	public @Nullable T remove(Object key) {
		// Unlike get(), a null key throws instead of returning null.
		if (key == null) throw new NullPointerException();
		if (key instanceof Graph) {
			Graph graph = (Graph) key;
			int isoHash = graph.getIsoHash();

			List<SimpleEntry<Graph,T>> list = elements.get(isoHash);
			if (list == null) return null;
			for (Iterator<SimpleEntry<Graph,T>> it = list.iterator(); it.hasNext(); ) {
				SimpleEntry<Graph,T> entry = it.next();
				Morphism iso = Morphism.getIsomorphism(graph, entry.getKey());
				if (iso != null) {
					it.remove();
					// Keeps the rule that no bucket list is empty.
					if (list.isEmpty()) elements.remove(isoHash);
					return entry.getValue();
				}
			}
		}
		return null;
	}

}
