package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.graph.util.IsomorphismHashSet;
import de.lorronix.inf.ti.graph.util.IsomorphismSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This algorithm tries to find a non-terminating trace.
 */
public class CycleAlgorithm extends Algorithm {
	
	/** The capabilities of the algorithm. */
	private static Set<Capability> caps = Collections.unmodifiableSet(
		EnumSet.of(Capability.NON_TERMINATION_CHECKING,
		           Capability.UNIFORM,
		           Capability.INITIAL_GRAPH));
	
	/**
	 * Node of the breadth-first search tree. lastNode is the parent and transition leads from the
	 * parent's graph to graph; the root has depth 0 and neither.
	 */
	private static class GraphNode {
		
		Graph graph;
		GraphNode lastNode;
		Transition transition;
		int depth;

		GraphNode(Graph graph, int depth, GraphNode lastNode, Transition transition) {
			this.graph = graph;
			this.lastNode = lastNode;
			this.transition = transition;
			this.depth = depth;
		}

		GraphNode(Graph graph) {
			this(graph, 0, null, null);
		}
	}

	private Graph initialGraph;
	private int initialSize;

	private int maxDepth;

	private IsomorphismSet reachables;
	private Deque<GraphNode> queue;
	private int currentLength = 0;



	/**
	 * Instantiates a new cycle algorithm for the given transformation system.
	 * The second parameter indicates the size for the initial graph, i.e. the number
	 * of nodes in this initial graph. If it is negative, the initial graph of the
	 * system is used.
	 * 
	 * @param gts  the system
	 * @param initialSize  the size of the initial graph, or a negative number to
	 *                     use the system's initial graph
	 * @param depth the maximal depth to search
	 */
	public CycleAlgorithm(TransformationSystem gts, int initialSize, int depth) {
		this(gts, initialSize, depth,
		     String.format("CycleAlgorithm(%d,%d)", initialSize, depth));
	}

	/**
	 * Instantiates a new cycle algorithm for the given transformation system.
	 * The second parameter indicates the size for the initial graph, i.e. the number
	 * of nodes in this initial graph. If it is negative, the initial graph of the
	 * system is used.
	 * 
	 * @param gts  the system
	 * @param initialSize  the size of the initial graph, or a negative number
	 *                     to use the system's initial graph
	 * @param depth  the maximal depth to search
	 * @param name   the name of the algorithm
	 * 
	 * @see Algorithm#Algorithm(TransformationSystem, String)
	 */
	public CycleAlgorithm(TransformationSystem gts, int initialSize, int depth, String name) {
		super(gts, name);
		this.initialSize = initialSize;
		maxDepth = depth;
	}

	
	/**
	 * Returns the initial graph that is used by this algorithm.
	 * 
	 * @return the initial graph
	 */
	@Override
	public Graph getInitialGraph() {
		return initialGraph;
	}
	
	@Override
	public void setInitialGraph(Graph initial, boolean isTypeGraph) {
		// isTypeGraph is ignored; the graph is always used as the initial graph.
		initialGraph = initial;
	}

	

	@Override
	public Set<Capability> getCapabilities() {
		return caps;
	}



	/*
	 * Extends a given <code>node</code> by adding new reachable graphs to the
	 * queue. From the initial node only the first transition is followed.
	 * The method returns <code>true</code> if a cyclic trace was found.
	 */
	private boolean extendNode(GraphNode node) throws InterruptedException {

		// report search progress
		if (node.depth > currentLength) {
			currentLength = node.depth;
			// Reported when the first node of a deeper level is reached. For example, reaching
			// depth 3 with maxDepth 10 reports 0.2.
			setProgress((float)(currentLength - 1) / maxDepth);
		}

		// initial graph reachable
		if (node.lastNode != null && Morphism.getMatch(initialGraph, node.graph, true) != null)
			return true;

		// The match check above skips the root, whose graph is the initial graph itself. A match
		// into any later graph means the initial graph reappears, which closes a cycle.
		if (node.depth < maxDepth) {
			for (Transition t : getSystem().getTransitions(node.graph)) {
				// Thread.interrupted() clears the flag; the exception leads call() to a no-answer
				// result.
				if (Thread.interrupted())
					throw new InterruptedException();
				Graph tgt = t.getTarget();
				// Isomorphic graphs are queued only once, and a graph reached again at greater
				// depth is not expanded again. The root is not in the set.
				if (! reachables.contains(tgt)) {
					GraphNode newNode = new GraphNode(tgt, node.depth + 1, node, t);
					reachables.add(tgt);
					queue.offer(newNode);
				}
				// From the root only the first transition is followed. If the root has none,
				// nothing is queued and the search ends without a cycle.
				if (node.depth == 0)
					return false;
			}
		}
		
		return false;
	}



