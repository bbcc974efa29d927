package de.lorronix.inf.ti.graph;

import com.google.common.base.Function;
import com.google.common.collect.ForwardingList;

import de.lorronix.inf.ti.util.Functions2;
import de.lorronix.inf.ti.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * An {@link InterfaceGraph} extends the standard graph with left and right interface, 
 * which specify nodes of the graph.
 */
public final class InterfaceGraph extends Graph {
	/**
	 * The inner interface, i.e., a list of the nodes in the left interface graph.
	 * The position in the list corresponds to the position on the link.
	 */
	private List<Node> inIf;
	
	/**
	 * Interfaces are modifiable views of a list. Only nodes contained in the
	 * graph can be added to an interface.
	 */
	public class Interface extends ForwardingList<Node> {
		/**
		 * List of interface nodes.
		 */
		private List<Node> delegate;
		
		public Interface(List<Node> delegate) {
			this.delegate = delegate;
		}

		@Override
		@SideEffectFree
		protected List<Node> delegate() {
			return delegate;
		}

		@Override
		public boolean add(Node el) {
			// Both the inner and the outer interface view accept only nodes of this graph. The
			// check is a linear scan per added node.
			if(!nodes.contains(el)) throw new IllegalArgumentException();
			return delegate.add(el);
		}

		@Override
		public void add(int index, Node el) {
			if(!nodes.contains(el)) throw new IllegalArgumentException();
			delegate.add(index, el);
		}

		@Override
		public boolean addAll(Collection<? extends Node> col) {
			for(Node n: col)
				if(!nodes.contains(n)) throw new IllegalArgumentException();
			return delegate.addAll(col);
		}

		@Override
		public boolean addAll(int index, Collection<? extends Node> col) {
			for(Node n: col)
				if(!nodes.contains(n)) throw new IllegalArgumentException();
			return delegate.addAll(index, col);
		}

		@Override
		public void clear() {
			delegate.clear();
		}

		@Override
		public Node remove(int index) {
			return delegate.remove(index);
		}

		@Override
		public boolean removeAll(Collection<?> col) {
			return delegate.removeAll(col);
		}

		@Override
		public boolean retainAll(Collection<?> col) {
			return delegate.retainAll(col);
		}

		@Override
		public Node set(int index, Node el) {
			return delegate.set(index, el);
		}

		//force using forwarded implementation
		@Override public Iterator<Node> iterator() { return standardIterator(); }
		@Override public ListIterator<Node> listIterator() { return standardListIterator(); };
		@Override public ListIterator<Node> listIterator(int start) { return standardListIterator(start); }
		@Override public List<Node> subList(int fromIndex, int toIndex) { return standardSubList(fromIndex, toIndex); }
		
		/**
		 * Nodes are compared by identity. Empty and one-element interfaces count as injective.
		 * Cost is quadratic in the interface size.
		 */
		@Pure
		public boolean isInjective() {
			for(int i = 0; i < size(); i++)
				for(int j = i + 1; j < size(); j++)
					if(get(i) == get(j))
						return false;
			return true;
		}
		
		@SideEffectFree
		public Morphism asMorphism(Graph domain) {
			// Domain node i, in the iteration order of getNodes, is mapped to interface position
			// i. A repeated interface node therefore yields a non-injective morphism.
			ArrayList<Node> nodes = new ArrayList<>(domain.getNodes());
			if(nodes.size() != size()) 
				throw new IllegalArgumentException("Number of nodes in domain must be equal to interface size.");
			if(!domain.isDiscrete())
				throw new IllegalArgumentException("Domain must a discrete graph.");
			
			Map<Node, Node> nodeMap = new HashMap<>(nodes.size());
			for(int i = 0; i < size(); i++) {
				nodeMap.put(nodes.get(i), delegate.get(i));
			}
			
			return Morphism.create(domain, InterfaceGraph.this, nodeMap);
		}
		
		@SideEffectFree
		public Morphism asMorphism() {
			// The domain is a fresh discrete graph with one node per position, e.g. three nodes
			// for an interface of size 3.
			Graph domain = GraphFactory.createDiscreteGraph(size());
			return asMorphism(domain);
		}
	}
	
	/**
	 * This view is created lazily and shares the inIf list, so writes through it change this
	 * graph.
	 */
	private Interface publicInIf = null;
	
	/**
	 * The outer interface, i.e., a list of the nodes in the right interface graph.
	 * The position in the list corresponds to the position on the link.
	 */
	private List<Node> outIf;

	private Interface publicOutIf = null;
	
	/**
	 * Creates a new empty interface graph.
	 */
	@SideEffectFree
	public InterfaceGraph() {
		inIf = new ArrayList<>();
		outIf = new ArrayList<>();
	}

