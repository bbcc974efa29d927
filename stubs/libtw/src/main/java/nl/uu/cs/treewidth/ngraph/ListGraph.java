/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A graph kept in lists: the vertices in the order added, the edges in the order added.
 *
 * @param <D> the type of the vertex data.
 */
public class ListGraph<D> extends NGraph<D> {

	private final List<NVertex<D>> vertices = new ArrayList<NVertex<D>>();

	private final List<NEdge<D>> edgeList = new ArrayList<NEdge<D>>();

	@Override
	public void addVertex(NVertex<D> vertex) {
		vertices.add(vertex);
	}

	@Override
	public NVertex<D> getVertex(int index) {
		return vertices.get(index);
	}

	@Override
	public int getNumberOfVertices() {
		return vertices.size();
	}

	@Override
	public void addEdge(NVertex<D> a, NVertex<D> b) {
		if (!vertices.contains(a) || !vertices.contains(b)) {
			throw new IllegalArgumentException("Both ends must be vertices of the graph.");
		}
		edgeList.add(new NEdge<D>(a, b));
	}

	@Override
	public Iterable<NEdge<D>> edges() {
		return Collections.unmodifiableList(edgeList);
	}

	@Override
	public Iterator<NVertex<D>> iterator() {
		return Collections.unmodifiableList(vertices).iterator();
	}
}
