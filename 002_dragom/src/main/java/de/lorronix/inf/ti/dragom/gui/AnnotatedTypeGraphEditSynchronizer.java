package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;
import de.lorronix.inf.ti.visigraph.swing.GraphEditSynchronizer;

import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * Synchronizes a
 * {@link de.lorronix.inf.ti.visigraph.swing.GraphEditor graph editor} or
 * the like with an {@link AnnotatedTypeGraph annotated type graph}.<br>
 * <br>
 * <p>The synchronizer retains an internal annotated type graph. Nodes and
 * edges added via the GUI are also added to this internal graph, using the
 * labels and multiplicities provided by the information dialog.</p>
 * <p>If edges are mapped to labels, edges may also start or end at label
 * nodes.</p>
 * 
 * @see AnnotatedTypeGraphEditor
 * @see AnnotatedTypeGraph
 * @see de.lorronix.inf.ti.visigraph.swing.BasicEditSynchronizer
 */
public class AnnotatedTypeGraphEditSynchronizer implements GraphEditSynchronizer {

	/**
	 * If <code>true</code>, edges may be connected to label nodes. If
	 * <code>false</code>, edges may only connect ordinary nodes.
	 */
	private boolean edgesToLabels;
	
	/**
	 * When false, node, edge and label additions are ignored and canAddLabel answers false;
	 * editLabel and the other can-checks do not consult this flag.
	 */
	private boolean enabled;
	
	/**
	 * Maximum number of labels per edge. Negative numbers represent
	 * an unlimited amount of labels.
	 */
	private int maxLabels;
	
	/**
	 * Dialog providing the labels and multiplicities of new nodes and edges.
	 */
	private StandardDialog<?> informationDealer;
	
	/**
	 * Added nodes and edges are also applied to this internal graph.
	 */
	private AnnotatedTypeGraph dataGraph;
	
	/**
	 * Maps {@link VxNode}s to their analogous {@link Node}s. Needed to
	 * look up the end nodes when creating edges.
	 */
	private HashMap<VxNode, Node> nodeMap;
		
	/** Style name to be applied to newly added nodes. */
	private String newNodeStyleName;
	
	/**
	 * Style name to be applied to newly created labels. This is only used
	 * if labels are allowed at all.
	 */
	private String newLabelStyleName;
	
	/**
	 * Style name to be applied to newly created edges. This is only used
	 * if edges are used to connect nodes.
	 */
	private String newEdgeStyleName;
	
	
	/**
	 * Default constructor. Creates a new instance with the following
	 * settings:<br>
	 * <ul><li>edges may not be connected to labels;</li>
	 * <li>maximum labels per edge: 1</li>
	 * </ul>
	 */
	public AnnotatedTypeGraphEditSynchronizer() {
		// No information dialog is set here, and none can be set later, so addNode and addEdge do
		// nothing on this instance; only label additions and edits take effect.
		this(false, 1, null);
	}

	/**
	 * Creates a new instance with the given settings.
	 * @param edgesToLabels <code>true</code> if edges may be connected to
	 * 	label nodes, <code>false</code> otherwise.
	 * @param maxLabels maximum number of labels allowed per edge. Negative
	 * 	numbers represent an unlimited amount of possible labels.
	 * @throws IllegalArgumentException if the maxLabels parameter is
	 * 	smaller than -1. 
	 */
	public AnnotatedTypeGraphEditSynchronizer(boolean edgesToLabels, int maxLabels) {
		this(edgesToLabels, maxLabels, null);
	}
	
