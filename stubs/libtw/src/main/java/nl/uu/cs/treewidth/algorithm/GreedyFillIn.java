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
 * Minimum fill-in heuristic: eliminates, again and again, a vertex whose elimination adds the
 * fewest edges between its neighbours (ties go to the smaller degree, then to the vertex added
 * first).
 *
 * @param <D> the type of the vertex data.
 */
public class GreedyFillIn<D> implements Permutation<D> {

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
			int bestFill = 0;
			for (int v = 0; v < g.size(); v++) {
				if (g.isEliminated(v)) {
					continue;
				}
				int fill = g.fillIn(v);
				if (best < 0 || fill < bestFill || (fill == bestFill && g.degree(v) < g.degree(best))) {
					best = v;
					bestFill = fill;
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
