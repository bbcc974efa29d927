/*
 * Decides whether editor requests are allowed and then carries them out on the graph. The can*
 * checks rest on two constructor settings: whether label nodes may be edge endpoints, and how many
 * labels one edge may hold. The add* methods create the element and apply the configured style
 * names. With auto-add enabled, addEdge also attaches an empty label to each new edge.
 */
package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;

import java.awt.geom.Point2D;

/**
 * The basic implementation of the syncer.
 */
public class BasicGraphEditSynchronizer implements GraphEditSynchronizer {

	private boolean edgesToLabels; // whether edges to labels are allowed
	private int maxLabels; // number of labels allowed on one edge (-1 means unlimited number)
	private boolean autoAddLabels;
	private String newNodeStyleName;
	private String newLabelStyleName;
	private String newEdgeStyleName;

	public BasicGraphEditSynchronizer() {
		// Defaults: label nodes can neither start nor end an edge, and each edge may hold at most
		// one label.
		this(false,1);
	}

	public BasicGraphEditSynchronizer(boolean edgesToLabels, int maxLabels) {
		// -1 is the only negative value accepted, so the maxLabels < 0 test in canAddLabel means
		// exactly "unlimited".
		if (maxLabels < -1) throw new IllegalArgumentException("maxLabels must be >= -1");
		this.edgesToLabels = edgesToLabels;
		this.maxLabels = maxLabels;
		this.autoAddLabels = false;
	}

	public String getNewNodeStyleName() {
		return newNodeStyleName;
	}

	public void setNewNodeStyleName(String style) {
		newNodeStyleName = style;
	}

	public String getNewLabelStyleName() {
		return newLabelStyleName;
	}

	public void setNewLabelStyleName(String style) {
		newLabelStyleName = style;
	}

	public String getNewEdgeStyleName() {
		return newEdgeStyleName;
	}

	public void setNewEdgeStyleName(String style) {
		newEdgeStyleName = style;
	}


	/**
	 * Returns true if labels will automatically be added to edges.
	 */
	public boolean getAutoAddLabels() {
		return autoAddLabels;
	}

	/**
	 * Sets whether new edges automatically will get a label.
	 */
	public void setAutoAddLabels(boolean b) {
		autoAddLabels = b;
	}




	@Override
	public boolean isPossibleSourceNode(VxNode node) {
		// Ordinary nodes can always start an edge drag; label nodes can only when edgesToLabels is
		// set.
		if (edgesToLabels) return true;
		else return !(node instanceof VxLabelNode);
	}

	@Override
	public boolean canAddNode(VxGraph graph) {
		return true;
	}

	@Override
	public boolean canAddEdge(VxNode source, VxNode target) {
		if (!edgesToLabels) {
			if (source instanceof VxLabelNode) return false;
			if (target instanceof VxLabelNode) return false;
		}
		return true;
	}

	@Override
	public boolean canAddLabel(VxEdge edge) {
		int numOfLabels = edge.getLabels().size();
		// Checks whether one more label fits. With maxLabels 1, an edge without labels gives 0+1
		// <= 1, which is true; an edge with one label gives 2 <= 1, which is false.
		if (maxLabels < 0 || (numOfLabels+1) <= maxLabels) return true;
		else return false;
	}

	@Override
	public boolean canEditLabel(VxNode node) {
		return true;
	}

	@Override
	public void addNode(VxGraph graph, Point2D pt) {
		// The node style is set even when newNodeStyleName is null. addLabel differs: it leaves
		// the label's style alone unless a name is configured.
		graph.addNode(pt).setStyle(newNodeStyleName);
	}

	@Override
	public void addEdge(VxNode source, VxNode target) {
		VxGraph graph = source.getGraph();
		VxEdge edge = graph.addEdge(source, target, newEdgeStyleName);
		if (autoAddLabels) {
			// Calls addLabel directly without asking canAddLabel, so the auto label is added even
			// when maxLabels is 0.
			addLabel(edge,"");
		}
	}

	@Override
	public void addLabel(VxEdge edge, String label) {
		VxLabelNode ln = edge.addLabel(label);
		if (newLabelStyleName != null) ln.setStyle(newLabelStyleName);
	}

	@Override
	public void editLabel(VxNode node, String newLabel) {
		node.setLabel(newLabel);
	}



}
