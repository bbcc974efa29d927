/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.uu.cs.treewidth.ngraph.NEdge;
import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

/**
 * The simple graph (no loops, no parallel edges) of an {@link NGraph} over the vertex numbers 0 to
 * n-1 (in the graph's vertex order), with elimination: removing a vertex joins its neighbours.
 */
final class EliminationGraph<D> {

	final List<NVertex<D>> vertices = new ArrayList<NVertex<D>>();

	final List<Set<Integer>> neighbours = new ArrayList<Set<Integer>>();

	private final boolean[] eliminated;

	EliminationGraph(NGraph<D> graph) {
		Map<NVertex<D>, Integer> index = new IdentityHashMap<NVertex<D>, Integer>();
		for (NVertex<D> v : graph) {
			index.put(v, vertices.size());
			vertices.add(v);
			neighbours.add(new HashSet<Integer>());
		}
		for (NEdge<D> e : graph.edges()) {
			int a = index.get(e.a);
			int b = index.get(e.b);
			if (a != b) {
				neighbours.get(a).add(b);
				neighbours.get(b).add(a);
			}
		}
		eliminated = new boolean[vertices.size()];
	}

	int size() {
		return vertices.size();
	}

	boolean isEliminated(int v) {
		return eliminated[v];
	}

	int degree(int v) {
		return neighbours.get(v).size();
	}

	/**
	 * The number of edges that eliminating v would add between its neighbours.
	 */
	int fillIn(int v) {
		List<Integer> n = new ArrayList<Integer>(neighbours.get(v));
		int missing = 0;
		for (int i = 0; i < n.size(); i++) {
			for (int j = i + 1; j < n.size(); j++) {
				if (!neighbours.get(n.get(i)).contains(n.get(j))) {
					missing++;
				}
			}
		}
		return missing;
	}

	/**
	 * Removes v and makes its neighbours a clique; returns the degree v had.
	 */
	int eliminate(int v) {
		Set<Integer> n = neighbours.get(v);
		for (int a : n) {
			neighbours.get(a).remove(v);
			for (int b : n) {
				if (a != b) {
					neighbours.get(a).add(b);
				}
			}
		}
		int degree = n.size();
		neighbours.set(v, new HashSet<Integer>());
		eliminated[v] = true;
		return degree;
	}

	/**
	 * The width of the tree decomposition the given elimination ordering (vertex numbers) yields:
	 * the largest degree met while eliminating in that order. Works on a copy.
	 */
	static <D> int width(NGraph<D> graph, List<Integer> order) {
		EliminationGraph<D> copy = new EliminationGraph<D>(graph);
		int width = 0;
		for (int v : order) {
			width = Math.max(width, copy.eliminate(v));
		}
		return width;
	}

	NVertexOrder<D> toOrder(List<Integer> order) {
		NVertexOrder<D> result = new NVertexOrder<D>();
		for (int v : order) {
			result.order.add(vertices.get(v));
		}
		return result;
	}
}