	/**
	 * Creates a copy of the original graph.
	 * 
	 * @param orig the graph to copy
	 */
	@SideEffectFree
	public InterfaceGraph(Graph orig) {
		//creates a deep copy of the original graph
		Map<Node, Node> nodeMap = new HashMap<>();
		for(Node node: orig.getNodes()) {
			// Nodes are copied first, keeping their ids, so that edge endpoints can be looked up
			// in nodeMap below.
			Node newNode = addNode(node.getId());
			nodeMap.put(node, newNode);
		}

		for(Edge edge: orig.getEdges()) {
			List<Node> ans = new ArrayList<>();
			for(Node n: edge.getNodes()) {
				assert n.getGraph() == orig;
				ans.add(nodeMap.get(n));
			}

			addEdge(edge.getLabel(), ans);
		}

		// If orig is not an InterfaceGraph, both interfaces stay empty.
		inIf = new ArrayList<>();
		outIf = new ArrayList<>();

		//set the inner and outer interfaces, if origininal graph is also an
		//interface graph
		if(orig instanceof InterfaceGraph) {
			InterfaceGraph o = (InterfaceGraph)orig;

			for(Node n: o.inIf)
				inIf.add(nodeMap.get(n));

			for(Node n: o.outIf)
				outIf.add(nodeMap.get(n));
		}
		
		setAttribute(orig.getAttribute());
		setName(orig.getName());
	}

	@Pure
	public Interface getInnerInterface() {
		// Every call returns the same view instance, backed by inIf.
		if(publicInIf == null)
			publicInIf = new Interface(inIf);
		return publicInIf;
	}
	
	@Pure
	public Interface getLeftInterface() {
		return getInnerInterface();
	}

	/**
	 * Returns the right interface of this graph.
	 * 
	 * @return A list of nodes which constitutes the right interface
	 */
	@Pure
	public Interface getOuterInterface() {
		if(publicOutIf == null)
			publicOutIf = new Interface(outIf);
		return publicOutIf;
	}
	
	@Pure
	public Interface getRightInterface() {
		return getOuterInterface();
	}
	
	@Override
	protected void mergeNodes(Collection<Node> nodes, Node target) {
		super.mergeNodes(nodes, target);
		
		Function<Node, Node> rename = Functions2.newRenameFunction(nodes, target);
		// After the merge, interface entries that named a merged node are renamed to target.
		// Positions and repetitions are kept.
		Utils.map(inIf, rename);
		Utils.map(outIf, rename);
	}

	/**
	 * Composes this graph (w) with another (w') to (w·w'). The outer interface of
	 * this graph (w), where <code>w: g → h</code>, must be compatible with the
	 * inner interface of the graph w'. Each node appearing in both interfaces will
	 * be merged at the position in the Interface.
	 * 
	 * @param other the graph w', with <code>w': h → k</code>
	 */
	public void compose(InterfaceGraph other) {
		List<Node> ifOut = this.outIf;
		List<Node> ifIn = other.inIf;
		
		// Only the sizes are checked. The nodes at equal positions are identified.
		if(ifOut.size() != ifIn.size()) {
			throw new IllegalArgumentException("Graph is not composable to this graph.");
		}
		
		Map<Node, Node> nodeMap = new HashMap<>();
		for(Node n: other.nodes) {
			// indexOf yields the first position only. If other.inIf repeats a node, the nodes at
			// its later positions are merged below.
			int nIdx = other.inIf.indexOf(n);
			if(nIdx >= 0) 		//n has an index in inner interface,
				nodeMap.put(n, outIf.get(nIdx)); // newN = outIf[nIdx]
			else {
				// Nodes outside other's inner interface become fresh nodes of this graph.
				Node newN = addNode();  //create new hidden node
				nodeMap.put(n, newN);
			}
		}

		//add all edges from other
		for(Edge e: other.edges) {
			Label label = e.getLabel();
			List<Node> ns = new ArrayList<>(e.getNodes());
			Utils.map(ns, nodeMap);
			addEdge(label, ns);
		}
		
		//adjust outIf to other.outIf
		Node[] oldOutIf = outIf.toArray(new Node[0]);
		outIf.clear();
		outIf.addAll(other.outIf);
		Utils.map(outIf, nodeMap);

		//merge nodes of the old outIf whose positions hold the same node in other.inIf
		List<Node> oIn = new ArrayList<>(other.inIf);
		// If other.inIf = [x, y, x], then oldOutIf[0] and oldOutIf[2] are merged. Since mergeSet
		// is a set, positions that already hold the same node cause no merge.
		for(int i = 0; i < oIn.size(); i++) {
			Node ni = oIn.get(i);
			if(ni != null) {
				Set<Node> mergeSet = new HashSet<>();
				mergeSet.add(oldOutIf[i]);

				for(int j = i; j < oIn.size(); j++) {
					Node nj = oIn.get(j);
					if(ni == nj) {
						mergeSet.add(oldOutIf[j]);
					}
				}

				if(mergeSet.size() > 1)
					mergeNodes(mergeSet);
			}
		}
	}