	/*
	 * Computes a mapping of labels to the number of parallel edges for that
	 * label in a graph.
	 */
	private static Map<Label, Integer> parallelEdgesPerLabel(Graph graph) {
		// For example, three edges labelled A on (n1,n2) and one on (n2,n1) give counts 3, 2, 1
		// and 1, so A maps to 3. Only edges after e1 are counted, but the first edge of each group
		// sees the whole group, so the maximum is right.
		Map<Label, Integer> result = new HashMap<>();
		List<Edge> edges = new ArrayList<>(graph.getEdges());
		for (int i = 0; i < edges.size(); ++i) {
			Edge e1 = edges.get(i);
			int par = 1;  // one edge is always parallel to itself
			for (int j = i + 1; j < edges.size(); ++j) {
				Edge e2 = edges.get(j);
				if (e1.getLabel().equals(e2.getLabel()) && e1.getNodes().equals(e2.getNodes()))
					par++;
			}
			Integer old = result.get(e1.getLabel());
			if (old == null || par > old)
				result.put(e1.getLabel(), par);
		}
		return result;
	}

	/*
	 * Set m1 to be maximal per key.
	 */
	private static <T> void setToMax(Map<T, Integer> m1, Map<T, Integer> m2) {
		for (Map.Entry<T, Integer> entry : m2.entrySet()) {
			T key = entry.getKey();
			Integer v2 = entry.getValue();
			// Keys with null values in m2 leave m1 unchanged.
			if (v2 == null)
				continue;
			Integer v1 = m1.get(key);
			if (v1 == null || v2 > v1)
				m1.put(key, v2);
		}
	}

	/**
	 * Advances an array of <code>digits</code>.
	 * 
	 * @param digits  the array to advance
	 * @param max     the maximal number (not reached)
	 * 
	 * @return <code>false</code> if array was changed, or <code>true</code> if
	 *         array has overflown
	 */
	public static boolean next(int[] digits, int max) {
		// Little-endian counter in base max, with digit 0 lowest. With max 3, {2,0} becomes {0,1}
		// and returns false, while {2,2} wraps to {0,0} and returns true. An empty array, or max
		// of 1 or less, returns true at once.
		for (int i = 0; i < digits.length; ++i) {
			if (digits[i] < max - 1) {
				digits[i]++;
				return false;
			}
			digits[i] = 0;
		}
		return true;
	}
	
	

