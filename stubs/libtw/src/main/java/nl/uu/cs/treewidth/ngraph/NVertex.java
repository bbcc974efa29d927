/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

/**
 * A vertex carrying data of type D. Vertices are equal only to themselves.
 *
 * @param <D> the type of the data.
 */
public abstract class NVertex<D> {

	/** The data of the vertex. */
	public D data;

	/**
	 * Creates a vertex.
	 *
	 * @param data the data.
	 */
	protected NVertex(D data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