	/**
	 * Returns the decompositions of this graph by op. For being able to decompose
	 * a graph (w·op), where <code>w·op: a &rarr; c</code>, a graph <code>w: b &rarr; c</code>
	 * must exists. All such decompositions found are returned; if no decomposition
	 * exists, the result is empty.
	 * 
	 * @param op graph with inner interface <code>a</code>, outer interface <code>c</code> (this graph)
	 * @return the decomposed graphs <code>w</code> of (w · op (this)), empty
	 * 	if no decomposion exists 
	 */
	public Iterable<InterfaceGraph> getDecompositions(InterfaceGraph op) {
		Set<InterfaceGraph> result = new HashSet<>();
		
		// Inner interfaces of different sizes cannot be matched position by position, so the
		// result is empty.
		if(op.inIf.size() != inIf.size()) return result;
		
		DecompositionGenerator gen = new DecompositionGenerator(op, this, result);
		gen.run();
		
		return result;
	}

	@Override
	@Pure
	public String toString(String indent) {
		return String.format(
				"%1$sgraph {\n"
						+ "%1$s  nodes: %2$s\n"
						+ "%1$s  edges:\n"
						+ "%1$s    %3$s\n"
						+ "%1$s  inIf: %4$s\n"
						+ "%1$s  outIf: %5$s\n"
						+ "%1$s}", indent, StringUtils.listString(nodes, ", "),
						StringUtils.listString(edges, ",\n" + indent + "    "), StringUtils.listString(inIf, ", "),
						StringUtils.listString(outIf, ", "));
	}

	@Override
	@Pure
	public String toString() {
		return toString("");
	}

	private static class DecompositionGenerator implements Runnable {
		private InterfaceGraph op;
		private InterfaceGraph comp;
		private Set<InterfaceGraph> out;
		
		public DecompositionGenerator(InterfaceGraph op, InterfaceGraph comp, Set<InterfaceGraph> out) {
			this.op = op;
			this.comp = comp;
			this.out = out;
		}
		
		/**
		 * Builds one decomposition for the given match and adds it to out. It returns without
		 * adding anything as soon as a condition fails.
		 */
		private void generatePushoutComplement(Morphism match) {
			//Create new empty InterfaceGraph
			InterfaceGraph rest = new InterfaceGraph();
			
			Map<Node, Node> crMap = new HashMap<>();
			
			//the outer interface of op, mapped through the match, becomes
			//the inner interface of the rest
			for(Node opNode: op.outIf) {
				Node compNode = match.get(opNode);
				
				// Outer interface nodes of op that the match sends to the same node share one rest
				// node, so rest.inIf may repeat nodes.
				Node restNode = crMap.get(compNode);
				if(restNode == null) {
					restNode = rest.addNode();
					crMap.put(compNode, restNode);
				}
				
				rest.inIf.add(restNode);
			}
			
			// An op node outside op.outIf must not share its image with an outer interface node.
			// Otherwise no decomposition exists for this match.
			for(Node opNode: op.nodes) {
				Node compNode = match.get(opNode);
				if(!op.outIf.contains(opNode)) {
					if(crMap.containsKey(compNode))
						return; //there was a collision -> no decomposition exists
				}
			}
			
			//get all nodes in complement (edges and nodes)
			Set<Edge> compEdges = new HashSet<>(comp.getEdges());
			// Edges not covered by the match make up the edges of the rest graph.
			compEdges.removeAll(match.getEdgeMap().values()); //remove all edges mapped by the match
			for(Edge e: compEdges) {
				for(Node n: e.getNodes()) {
					// A remaining edge may touch a matched node only if that node is in the image
					// of op's outer interface.
					if(match.inRange(n) && !crMap.containsKey(n))
						return; //dangling edge detected -> no decomposition exists
				}
			}
			
			//go through outer interface of comp; nodes in the range of the match
			//that are not already mapped abort, other new nodes are created
			for(Node outCompNode: comp.outIf) {
				Node restNode = crMap.get(outCompNode);
				if(restNode == null) {
					// Outer interface nodes of comp that are matched but not glued through op's
					// outer interface cannot be kept.
					if(match.inRange(outCompNode))
						return;
					else {
						restNode = rest.addNode();
						crMap.put(outCompNode, restNode);
					}
				}
				
				rest.outIf.add(restNode);
			}
			
			//create remaining nodes, map already created nodes
			for(Edge compEdge: compEdges) {
				//create new list for interface
				List<Node> in = new ArrayList<>(compEdge.getNodes().size());
				
				//map nodes
				for(Node n: compEdge.getNodes()) {
					// Nodes mapped only here are neither matched nor in an interface, so they
					// become hidden nodes of rest.
					Node restN = crMap.get(n);
					if(restN == null) {
						restN = rest.addNode();
						crMap.put(n, restN);
					}
					in.add(restN);
				}
				
				rest.addEdge(compEdge.getLabel(), in);
			}
			
			out.add(rest);
		}
		
		@Override
		public void run() {
			assert op.inIf.size() == comp.inIf.size();
			// The base morphism fixes op.inIf[i] to comp.inIf[i]. Every match returned by
			// getMatches extends it.
			Morphism base = new Morphism(op, comp);
			for(int i = 0; i < op.inIf.size(); i++) {
				Node opNode = op.inIf.get(i);
				Node compNode = comp.inIf.get(i);
				base.put(opNode, compNode);
			}
			
			for(Morphism match: Morphism.getMatches(op, comp, base))
				generatePushoutComplement(match);
		}
	}
}