	/*
	 * Creates an initial graph.
	 */
	private Graph createInitialGraph() {
		// compute the maximum number of parallel edges for each label that occurs in the system
		Map<Label, Integer> maxPar = new HashMap<>();
		// Only labels occurring in some left-hand side get edges. Each gets as many parallel
		// copies as the largest parallel group of that label in any left-hand side.
		for (Rule rule : getSystem().getRules()) {
			Map<Label, Integer> par = parallelEdgesPerLabel(rule.getLeft());
			if (maxPar == null) {
				maxPar = par;
			}
			else {
				setToMax(maxPar, par);
			}
		}

		// sort labels by arity
		List<List<Label>> arList = new ArrayList<>();
		for (Label label : maxPar.keySet()) {
			int ar = label.getArity();
			// arList is indexed by arity; arities without labels stay null.
			while (ar >= arList.size())
				arList.add(null);
			List<Label> list = arList.get(ar);
			if (list == null) {
				list = new ArrayList<>();
				arList.set(ar, list);
			}
			list.add(label);
		}

		// create graph
		Graph graph = new Graph();
		for (int i = 0; i < initialSize; ++i) {
			graph.addNode();
		}
		List<Node> nodes = new ArrayList<>(graph.getNodes());
		for (int ar = 0; ar < arList.size(); ++ar) {
			List<Label> labels = arList.get(ar);
			if (labels != null) {
				// Node labels are a special case since there are no sequences.
				if (ar == 0) {
					// Labels of arity 0 attach to no node, so only their parallel copies are
					// added.
					for (Label label : labels) {
						int par = maxPar.get(label);
						for (int i = 0; i < par; ++i) {
							graph.addEdge(label);
						}
					}
					continue;
				}

				// Enumerates every sequence of ar nodes, repetitions included, starting from all
				// zeros. For example, 2 nodes and a binary label with one parallel copy give 4
				// edges.
				int[] cur = new int[ar];
				do {
					List<Node> atts = new ArrayList<>(ar);
					for (int i = 0; i < ar; ++i) {
						atts.add(nodes.get(cur[i]));
					}
					for (Label label : labels) {
						int par = maxPar.get(label);
						for (int i = 0; i < par; ++i) {
							graph.addEdge(label, atts);
						}
					}
				}
				while (! next(cur, nodes.size()));
			}
		}
		
		return graph;
	}


