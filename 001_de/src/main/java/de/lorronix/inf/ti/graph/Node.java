/*
 * A graph node identified by an integer id, which is also its string form; its isomorphism hash
 * depends only on the package-visible incident edge count.
 */
package de.lorronix.inf.ti.graph;

import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

final public class Node extends GraphElement {
	int incidentEdges = 0;
	private int id;

	@SideEffectFree
	public Node(Graph graph, int id) {
		super(graph);
		this.id = id;
	}

	/**
	 * Returns the id of the node.
	 */
	@Pure
	public int getId() {
		return id;
	}

	@Override
	@Pure
	int getIsoHash() {
		// For example, three incident edges give 33.
		return incidentEdges*11;
	}

	@Override
	@Pure
	public String toString() {
		return ""+id;
	}

}
