package de.lorronix.inf.ti.graph.util;

import de.lorronix.inf.ti.graph.Graph;

import java.util.Map;

/**
 * A map from {@link Graph}s to values, where keys which can be isomorphic but not identical should
 * correspond to the same value. Consider using {@link IsomorphismHashMap}, which already implements
 * this interface.
 * @see IsomorphismHashMap
 */
public interface IsomorphismMap<V> extends Map<Graph,V> {
	/**
	 * Narrowed so callers get containsIsomorphic and addIsomorphic on the keys.
	 */
	@Override
	IsomorphismSet keySet();

}
