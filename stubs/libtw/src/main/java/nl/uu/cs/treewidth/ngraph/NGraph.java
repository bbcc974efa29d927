/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

/**
 * An undirected graph whose vertices carry data of type D.
 *
 * @param <D> the type of the vertex data.
 */
public abstract class NGraph<D> implements Iterable<NVertex<D>> {

	/**
	 * Adds a vertex.
	 *
	 * @param vertex the vertex.
	 */
	public abstract void addVertex(NVertex<D> vertex);

	/**
	 * Returns the vertex added at the given position (counting from 0).
	 *
	 * @param index the position.
	 * @return the vertex.
	 */
	public abstract NVertex<D> getVertex(int index);

	/**
	 * Returns the number of vertices.
	 *
	 * @return the number of vertices.
	 */
	public abstract int getNumberOfVertices();

	/**
	 * Adds an undirected edge between two vertices of this graph.
	 *
	 * @param a one end.
	 * @param b the other end.
	 */
	public abstract void addEdge(NVertex<D> a, NVertex<D> b);

	/**
	 * Returns the edges in the order they were added.
	 *
	 * @return the edges.
	 */
	public abstract Iterable<NEdge<D>> edges();
}
