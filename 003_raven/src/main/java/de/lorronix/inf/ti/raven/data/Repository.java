package de.lorronix.inf.ti.raven.data;

import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The <code>Repository</code> singleton takes care of stored data items.
 */
public class Repository {

	/**
	 * The whole name must match, because String.matches anchors the pattern. It must have one or
	 * more letters, digits or underscores, so names with spaces, dashes or dots are rejected.
	 */
	public static final String NAME_PATTERN = "\\w+";

	/**
	 * The repository is a singleton and this is the variable to store the instance.
	 */
	private static Repository repository;

	/**
	 * This method returns the instance of the repository. A repository will be created if needed.
	 * 
	 * @return The repository.
	 */
	public static Repository getRepository() {
		// Created on the first call. Every later caller shares this instance, its stored items and
		// its listeners.
		if (repository == null) {
			repository = new Repository();
		}
		return repository;
	}

	/**
	 * Validates the given name for data items in the repository.
	 * 
	 * @param name
	 *            name to validate
	 * @return true if the name is valid.
	 */
	public static boolean isNameValid(final String name) {
		if (name == null) {
			return false;
		}
		return name.matches(NAME_PATTERN);
	}

	/**
	 * A map that maps names to objects of <code>Data</code>.
	 */
	private Map<String, Data> objectMapping = null;

	/**
	 * A list of <code>RepositoryListener</code> who are informed about added, removed or renamed objects in the
	 * repository.
	 */
	private LinkedList<RepositoryListener> listenerList;

	/**
	 * Creates an empty repository.
	 */
	private Repository() {
		objectMapping = new HashMap<String, Data>();
		listenerList = new LinkedList<RepositoryListener>();
	}

	/**
	 * Adds the given object to the list of listeners.
	 * 
	 * @param l
	 *            a listener to add
	 */
	public void addRepositoryListener(final RepositoryListener l) {
		listenerList.add(l);
	}

	/**
	 * Returns all names of stored automata.
	 * 
	 * @return a set containing the names of all automata in the repository.
	 */
	public Set<String> getAllAutomata() {
		// A new set is built on each call, so later changes to the repository do not alter it.
		final Set<String> automata = new HashSet<String>();
		Set<String> keys = objectMapping.keySet();
		for (String key : keys) {
			if (isAutomaton(key)) {
				automata.add(key);
			}
		}
		return automata;
	}

	/**
	 * Returns all names of stored graphs.
	 * 
	 * @return a set containing the names of all graphs in the repository.
	 */
	public Set<String> getAllGraphs() {
		final Set<String> graphs = new HashSet<String>();
		Set<String> keys = objectMapping.keySet();
		for (String key : keys) {
			if (isGraph(key)) {
				graphs.add(key);
			}
		}
		return graphs;
	}

	/**
	 * Returns all names of stored data.
	 * 
	 * @return a set containing the names of all data in the repository.
	 */
	public Set<String> getNames() {
		// This is the map's live key view, not a copy, so it reflects later puts, renames and
		// removes.
		return objectMapping.keySet();
	}

	/**
	 * Returns true if there is a data item with the given name in the repository.
	 * 
	 * @param name
	 *            of a data item
	 * @return true if there exists a data item in the repository with the given name.
	 */
	public boolean contains(final String name) {
		return objectMapping.containsKey(name);
	}

	/**
	 * Returns true if the repository has values that equals the given object.
	 * 
	 * @param data
	 *            an object
	 * @return true if there exists a data item in the repository.
	 */
	public boolean contains(final Data data) {
		return objectMapping.containsValue(data);
	}

	/**
	 * Absent names yield false for all of these type checks.
	 */
	public boolean isAutomaton(final String name) {
		if (!contains(name)) {
			return false;
		}
		return (get(name) instanceof Automaton);
	}

	public boolean isCospan(final String name) {
		if (!contains(name)) {
			return false;
		}
		return (get(name) instanceof Cospan);
	}

	public boolean isDecomposition(final String name) {
		if (!contains(name)) {
			return false;
		}
		return (get(name) instanceof Decomposition);
	}

