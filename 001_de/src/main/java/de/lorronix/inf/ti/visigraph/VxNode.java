package de.lorronix.inf.ti.visigraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class VxNode extends VxComponent {

	private String label;

	/**
	 * Package-private so graph code in this package can maintain them; outside code only gets the
	 * read-only views below. A loop edge appears in both lists.
	 */
	List<VxEdge> inEdges;
	List<VxEdge> outEdges;


	VxNode(VxGraph graph, String label, String style) {
		super(graph, style);
		this.label = label;
		inEdges = new ArrayList<VxEdge>();
		outEdges = new ArrayList<VxEdge>();
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
		// Caches are cleared before the event fires, so listeners reacting to it see data based on
		// the new label.
		clearDelegateCaches();
		graph.fireStyleChanged(this);
	}

	/**
	 * Returns an unmodifiable list of all edges that enter this node.
	 * Loop edges from this node to itself are included.
	 */
	public final List<VxEdge> getInEdges() {
		return Collections.unmodifiableList(inEdges);
	}


	/**
	 * Returns an unmodifiable list of all edges that leave this node.
	 * Loop edges from this node to itself are included.
	 */
	public final List<VxEdge> getOutEdges() {
		return Collections.unmodifiableList(outEdges);
	}

}
