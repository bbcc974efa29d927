/*
 * Keeps three editable visual graphs (left, interface, right) in step with three
 * AnnotatedTypeGraph data graphs and assembles a rule from them. Each visual node is mapped to the
 * data node created with it, and edge additions resolve their endpoints through these maps. Every
 * interface node or edge is copied into the left and right visual and data graphs, and the
 * left/right data pairs are recorded as the node and edge maps of the rule morphism. The
 * side-specific add methods act only when enabled and an information dealer is set; that dealer is
 * cast to CreateRuleDialog to get the edge label and the left and right VxGraphs.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;
import de.lorronix.inf.ti.visigraph.swing.GraphEditSynchronizer;

import java.awt.geom.Point2D;
import java.util.HashMap;

public class RuleEditSynchronizer implements GraphEditSynchronizer {
	
	/**
	 * When false, label nodes may be neither source nor target of a new edge.
	 */
	private boolean edgesToLabels;
	private boolean enabled;
	/**
	 * A value of -1 means no limit; 0 or more caps the number of labels per edge in canAddLabel.
	 */
	private int maxLabels;
	
	/**
	 * Whenever a side-specific add method runs, this must be a CreateRuleDialog because it is cast
	 * to one; when it is null, those methods do nothing.
	 */
	private StandardDialog<?> informationDealer;
	
	private AnnotatedTypeGraph leftGraph;
	private AnnotatedTypeGraph interfaceGraph;
	private AnnotatedTypeGraph rightGraph;
	/**
	 * Each of these three maps ties a visual node to its data node in the matching data graph;
	 * HashMap.get yields null for a node that was never entered.
	 */
	private HashMap<VxNode, Node> leftNodeMap;
	private HashMap<VxNode, Node> interfaceNodeMap;
	private HashMap<VxNode, Node> rightNodeMap;
	/**
	 * Interface visual node to its copy in the left or right visual graph, used to mirror
	 * interface edges.
	 */
	private HashMap<VxNode, VxNode> interfaceToLeftNodeMap;
	private HashMap<VxNode, VxNode> interfaceToRightNodeMap;
	/**
	 * Only elements created through the interface are entered, so left-only and right-only
	 * elements stay unmapped by the morphism.
	 */
	private HashMap<Node, Node> ruleNodeMap;
	private HashMap<Edge, Edge> ruleEdgeMap;
	
	/* Default styles */
	private String newLeftNodeStyleName;
	private String newInterfaceNodeStyleName;
	private String newRightNodeStyleName;
	private String newLeftEdgeStyleName;
	private String newInterfaceEdgeStyleName;
	private String newRightEdgeStyleName;
	private String newLabelStyleName;
	
	
	public RuleEditSynchronizer() {
		// Defaults: label nodes cannot be edge endpoints, and each edge takes at most one label.
		this(false, 1);
	}
	
	public RuleEditSynchronizer(boolean edgesToLabels, int maxLabels) {
		this(edgesToLabels, maxLabels, null);
		
	}
	
	public RuleEditSynchronizer(boolean edgesToLabels, int maxLabels,
			StandardDialog<?> informationDealer) {
		// A value of -1 is the only negative value accepted.
		if (maxLabels < -1)
			throw new IllegalArgumentException("maxLabels must be >= -1");
		this.edgesToLabels = edgesToLabels;
		this.maxLabels = maxLabels;
		this.informationDealer = informationDealer;
		leftGraph = new AnnotatedTypeGraph();
		interfaceGraph = new AnnotatedTypeGraph();
		rightGraph = new AnnotatedTypeGraph();
		leftNodeMap = new HashMap<VxNode, Node>();
		interfaceNodeMap = new HashMap<VxNode, Node>();
		rightNodeMap = new HashMap<VxNode, Node>();
		interfaceToLeftNodeMap = new HashMap<VxNode, VxNode>();
		interfaceToRightNodeMap = new HashMap<VxNode, VxNode>();
		ruleNodeMap = new HashMap<Node, Node>();
		ruleEdgeMap = new HashMap<Edge, Edge>();
		enabled = true;
	}
	
	
	public void setNewLeftNodeStyleName(String style) {
		newLeftNodeStyleName = style;
	}
	
	public void setNewInterfaceNodeStyleName(String style) {
		newInterfaceNodeStyleName = style;
	}
	
	public void setNewRightNodeStyleName(String style) {
		newRightNodeStyleName = style;
	}

	public void setNewLeftEdgeStyleName(String style) {
		newLeftEdgeStyleName = style;
	}
	
	public void setNewInterfaceEdgeStyleName(String style) {
		newInterfaceEdgeStyleName = style;
	}
	
	public void setNewRightEdgeStyleName(String style) {
		newRightEdgeStyleName = style;
	}

	public String getNewLabelStyleName() {
		return newLabelStyleName;
	}

	public void setNewLabelStyleName(String style) {
		this.newLabelStyleName = style;
	}

	@Override
	public boolean isPossibleSourceNode(VxNode source) {
		if (this.edgesToLabels)
			return true;
		else
			return !(source instanceof VxLabelNode); 
	}

	@Override
	public boolean canAddNode(VxGraph graph) {
		return true;
	}

	@Override
	public boolean canAddEdge(VxNode source, VxNode target) {
		if (!this.edgesToLabels) {
			if (source instanceof VxLabelNode) {
				return false;
			} else if (target instanceof VxLabelNode) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean canAddLabel(VxEdge edge) {
		if (enabled) {
			int numOfLabels = edge.getLabels().size();
			// With maxLabels 1, an edge with 0 labels may take one (0+1 is not above 1) and an
			// edge with 1 label may not; with -1 the check is skipped, and when disabled the
			// answer is always false.
			if (maxLabels >= 0 && numOfLabels + 1 > maxLabels)
				return false;
			else
				return true;
		} else
			return false;
	}

	@Override
	public boolean canEditLabel(VxNode node) {
		return true;
	}

	/**
	 * The generic node and edge adds do nothing; nodes and edges are created only through the
	 * left, interface and right variants below.
	 */
	@Override
	public void addNode(VxGraph graph, Point2D pt) {
	}

	@Override
	public void addEdge(VxNode source, VxNode target) {}

	public void addLeftNode(VxGraph graph, Point2D pt) {
		if (enabled && informationDealer != null) {
			VxNode newNode = graph.addNode(pt);
			
			newNode.setStyle(newLeftNodeStyleName);
			// The data node is created together with the visual one, so later edges can find their
			// endpoint here.
			leftNodeMap.put(newNode, leftGraph.addStandardAnnotatedNode());
		}
	}
	
	public void addLeftEdge(VxNode source, VxNode target) {
		if (enabled && informationDealer != null) {
			VxGraph graph = source.getGraph();
			VxEdge edge = graph.addEdge(source, target, newLeftEdgeStyleName);
			/* Generate labels in the edit graph */
			String edgeLabel = ((CreateRuleDialog) informationDealer).getEdgeLabel();
			addLabel(edge, edgeLabel);
			/* Generate the edge in the data graph */
			leftGraph.addStandardAnnotatedEdge(new Label(edgeLabel), leftNodeMap.get(source), leftNodeMap.get(target));
		}
	}
	
	public void addInterfaceNode(VxGraph graph, Point2D pt) {
		if (enabled && informationDealer != null) {
			VxNode newNode = graph.addNode(pt);
			newNode.setStyle(newInterfaceNodeStyleName);
			
			// The same point is used in the left and right graphs, so the mirrored copies appear
			// where the interface node was placed.
			VxNode leftNode = ((CreateRuleDialog) informationDealer).getLeftGraph().addNode(pt);
			leftNode.setStyle(newInterfaceNodeStyleName);
			Node leftDataNode = leftGraph.addStandardAnnotatedNode();
			VxNode rightNode = ((CreateRuleDialog) informationDealer).getRightGraph().addNode(pt);
			rightNode.setStyle(newInterfaceNodeStyleName);
			Node rightDataNode = rightGraph.addStandardAnnotatedNode();
			
			leftNodeMap.put(leftNode, leftDataNode);
			interfaceNodeMap.put(newNode, interfaceGraph.addStandardAnnotatedNode());			
			rightNodeMap.put(rightNode, rightDataNode);
			
			// This left/right pair of data nodes is the node part of the rule morphism.
			ruleNodeMap.put(leftDataNode, rightDataNode);
			
			interfaceToLeftNodeMap.put(newNode, leftNode);
			interfaceToRightNodeMap.put(newNode, rightNode);
		}
	}
	
	public void addInterfaceEdge(VxNode source, VxNode target) {
		if (enabled && informationDealer != null) {
			VxGraph graph = source.getGraph();
			VxEdge edge = graph.addEdge(source, target, newInterfaceEdgeStyleName);
			
			VxGraph leftVxGraph = ((CreateRuleDialog) informationDealer).getLeftGraph();
			// Endpoints are translated to their mirrored copies, so source and target must be
			// interface nodes created by addInterfaceNode.
			VxEdge leftEdge = leftVxGraph.addEdge(interfaceToLeftNodeMap.get(source), interfaceToLeftNodeMap.get(target), newInterfaceEdgeStyleName);
			
			VxGraph rightVxGraph = ((CreateRuleDialog) informationDealer).getRightGraph();
			VxEdge rightEdge = rightVxGraph.addEdge(interfaceToRightNodeMap.get(source), interfaceToRightNodeMap.get(target), newInterfaceEdgeStyleName);
			
			/* Generate labels in the edit graph */
			String edgeLabel = ((CreateRuleDialog) informationDealer).getEdgeLabel();
			// The same label is attached to all three visual edges.
			addLabel(edge, edgeLabel);
			addLabel(leftEdge, edgeLabel);
			addLabel(rightEdge, edgeLabel);
			
			/* Generate the edge in the interface data graph */
			interfaceGraph.addStandardAnnotatedEdge(new Label(edgeLabel), interfaceNodeMap.get(source), interfaceNodeMap.get(target));
			
			/* Establish morphism for left and right graph */			
			ruleEdgeMap.put(
					leftGraph.addStandardAnnotatedEdge(new Label(edgeLabel), leftNodeMap.get(interfaceToLeftNodeMap.get(source)), leftNodeMap.get(interfaceToLeftNodeMap.get(target))), 
					rightGraph.addStandardAnnotatedEdge(new Label(edgeLabel), rightNodeMap.get(interfaceToRightNodeMap.get(source)), rightNodeMap.get(interfaceToRightNodeMap.get(target)))
			);
		}
	}
	
	public void addRightNode(VxGraph graph, Point2D pt) {
		if (enabled && informationDealer != null) {
			VxNode newNode = graph.addNode(pt);
			
			newNode.setStyle(newRightNodeStyleName);
			rightNodeMap.put(newNode, rightGraph.addStandardAnnotatedNode());
		}
	}
	
	public void addRightEdge(VxNode source, VxNode target) {
		if (enabled && informationDealer != null) {
			VxGraph graph = source.getGraph();
			VxEdge edge = graph.addEdge(source, target, newRightEdgeStyleName);
			/* Generate labels in the edit graph */
			String edgeLabel = ((CreateRuleDialog) informationDealer).getEdgeLabel();
			addLabel(edge, edgeLabel);
			/* Generate the edge in the data graph */
			rightGraph.addStandardAnnotatedEdge(new Label(edgeLabel), rightNodeMap.get(source), rightNodeMap.get(target));
		}
	}
	
	@Override
	public void addLabel(VxEdge edge, String label) {
		if (enabled) {
			// Only the enabled flag is checked here; the maxLabels limit is applied in
			// canAddLabel.
			VxLabelNode ln = edge.addLabel(label);
			// Without a configured style, the label keeps whatever style VxEdge.addLabel gives it.
			if (newLabelStyleName != null)
				ln.setStyle(newLabelStyleName);
		}
	}

	@Override
	public void editLabel(VxNode node, String newLabel) {
		// Only the visual node's text changes; the data graphs keep the label set when the edge
		// was added, and the enabled flag is not checked.
		node.setLabel(newLabel);
	}
	   
    public Rule getResultRule() {
    	// Built from the current maps on each call; no method here removes entries, so every
    	// element added so far is included.
    	return new Rule(Morphism.create(leftGraph, rightGraph, ruleNodeMap, ruleEdgeMap));
    }

	/**
	 * @param bool whether editing is enabled
	 */
	public void setEnabled(boolean bool) {
		// Disabling blocks all add methods and canAddLabel, but not editLabel.
		this.enabled = bool;
	}

}
