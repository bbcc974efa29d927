/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of the vertices of a graph; for an elimination ordering the first vertex is
 * eliminated first.
 *
 * @param <D> the type of the vertex data.
 */
public class NVertexOrder<D> {

	/** The vertices in order. */
	public List<NVertex<D>> order = new ArrayList<NVertex<D>>();
}
