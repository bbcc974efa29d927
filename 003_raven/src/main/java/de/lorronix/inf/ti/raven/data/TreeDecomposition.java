package de.lorronix.inf.ti.raven.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link TreeDecomposition} consists of {@link Bag}s and links between
 * the {@link Bag}s.
 */
public class TreeDecomposition implements GraphDecomposition, Cloneable{

	/**
	 * The graph for which this tree decomposition is.
	 * This is not used to check if the tree decomposition is a valid
	 * tree decomposition.
	 */
	private Graph graph;
	
	/**
	 * The tree-width of the {@link TreeDecomposition}.
	 */
	private int width = 0;
	
	/**
	 * The root of the {@link TreeDecomposition}.
	 */
	private Bag root;
	
	/**
	 * Contains all {@link Bag}s of this {@link TreeDecomposition}.
	 */
	private List<Bag> bagList;
	
	/**
	 * Maps each node to the first {@link Bag} it was added to.
	 */
	private Map<Node, Bag> nodeToBagMap = new HashMap<>();
	
	/**
	 * The bag ids come from addBag and run from 0 without gaps, so getBag can check an index
	 * against the map's size.
	 */
	private Map<Integer, Bag> indexToBagMap = new HashMap<>();
	
	
	
	/**
	 * Returns the tree decomposition of the graph of the given permutation.<br>
	 * The graph must not change while the permutation and tree decomposition is in use.
	 * @param permutation The permutation of the nodes of the {@link Graph}.
	 * @return The tree decomposition of the {@link Graph}.
	 */
	public static TreeDecomposition getTreeDecomposition(Permutation permutation) {
		if(permutation == null) {
			throw new NullPointerException("The permutation must not be null.");
		}
		// An empty permutation gives no bags at all. A graph that runs out of nodes inside the
		// recursion gives one empty bag instead.
		if(permutation.isEmpty()) {
			return new TreeDecomposition();
		}
		// The recursion starts at permutation index 0 and removes one node per level.
		TreeDecomposition treeDecomposition = permutationToDecomposition(permutation, permutation.getGraph(), 0);
		treeDecomposition.graph = permutation.getGraph();
		return treeDecomposition;
	}
	
