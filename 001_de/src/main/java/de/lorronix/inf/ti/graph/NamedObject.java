package de.lorronix.inf.ti.graph;

import java.util.Collection;
import java.util.WeakHashMap;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Base class for all named objects. Provides a mechanism for the
 * context-independent creation of unique names. For non-null name prefix Pre
 * the names are of the form <i>Pre-NN</i>, where <i>NN</i> is a decimal
 * integer counted up from 0.
 */
public class NamedObject extends AttributeObject {
	/**
	 * Maps each prefix to the highest index handed out or registered. Weak keys let an entry
	 * vanish once its prefix string is no longer referenced, and numbering for that prefix then
	 * starts again at 0.
	 */
	private static WeakHashMap<String,Integer> names = new WeakHashMap<String,Integer>();

	private @Nullable String name;

	/**
	 * Constructs a new instance without a name.
	 */
	public NamedObject() {
		name = null;
	}

	/**
	 * Constructs a named object and registers its name with the class.
	 *
	 * @param name
	 *            an arbitrary string
	 */
	public NamedObject(@Nullable String name) {
		this.name = name;
		if (name != null)
			addName(name);
	}

	/**
	 * Constructs a copy of {@code orig}, copying its name. The names of the
	 * two objects are equal afterwards.
	 */
	public NamedObject(NamedObject orig) {
		super(orig);
		// The name is not re-registered here, since the original already registered it (or has
		// none).
		name = orig.name;
	}

	/**
	 * Sets the name of the object and registers it with the class.
	 *
	 * @param name
	 *            an arbitrary string
	 */
	public void setName(@Nullable String name) {
		this.name = name;
		if (name != null)
			addName(name);
	}

	/**
	 * Gives the object a unique name indicating its class.
	 *
	 * @return the new name
	 */
	public String giveUniqueName() {
		// The prefix is the fully qualified class name, giving names like
		// "de.lorronix.inf.ti.graph.Node-0".
		String prefix = getClass().getName();
		name = createUniqueName(prefix);
		return name;
	}

	/** Returns the name of this object. */
	public @Nullable String getName() {
		return name;
	}

	/** Returns if the object has a non-{@code null} name. */
	public boolean hasName() {
		if (name != null)
			return true;
		return false;
	}

	// ***** class methods *****

	/**
	 * Returns a unique name.
	 *
	 * @param prefix
	 *            string to prepend before the automatically created number
	 */
	public static String createUniqueName(@Nullable String prefix) {
		if (prefix == null)
			prefix = "Object";
		int index = 0;
		// Reading and updating under one lock gives concurrent callers distinct numbers.
		synchronized (names) {
			Integer lastNr = names.get(prefix);
			if (lastNr != null) {
				// Once a prefix reaches Integer.MAX_VALUE, numbering moves to prefix plus 'A'
				// instead of overflowing, e.g. "ObjectA-0".
				if (lastNr.intValue() == Integer.MAX_VALUE)
					return createUniqueName(prefix + 'A');
				index = lastNr.intValue() + 1;
			}
			names.put(prefix, index);
		}
		return String.format("%s-%d", prefix, index);
	}

	/**
	 * Marks a name as used, to avoid name creation clashes.
	 */
	public static void addName(String name) {
		// Only names ending in "-digits" affect the counter. Registering "Node-12" lifts the
		// "Node" counter to at least 12, so the next created name is "Node-13". Names without that
		// suffix are ignored.
		int pos = name.length();

		while (pos > 0 && Character.isDigit(name.charAt(pos - 1)))
			pos--;
		if (pos > 0 && pos < name.length() && name.charAt(pos - 1) == '-') {
			String prefix = name.substring(0, pos - 1);
			int index = 0;
			try {
				index = Integer.parseInt(name.substring(pos));
			} catch (NumberFormatException e) {
				assert false;
			}
			synchronized (names) {
				Integer curIndex = names.get(prefix);
				// The counter only rises, never falls.
				if (curIndex == null || index > curIndex.intValue())
					names.put(prefix, index);
			}
		}
	}

	/**
	 * Iterates over a collection and assigns a unique name to each object
	 * with a <code>null</code> name.
	 */
	public static <T extends NamedObject> void nameAll(Collection<T> col) {
		for (T el:col) {
			String name = el.getName();
			if (name==null)
				el.giveUniqueName();
		}
	}
}
