package de.lorronix.inf.ti.graphterm.algo;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.GraphFactory;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.util.Partition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches for a match bound. Edge labels are lifted to "name#height". Each iteration adds every
 * missing right-hand side one height above the lowest matched edge. The system counts as
 * terminating once an iteration adds nothing within searchLimit iterations.
 */
public class MatchBoundAlgorithm extends TracingAlgorithm {
	private static Set<Capability> caps =
			Collections.unmodifiableSet(EnumSet.of(Capability.TERMINATION_CHECKING,
					Capability.UNIFORM, Capability.TYPEGRAPH));
	private Graph initialTypeGraph = null;
	private int searchLimit;
	private List<GraphSimplification> simplifications;
	private Map<Label, List<Label>> liftedLabels;
	private Map<Label, Label> projLabels;

	/**
	 * 
	 * @param searchLimit
	 *            Maximum number of iterations for which the algorithm will search for a solution.
	 */
	public MatchBoundAlgorithm(TransformationSystem system, int searchLimit,
			List<GraphSimplification> simplifications, boolean forTracing)
	{
		this(system, searchLimit, simplifications,
				String.format("CreationLimitFinder(%d)", searchLimit), forTracing);
	}

	public MatchBoundAlgorithm(TransformationSystem system, int searchLimit,
			List<GraphSimplification> simplifications, String name, boolean forTracing)
	{
		super(system, name, forTracing);
		this.searchLimit = searchLimit;
		// The list is copied, so later changes to the caller's list do not affect this instance.
		this.simplifications = new ArrayList<>(simplifications);
	}

	@Override
	public void setInitialGraph(Graph initial, boolean isTypeGraph) {
		// isTypeGraph is ignored because the initial graph is always treated as a type graph.
		initialTypeGraph = initial;
	}

	@Override
	public Graph getInitialGraph() {
		return initialTypeGraph;
	}

	@Override
	public boolean initialGraphIsTypeGraph() {
		return true;
	}

	@Override
	public Set<Capability> getCapabilities() {
		return caps;
	}

	@Override
	public Solution findSolution() throws InterruptedException {
		// A left-hand side without edges has no height to raise, so no match bound exists for a
		// rule that creates edges from it.
		for (Rule rule : getSystem().getRules())
			if (rule.getLeft().getEdges().isEmpty() && !rule.getRight().getEdges().isEmpty())
				return null;
		// Without an initial graph, the flower graph over the system's signature is used.
		if (initialTypeGraph == null)
			initialTypeGraph = GraphFactory.createFlowerGraph(getSystem().getSignature());
		// All edges of the starting graph get height 0. Null maps let lift allocate throwaway
		// correspondences.
		Graph graph = lift(initialTypeGraph, 0, null, null);
		traceStep("Starting graph:", graph);
		for (int i = 1; i <= searchLimit; ++i) {
			if (Thread.interrupted())
				throw new InterruptedException();
			setAction(String.format("Iteration %d", i));
			// The fraction stays below 1, e.g. limit 4 at iteration 4 gives 0.8.
			setProgress((float) i / (searchLimit + 1));
			boolean ext = extendGraph(graph);
			traceStep("After extension:", graph);
			// Fixpoint: every rule match is already covered, so the current graph is returned as
			// the automaton.
			if (!ext) {
				discardCache();
				return new MatchBoundSolution(getSystem(), graph, this);
			}
			// Simplify graph.
			if (i < searchLimit) {
				// Simplifications are skipped in the last iteration because no extension follows
				// them. The |= runs every simplification even after an earlier one changed the
				// graph.
				boolean changed = false;
				for (GraphSimplification simp : simplifications)
					changed |= simp.simplifyGraph(graph);
				if (changed)
					traceStep("After simplifications:", graph);
			}
		}
		discardCache();
		// The limit was reached without a fixpoint, so no solution is returned.
		return null;
	}