	/**
	 * Builds the {@link TreeDecomposition} recursively.<br>
	 * The {@link Node} at the given permutation index is removed from the graph, its neighbours are
	 * connected with each other, and the decomposition of the remaining graph is built first.
	 * Afterwards a {@link Bag} with the removed {@link Node} and its neighbours is added.
	 * @param permutation The permutation which identifies the order of the {@link Node}s for the given {@link Graph}.
	 * @param workingCopy Contains a decreasing copy of {@link Graph}s of the original one (for the first call).
	 * @param permIndex The index of the permutation which identifies the {@link Node} which contains in the right {@link Bag}.
	 * @return A {@link TreeDecomposition} from a (sub) {@link Graph}.
	 */
	private static TreeDecomposition permutationToDecomposition(Permutation permutation, Graph workingCopy, int permIndex){
		// Each level reads the node at permIndex, so that node must still be in workingCopy when
		// this level is reached.
		int nodeCount = workingCopy.getNodeCount();
		// special cases
		if(nodeCount == 0) {
			// This bag is the first one added, so it becomes the root with id 0.
			TreeDecomposition treeDecomposition = new TreeDecomposition();
			treeDecomposition.addBag();
			treeDecomposition.width = 0;
			return treeDecomposition;
		}
		if(nodeCount == 1) {
			TreeDecomposition treeDecomposition = new TreeDecomposition();
			Bag bag = treeDecomposition.addBag();
			treeDecomposition.width = 0;
			for(Node node : workingCopy.getNodes()) {
				treeDecomposition.addNodeToBag(node, bag);
			}
			return treeDecomposition;
		}
		
		// Removals and fill-in edges are made on the clone. workingCopy is only read here, which
		// keeps adjacentNodes and the neighbour count tied to the graph before the removal.
		Graph subGraph = workingCopy.clone();
		// Remove the vertex at the current permutation index
		Node nodeToDelete = permutation.getNode(permIndex);
		int neighborCount = workingCopy.getNumberOfAdjacentNodes(nodeToDelete);
		Set<Node> adjacentNodes = workingCopy.getAdjacentNodes(nodeToDelete);
		subGraph.removeNode(nodeToDelete);
		for(Node node1 : adjacentNodes) {
			for(Node node2 : adjacentNodes) {
				// Avoid loops and duplicate edges
				if(node1 != node2 && !subGraph.isAdjacentTo(node1, node2)) {
					List<Node> nodes = new LinkedList<>();
					nodes.add(node1);
					nodes.add(node2);
					// The edge name is built from the node names, for example "e:n1->n2".
					String name = "e:" + node1.getName() + "->" + node2.getName();
					subGraph.addEdge(name, nodes);
				}
			}
		}
		
		// Do the thing again with the smaller graph.
		TreeDecomposition decomposition = permutationToDecomposition(permutation, subGraph, permIndex+1);
		// Now resurrect the deleted vertex
		Bag bag = decomposition.addBag();
		decomposition.addNodeToBag(nodeToDelete, bag);
		
		int lowestPermIndex = Integer.MAX_VALUE;
		Node neighbor;
		// Find the neighbour of the deleted vertex with lowest permutation index and link the new bag to its bag
		Node lowestPriorityNeighbor = null;
		// The neighbour with the lowest permutation index is the one removed next among them. The
		// new bag is linked to the first bag that neighbour went into.
		for(Node nodeX : adjacentNodes) {
			decomposition.addNodeToBag(nodeX, bag);
			int index = permutation.indexOf(nodeX);
			if(index < lowestPermIndex) {
				lowestPermIndex = index;
				lowestPriorityNeighbor = nodeX;
			}
			
		}

		if(lowestPriorityNeighbor != null) {
			neighbor = lowestPriorityNeighbor;
			decomposition.nodeToBagMap.get(neighbor).addNeighbor(bag);
			bag.addNeighbor(decomposition.nodeToBagMap.get(neighbor));
		}
		// The bag holds the node and its neighbours, so its size minus one equals the neighbour
		// count. In a complete graph on 4 nodes, the first removed node has 3 neighbours, which
		// gives a width of 3.
		decomposition.width  = Math.max(neighborCount, decomposition.width);
		return decomposition;
	}
	
	/**
	 * This is a depth-first walk. Links run in both directions, so the contains check stops it
	 * from walking back. Each check scans the list, so the cost grows with the square of the bag
	 * count.
	 */
	private static List<Bag> traverse(Bag bag, List<Bag> list) {
		list.add(bag);
		for(Bag neighbor: bag.getNeighbors()) {
			if(!list.contains(neighbor)) {
				traverse(neighbor, list);
			}
		}
		return list;
	}
	/**
	 * Construcs a {@link TreeDecomposition} with no bags.
	 */
	private TreeDecomposition() {
		bagList = new ArrayList<>();
		graph = new Graph("");
	}
	
	/**
	 * Return an iterator over all {@link Bag}s.
	 */
	@Override
	public Iterator<Bag> iterator() {
		if(isEmpty()) {
			return Collections.<Bag>emptyList().iterator();
		}
		// Bags not reachable from the first one are picked up by later passes. Each pass starts at
		// the first bag not yet listed.
		List<Bag> flatList = new LinkedList<>();
		List<Bag> helperList = new LinkedList<>(bagList);
		while(!helperList.isEmpty()) {
			Bag someBag = helperList.get(0);
			traverse(someBag, flatList);
			helperList.removeAll(flatList);
		}
		return flatList.listIterator();
	}
	
	@Override
	public Graph getGraph() {
		return graph;
	}
	
	/**
	 * Returns the tree-width of this {@link TreeDecomposition}.
	 * @return The width of the {@link TreeDecomposition}.
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Returns true if the {@link TreeDecomposition} has no {@link Bag}s.
	 * @return true if the {@link TreeDecomposition} has no bags, otherwise false.
	 */
	@Override
	public boolean isEmpty() {
		return bagList.isEmpty();
	}
	
	/**
	 * Returns the number of {@link Bag}s in the {@link TreeDecomposition}.
	 * @return The number of {@link Bag}s in the {@link TreeDecomposition}
	 */
	@Override
	public int getLength() {
		return bagList.size();
	}

