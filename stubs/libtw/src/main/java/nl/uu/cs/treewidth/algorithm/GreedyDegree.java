/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.ArrayList;
import java.util.List;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

/**
 * Minimum degree heuristic: eliminates, again and again, a vertex of smallest degree in the graph
 * left so far (ties go to the vertex added first).
 *
 * @param <D> the type of the vertex data.
 */
public class GreedyDegree<D> implements Permutation<D> {

	private NGraph<D> graph;

	private NVertexOrder<D> permutation;

	@Override
	public void setInput(NGraph<D> graph) {
		this.graph = graph;
	}

	@Override
	public void run() {
		EliminationGraph<D> g = new EliminationGraph<D>(graph);
		List<Integer> order = new ArrayList<Integer>();
		for (int step = 0; step < g.size(); step++) {
			int best = -1;
			for (int v = 0; v < g.size(); v++) {
				if (!g.isEliminated(v) && (best < 0 || g.degree(v) < g.degree(best))) {
					best = v;
				}
			}
			g.eliminate(best);
			order.add(best);
		}
		permutation = g.toOrder(order);
	}

	@Override
	public NVertexOrder<D> getPermutation() {
		return permutation;
	}
}
