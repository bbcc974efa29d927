package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxNode;

import java.awt.geom.Point2D;

/**
 * Policy object for GraphEditor: each can* method is queried first, and the matching action method
 * runs only if it returned true.
 */
public interface GraphEditSynchronizer {

	/**
	 * Returns true if this node can be the source of an edge in the editor.
	 */
	public boolean isPossibleSourceNode(VxNode node);

	/**
	 * Returns true if a new node may be added to the given graph.
	 */
	public boolean canAddNode(VxGraph graph);

	public boolean canAddEdge(VxNode source, VxNode target);

	public boolean canAddLabel(VxEdge edge);

	public boolean canEditLabel(VxNode node);

	public void addNode(VxGraph graph, Point2D point);

	public void addEdge(VxNode source, VxNode target);

	public void addLabel(VxEdge edge, String label);

	public void editLabel(VxNode node, String newLabel);



}
