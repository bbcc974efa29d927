/*
 * Turns a graph into a tree decomposition using a libtw permutation heuristic supplied by the
 * subclass constructor. decompose copies nodes and edges into a ListGraph, runs the heuristic and
 * maps its vertex order back to nodes as a Permutation. The TreeDecomposition is then built from
 * that ordering. Listeners get a started and a finished event per call, and cancelComputation does
 * nothing.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Logger;

import nl.uu.cs.treewidth.algorithm.Permutation;
import nl.uu.cs.treewidth.input.GraphInput;
import nl.uu.cs.treewidth.ngraph.ListGraph;
import nl.uu.cs.treewidth.ngraph.ListVertex;
import nl.uu.cs.treewidth.ngraph.NVertex;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

public abstract class LibTWAlgorithm implements GraphDecompositionAlgorithm {
	private LinkedList<ComputationListener> listener;
	private Logger logger;
	/**
	 * One instance serves every decompose call; setInput replaces its input before each run.
	 */
	private Permutation<GraphInput.InputData> algorithm;
	
	protected LibTWAlgorithm(Permutation<GraphInput.InputData> algorithm) {
		this.algorithm = algorithm;
		this.listener = new LinkedList<ComputationListener>();
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	public void addComputationListener(ComputationListener l) {
		this.listener.add(l);
	}

	public void removeComputationListener(ComputationListener l) {
		this.listener.remove(l);
	}
	
	public GraphDecomposition decompose(Graph graph) {
		logger.entering(this.getClass().getName(), "decompose", graph);
		this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
		ListGraph graph1 = new ListGraph();
		Map<Node, Integer> nodeMap = new HashMap<Node, Integer>();
		// Vertex numbers run from 0 in node iteration order, and nodeMap keeps each node's number
		// so edges can look up their vertices with getVertex.
		int i = 0;
		for (Node node : graph.getNodes()) {
			nodeMap.put(node, i);
			graph1.addVertex(new ListVertex<GraphInput.InputData>(new GraphInput.InputData(i++, node.getName())));
		}
		for (Edge edge : graph.getEdges()) {
			// Only the first two incident nodes of an edge are used; an incident node missing from
			// getNodes has no nodeMap entry, and unboxing that null throws NullPointerException.
			int firstIndex = nodeMap.get(edge.getIncidentNodes().get(0));
			int secondIndex = nodeMap.get(edge.getIncidentNodes().get(1));
			NVertex<GraphInput.InputData> firstNode = graph1.getVertex(firstIndex);
			NVertex<GraphInput.InputData> secondNode = graph1.getVertex(secondIndex);
			graph1.addEdge(firstNode, secondNode);
		}
		algorithm.setInput(graph1);
		algorithm.run();
		NVertexOrder<GraphInput.InputData> perm = algorithm.getPermutation();
		de.lorronix.inf.ti.raven.data.Permutation permutation = new de.lorronix.inf.ti.raven.data.Permutation(graph);
		// Nodes are recovered through the name stored in each vertex, so the mapping relies on
		// names identifying nodes.
		for (NVertex<GraphInput.InputData> nVertex : perm.order) {
			permutation.addNode(graph.getNode(nVertex.data.name));
		}
		// If the ordering misses any node, the call fires FINISHED and returns null rather than a
		// decomposition, with no exiting log entry.
		for (Node node : graph.getNodes()) {
			if (!permutation.contains(node)) {
				this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
				return null;
			}
		}
		TreeDecomposition decomposition = TreeDecomposition.getTreeDecomposition(permutation);
		this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
		logger.exiting(this.getClass().getName(), "decompose", decomposition);
		return decomposition;
	}

	public void cancelComputation() {}

	private void fireComputationEvent(ComputationEvent e) {
		for(ComputationListener l : this.listener)
			l.computationAdvanded(e);
	}
}
