package de.lorronix.inf.ti.raven.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@code Permutation} consists of a {@code Graph} and a {@code List} which contains all the nodes of the
 * {@code Graph}. {@code Permutation} is used for graph decomposition.
 * 
 */
public class Permutation implements Iterable<Node> {

	// fields -----------------------------------------------------------------

	private final Graph graph;
	/**
	 * The list order is the permutation. addNode keeps it free of null and duplicates and limited
	 * to nodes of the graph, but it need not contain every node.
	 */
	private final List<Node> nodeList;

	// constructor ------------------------------------------------------------

	/**
	 * Creates a new {@code Permutation} for a copy of the given {@code Graph} and initiates the {@code List} of nodes.
	 * 
	 * @param graph The graph of this permutation.
	 */
	public Permutation(Graph graph) {
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		// All membership checks in addNode run against this clone, not against the graph passed
		// in.
		this.graph = graph.clone();
		this.nodeList = new ArrayList<>();
	}

	/**
	 * Returns the graph of this permutation.
	 * 
	 * @return The graph of this permutation.
	 */
	public Graph getGraph() {
		return this.graph;
	}

	/**
	 * Adds a node to this permutation.
	 * 
	 * @param node The {@code Node} which is added to this permutation.
	 */
	public void addNode(Node node) {
		if (node == null) {
			throw new NullPointerException("The node must not be null.");
		}
		// The checks run in order: null first, then membership, then duplicate. A null node
		// therefore always raises NullPointerException.
		if (!this.graph.contains(node)) {
			throw new IllegalArgumentException("Node not existing.");
		}
		// List.contains is linear, so filling a permutation of n nodes costs O(n²) comparisons.
		if (this.nodeList.contains(node)) {
			throw new IllegalArgumentException("The node has already been added.");
		}
		this.nodeList.add(node);
	}

	/**
	 * Returns whether this permutation contains the given node.
	 * 
	 * @param node The {@code Node} for which is to be checked.
	 * @return {@code true} if this permutation contains the given node, otherwise {@code false}.
	 */
	public boolean contains(Node node) {
		return this.nodeList.contains(node);
	}

	/**
	 * Returns the node stored at the specified position in this permutation.
	 * 
	 * @param index Index of the node to return.
	 * @return The node at the specified position in this permutation.
	 * @throws IndexOutOfBoundsException if the index is out of range (index &lt; 0 || index &gt;= this.getSize()).
	 */
	public Node getNode(int index) throws IndexOutOfBoundsException {
		return this.nodeList.get(index);
	}

	/**
	 * Returns the number of the nodes stored in this permutation.
	 * 
	 * @return The number of the nodes stored in this permutation.
	 */
	public int getSize() {
		return this.nodeList.size();
	}

	/**
	 * Returns whether this permutation is empty, i.e. <code>this.getSize() == 0</code>.
	 * 
	 * @return {@code true} if this permutation is empty, otherwise {@code false}.
	 */
	public boolean isEmpty() {
		return this.nodeList.isEmpty();
	}

	/**
	 * Returns the index of the first occurrence of the specified node in this permutation, or -1 if this permutation
	 * does not contain the node. More formally, returns the lowest index i such that
	 * 
	 * <pre>
	 * (node == null ? getNode(i) == null : node.equals(getNode(i))
	 * </pre>
	 * 
	 * or -1 if there is no such index.
	 * 
	 * @param node The {@code Node} to search for.
	 * @return The index of given node.
	 */
	public int indexOf(Node node) {
		// Because addNode rejects duplicates, the first occurrence is also the only one.
		return this.nodeList.indexOf(node);
	}

	/**
	 * Returns an iterator over the nodes of this permutation in proper sequence.
	 */
	@Override
	public Iterator<Node> iterator() {
		return this.nodeList.listIterator();
	}

	@Override
	public String toString() {
		return this.nodeList.toString();
	}

}
