/*
 * Maps style names to Style objects in a backing map given by the caller. Each change through put,
 * remove, clear or the key and entry iterators calls the styleAdded, styleRemoved and nameModified
 * hooks, which are empty unless a subclass overrides them. The keySet, values and entrySet views
 * are created on first request and read storage directly, so they show later changes. Storing a
 * null style counts as removing the key.
 */
package de.lorronix.inf.ti.visigraph;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class AbstractStyleMap implements StyleMap {

    /**
     * The caller's map itself is stored, not a copy. Only changes made through this class call the
     * hooks.
     */
    private Map<String, Style> storage;
    /**
     * The three view fields stay null until their accessor is first called, and then hold one
     * shared instance each.
     */
    private Set<Map.Entry<String, Style>> entrySet;
    private Collection<Style> valueCollection;
    private Set<String> keySet;

    private class KeySet extends AbstractSet<String> {

        @Override
        public boolean add(String e) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends String> c) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            AbstractStyleMap.this.clear();
        }

        @Override
        public boolean contains(Object o) {
            // put never stores null, so for entries added through this map this gives the same
            // answer as containsKey.
            Style style = get(o);
            if (style != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            for (Object o : c) {
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            if (size() == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Iterator<String> iterator() {
            Iterator<String> it = storage.keySet().iterator();
            return new Iterator<String>() {

                private String lastKey = null;

                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public String next() {
                    lastKey = it.next();
                    return lastKey;
                }

                // The backing iterator removes the entry first. The hooks then fire at most once
                // per call to next, because lastKey is cleared afterwards.
                @Override
                public void remove() {
                    // The old style must be read before it.remove(), because after that storage no
                    // longer holds it.
                    Style old = lastKey != null ? storage.get(lastKey) : null;
                    it.remove();
                    if (lastKey != null) {
                        nameModified(lastKey);
                        if (old != null) {
                            styleRemoved(old);
                        }
                        lastKey = null;
                    }
                }

            };
        }

        @Override
        public boolean remove(Object o) {
            // Goes through the outer remove so the hooks fire. That method calls nameModified for
            // any String key, even one that was absent.
            Style old = AbstractStyleMap.this.remove(o);
            if (old != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            boolean ret = false;
            for (Object o: c) {
                // The non-short-circuit |= makes every element be removed, and the result is true
                // if at least one was.
                ret |= remove(o);
            }
            return ret;
        }

        @Override
        public int size() {
            return AbstractStyleMap.this.size();
        }

    }

    private class ValueCollection extends AbstractCollection<Style> {

        @Override
        public Iterator<Style> iterator() {
            final Iterator<Style> it = AbstractStyleMap.this.storage.values().iterator();
            return new Iterator<Style>() {

                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public Style next() {
                    return it.next();
                }

                @Override
                public void remove() {
                    // AbstractCollection's remove(Object) removes through this iterator, so
                    // values().remove of a stored style throws as well.
                    throw new UnsupportedOperationException();
                }

            };
        }

        @Override
        public int size() {
            return AbstractStyleMap.this.storage.values().size();
        }

    }

    private class EntrySet extends AbstractSet<Map.Entry<String, Style>> {

        @Override
        public Iterator<Map.Entry<String, Style>> iterator() {
            final Iterator<Map.Entry<String, Style>> it =
                    AbstractStyleMap.this.storage.entrySet().iterator();
            return new Iterator<Map.Entry<String, Style>>() {

                private String lastKey = null;
                private Style lastValue = null;

                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public Map.Entry<String, Style> next() {
                    // Key and value are saved here because remove() must report them to the hooks
                    // after the backing entry is gone.
                    Map.Entry<String, Style> entry = it.next();
                    lastKey = entry.getKey();
                    lastValue = entry.getValue();
                    return entry;
                }

                @Override
                public void remove() {
                    // The entry is removed first. The hooks then fire only if next() was called
                    // since the last remove.
                    it.remove();
                    if (lastKey != null) {
                        nameModified(lastKey);
                        styleRemoved(lastValue);
                        lastKey = null;
                        lastValue = null;
                    }
                }

            };
        }

        @Override
        public int size() {
            return AbstractStyleMap.this.storage.size();
        }

    }


    AbstractStyleMap(Map<String, Style> storage) {
        this.storage = storage;
        this.entrySet = null;
        this.valueCollection = null;
        keySet = null;
    }

    /**
     * Default no-op hooks. In put the order is nameModified, then styleRemoved for a replaced
     * style, then styleAdded.
     */
    protected void styleAdded(Style style) {}

    protected void styleRemoved(Style style) {}

    protected void nameModified(String name) {}


    @Override
    public Style get(Object key) {
        return this.storage.get(key);
    }

    @Override
    public Style put(String key, Style style) {
        // A null style turns into removal, so the map never stores null values. Example: put("a",
        // s2) when "a" held s1 updates storage, calls nameModified("a"), styleRemoved(s1),
        // styleAdded(s2), and returns s1.
        if (style == null) {
            return remove(key);
        }
        Style old = storage.put(key, style);
        nameModified(key);
        if (old != null) {
            styleRemoved(old);
        }
        styleAdded(style);
        return old;
    }

    @Override
    public Style remove(Object key) {
        Style old = storage.remove(key);
        // nameModified fires for any String key even if nothing was stored under it, while
        // styleRemoved fires only when a style was actually removed.
        if (key instanceof String) {
            nameModified((String) key);
        }
        if (old != null) {
            styleRemoved(old);
        }
        return old;
    }

    @Override
    public void clear() {
        // The hooks run for each entry before storage is emptied, so they run while the entries
        // are still in the map.
        for (Map.Entry<String, Style> entry : this.storage.entrySet()) {
            nameModified(entry.getKey());
            styleRemoved(entry.getValue());
        }
        this.storage.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.storage.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.storage.containsValue(value);
    }

    @Override
    public Set<Map.Entry<String,Style>> entrySet() {
        if (this.entrySet == null) {
            this.entrySet = new EntrySet();
        }
        return this.entrySet;
    }

    @Override
    public boolean isEmpty() {
        return this.storage.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        if (this.keySet == null) {
            this.keySet = new KeySet();
        }
        return this.keySet;
    }

    @Override
    public void putAll(Map<? extends String, ? extends Style> map) {
        // Goes through put, so each entry calls the hooks, and a null value removes its key.
        for (Map.Entry<? extends String, ? extends Style> entry : map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public int size() {
        return this.storage.size();
    }

    @Override
    public Collection<Style> values() {
        if (this.valueCollection == null) {
            this.valueCollection = new ValueCollection();
        }
        return this.valueCollection;
    }

}