	/**
	 * For every match of a rule's left-hand side in the projection of the given graph that cannot
	 * be extended to the lifted right-hand side, adds the missing nodes and edges. The added edges
	 * are lifted to one more than the lowest height of the matched edges.
	 * 
	 * @return <code>true</code> if a rule was applied.
	 */
	private boolean extendGraph(Graph graph) throws InterruptedException {
		// Project:
		BiMap<Node, Node> graphNodes = HashBiMap.create();
		BiMap<Edge, Edge> graphEdges = HashBiMap.create();
		// proj is a snapshot, so edges added below are not matched until the next call. graphEdges
		// only knows edges present at projection time.
		Graph proj = project(graph, graphNodes, graphEdges);
		boolean extended = false;
		for (Rule rule : getSystem().getRules()) {
			for (Morphism match : Morphism.getMatches(rule.getLeft(), proj)) {
				// Determine the lowest height of the matched edges:
				int minHeight = Integer.MAX_VALUE;
				for (Edge projEdge : match.getEdgeMap().values()) {
					if (Thread.interrupted())
						throw new InterruptedException();
					// Find the original edge:
					Edge redexEdge = graphEdges.inverse().get(projEdge);
					// The height is the suffix after the first '#', e.g. "a#3" gives 3. A missing
					// '#' or an unparsable suffix counts as height 0.
					String name = redexEdge.getLabel().getName();
					int hashPos = name.indexOf('#');
					if (hashPos >= 0) {
						try {
							int height = Integer.parseInt(name.substring(hashPos + 1));
							if (height < minHeight)
								minHeight = height;
						} catch (NumberFormatException e) {
							minHeight = 0;
						}
					} else
						minHeight = 0;
					// Height 0 cannot be undercut, stop analysis:
					if (minHeight == 0)
						break;
				}
				// Create RHS with lifted labels and compute the correspondence:
				BiMap<Node, Node> rhsNodes = HashBiMap.create();
				BiMap<Edge, Edge> rhsEdges = HashBiMap.create();
				// New edges go one above the lowest matched height, e.g. matched heights 2 and 5
				// give edges at height 3.
				Graph rhs = lift(rule.getRight(), minHeight + 1, rhsNodes, rhsEdges);
				Morphism corrInv = rule.getCorrespondence().getInverse();
				// Create base morphism:
				Map<Node, Node> nodeMap = new HashMap<>();
				// Iterate over nodes instead of over map entries for interruptibility:
				for (Node node : rhs.getNodes()) {
					if (Thread.interrupted())
						throw new InterruptedException();
					// Lifted rhs node → rule rhs node → lhs node → projected node → graph node.
					// Nodes the rule creates have no lhs preimage and stay unmapped.
					Node ruleNode = rhsNodes.inverse().get(node);
					Node leftNode = ruleNode == null ? null : corrInv.get(ruleNode);
					Node matchedNode = leftNode == null ? null : match.get(leftNode);
					Node tgt = matchedNode == null ? null : graphNodes.inverse().get(matchedNode);
					if (tgt != null)
						nodeMap.put(node, tgt);
				}
				Morphism base = Morphism.create(rhs, graph, nodeMap);
				// Nodes are only added if no morphism extending the fixed nodes exists. Without
				// this check every match would add edges again and no fixpoint could be reached.
				if (Morphism.getMatch(rhs, graph, base) == null) {
					// Morphism is not extendable, add nodes and edges:
					if (Thread.interrupted())
						throw new InterruptedException();
					// Unmapped rhs nodes get fresh nodes first, so every edge below finds its
					// attachment nodes in nodeMap.
					for (Node node : rhs.getNodes()) {
						Node tgt = nodeMap.get(node);
						if (tgt == null) {
							tgt = graph.addNode();
							nodeMap.put(node, tgt);
						}
					}
					// All rhs edges are added, so parallel duplicates can appear alongside
					// existing edges.
					for (Edge edge : rhs.getEdges()) {
						List<Node> atNodes = new ArrayList<>(edge.getNodes().size());
						for (Node n : edge.getNodes())
							atNodes.add(nodeMap.get(n));
						graph.addEdge(edge.getLabel(), atNodes);
					}
					extended = true;
				}
			}
		}
		return extended;
	}

	/**
	 * The returned simplification removes all but one of multiple edges with the same label
	 * attached to the same nodes. An example for multiple edges between node <b>A</b> and
	 * <b>B</b> with the same label <b>l</b> looks as follows:
	 * 
	 * <pre>
	 * A -l-> B
	 * A -l-> B
	 * </pre>
	 * 
	 * The simplification returns {@code true} if an edge was removed. It throws an
	 * {@code IllegalArgumentException} if the graph contains an edge whose owning graph is
	 * not that graph.
	 */
	public static GraphSimplification createParallelEdgesSimplification() {
		return new GraphSimplification() {
			@Override
			public boolean simplifyGraph(Graph graph) throws InterruptedException {
				// A copy is iterated because edges are only removed after the scan.
				List<Edge> edges = new ArrayList<>(graph.getEdges());
				for (Edge e : edges) {
					// All owners are checked before anything is removed, so a throw leaves the
					// graph unchanged.
					if (e.getGraph() != graph)
						throw new IllegalArgumentException();
				}
				Set<Edge> removedEdges = new HashSet<>();
				for (int i = 0; i < edges.size(); ++i) {
					Edge iEdge = edges.get(i);
					for (int j = i + 1; j < edges.size(); ++j) {
						if (Thread.interrupted())
							throw new InterruptedException();
						Edge jEdge = edges.get(j);
						// Node lists are compared in order. Of each group, the edge with the
						// lowest index is kept.
						if (iEdge.getLabel().equals(jEdge.getLabel())
								&& iEdge.getNodes().equals(jEdge.getNodes()))
							removedEdges.add(jEdge);
					}
				}
				if (removedEdges.isEmpty())
					return false;
				for (Edge rem : removedEdges)
					graph.removeEdge(rem);
				return true;
			}
		};
	}

