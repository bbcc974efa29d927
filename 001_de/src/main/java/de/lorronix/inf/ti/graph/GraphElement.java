package de.lorronix.inf.ti.graph;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;

/**
 * Common base class of {@link Node} and {@link Edge}: an element that belongs to a graph.
 * Elements are compared by identity, so they can serve as keys of maps.
 */
public abstract class GraphElement {

	/**
	 * Containing graph, or <code>null</code> once the element has been removed from it.
	 */
	private @Nullable Graph graph;

	GraphElement(final Graph graph) {
		this.graph = graph;
	}

	/**
	 * Returns the graph this element belongs to, or <code>null</code> if it has been removed
	 * from its graph.
	 */
	@Pure
	public @Nullable Graph getGraph() {
		return graph;
	}

	/**
	 * Detaches this element from its graph.
	 */
	void removeFromGraph() {
		graph = null;
	}

	/**
	 * Returns a hash value that is equal for elements which are mapped onto each other by an
	 * isomorphism.
	 */
	@Pure
	abstract int getIsoHash();
}