	/**
	 * Creates a new instance with the given settings.
	 * @param edgesToLabels <code>true</code> if edges may be connected to
	 * 	label nodes, <code>false</code> otherwise.
	 * @param maxLabels maximum number of labels allowed per edge. Negative
	 * 	numbers represent an unlimited amount of possible labels.
	 * @param informationDealer dialog providing the data of new elements
	 * @throws IllegalArgumentException if the maxLabels parameter is
	 * 	smaller than -1. 
	 */
	public AnnotatedTypeGraphEditSynchronizer(boolean edgesToLabels, int maxLabels, StandardDialog<?> informationDealer) {
		// Only -1 is accepted as a negative value, although canAddLabel treats any negative value
		// as unlimited.
		if (maxLabels < -1) throw new IllegalArgumentException("maxLabels must be >= -1");
		
		this.edgesToLabels = edgesToLabels;
		this.maxLabels = maxLabels;
		this.informationDealer = informationDealer;
		
		// Each synchronizer owns its own graph; getResultGraph hands out this very instance.
		this.dataGraph = new AnnotatedTypeGraph();
		this.nodeMap = new HashMap<VxNode, Node>();
		this.enabled = true;
	}
	

	/**
	 * Gets the name of the style applied to newly created nodes.
	 * @return style name or <code>null</code> if none has been set via
	 * 	{@link #setNewNodeStyleName(String)}.
	 */
	public String getNewNodeStyleName() {
		return this.newNodeStyleName;
	}
	
	/**
	 * Sets the name of the style applied to each newly created node.
	 * @param style the style to be set or <code>null</code> for no
	 * 	style.
	 */
	public void setNewNodeStyleName(String style) {
		this.newNodeStyleName = style;
	}
	
	/**
	 * Gets the name of the style applied to newly created labels.
	 * @return style name or <code>null</code> if none has been set via
	 * 	{@link #setNewLabelStyleName(String)}.
	 */
	public String getNewLabelStyleName() {
		return this.newLabelStyleName;
	}
	
	/**
	 * Sets the name of the style applied to each newly created label.
	 * @param style the style to be set or <code>null</code> for no
	 * 	style.
	 */
	public void setNewLabelStyleName(String style) {
		this.newLabelStyleName = style;
	}
	
	/**
	 * Gets the name of the style applied to newly created edges.
	 * @return style name or <code>null</code> if none has been set via
	 * 	{@link #setNewEdgeStyleName(String)}.
	 */
	public String getNewEdgeStyleName() {
		return this.newEdgeStyleName;
	}
	
	/**
	 * Sets the name of the style applied to each newly created edge.
	 * @param style the style to be set or <code>null</code> for no
	 * 	style.
	 */
	public void setNewEdgeStyleName(String style) {
		this.newEdgeStyleName = style;
	}



	// *****************************************
	//     GraphEditSynchronizer implementation
	// *****************************************
	

	@Override
	public boolean isPossibleSourceNode(VxNode source) {
		// Only the start of a drag is checked here; the target is checked in canAddEdge.
		if (this.edgesToLabels) {
			return true;
		}
		else {
			return !(source instanceof VxLabelNode);
		}
	}
	
	@Override
	public boolean canAddNode(VxGraph graph) {
		return true;
	}

	@Override
	public boolean canAddEdge(VxNode source, VxNode target) {
		if (!this.edgesToLabels) {
			if (source instanceof VxLabelNode) return false;
			if (target instanceof VxLabelNode) return false;
		}
		return true;
	}