	/**
	 * The returned simplification repeatedly removes everything outside the image of a
	 * non-isomorphic endomorphism, as long as one exists.
	 */
	public static GraphSimplification createMinimizationSimplication() {
		return new GraphSimplification() {
			@Override
			public boolean simplifyGraph(Graph graph) throws InterruptedException {
				boolean changed = false;
				Morphism m = getNonIsomorphicEndomorphism(graph);
				while (m != null) {
					if (Thread.interrupted())
						throw new InterruptedException();
					Set<Node> delNodes = new HashSet<Node>(graph.getNodes());
					delNodes.removeAll(m.getNodeMap().values());
					Set<Edge> delEdges = new HashSet<Edge>(graph.getEdges());
					delEdges.removeAll(m.getEdgeMap().values());
					// Edges go before nodes, so no edge remains attached to a removed node.
					for (Edge e : delEdges)
						graph.removeEdge(e);
					for (Node n : delNodes)
						graph.removeNode(n);
					m = getNonIsomorphicEndomorphism(graph);
					changed = true;
				}
				return changed;
			}
		};
	}

	public interface GraphSimplification {
		boolean simplifyGraph(Graph graph) throws InterruptedException;
	}

	/**
	 * Edges with the same full label and the same node at sourcePort have their targetPort nodes
	 * merged. One partition spans all labels, so merges combine transitively and are applied once
	 * at the end.
	 */
	private static class LabelFactoringSimplification implements GraphSimplification {
		private Set<Label> labels;
		private int sourcePort, targetPort;

		public LabelFactoringSimplification(Set<Label> labels,
				int sourcePort, int targetPort)
		{
			this.labels = labels;
			this.sourcePort = sourcePort;
			this.targetPort = targetPort;
		}

		@Override
		public boolean simplifyGraph(Graph graph) throws InterruptedException {
			Partition<Node> nodePartition = new Partition<Node>(graph.getNodes());
			boolean changed = false;
			for (Label label : labels) {
				ArrayList<Edge> edges = new ArrayList<>(graph.getEdges().size());
				// Collect edges with the same base label as the current label:
				for (Edge e : graph.getEdges()) {
					// Edges match by base label, so edges of any height with a label in the set
					// are collected.
					Label proj = createProjectedLabel(e.getLabel());
					if (label.equals(proj))
						edges.add(e);
				}
				edges.trimToSize();
				// For all pairs of edges with the same full label and the same source
				// node, mark their target nodes for merging:
				if (Thread.interrupted())
					throw new InterruptedException();
				// An empty edge list gives a bound of -1, so the loop does not run.
				for (int i = 0; i < edges.size() - 1; ++i) {
					Edge iEdge = edges.get(i);
					for (int j = i + 1; j < edges.size(); ++j) {
						Edge jEdge = edges.get(j);
						if (!iEdge.getLabel().equals(jEdge.getLabel()))
							continue;
						Node iSrc = iEdge.getNodes().get(sourcePort);
						Node iTgt = iEdge.getNodes().get(targetPort);
						Node jSrc = jEdge.getNodes().get(sourcePort);
						Node jTgt = jEdge.getNodes().get(targetPort);
						// Nodes are compared by identity.
						if (iSrc == jSrc)
							nodePartition.union(iTgt, jTgt);
					}
				}
				if (Thread.interrupted())
					throw new InterruptedException();
			}
			// Merge equivalent nodes:
			for (Set<Node> cl : nodePartition.getEquivalenceClasses()) {
				if (cl.size() > 1) {
					graph.mergeNodes(cl);
					changed = true;
				}
			}
			return changed;
		}
	}

	public static GraphSimplification createLabelFactoringSimplification(
			Collection<Label> labels, int sourcePort, int targetPort)
	{
		// Labels too short for either port are dropped, so get(port) stays in range. For example,
		// ports 0 and 1 keep arity 2 and drop arity 1.
		Set<Label> labelSet = new HashSet<>(labels);
		// Keep only labels that have both ports:
		Iterator<Label> it = labelSet.iterator();
		while (it.hasNext()) {
			Label label = it.next();
			if (sourcePort >= label.getArity() || targetPort >= label.getArity())
				it.remove();
		}
		return new LabelFactoringSimplification(labelSet, sourcePort, targetPort);
	}