	public boolean isGraph(final String name) {
		if (!contains(name)) {
			return false;
		}
		return (get(name) instanceof Graph);
	}

	public boolean isSignature(final String name) {
		if (!contains(name)) {
			return false;
		}
		return (get(name) instanceof Signature);
	}

	/**
	 * Stores the given data item and associates it with the given name.
	 * 
	 * @param name
	 *            of the data item
	 * @param item
	 *            the data item
	 * @return true if the data item is stored.
	 */
	public boolean put(final String name, final Data item) {
		if (name == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (item == null) {
			throw new NullPointerException("The data must not be null.");
		}
		if (!isNameValid(name)) {
			throw new IllegalArgumentException("Illegal name.");
		}
		// An existing name is never overwritten. The call returns false and fires no event.
		if (contains(name)) {
			return false;
		}
		// Listeners are notified only after the item is in the map, so they can already look it up
		// by name.
		objectMapping.put(name, item);
		fireDataAddedEvent(name, item);
		return true;
	}

	/**
	 * Renames an object stored in the repository.
	 * 
	 * @param name
	 *            a name of a object in the repository
	 * @param replacement
	 *            the new name
	 * @return true if the object has been renamed
	 */
	public boolean rename(final String name, final String replacement) {
		if (name == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (name.isEmpty()) {
			throw new IllegalArgumentException("The name must not be empty.");
		}
		if (replacement == null) {
			throw new NullPointerException("The replacement name must not be null.");
		}
		if (replacement.isEmpty()) {
			throw new IllegalArgumentException("The replacement name must not be empty.");
		}
		// Only the replacement is checked against NAME_PATTERN. The old name only has to be
		// non-null and non-empty.
		if (!isNameValid(replacement)) {
			throw new IllegalArgumentException("Illegal name.");
		}
		// Returns false when the old name is absent, when the replacement is taken, or when both
		// names are equal. The remove call is evaluated first as the argument of put, so the item
		// is moved, not duplicated. Listeners see the map already updated.
		if (contains(name) && !contains(replacement)) {
			objectMapping.put(replacement, objectMapping.remove(name));
			fireDataRenamedEvent(name, replacement);
			return true;
		}
		return false;
	}

	/**
	 * Returns the data item with the given name.
	 * 
	 * @param name
	 *            the name of a stored data item
	 * @return the stored data item with the given name
	 */
	public Data get(final String name) {
		return objectMapping.get(name);
	}

	/**
	 * Returns the name for the given data item.
	 * 
	 * @param item
	 *            the data item an object of Data
	 * @return the name of the data item
	 */
	public String getName(final Data item) {
		// Items are compared by identity, unlike contains(Data), which uses equals. If one object
		// is stored under several names, the name returned depends on HashMap iteration order.
		// Returns null if the item is not stored.
		for (String name : getNames()) {
			if (get(name) == item) {
				return name;
			}
		}
		return null;
	}

	/**
	 * Deletes the object with the given name.
	 * 
	 * @param name
	 *            the name of the deleted data
	 */
	public void remove(final String name) {
		// Null and empty names are ignored and fire no event.
		if (name == null || name.isEmpty()) {
			return;
		}
		// The event fires even when no item had this name, and data is then null.
		final Data data = objectMapping.remove(name);
		fireDataRemovedEvent(name, data);
	}

	private void fireDataAddedEvent(final String name, final Data data) {
		for (RepositoryListener l : listenerList) {
			l.dataAdded(name, data);
		}
	}

	private void fireDataRemovedEvent(final String name, final Data data) {
		for (RepositoryListener l : listenerList) {
			l.dataRemoved(name, data);
		}
	}

	/**
	 * Fires a renamed event.
	 * 
	 * @param name
	 *            old name of the data item
	 * @param replacement
	 *            replacement of the name
	 */
	private void fireDataRenamedEvent(final String name, final String replacement) {
		for (RepositoryListener l : listenerList) {
			l.dataRenamed(name, replacement);
		}
	}

}