	@Override
	public boolean canAddLabel(VxEdge edge) {
		if (enabled) {
			int numOfLabels = edge.getLabels().size();
			// Example: with maxLabels 1, an edge with 0 labels gives 0+1 > 1, which is false, so
			// the label is allowed; with 1 label it is refused. maxLabels 0 forbids all labels,
			// and a negative value skips the check.
			if (this.maxLabels >= 0 && numOfLabels + 1 > this.maxLabels) {
				return false;
			}			
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canEditLabel(VxNode node) {
		return true;
	}

	@Override
	public void addNode(VxGraph graph, Point2D pt) {
		if(enabled && this.informationDealer != null){
			
			// The cast requires the dialog to be a CreateTypeGraphDialog; any other StandardDialog
			// throws ClassCastException here.
			VxNode newNode = graph.addNode(pt, ((CreateTypeGraphDialog) informationDealer).getNodeLabel());
			newNode.setStyle(this.newNodeStyleName);
			
			String minValue = ((CreateTypeGraphDialog) informationDealer).getMinValue();
			String maxValue = ((CreateTypeGraphDialog) informationDealer).getMaxValue();
			int limit = ((CreateTypeGraphDialog) informationDealer).getLimit();
	
			// "m" as the minimum makes both bounds equal the dialog's limit. "m" as the maximum
			// uses the limit as the upper bound only. Any other text is parsed, and non-numeric
			// text throws NumberFormatException after the visual node was already added, leaving
			// it without a nodeMap entry.
			if (minValue.equals("m")) {
				nodeMap.put(newNode, this.dataGraph.addAnnotatedNode(limit, limit) );
			}
			
			else if (maxValue.equals("m")) {
				nodeMap.put(newNode, this.dataGraph.addAnnotatedNode(Integer.parseInt(minValue), limit) );
			}
			
			else {
				nodeMap.put(newNode, this.dataGraph.addAnnotatedNode(Integer.parseInt(minValue), Integer.parseInt(maxValue)) );
			}
		}		
	}

	@Override
	public void addEdge(VxNode source, VxNode target) {
		if (enabled && this.informationDealer != null) {
			// Only nodes made by addNode have a counterpart in the data graph, so no edge is drawn
			// that the data graph could not hold.
			if (nodeMap.get(source) == null || nodeMap.get(target) == null) return;
			VxGraph graph = source.getGraph();
			// The visual edge is created before the dialog is read, so it exists even if parsing
			// below fails.
			VxEdge edge = graph.addEdge(source, target, this.newEdgeStyleName);
			
			String edgeLabel = ((CreateTypeGraphDialog) informationDealer).getEdgeLabel();
			String minValue = ((CreateTypeGraphDialog) informationDealer).getMinValue();
			String maxValue = ((CreateTypeGraphDialog) informationDealer).getMaxValue();
			int limit = ((CreateTypeGraphDialog) informationDealer).getLimit();
			
			// Example: label "owns" with min "0" and max "m" gives "owns [0;m]". This calls
			// addLabel directly, so maxLabels does not limit this first label.
			this.addLabel(edge, edgeLabel +" [" +minValue +";" +maxValue +"]");
	
			if (minValue.equals("m")) {
				// End nodes come from nodeMap, which holds only nodes created by addNode; any other
				// VxNode, such as a label node, was turned away above.
				dataGraph.addAnnotatedEdge(new Label(edgeLabel), limit, limit, nodeMap.get(source), nodeMap.get(target) );
			}
			
			else if (maxValue.equals("m")){
				dataGraph.addAnnotatedEdge(new Label(edgeLabel), Integer.parseInt(minValue), limit, nodeMap.get(source), nodeMap.get(target) );
			}
			else {
				dataGraph.addAnnotatedEdge(new Label(edgeLabel), Integer.parseInt(minValue), Integer.parseInt(maxValue), nodeMap.get(source), nodeMap.get(target) );
			}
		}
	}

	@Override
	public void addLabel(VxEdge edge, String label) {
		if (enabled) {
			VxLabelNode ln = edge.addLabel(label);
			// A null style keeps the label node's default style, whereas addNode calls setStyle
			// even with null.
			if (this.newLabelStyleName != null) ln.setStyle(this.newLabelStyleName);
		}
	}

	@Override
	public void editLabel(VxNode node, String newLabel) {
		 node.setLabel(newLabel);
	}
	
	/**
	 * Gets the graph auto-generated by the syncer.
	 * @return the internal graph.
	 */
	public AnnotatedTypeGraph getResultGraph() {
		// Returns the live internal graph, so later additions also show up in the returned object.
		return this.dataGraph;
	}



	public void setEnabled(boolean bool){
		this.enabled = bool;
	}
	
}
