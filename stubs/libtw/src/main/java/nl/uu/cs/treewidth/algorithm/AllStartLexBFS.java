/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.List;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

/**
 * Runs {@link LexBFS} from every vertex and keeps the ordering whose elimination gives the smallest
 * width (ties go to the earlier start vertex).
 *
 * @param <D> the type of the vertex data.
 */
public class AllStartLexBFS<D> implements Permutation<D> {

	private NGraph<D> graph;

	private NVertexOrder<D> permutation;

	@Override
	public void setInput(NGraph<D> graph) {
		this.graph = graph;
	}

	@Override
	public void run() {
		EliminationGraph<D> g = new EliminationGraph<D>(graph);
		List<Integer> best = LexBFS.order(g, 0);
		int bestWidth = EliminationGraph.width(graph, best);
		for (int start = 1; start < g.size(); start++) {
			List<Integer> order = LexBFS.order(g, start);
			int width = EliminationGraph.width(graph, order);
			if (width < bestWidth) {
				best = order;
				bestWidth = width;
			}
		}
		permutation = g.toOrder(best);
	}

	@Override
	public NVertexOrder<D> getPermutation() {
		return permutation;
	}
}
