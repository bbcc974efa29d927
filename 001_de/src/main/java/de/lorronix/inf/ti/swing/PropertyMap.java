package de.lorronix.inf.ti.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} from string-valued keys to objects that support change listeners
 * with the same interface as the {@link javax.swing.Action} interface does.
 *
 */
public class PropertyMap implements Map<String, Object> {

	/**
	 * When null, the map itself is used as the event source.
	 */
	private Object owner;
	/**
	 * Created lazily on the first listener. Null means no listener has been registered.
	 */
	private List<PropertyChangeListener> listeners;
	private Map<String, Object> properties;

	/**
	 * Constructs a new {@code PropertyMap} with the supplied object as the source
	 * when firing property changes.
	 *
	 * @param owner
	 *            the object which will be used as the source object when firing
	 *            property changes.
	 */
	public PropertyMap(Object owner) {
		this.owner = owner;
		this.properties = new HashMap<String, Object>();
	}

	/**
	 * Constructs a new {@code PropertyMap} which fires property changes with itself
	 * as the source.
	 */
	public PropertyMap() {
		this(null);
	}

	public void addPropertyChangeListener(PropertyChangeListener list) {
		if (listeners == null)
			listeners = new ArrayList<PropertyChangeListener>();
		listeners.add(list);
	}

	public void removePropertyChangeListener(PropertyChangeListener list) {
		if (listeners == null)
			return;
		listeners.remove(list);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		if (listeners == null)
			return;
		Object source = (owner == null) ? this : owner;
		PropertyChangeEvent e = new PropertyChangeEvent(source, name, oldValue, newValue);
		// Walks from the end, so the listener added last is notified first.
		ListIterator<PropertyChangeListener> it = new ArrayList<PropertyChangeListener>(listeners).listIterator(listeners.size());
		while (it.hasPrevious()) {
			PropertyChangeListener l = it.previous();
			l.propertyChange(e);
		}
	}

	/**
	 * A null value acts as removal, because the backing map never holds null values. An event
	 * fires only if a non-null value was actually removed.
	 */
	public Object put(String key, Object value) {
		if (value == null) {
			Object oldValue = properties.get(key);
			properties.remove(key);
			if (oldValue != null)
				firePropertyChange(key, oldValue, value);
			return oldValue;
		}
		Object oldValue = properties.put(key, value);
		// A new key fires with oldValue null. Storing a value equal to the current one fires
		// nothing.
		if (oldValue == null || !oldValue.equals(value))
			firePropertyChange(key, oldValue, value);
		return oldValue;
	}

	/**
	 * Shortcut for {@code put(key, Boolean.valueOf(b))}.
	 *
	 * @param key
	 *            the key to store the value under in the internal map.
	 * @param b
	 *            the boolean to store as {@link Boolean}.
	 */
	public void putBoolean(String key, boolean b) {
		put(key, b);
	}

	public Object get(Object key) {
		// A non-String key throws instead of returning null as a plain map lookup would.
		if (!(key instanceof String))
			throw new ClassCastException();
		return properties.get(key);
	}

	/**
	 * A get method that returns a default value, if no value is stored for a key.
	 *
	 * @param key
	 *            the key to look up.
	 * @param def
	 *            the default value to return
	 * @return the value for key, if present, def otherwise.
	 */
	public Object get(String key, Object def) {
		Object val = properties.get(key);
		if (val == null)
			return def;
		return val;
	}

	/**
	 * Returns the boolean stored for {@code key}.
	 *
	 * @param key
	 *            the key to look up in the internal map.
	 * @return the stored boolean value.
	 * @throws ClassCastException
	 *             if no value is stored or the stored value is not a boolean.
	 */
	public boolean getBoolean(String key) {
		Object o = get(key);
		if (!(o instanceof Boolean))
			throw new ClassCastException();
		return (Boolean) o;
	}

	/**
	 * Shortcut for {@code get(key, def)} for boolean values.
	 *
	 * @param key
	 *            the key to look up in the internal map.
	 * @param def
	 *            the default value to return for {@code key}, if no value is
	 *            stored.
	 * @return the stored boolean value, or {@code def} if no value is stored.
	 * @throws ClassCastException
	 *             if the stored value is not a boolean.
	 */
	public boolean getBoolean(String key, boolean def) {
		Object o = get(key);
		if (o == null)
			return def;
		if (!(o instanceof Boolean))
			throw new ClassCastException();
		return (Boolean) o;
	}

	@Override
	public void clear() {
		// The map is swapped before events fire, so listeners already see it empty. Each former
		// entry fires one event with new value null.
		Map<String, Object> oldProps = properties;
		properties = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : oldProps.entrySet())
			firePropertyChange(entry.getKey(), entry.getValue(), null);
	}

	@Override
	public boolean containsKey(Object key) {
		return properties.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return properties.containsValue(value);
	}

	/**
	 * The backing views are returned directly. Changes made through them fire no events.
	 */
	@Override
	public Set<Map.Entry<String, Object>> entrySet() {
		return properties.entrySet();
	}

	@Override
	public boolean isEmpty() {
		return properties.isEmpty();
	}

	@Override
	public Set<String> keySet() {
		return properties.keySet();
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> m) {
		// Every entry goes through put, so null values remove keys and each changed key fires its
		// own event.
		for (Map.Entry<? extends String, ? extends Object> entry : m.entrySet())
			put(entry.getKey(), entry.getValue());
	}

	@Override
	public Object remove(Object key) {
		if (!(key instanceof String))
			throw new ClassCastException();
		Object oldValue = properties.remove(key);
		if (oldValue != null)
			firePropertyChange((String) key, oldValue, null);
		return oldValue;
	}

	@Override
	public int size() {
		return properties.size();
	}

	@Override
	public Collection<Object> values() {
		return properties.values();
	}

}
