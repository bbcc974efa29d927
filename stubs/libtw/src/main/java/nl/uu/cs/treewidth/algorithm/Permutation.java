/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.algorithm;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

/**
 * A heuristic that computes an elimination ordering of a graph.
 *
 * @param <D> the type of the vertex data.
 */
public interface Permutation<D> {

	/**
	 * Sets the graph to order.
	 *
	 * @param graph the graph.
	 */
	void setInput(NGraph<D> graph);

	/**
	 * Computes the ordering of the graph set by {@link #setInput(NGraph)}.
	 */
	void run();

	/**
	 * Returns the ordering computed by the last {@link #run()}; the first vertex is eliminated first.
	 *
	 * @return the ordering.
	 */
	NVertexOrder<D> getPermutation();
}
