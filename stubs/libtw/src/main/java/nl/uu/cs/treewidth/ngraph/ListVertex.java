/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

/**
 * The vertex type of {@link ListGraph}.
 *
 * @param <D> the type of the data.
 */
public class ListVertex<D> extends NVertex<D> {

	/**
	 * Creates a vertex.
	 *
	 * @param data the data.
	 */
	public ListVertex(D data) {
		super(data);
	}
}
