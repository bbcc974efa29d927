package de.lorronix.inf.ti.graph.util;

import de.lorronix.inf.ti.graph.NamedObject;
import de.lorronix.inf.ti.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * A collection of uniquely named objects.
 *
 * @param <T> type of objects in this collection (can be NamedObjects)
 */
public class NamedCollection<T> implements Iterable<T> {

	// Maps prefixes to the largest number a name has been generated with this prefix.
	private Map<String,Integer> prefixes;
	/**
	 * Names are unique because every add passes through getUniqueName.
	 */
	private Map<String,T> objects;

	/** Creates an empty NamedCollection. */
	public NamedCollection() {
		objects = new HashMap<>();
		prefixes = new HashMap<>();
	}

	/** Copy constructor. */
	public NamedCollection(NamedCollection<? extends T> orig) {
		// Shallow copy: the objects are shared, and the prefix counters carry over so new names
		// continue from the same numbers.
		objects = new HashMap<>(orig.objects);
		prefixes = new HashMap<>(orig.prefixes);
	}

	@Override
	public Iterator<T> iterator() {
		return objects.values().iterator();
	}

	/**
	 * Live key view of the map, so removing a name here removes its object.
	 */
	public Set<String> nameSet() {
		return objects.keySet();
	}

	public @Nullable T get(String name) {
		return objects.get(name);
	}


	/**
	 * Adds an object to this collection and generates a name for it.
	 * If the object is a NamedObject, the name of the object is used as suggestion.
	 * @param object object to add (must not be {@code null})
	 * @return the new name of the object
	 */
	public String add(T object) {
		return add(null, object);
	}


	/**
	 * Adds an object to this collection. If {@code null} is passed as name, then a name is
	 * suggested from the object. If the name is already in use, a new unique name is generated
	 * from it.
	 *
	 * @param name name for this object
	 * @param object object to add (must not be {@code null})
	 * @return the name under which the object was added
	 */
	public String add(@Nullable String name, T object) {
		// Example: adding a NamedObject named "node" twice gives "node", then "node0".
		if (name == null) name = getNameSuggestion(object);
		name = getUniqueName(name);
		objects.put(name, object);
		return name;
	}


	/**
	 * Returns the given name if it is not in use yet, otherwise a new, free name built from the
	 * highest index recorded for its prefix.
	 */
	private String getUniqueName(String name) {
		if (objects.keySet().contains(name)) {
			/* Case 1:
			 * an object in the Collection already has this Name:
			 * we choose a new free name:
			 * 	"prefix" + "highest number for this prefix + 1"
			 */

			String prefix = name;
			// Example: "edge12" has prefix "edge". A name without trailing digits, such as "edge",
			// is its own prefix.
			Pair<String,Integer> prin = getPrefixAndIndex(name);
			if (prin != null) prefix = prin.getFirst();

			// map contains the highest number a name was generated with this prefix
			Integer max = prefixes.get(prefix);
			// First collision for this prefix: "node" taken gives "node0". Later ones count up:
			// "node1", "node2". Numbers already in use are skipped.
			if (max == null) {
				max = -1;
			}
			do {
				name = String.format("%s%d", prefix, ++max);
			} while (objects.containsKey(name));

			prefixes.put(prefix, max);
		} else {
			/* Case 2:
			 * no object in the Collection has this name:
			 * the index of the name is recorded if it exceeds the known maximum for its prefix.
			 */

			Pair<String,Integer> prin = getPrefixAndIndex(name);
			if (prin != null) {
				String prefix = prin.getFirst();
				int index = prin.getSecond();

				Integer oldMax = prefixes.get(prin.getFirst());
				// Only prefixes that already had a collision are updated; a fresh "node5" creates
				// no counter.
				if (oldMax != null && index > oldMax) prefixes.put(prefix, index);
			}
		}
		return name;
	}

	private static String getNameSuggestion(Object object) {
		if (object instanceof NamedObject) {
			return ((NamedObject) object).getName();
		} else {
			// A null object throws NullPointerException here.
			return object.getClass().getName() + "0";
		}
	}

	/**
	 * Splits a string into the prefix and the number it ends with.
	 *
	 * @param s the String from which to extract the prefix and index
	 * @return a {@link Pair} object, containing both prefix and index of the given string, or
	 * 		{@code null} if the string does not end with a digit
	 */
	private static @Nullable Pair<String,Integer> getPrefixAndIndex(String s) {
		// Examples: "node12" gives ("node", 12), "42" gives ("", 42), "node" gives null.
		int pos = s.length();
		while (pos > 0 && Character.isDigit(s.charAt(pos-1))) {
			pos--;
		}
		if (pos < 0 || pos >= s.length()) return null;

		String prefix = s.substring(0, pos);
		int index = 0;
		try {
			index = Integer.parseInt(s.substring(pos));
		} catch (NumberFormatException e) {
			assert false; // only digits remain after the prefix
		}
		return Pair.create(prefix, index);
	}

}