	@Override
	public Bag getBag(int index) {
		if(index < 0 || index >= indexToBagMap.size()) {
			throw new IndexOutOfBoundsException();
		}
		return indexToBagMap.get(index);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash follows the iteration order, so it depends on the links as well as the bags.
		for(Bag bag: this) {
			result = prime * result + ((bag == null) ? 0 : bag.hashCode());
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(obj == this) {
			return true;
		}
		if(obj.getClass().equals(getClass())) {
			TreeDecomposition treeDecomposition = (TreeDecomposition) obj;
			if(root == null && treeDecomposition.root == null) {
				return true;
			}
			if(root != null && treeDecomposition.root != null) {
				if(this.bagList == null) {
					traverse(root, bagList);
				}
				if(treeDecomposition.bagList == null) {
					traverse(treeDecomposition.root, treeDecomposition.bagList);
				}
					// The lists are compared in order of bag creation.
					return bagList.equals(treeDecomposition.bagList);
			}
			return false;
		}
		return false;
	}

	@Override
	public de.lorronix.inf.ti.raven.data.Data.Type getType() {
		return Decomposition.Type.treeDecomposition;
	}
	
	@Override
	public String toString() {
		StringBuilder sb1 = new StringBuilder();
		sb1.append("Bags:\n");
		// A second builder keeps the whole bag list ahead of the whole link list.
		StringBuilder sb2 = new StringBuilder();
		sb2.append("\nLinks:\n");
		for(Bag bag: this) {
			sb1.append(bag.getIdentifier() + ": " + bag.toString() + "\n");
			sb2.append(bag.getIdentifier() + ": ");
			boolean isFirst = true;
			for(Bag neighbor: bag.getNeighbors()) {
				if(isFirst) {
					isFirst = false;
				} else {
					sb2.append(", ");
				}
				sb2.append(neighbor.getIdentifier());
			}
			sb2.append("\n");
		}
		sb1.append(sb2.toString());
		return sb1.toString();
	}

	@Override
	protected TreeDecomposition clone() {
		// The copy shares the same bag list and maps with this object, so adding a bag to one
		// shows in both.
		TreeDecomposition newDecomp = new TreeDecomposition();
		newDecomp.bagList = this.bagList;
		newDecomp.graph = this.graph;
		newDecomp.indexToBagMap = this.indexToBagMap;
		newDecomp.nodeToBagMap = this.nodeToBagMap;
		newDecomp.width = this.width;
		newDecomp.root = this.root;
		return newDecomp;
		
	}
	
	/**
	 * Creates a new {@link Bag} and adds it to the {@link TreeDecomposition}.
	 * Should only be used to construct a new {@link TreeDecomposition} because it
	 * does not check whether the {@link Bag}s and links describe a
	 * proper {@link TreeDecomposition}.
	 * @param neighbors The {@link Bag}s which are linked to the new {@link Bag}.
	 * @return The new {@link Bag}.
	 */
	private Bag addBag(Bag ... neighbors) {
		// Using the list size as the id keeps each id equal to the bag's position in bagList.
		int id = bagList.size();
		Bag bag = new Bag(id);
		if(root == null) {
			root = bag;
		}
		for(Bag neighbor : neighbors) {
			if(neighbor == null) {
				throw new NullPointerException("No neighbor must be null.");
			}
			bag.addNeighbor(neighbor);
			neighbor.addNeighbor(bag);
		}
		bagList.add(bag);
		indexToBagMap.put(id, bag);
		return bag;
	}
	

	/**
	 * Adds a new {@link Node} to the {@link Bag}.<br>
	 * If it is the first time the {@link Node} is added, the {@link Node}
	 * and the {@link Bag} are added to the nodeToBagMap.
	 * @param node The new {@link Node} which should be added.
	 * @param bag The {@link Bag} to which the new {@link Node} should be added to.
	 * @throws NullPointerException If the node is null.
	 */
	private void addNodeToBag(Node node, Bag bag) {
		if(node == null) {
			throw new NullPointerException("The node must not be null.");
		}
		bag.addNode(node);
		// Only the first bag a node enters is recorded. Later additions leave the mapping
		// unchanged.
		if(!nodeToBagMap.containsKey(node)) {
			nodeToBagMap.put(node, bag);
		}
	}
}
