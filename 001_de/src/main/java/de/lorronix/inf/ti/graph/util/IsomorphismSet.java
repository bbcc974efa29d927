package de.lorronix.inf.ti.graph.util;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;

import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * A set of {@link Graph}s in which two graphs are considered the same element if they are
 * isomorphic.
 *
 * To obtain the isomorphisms to the graphs in the set, {@code addIsomorphic()} and
 * {@code containsIsomorphic()} should be used.
 *
 */
public interface IsomorphismSet extends Set<Graph> {

	/**
	 * checks if {@code graph} is isomorphic to some element in this set.
	 * @return if there is some isomorphic graph in this set, return the morphism between {@code graph} and the set element,
	 * {@code null} otherwise.
	 */
	@Nullable Morphism containsIsomorphic(Graph graph);

	/**
	 * Adds a graph to this set if there is no isomorphic graph in the set. If there is an isomorphic graph
	 * in the set, this method will return the isomorphism between the added graph and the existing graph.
	 *
	 * @return the isomorphism between {@code graph} and the already existing element in the set
	 * 		or the identity {@code Morphism} of graph if the element was not already in the set.
	 */
	Morphism addIsomorphic(Graph graph);
}
