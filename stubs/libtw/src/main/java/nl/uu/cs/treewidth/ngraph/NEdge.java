/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

/**
 * An undirected edge between the vertices a and b.
 *
 * @param <D> the type of the vertex data.
 */
public class NEdge<D> {

	/** One end. */
	public NVertex<D> a;

	/** The other end. */
	public NVertex<D> b;

	/**
	 * Creates an edge.
	 *
	 * @param a one end.
	 * @param b the other end.
	 */
	public NEdge(NVertex<D> a, NVertex<D> b) {
		this.a = a;
		this.b = b;
	}
}
