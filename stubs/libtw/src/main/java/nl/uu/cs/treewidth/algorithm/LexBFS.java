/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

/**
 * Lexicographic breadth-first search: visits the vertices, each time taking an unvisited vertex
 * whose label (the visit numbers of its visited neighbours, largest first) is lexicographically
 * greatest; the elimination ordering is the reverse visit order (a perfect elimination ordering
 * for chordal graphs). The search starts at the first vertex.
 *
 * @param <D> the type of the vertex data.
 */
public class LexBFS<D> implements Permutation<D> {

	private NGraph<D> graph;

	private NVertexOrder<D> permutation;

	@Override
	public void setInput(NGraph<D> graph) {
		this.graph = graph;
	}

	@Override
	public void run() {
		EliminationGraph<D> g = new EliminationGraph<D>(graph);
		permutation = g.toOrder(order(g, 0));
	}

	/**
	 * Returns the elimination ordering (vertex numbers) LexBFS gives from the start vertex.
	 */
	static <D> List<Integer> order(EliminationGraph<D> g, int start) {
		int n = g.size();
		List<List<Integer>> labels = new ArrayList<List<Integer>>();
		for (int v = 0; v < n; v++) {
			labels.add(new ArrayList<Integer>());
		}
		boolean[] visited = new boolean[n];
		List<Integer> visit = new ArrayList<Integer>();
		for (int step = 0; step < n; step++) {
			int next = -1;
			if (step == 0) {
				next = start;
			} else {
				for (int v = 0; v < n; v++) {
					if (!visited[v] && (next < 0 || compare(labels.get(v), labels.get(next)) > 0)) {
						next = v;
					}
				}
			}
			visited[next] = true;
			visit.add(next);
			// the label entries decrease, so a later visit ranks below an earlier one
			for (int w : g.neighbours.get(next)) {
				if (!visited[w]) {
					labels.get(w).add(n - step);
				}
			}
		}
		Collections.reverse(visit);
		return visit;
	}

	private static int compare(List<Integer> a, List<Integer> b) {
		for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
			if (!a.get(i).equals(b.get(i))) {
				return a.get(i) - b.get(i);
			}
		}
		return a.size() - b.size();
	}

	@Override
	public NVertexOrder<D> getPermutation() {
		return permutation;
	}
}
