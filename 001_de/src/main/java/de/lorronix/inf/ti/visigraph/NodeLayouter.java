package de.lorronix.inf.ti.visigraph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A base class for node layouting algorithms. The layout is determined by three methods: - Layouting the nodes of the graph (abstract method
 * implemented by subclasses). - Layouting normal edges. - Layouting loop edges. The latter two steps are performed by NodeLayouter, with the
 * method used for edges determined by edge layouting method. Cf. {@link LayouterUtils}.
 * 
 */
public abstract class NodeLayouter extends AbstractLayouter implements Layouter {

	/**
	 * Describes the edge layouting algorithms supported.
	 */
	public enum EdgeMethod {
		/**
		 * Optimal curve approach. Each edge is set to an optimal path with respect to the obstacles already placed, as determined by
		 * {@link LayouterUtils}.
		 */
		OPTIMAL_CURVE,
		/**
		 * Parallel curve approach. Multiple edges between two nodes are drawn in parallel. Self loops are not parallel.
		 */
		PARALLEL_CURVE,
		/**
		 * Straight edges only.
		 */
		STRAIGHT_ONLY;
	}

	/**
	 * The edge layouting method used. Default is OPTIMAL_CURVE.
	 */
	private EdgeMethod edgeMethod = EdgeMethod.OPTIMAL_CURVE;

	/**
	 * Abstract method for node layouting, it is implemented in subclasses. This method must not start a modification (call
	 * graph.startModification()) as this is done by {@link #layoutGroup(VxGroup,boolean)}.
	 * 
	 * @param group
	 *            Nodes and edges to be layouted.
	 * @param useOthers
	 *            Whether or not the layouting takes nodes/ edges outside the group into account.
	 */
	protected abstract void layoutNodes(VxGroup group, boolean useOthers);

	/**
	 * Layouts a list of edges between one node pair in parallel. This curve approach is not used for self loops so all edges are either in the
	 * form (a, b) or (b, a).
	 * 
	 * @param cons
	 *            Edges to be layouted.
	 */
	private static void layoutParallelEdges(List<VxEdge> cons) {
		switch (cons.size()) {
		case 0:
			return;

		case 1:
			VxEdge edge = cons.get(0);
			// A single edge gets no angular offset and uses 0.3 instead of the 0.4 used for fans
			// and straight edges.
			edge.setCurveOut(0, 0.3);
			edge.setCurveIn(0, 0.3);
			return;

		default:

			final VxNode source = cons.get(0).getSource();

			// Total spread angle grows with the number of edges, capped at 90 degrees
			final double ta = Math.min(30 * Math.PI / 180 + cons.size() * (10 * Math.PI / 180), 0.5 * Math.PI);
			// Only reached with two or more edges, so size - 1 is never zero. Example with 3
			// edges: ta = 30° + 30° = 60°, ea = 30°, giving offsets -30°, 0°, +30°. From 6 edges
			// on, ta stays capped at 90°.
			final double ea = ta / (cons.size() - 1);

			for (int i = 0; i < cons.size(); i++) {
				VxEdge etmp = cons.get(i);

				final double ofs = -(ta / 2.0) + ea * i;

				// Angles are negated for edges that run from the other node. Offsets are then
				// taken relative to the first edge's source, whichever way each edge points.
				if (etmp.getSource() == source) {
					etmp.setCurveOut(ofs, 0.4);
					etmp.setCurveIn(-ofs, 0.4);
				} else {
					etmp.setCurveOut(-ofs, 0.4);
					etmp.setCurveIn(ofs, 0.4);
				}
			}
		}
	}

	/**
	 * Methods layouts edges of a group.
	 * 
	 * There are two cases: - Normal edges are treated according to {@link #edgeMethod}. - Self loops are always set to an optimal path via
	 * {@link LayouterUtils}.
	 * 
	 * @param group
	 *            The group to be layouted.
	 */
	private void layoutEdges(VxGroup group) {
		// The placed group starts with the group's nodes only. In OPTIMAL_CURVE each routed edge
		// is added to it, so later edges avoid earlier ones and the order of group.getEdges()
		// affects the result.
		final VxGraph graph = group.getGraph();
		final VxGroup placed = graph.createGroup(group.getNodes());

		switch (edgeMethod) {
		case OPTIMAL_CURVE:
			for (VxEdge edge : group.getEdges()) {
				if (!edge.isLoop()) {
					LayouterUtils.setToOptimalPath(getGraphDrawer(), edge, placed);
					placed.add(edge);
				}
			}
			break;

		case PARALLEL_CURVE:
			// Only pairs of group nodes are visited. Edges from a group node to a node outside the
			// group are not laid out here. Edges between two group nodes are laid out even if the
			// group's edge set does not hold them.
			final List<VxExplicitNode> nodes = new ArrayList<VxExplicitNode>(group.getNodes());

			// Visit every unordered pair of nodes once
			final int size = nodes.size();

			for (int i = 0; i < size - 1; i++) {
				final VxNode iNode = nodes.get(i);

				for (int j = i + 1; j < size; j++) {
					final VxNode jNode = nodes.get(j);

					// Both directions go into one list, so edges (a, b) and (b, a) share a single
					// fan.
					final List<VxEdge> edges = new LinkedList<VxEdge>(graph.getEdges(iNode, jNode));
					edges.addAll(graph.getEdges(jNode, iNode));

					layoutParallelEdges(edges);
				}
			}
			break;

		case STRAIGHT_ONLY:
			for (VxEdge edge : group.getEdges()) {
				if (edge.isLoop()) {
					continue;
				}

				edge.setCurveIn(0, 0.4);
				edge.setCurveOut(0, 0.4);
			}
			break;
		}

		// All loops are layouted automatically
		for (VxEdge edge : group.getEdges()) {
			if (edge.isLoop()) {
				LayouterUtils.setToOptimalPath(getGraphDrawer(), edge, placed);
				placed.add(edge);
			}
		}
	}

	/**
	 * Layouts a group of nodes and edges as indicated by the {@link #edgeMethod}.
	 * 
	 * There are two steps: - Call of {@link #layoutNodes(VxGroup,boolean)} to give the nodes new positions. - Call of
	 * {@link #layoutEdges(VxGroup)} to layout the edges using the edge layouting method specified in {@link #edgeMethod}.
	 * 
	 * @param group
	 *            The group to be layouted.
	 * @param useOthers
	 *            Whether or not the layouting takes nodes/ edges not in group into account.
	 */
	@Override
	public void layoutGroup(VxGroup group, boolean useOthers) {
		final VxGraph graph = group.getGraph();

		// Always modify
		graph.startModification();

		try {
			// Node layouting
			layoutNodes(group, useOthers);

			// Edge layouting
			layoutEdges(group);

		} finally {
			// Runs in finally, so the modification is ended even if layouting throws.
			graph.endModification();
		}
	}

	/**
	 * Set the edge layouting method.
	 * 
	 * @param method The new edge layouting method.
	 * 
	 * @see EdgeMethod
	 */
	public void setEdgeLayoutMethod(EdgeMethod method) {
		// Null is stored as given. layoutEdges then throws a NullPointerException at its switch on
		// the method.
		this.edgeMethod = method;
	}

	/**
	 * Get currently selected edge layouting method.
	 * 
	 * @return The current edge layouting method.
	 * 
	 * @see EdgeMethod
	 */
	public EdgeMethod getEdgeLayoutMethod() {
		return edgeMethod;
	}
}