	/**
	 * Minimizes a given cycle by removing the context that is not used
	 * by any of its matches.
	 * 
	 * @param cycle the cycle to be minimized
	 * 
	 * @return the minimized cycle
	 */
	private static List<Transition> removeContext(LinkedList<Transition> cycle) {
		// Backward pass: pulling the needed items back along each transition and adding the items
		// its match uses gives, in the first graph, everything some later step relies on.
		assert ! cycle.isEmpty();

		// initialization
		Graph initialGraph = cycle.getFirst().getSource();
		Collection<Node> usedNodes = Collections.emptyList();
		Collection<Edge> usedEdges = Collections.emptyList();
		
		/*
		 * Select minimal context, right to left. Going backwards through the
		 * cycle, the items needed later are pulled back along each transition
		 * and the items of the current match are added.
		 */
		Iterator<Transition> it = cycle.descendingIterator();
		while (it.hasNext()) {
			Transition t = it.next();
			usedNodes = t.getMorphism().getPreimageOfNodes(usedNodes);
			usedNodes.addAll(t.getMatch().getNodeMap().values());
			usedEdges = t.getMorphism().getPreimageOfEdges(usedEdges);
			usedEdges.addAll(t.getMatch().getEdgeMap().values());
		}

		// traversal
		List<Transition> result = new LinkedList<>();
		// Forward pass: each graph is restricted to the items carried over plus those the step
		// creates, and each transition is rebuilt between the restricted graphs.
		Morphism current = initialGraph.getInclusion(usedNodes, usedEdges);
		Morphism invCurrent = current.getInverse();
		for (Transition trans : cycle) {
			// adjust items of new graph
			// nodes
			Collection<Node> newUsedNodes = new HashSet<>();
			for (Node node : usedNodes) {
				Node image = trans.getMorphism().get(node);
				if (image != null)
					newUsedNodes.add(image);
			}
			usedNodes = newUsedNodes;
			// edges
			Collection<Edge> newUsedEdges = new HashSet<>();
			for (Edge edge : usedEdges) {
				Edge image = trans.getMorphism().get(edge);
				if (image != null)
					newUsedEdges.add(image);
			}
			usedEdges = newUsedEdges;

			// compute new items to keep
			// nodes
			Collection<Node> nodes = new LinkedList<Node>(trans.getTarget().getNodes());
			// Target items outside the morphism's image are created by this step and are always
			// kept.
			nodes.removeAll(trans.getMorphism().getNodeMap().values());
			usedNodes.addAll(nodes);
			// edges
			Collection<Edge> edges = new LinkedList<Edge>(trans.getTarget().getEdges());
			edges.removeAll(trans.getMorphism().getEdgeMap().values());
			usedEdges.addAll(edges);

			// traverse
			Morphism next = trans.getTarget().getInclusion(usedNodes, usedEdges);
			// Composing current, the step and invNext restricts the transition to the kept items.
			// The match is moved into the restricted source via invCurrent.
			Morphism invNext = next.getInverse();

			// create new transition
			Morphism sub = Morphism.createComposition(current, trans.getMorphism(), invNext);
			Morphism match = trans.getMatch();
			assert match != null;
			Morphism subMatch = Morphism.createComposition(match, invCurrent);
			result.add(new Transition(sub, subMatch, trans.getRule()));

			// move on
			current = next;
			invCurrent = invNext;
		}
		
		return result;
	}

	
	/**
	 * A negative initialSize always takes the system's initial graph, replacing one set via
	 * setInitialGraph. Otherwise a set graph is kept and one is generated only if none is set.
	 * Without a system initial graph, the NullPointerException surfaces from call().
	 */
	private List<Transition> findCycle() throws InterruptedException {
		// Create the initial graph if necessary
		if (initialSize < 0) {
			initialGraph = getSystem().getInitialGraph();
			if (initialGraph == null)
				throw new NullPointerException("No initial graph.");
		}
		else if (initialGraph == null) {
			setAction("Creating initial graph.");
			initialGraph = createInitialGraph();
		}
		
		reachables = new IsomorphismHashSet();
		queue = new LinkedList<>();
		
		setAction("Searching cycle.");
		
		// Create initial node
		GraphNode initialNode = new GraphNode(initialGraph);
		queue.offer(initialNode);

		boolean success;
		GraphNode next;

		// Polling from the head and offering at the tail makes the search breadth-first, so a
		// cycle is found at the smallest depth reached.
		do {
			next = queue.poll();
			success = extendNode(next);
			if (Thread.interrupted())
				throw new InterruptedException();
		}
		while (! success && ! queue.isEmpty());
		
		// If a cycle was found...
		if (success) {
			setAction("Minimizing cycle.");
			
			// ... create transition from initial node to this node
			LinkedList<Transition> cycle = new LinkedList<>();
			GraphNode last = next;
			// Following lastNode back to the root yields the transitions in execution order.
			while (last != initialNode) {
				cycle.addFirst(last.transition);
				last = last.lastNode;
			}
			
			// ... minimize this cycle
			List<Transition> noContext = removeContext(cycle);
			
			// select smallest non-terminating prefix
			Graph fst = noContext.get(0).getSource();
			// Returns the shortest prefix whose target again contains the first, minimized graph.
			// subList is a view of noContext.
			int i = 0;
			for (Transition t : noContext) {
				i++;
				Morphism morph = Morphism.getMatch(fst, t.getTarget(), true);
				if (morph != null) {
					return noContext.subList(0, i);
				}
			}
			
			// should never occur...
			assert false;
			return noContext;
		}
		
		return null;
	}
	
	
	
	/**
	 * Every step of the trace must satisfy the dangling edge condition; otherwise no cycle is
	 * reported.
	 */
	private static boolean checkDPO(List<Transition> trace) throws InterruptedException {
		for (Transition t : trace) {
			if (Thread.interrupted())
				throw new InterruptedException();
			Rule rule = t.getRule();
			assert rule != null;
			Morphism match = t.getMatch();
			assert match != null;
			if (! rule.satisfiesDanglingEdgeCondition(match))
				return false;
		}
		
		return true;
	}
	

	
	@Override
	public Solution findSolution() throws InterruptedException {
		// A cycle failing the dangling edge check yields null, which call() reports as a no-answer
		// result.
		List<Transition> cycle = findCycle();
		if (cycle == null || ! checkDPO(cycle))
			return null;
		return new CycleSolution(getSystem(), cycle, this);
	}
	
}