	public static GraphSimplification createLoopSimplification(
			final GraphSimplification body)
	{
		// Repeats body until it reports no change. Returns true if any run, including the first,
		// changed the graph.
		return new GraphSimplification() {
			@Override
			public boolean simplifyGraph(Graph graph) throws InterruptedException {
				boolean ret = false;
				boolean changed = body.simplifyGraph(graph);
				while (changed) {
					if (Thread.interrupted())
						throw new InterruptedException();
					ret = true;
					changed = body.simplifyGraph(graph);
				}
				return ret;
			}
		};
	}

	private void discardCache() {
		// The label caches only live for one search. findSolution clears them on both exits.
		liftedLabels = null;
		projLabels = null;
	}

	private static Label createLiftedLabel(Label base, int height) {
		// For example, base "a" at height 2 gives "a#2" with the same arity.
		String name = String.format("%s#%d", base.getName(), height);
		return new Label(name, base.getArity());
	}

	private Label getLiftedLabel(Label base, int height) {
		if (liftedLabels == null)
			liftedLabels = new HashMap<>();
		List<Label> lifts = liftedLabels.get(base);
		if (lifts == null) {
			lifts = new ArrayList<>();
			liftedLabels.put(base, lifts);
		}
		// Pads with nulls so that index height exists.
		while (lifts.size() <= height)
			lifts.add(null);
		Label result = lifts.get(height);
		if (result == null) {
			// ProjLabel-Dictionary must be non-null if a new element is
			// added to liftedLabels:
			result = createLiftedLabel(base, height);
			lifts.set(height, result);
			if (projLabels == null)
				projLabels = new HashMap<>();
			projLabels.put(result, base);
		}
		return result;
	}

	/**
	 * The name is cut at the first '#'. Labels without '#' are returned unchanged.
	 */
	private static Label createProjectedLabel(Label label) {
		String name = label.getName();
		int hashPos = name.indexOf('#');
		if (hashPos >= 0) {
			name = name.substring(0, hashPos);
			return new Label(name, label.getArity());
		} else
			return label;
	}

	private Label getProjectedLabel(Label label) {
		if (projLabels == null)
			projLabels = new HashMap<>();
		Label result = projLabels.get(label);
		// Labels unknown to the cache are projected by name, creating a new instance each call.
		if (result == null)
			result = createProjectedLabel(label);
		return result;
	}

	private static Morphism getNonIsomorphicEndomorphism(Graph graph) {
		for (Morphism m : Morphism.getMatches(graph, graph))
			if (!m.isIsomorphism())
				return m;
		return null;
	}

	/**
	 * The maps are cleared and refilled with old→new correspondences. Attachment order is
	 * preserved.
	 */
	private Graph project(Graph graph, Map<Node, Node> nodeMap, Map<Edge, Edge> edgeMap) {
		nodeMap.clear();
		edgeMap.clear();
		Graph result = new Graph();
		for (Node node : graph.getNodes()) {
			Node newNode = result.addNode();
			nodeMap.put(node, newNode);
		}
		for (Edge edge : graph.getEdges()) {
			List<Node> atNodes = new ArrayList<>(edge.getNodes().size());
			for (Node n : edge.getNodes())
				atNodes.add(nodeMap.get(n));
			Label newLabel = getProjectedLabel(edge.getLabel());
			Edge newEdge = result.addEdge(newLabel, atNodes);
			edgeMap.put(edge, newEdge);
		}
		return result;
	}

	private Graph lift(Graph graph, int height, Map<Node, Node> nodeMap,
			Map<Edge, Edge> edgeMap)
	{
		// Null maps are allowed when the caller does not need the correspondence.
		if (nodeMap == null)
			nodeMap = new HashMap<>();
		else
			nodeMap.clear();
		if (edgeMap == null)
			edgeMap = new HashMap<>();
		else
			edgeMap.clear();
		Graph result = new Graph();
		for (Node node : graph.getNodes()) {
			Node newNode = result.addNode();
			nodeMap.put(node, newNode);
		}
		for (Edge edge : graph.getEdges()) {
			List<Node> atNodes = new ArrayList<>(edge.getNodes().size());
			for (Node n : edge.getNodes())
				atNodes.add(nodeMap.get(n));
			Label newLabel = getLiftedLabel(edge.getLabel(), height);
			Edge newEdge = result.addEdge(newLabel, atNodes);
			edgeMap.put(edge, newEdge);
		}
		return result;
	}
}
