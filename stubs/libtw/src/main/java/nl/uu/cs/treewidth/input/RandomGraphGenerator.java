/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.input;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.uu.cs.treewidth.ngraph.ListGraph;
import nl.uu.cs.treewidth.ngraph.ListVertex;
import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;

/**
 * Grows a random connected graph edge by edge. It starts with one vertex; each new edge closes a
 * circle between two existing, not yet adjacent vertices with the given probability and otherwise
 * hangs a new vertex onto an existing one.
 */
public class RandomGraphGenerator implements GraphInput {

	private final int edges;

	private final double circleProbability;

	private final Random random = new Random();

	/**
	 * Creates a generator.
	 *
	 * @param edges the number of edges of the graph.
	 * @param circleProbability the probability (0 to 1) that an edge joins two existing vertices.
	 */
	public RandomGraphGenerator(int edges, double circleProbability) {
		this.edges = edges;
		this.circleProbability = circleProbability;
	}

	@Override
	public NGraph<InputData> get() throws InputException {
		if (edges < 0) {
			throw new InputException("The number of edges must not be negative.");
		}
		if (circleProbability < 0 || circleProbability > 1) {
			throw new InputException("The probability must be between 0 and 1.");
		}
		NGraph<InputData> graph = new ListGraph<InputData>();
		List<NVertex<InputData>> vertices = new ArrayList<NVertex<InputData>>();
		vertices.add(newVertex(graph, 0));
		List<int[]> pairs = new ArrayList<int[]>();
		for (int e = 0; e < edges; e++) {
			int[] pair = null;
			if (random.nextDouble() < circleProbability) {
				pair = freePair(vertices.size(), pairs);
			}
			if (pair == null) {
				int old = random.nextInt(vertices.size());
				vertices.add(newVertex(graph, vertices.size()));
				pair = new int[] { old, vertices.size() - 1 };
			}
			pairs.add(pair);
			graph.addEdge(vertices.get(pair[0]), vertices.get(pair[1]));
		}
		return graph;
	}

	private static NVertex<InputData> newVertex(NGraph<InputData> graph, int id) {
		NVertex<InputData> vertex = new ListVertex<InputData>(new InputData(id, String.valueOf(id)));
		graph.addVertex(vertex);
		return vertex;
	}

	/**
	 * Picks a random pair of distinct vertices that has no edge yet, or null if there is none.
	 */
	private int[] freePair(int size, List<int[]> used) {
		List<int[]> free = new ArrayList<int[]>();
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				boolean taken = false;
				for (int[] p : used) {
					if ((p[0] == i && p[1] == j) || (p[0] == j && p[1] == i)) {
						taken = true;
						break;
					}
				}
				if (!taken) {
					free.add(new int[] { i, j });
				}
			}
		}
		return free.isEmpty() ? null : free.get(random.nextInt(free.size()));
	}
}
