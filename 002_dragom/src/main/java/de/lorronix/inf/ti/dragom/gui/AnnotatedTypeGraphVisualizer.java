/*
 * Turns annotated type graphs, graph morphisms, rules with a left, middle and right graph, and
 * transition systems into VxGraph drawings whose parts carry named styles. Each public visualize
 * method creates a fresh VxGraph, places nodes at random points inside the current bounds (or a
 * slice of them), and links each drawn element back to its source object with setReference. The
 * private visualizeGraph and visualizeMorphismGraph fill shared node and edge maps, and later
 * steps look up drawn nodes in those maps to add morphism arrows, so graphs must be drawn before
 * the arrows between them. Drawing is shaped by the instance flags for hyperedges, labels, IDs and
 * multiplicities, and some entry points overwrite the multiplicity flags. addDefaultStyles
 * registers the style names that all drawing code refers to.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.graph.visual.AbstractGraphSynchronizer;
import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Shape;
import de.lorronix.inf.ti.visigraph.Style;
import de.lorronix.inf.ti.visigraph.Style.DashType;
import de.lorronix.inf.ti.visigraph.Style.LineWidth;
import de.lorronix.inf.ti.visigraph.StyleMap;
import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxExplicitNode;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxGroup;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnnotatedTypeGraphVisualizer {

	/**
	 * Selects which family of style names the VisualSynchronizer hands out: plain, created or
	 * deleted.
	 */
	public enum AddMode {
		NORMAL, ADD_CREATED, ADD_DELETED
	}

	/**
	 * These names are static and not final, so reassigning one changes both the key
	 * addDefaultStyles registers under and the key every drawing method and the synchronizer
	 * apply, for all instances at once.
	 */
	public static String nodeStyleName = "node";

	public static String grayNodeStyleName = "node.gray";

	public static String createdNodeStyleName = "node.created";

	public static String rightNodeStyleName = "node.right";

	public static String deletedNodeStyleName = "node.deleted";

	public static String interfaceNodeStyleName = "node.interface";

	public static String hyperedgeStyleName = "hyperedge";

	public static String createdHyperedgeStyleName = "hyperedge.created";

	public static String deletedHyperedgeStyleName = "hyperedge.deleted";

	public static String edgeStyleName = "edge";

	public static String createdEdgeStyleName = "edge.created";

	public static String rightEdgeStyleName = "edge.right";

	public static String deletedEdgeStyleName = "edge.deleted";

	public static String interfaceEdgeStyleName = "edge.interface";

	public static String morphismEdgeStyleName = "edge.morphism";

	public static String labelStyleName = "label";

	public static String createdLabelStyleName = "label.created";

	public static String deletedLabelStyleName = "label.deleted";

	public static String connectionStyleName = "connection";

	public static String createdConnectionStyleName = "connection.created";

	public static String deletedConnectionStyleName = "connection.deleted";

	public static String arityStyleName = "arity";

	public static String createdArityStyleName = "arity.created";

	public static String deletedArityStyleName = "arity.deleted";

	public static String morphismStyleName = "morphism";

	public static String stateStyleName = "state";

	public static String transitionStyleName = "transition";

	/**
	 * Colouring choice for visualizeMorphismGraph: BLUE selects the created styles and YELLOW the
	 * right styles; GRAY has a node style only, so edges and morphism members given GRAY keep
	 * their default style.
	 */
	public enum GraphColor {
		BLUE, YELLOW, GRAY
	}

	/**
	 * Holds the drawing of a morphism plus the groups of the domain side and the codomain side, so
	 * callers can move or lay out one side on its own.
	 */
	public static class MorphismVisi {
		private VxGraph visi;

		private VxGroup leftGroup;

		private VxGroup rightGroup;

		MorphismVisi(VxGraph visi, VxGroup leftGroup, VxGroup rightGroup) {
			this.visi = visi;
			this.leftGroup = leftGroup;
			this.rightGroup = rightGroup;
		}

		public VxGraph getVxGraph() {
			return visi;
		}

		public VxGroup getLeftGroup() {
			return leftGroup;
		}

		public VxGroup getRightGroup() {
			return rightGroup;
		}
	}

	/**
	 * Holds the three-column drawing from visualizeDPO with one group per column: left codomain,
	 * shared middle graph and right codomain.
	 */
	public static class RuleVisi {
		private VxGraph visi;

		private VxGroup leftGroup;

		private VxGroup middleGroup;

		private VxGroup rightGroup;

		RuleVisi(VxGraph visi, VxGroup leftGroup, VxGroup middleGroup, VxGroup rightGroup) {
			this.visi = visi;
			this.leftGroup = leftGroup;
			this.middleGroup = middleGroup;
			this.rightGroup = rightGroup;
		}

		public VxGraph getVxGraph() {
			return visi;
		}

		public VxGroup getLeftGroup() {
			return leftGroup;
		}

		public VxGroup getMiddleGroup() {
			return middleGroup;
		}

		public VxGroup getRightGroup() {
			return rightGroup;
		}
	}

	/**
	 * When true, edges are drawn as separate hyperedge nodes even in binary graphs; the public
	 * visualize methods also switch to hyperedges on their own when a graph is not binary.
	 */
	private boolean hyper = false;

	private boolean nodeLabels = true;

	private boolean edgeLabels = true;

	private boolean nodeIDs = false;

	private boolean nodeMultiplicities = false;

	private boolean edgeMultiplicities = false;

	/**
	 * Region in which random node positions are drawn; the morphism and rule views split its width
	 * into halves or thirds.
	 */
	private Rectangle2D bounds = new Rectangle2D.Double(0, 0, 600, 500);

	public AnnotatedTypeGraphVisualizer() {
	}

	/**
	 * Registers each style only when its name is not yet in the map, so styles a caller put in
	 * beforehand are kept and the derived styles are built as children of whatever base style the
	 * map already holds. The calls with a leading true set a second colour alongside the plain one
	 * for the same property.
	 */
	public void addDefaultStyles(StyleMap styleMap) {
		Color white = Color.WHITE;
		Color gray = new Color(0.9f, 0.9f, 0.9f);
		Color midGray = new Color(0.6f, 0.6f, 0.6f);
		Color darkGray = new Color(0.3f, 0.3f, 0.3f);
		Color red = new Color(1.0f, 0.6f, 0.6f);
		Color midRed = new Color(0.75f, 0.45f, 0.45f);
		Color darkRed = new Color(0.5f, 0.3f, 0.3f);
		Color blue = new Color(0.6f, 0.6f, 1.0f);
		Color midBlue = new Color(0.45f, 0.45f, 0.75f);
		Color darkBlue = new Color(0.3f, 0.3f, 0.5f);
		Color green = new Color(0.6f, 1.0f, 0.6f);
		Color midGreen = new Color(0.45f, 0.75f, 0.45f);
		Color darkGreen = new Color(0.3f, 0.5f, 0.3f);
		Color yellow = new Color(1.0f, 0.9f, 0.0f);
		Color midYellow = new Color(0.75f, 0.6f, 0.0f);

		// Shared parent of the plain node and hyperedge styles; it is never put in the map itself.
		Style generalNodeStyle = new Style();
		generalNodeStyle.setFilled(true);
		generalNodeStyle.setStroke(Style.getDefaultStroke(LineWidth.MEDIUM, DashType.SOLID));

		Style nodeStyle = styleMap.get(nodeStyleName);
		if (nodeStyle == null) {
			nodeStyle = generalNodeStyle.createChild();
			nodeStyle.setLineColor(darkGray);
			nodeStyle.setFillColor(white);
			nodeStyle.setFillColor(true, midGray);
			nodeStyle.setLabelColor(darkGray);
			nodeStyle.setLabelColor(true, white);
			styleMap.put(nodeStyleName, nodeStyle);
		}

		Style n = styleMap.get(grayNodeStyleName);
		if (n == null) {
			n = nodeStyle.createChild();
			n.setLineColor(darkGray);
			n.setFillColor(gray);
			n.setFillColor(true, midGray);
			n.setLabelColor(darkGray);
			n.setLabelColor(true, white);
			styleMap.put(grayNodeStyleName, n);
		}

		n = styleMap.get(createdNodeStyleName);
		if (n == null) {
			n = nodeStyle.createChild();
			n.setLineColor(darkBlue);
			n.setLabelColor(darkBlue);
			n.setFillColor(blue);
			n.setFillColor(true, midBlue);
			styleMap.put(createdNodeStyleName, n);
		}

		n = styleMap.get(rightNodeStyleName);
		if (n == null) {
			n = nodeStyle.createChild();
			n.setLineColor(darkBlue);
			n.setLabelColor(darkBlue);
			n.setFillColor(yellow);
			n.setFillColor(true, midYellow);
			styleMap.put(rightNodeStyleName, n);
		}

		n = styleMap.get(interfaceNodeStyleName);
		if (n == null) {
			n = nodeStyle.createChild();
			n.setLineColor(darkGreen);
			n.setLabelColor(darkGreen);
			n.setFillColor(green);
			n.setFillColor(true, midGreen);
			styleMap.put(interfaceNodeStyleName, n);
		}

		n = styleMap.get(deletedNodeStyleName);
		if (n == null) {
			n = nodeStyle.createChild();
			n.setLineColor(darkRed);
			n.setLabelColor(darkRed);
			n.setFillColor(red);
			n.setFillColor(true, midRed);
			styleMap.put(deletedNodeStyleName, n);
		}

		// Hyperedges are drawn as nodes, so their style derives from the general node style and
		// gets a flexible rectangle shape.
		Style hyperedgeStyle = styleMap.get(hyperedgeStyleName);
		if (hyperedgeStyle == null) {
			hyperedgeStyle = generalNodeStyle.createChild();
			hyperedgeStyle.setLineColor(darkGray);
			hyperedgeStyle.setFillColor(gray);
			hyperedgeStyle.setFillColor(true, midGray);
			hyperedgeStyle.setShape(Shape.createRectangle(40, 20));
			hyperedgeStyle.setFlexibleShape(true);
			generalNodeStyle.setStroke(Style.getDefaultStroke(LineWidth.MEDIUM, DashType.SOLID));
			styleMap.put(hyperedgeStyleName, hyperedgeStyle);
		}

		n = styleMap.get(createdHyperedgeStyleName);
		if (n == null) {
			n = hyperedgeStyle.createChild();
			n.setLineColor(darkBlue);
			n.setLabelColor(darkBlue);
			n.setFillColor(blue);
			n.setFillColor(true, midBlue);
			styleMap.put(createdHyperedgeStyleName, n);
		}

		n = styleMap.get(deletedHyperedgeStyleName);
		if (n == null) {
			n = hyperedgeStyle.createChild();
			n.setLineColor(darkRed);
			n.setLabelColor(darkRed);
			n.setFillColor(red);
			n.setFillColor(true, midRed);
			styleMap.put(deletedHyperedgeStyleName, n);
		}

		// Edge, label, connection, morphism, state and transition styles start from a new Style
		// rather than a node style, so they do not pick up fill or node stroke settings.
		Style edgeStyle = styleMap.get(edgeStyleName);
		if (edgeStyle == null) {
			edgeStyle = new Style();
			edgeStyle.setLineColor(darkGray);
			edgeStyle.setLineColor(true, midGray);
			edgeStyle.setFrontArrow(ArrowHead.newTriangleArrowHead(8, 8));
			edgeStyle.setStroke(Style.getDefaultStroke(LineWidth.MEDIUM, DashType.SOLID));
			styleMap.put(edgeStyleName, edgeStyle);
		}

		n = styleMap.get(createdEdgeStyleName);
		if (n == null) {
			n = edgeStyle.createChild();
			n.setLineColor(blue);
			n.setLineColor(true, midBlue);
			styleMap.put(createdEdgeStyleName, n);
		}

		n = styleMap.get(rightEdgeStyleName);
		if (n == null) {
			n = edgeStyle.createChild();
			n.setLineColor(yellow);
			n.setLineColor(true, midYellow);
			styleMap.put(rightEdgeStyleName, n);
		}

		n = styleMap.get(interfaceEdgeStyleName);
		if (n == null) {
			n = edgeStyle.createChild();
			n.setLineColor(green);
			n.setLineColor(true, midGreen);
			styleMap.put(interfaceEdgeStyleName, n);
		}

		n = styleMap.get(deletedEdgeStyleName);
		if (n == null) {
			n = edgeStyle.createChild();
			n.setLineColor(red);
			n.setLineColor(true, midRed);
			styleMap.put(deletedEdgeStyleName, n);
		}

		n = styleMap.get(morphismEdgeStyleName);
		if (n == null) {
			n = edgeStyle.createChild();
			n.setLineColor(green);
			n.setLineColor(true, midGreen);
			styleMap.put(morphismEdgeStyleName, n);
		}

		// Labels are drawn as text only: the rectangle shape is neither outlined nor filled.
		Style labelStyle = styleMap.get(labelStyleName);
		if (labelStyle == null) {
			labelStyle = new Style();
			labelStyle.setShape(Shape.createRectangle(10, 5));
			labelStyle.setFlexibleShape(true);
			labelStyle.setDrawn(false);
			labelStyle.setFilled(false);
			labelStyle.setLabelColor(darkGray);
			labelStyle.setLabelColor(true, darkGray);
			styleMap.put(labelStyleName, labelStyle);
		}

		Style labelSubStyle = styleMap.get(createdLabelStyleName);
		if (labelSubStyle == null) {
			labelSubStyle = labelStyle.createChild();
			labelSubStyle.setLabelColor(midBlue);
			labelSubStyle.setLabelColor(true, darkBlue);
			styleMap.put(createdLabelStyleName, labelSubStyle);
		}

		labelSubStyle = styleMap.get(deletedLabelStyleName);
		if (labelSubStyle == null) {
			labelSubStyle = labelStyle.createChild();
			labelSubStyle.setLabelColor(midRed);
			labelSubStyle.setLabelColor(true, darkRed);
			styleMap.put(deletedLabelStyleName, labelSubStyle);
		}

		Style connectionStyle = styleMap.get(connectionStyleName);
		if (connectionStyle == null) {
			connectionStyle = new Style();
			connectionStyle.setLineColor(midGray);
			connectionStyle.setLineColor(true, darkGray);
			styleMap.put(connectionStyleName, connectionStyle);
		}

		Style connectionSubStyle = styleMap.get(createdConnectionStyleName);
		if (connectionSubStyle == null) {
			connectionSubStyle = connectionStyle.createChild();
			connectionSubStyle.setLineColor(midBlue);
			connectionSubStyle.setLineColor(true, darkBlue);
			styleMap.put(createdConnectionStyleName, connectionSubStyle);
		}

		connectionSubStyle = styleMap.get(deletedConnectionStyleName);
		if (connectionSubStyle == null) {
			connectionSubStyle = connectionStyle.createChild();
			connectionSubStyle.setLineColor(midRed);
			connectionSubStyle.setLineColor(true, darkRed);
			styleMap.put(deletedConnectionStyleName, connectionSubStyle);
		}

		// Morphism arrows are dashed with a line arrowhead, which sets them apart from the solid
		// graph edges with triangle heads.
		Style morphismStyle = styleMap.get(morphismStyleName);
		if (morphismStyle == null) {
			morphismStyle = new Style();
			morphismStyle.setStroke(Style.getDefaultStroke(LineWidth.NORMAL, DashType.DASHED));
			morphismStyle.setLineColor(Color.GREEN);
			morphismStyle.setFrontArrow(ArrowHead.newLineArrowHead(6.0, 6.0));
			styleMap.put(morphismStyleName, morphismStyle);
		}

		Style stateStyle = styleMap.get(stateStyleName);
		if (stateStyle == null) {
			stateStyle = new Style();
			stateStyle.setFilled(true);
			stateStyle.setFillColor(false, gray);
			stateStyle.setFillColor(true, midGray);
			stateStyle.setLabelColor(false, darkGray);
			stateStyle.setLabelColor(true, white);
			stateStyle.setShape(Shape.createRoundedRectangle(15, 15, 5));
			stateStyle.setFlexibleShape(true);
			styleMap.put(stateStyleName, stateStyle);
		}

		Style transitionStyle = styleMap.get(transitionStyleName);
		if (transitionStyle == null) {
			transitionStyle = new Style();
			transitionStyle.setFrontArrow(ArrowHead.newLineArrowHead(6.0, 6.0));
			styleMap.put(transitionStyleName, transitionStyle);
		}
	}

	public void setBounds(double x, double y, double width, double height) {
		bounds.setRect(x, y, width, height);
	}

	public void setBounds(Rectangle2D rect) {
		bounds.setRect(rect);
	}

	/**
	 * Copies the bounds into rect, or into a new rectangle when rect is null, so callers never
	 * receive the internal field; changing the returned rectangle does not move later placements.
	 */
	public Rectangle2D getBounds(Rectangle2D rect) {
		if (rect == null)
			rect = new Rectangle2D.Double();
		rect.setRect(bounds);
		return rect;
	}

	public Rectangle2D getBounds() {
		return getBounds(null);
	}

	public void setHyperStyle(boolean h) {
		hyper = h;
	}

	public boolean hasHyperStyle() {
		return hyper;
	}

	/**
	 * Sets node and edge multiplicity display together; visualizeMorphism and
	 * visualizePostconditionMatch call this and leave the flags at the last value they set.
	 */
	public void setMultiplicityStyle(boolean m) {
		nodeMultiplicities = m;
		edgeMultiplicities = m;
	}

	public boolean hasNodeMultiplicityStyle() {
		return nodeMultiplicities;
	}

	public boolean hasEdgesMultiplicityStyle() {
		return edgeMultiplicities;
	}

	public void setNodeLabels(boolean nodeLabels) {
		this.nodeLabels = nodeLabels;
	}

	public boolean hasNodeLabels() {
		return nodeLabels;
	}

	public void setEdgeLabels(boolean edgeLabels) {
		this.edgeLabels = edgeLabels;
	}

	public boolean hasEdgeLabels() {
		return edgeLabels;
	}

	public void setNodeIDs(boolean nodeIDs) {
		this.nodeIDs = nodeIDs;
	}

	/**
	 * Adds every node and edge of input to output. A null bounds falls back to the instance bounds
	 * and a null nodeMap to a local map; edgeMap and group may be null and are then skipped. Nodes
	 * are added first because edges find their endpoints through nodeMap.
	 */
	private void visualizeGraph(AnnotatedTypeGraph input, VxGraph output, boolean hyper, Map<Node, VxNode> nodeMap,
			Map<Edge, VxComponent> edgeMap, Rectangle2D bounds, VxGroup group) {
		if (bounds == null)
			bounds = this.bounds;

		if (nodeMap == null)
			nodeMap = new HashMap<Node, VxNode>();

		for (Node node : input.getNodes()) {
			Point2D pos = randomPos(bounds);
			// Label choice: null when node labels are off; otherwise the bound label when
			// multiplicities are shown, else the node ID when IDs are on, else an empty string.
			VxNode vxn = output.addNode(pos.getX(), pos.getY(), nodeLabels ? (nodeMultiplicities ? input
					.getBoundLabel(node) : (nodeIDs ? node.getId() + "" : "")) : null, nodeStyleName);
			vxn.setReference(node);
			nodeMap.put(node, vxn);
			if (group != null)
				group.add(vxn);
		}

		for (Edge edge : input.getEdges()) {
			List<Node> nodes = edge.getNodes();
			if (hyper) {
				VxNode[] vxs = new VxNode[nodes.size()];
				for (int i = 0; i < nodes.size(); i++) {
					vxs[i] = nodeMap.get(nodes.get(i));
				}

				addHyperEdge(output, edge, vxs, edgeMap, group);
			} else {
				// In the binary case only the first two nodes of the edge are used, as source and
				// target.
				VxNode source = nodeMap.get(nodes.get(0));
				VxNode target = nodeMap.get(nodes.get(1));
				assert source != null && target != null;

				VxEdge vxe = output.addEdge(source, target, edgeStyleName);
				if (edgeLabels) {
					VxLabelNode label;
					// With multiplicities on, the label is the edge label name, a space and the
					// bound label.
					if (!edgeMultiplicities) {
						label = vxe.addLabel(edge.getLabel().getName());
					} else {
						label = vxe.addLabel(edge.getLabel().getName() + " " + input.getBoundLabel(edge));
					}
					label.setStyle(labelStyleName);
				}
				vxe.setReference(edge);
				if (edgeMap != null)
					edgeMap.put(edge, vxe);
				if (group != null)
					group.add(vxe);
			}
		}
	}

	/**
	 * Draws edge as a node at the barycenter of vxs, joined to each of them. The connection label i
	 * is that node's position in the edge's node list.
	 */
	private void addHyperEdge(VxGraph output, Edge edge, VxNode[] vxs, Map<Edge, VxComponent> edgeMap, VxGroup group) {
		// The barycenter needs the positions of the endpoint nodes, so the endpoints must already
		// be in output.
		VxNode hyperEdge = output.addNode(getBarycenter(vxs), edgeLabels ? edge.getLabel().getName() : null,
				hyperedgeStyleName);
		hyperEdge.setReference(edge);
		// The map entry is the hyperedge node, not a VxEdge; visualizeMorphism depends on this
		// when it casts map entries to VxNode.
		if (edgeMap != null)
			edgeMap.put(edge, hyperEdge);
		if (group != null)
			group.add(hyperEdge);

		for (int i = 0; i < vxs.length; i++) {
			VxEdge con = output.addEdge(hyperEdge, vxs[i], connectionStyleName);
			// Positioned at 0.3 along the connection from the hyperedge node, so for a three-node
			// edge the labels 0, 1 and 2 sit nearer the hyperedge than the graph nodes.
			VxLabelNode label = con.addLabel(Integer.toString(i));
			label.setStyle(labelStyleName);
			label.setPositionOnEdge(0.3);
			if (group != null)
				group.add(con);
		}
	}

	/**
	 * Like visualizeGraph, but with optional colouring and filtering. Each element first gets the
	 * default style, then restColor if colorRest is set, then morphismMemberColor if it is in the
	 * member set, so the member colour wins. With simplified set, nodes and edges whose annotation
	 * bounds are zero at both ends are left out, and edges touching a left-out node are skipped
	 * too.
	 */
	private void visualizeMorphismGraph(AnnotatedTypeGraph input, VxGraph output, boolean hyper,
			Map<Node, VxNode> nodeMap, Map<Edge, VxComponent> edgeMap, Rectangle2D bounds, VxGroup group,
			Set<Node> nodeMorphismMember, Set<Edge> edgeMorphismMember, GraphColor morphismMemberColor,
			boolean colorRest, GraphColor restColor, boolean simplified) {
		if (bounds == null)
			bounds = this.bounds;

		if (nodeMap == null)
			nodeMap = new HashMap<Node, VxNode>();

		for (Node node : input.getNodes()) {
			// For example, bounds with min 0 and max 0 are skipped, while min 0 and max 1 are
			// drawn.
			if (simplified && (input.getAnnotationBounds(node).getMin() == 0)
					&& (input.getAnnotationBounds(node).getMax() == 0)) {
				continue;
			}

			Point2D pos = randomPos(bounds);
			// Unlike visualizeGraph, node IDs are never shown here: without multiplicities the
			// label is empty.
			VxNode vxn = output.addNode(pos.getX(), pos.getY(), nodeLabels ? (nodeMultiplicities ? input
					.getBoundLabel(node) : "") : null, nodeStyleName);
			vxn.setReference(node);
			nodeMap.put(node, vxn);
			if (group != null)
				group.add(vxn);

			// No default branch: GRAY is handled for nodes here, but a null restColor or colorRest
			// false leaves the plain node style.
			if (colorRest && restColor != null) {
				switch (restColor) {
				case BLUE:
					vxn.setStyle(createdNodeStyleName);
					break;
				case YELLOW:
					vxn.setStyle(rightNodeStyleName);
					break;
				case GRAY:
					vxn.setStyle(grayNodeStyleName);
					break;
				}
			}

			// nodeMorphismMember is null in all calls made from this class except
			// visualizePostconditionMatch.
			if (nodeMorphismMember != null && nodeMorphismMember.contains(node) && morphismMemberColor != null) {
				switch (morphismMemberColor) {
				case BLUE:
					vxn.setStyle(createdNodeStyleName);
					break;
				case YELLOW:
					vxn.setStyle(rightNodeStyleName);
					break;
				}
			}
		}

		for (Edge edge : input.getEdges()) {
			if (simplified && (input.getAnnotationBounds(edge).getMin() == 0)
					&& (input.getAnnotationBounds(edge).getMax() == 0)) {
				continue;
			}

			List<Node> nodes = edge.getNodes();

			// Hyperedges are only drawn when all their endpoints were drawn, and they get the
			// hyperedge style from addHyperEdge with no rest or member colouring.
			if (hyper) {
				VxNode[] vxs = new VxNode[nodes.size()];
				boolean drawn = true;
				for (int i = 0; i < nodes.size(); i++) {
					vxs[i] = nodeMap.get(nodes.get(i));
					drawn = drawn && vxs[i] != null;
				}
				if (drawn)
					addHyperEdge(output, edge, vxs, edgeMap, group);
				continue;
			}

			VxNode source = nodeMap.get(nodes.get(0));
			VxNode target = nodeMap.get(nodes.get(1));

			// A null endpoint means the node was skipped by the simplified filter, so the edge is
			// skipped as well.
			if (source != null && target != null) {
				VxEdge vxe = output.addEdge(source, target, edgeStyleName);
				if (edgeLabels) {
					VxLabelNode label;
					if (!edgeMultiplicities) {
						label = vxe.addLabel(edge.getLabel().getName());
					} else {
						label = vxe.addLabel(edge.getLabel().getName() + " " + input.getBoundLabel(edge));
					}
					label.setStyle(labelStyleName);
				}
				vxe.setReference(edge);
				if (edgeMap != null)
					edgeMap.put(edge, vxe);
				if (group != null)
					group.add(vxe);

				// The edge switch has no GRAY case, so a GRAY rest colour leaves edges in the
				// default edge style.
				if (colorRest && restColor != null) {
					switch (restColor) {
					case BLUE:
						vxe.setStyle(createdEdgeStyleName);
						break;
					case YELLOW:
						vxe.setStyle(rightEdgeStyleName);
						break;
					}
				}

				if (edgeMorphismMember != null && edgeMorphismMember.contains(edge) && morphismMemberColor != null) {
					switch (morphismMemberColor) {
					case BLUE:
						vxe.setStyle(createdEdgeStyleName);
						break;
					case YELLOW:
						vxe.setStyle(rightEdgeStyleName);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns a new VxGraph for graph, drawn with hyperedges when the hyper flag is set or the
	 * graph is not binary, within the instance bounds.
	 */
	public VxGraph visualizeGraph(AnnotatedTypeGraph graph) {
		if (graph == null) {
			throw new NullPointerException();
		}

		VxGraph result = new VxGraph();
		visualizeGraph(graph, result, hyper || !graph.isBinary(), null, null, null, null);
		return result;
	}

	/**
	 * coloredNodes and coloredEdges may be null, in which case nothing is recoloured; simplified
	 * hides elements whose annotation bounds are zero at both ends.
	 */
	public VxGraph visualizeColoredGraph(AnnotatedTypeGraph graph, Set<Node> coloredNodes, Set<Edge> coloredEdges,
			GraphColor style, boolean simplified) {
		if (graph == null) {
			throw new NullPointerException();
		}

		VxGraph result = new VxGraph();
		// Only the given nodes and edges are recoloured, and everything else keeps the default
		// styles. Hyper is used only for graphs that are not binary.
		AnnotatedTypeGraphVisualizer.this.visualizeMorphismGraph(graph, result, !graph.isBinary(), null, null, null,
				null, coloredNodes, coloredEdges, style, false, null, simplified);
		return result;
	}

	/**
	 * Draws the domain in the left half and the codomain in the right half, with a dashed arrow
	 * for each node pair of the morphism. All domain elements are coloured blue; on the codomain
	 * side only edges that are images of mapped edges are blue. leftMulti and rightMulti set the
	 * multiplicity display per side and remain in effect after the call.
	 */
	public MorphismVisi visualizeMorphism(Morphism morph, boolean leftMulti, boolean rightMulti) {
		if (morph == null) {
			throw new NullPointerException();
		}

		AnnotatedTypeGraph left = (AnnotatedTypeGraph) morph.getDomain();
		AnnotatedTypeGraph right = (AnnotatedTypeGraph) morph.getCodomain();

		// Edge maps and the member set are built only when the morphism maps at least one edge;
		// otherwise they stay null and no edge arrows are drawn.
		boolean edgesMapped = !morph.getEdgeMap().isEmpty();
		// One hyper decision for both sides, so a single non-binary side makes both sides draw
		// hyperedges.
		boolean hyper = this.hyper || !left.isBinary() || !right.isBinary();

		// With the default 600-wide bounds at x 0, the domain gets x 0 to 300 and the codomain x
		// 300 to 600.
		double halfWidth = bounds.getWidth() / 2;
		Rectangle2D leftBnds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), halfWidth, bounds.getHeight());
		Rectangle2D rightBnds = new Rectangle2D.Double(bounds.getX() + halfWidth, bounds.getY(), halfWidth, bounds
				.getHeight());

		Map<Node, VxNode> leftNodeMap = new HashMap<Node, VxNode>();
		Map<Node, VxNode> rightNodeMap = new HashMap<Node, VxNode>();
		Map<Edge, VxComponent> leftEdgeMap = null;
		Map<Edge, VxComponent> rightEdgeMap = null;
		Set<Edge> edgeMorphismMembers = null;
		if (edgesMapped) {
			leftEdgeMap = new HashMap<Edge, VxComponent>();
			rightEdgeMap = new HashMap<Edge, VxComponent>();
			edgeMorphismMembers = new HashSet<Edge>();
			// Both each mapped edge and its image go into one set, which is handed to both sides,
			// so it colours on either side.
			for (Edge e : morph.getEdgeMap().keySet()) {
				edgeMorphismMembers.add(e);
				edgeMorphismMembers.add(morph.get(e));
			}
		}

		VxGraph result = new VxGraph();
		VxGroup leftGroup = result.createGroup();
		VxGroup rightGroup = result.createGroup();

		setMultiplicityStyle(leftMulti);
		visualizeMorphismGraph(left, result, hyper, leftNodeMap, leftEdgeMap, leftBnds, leftGroup, null,
				edgeMorphismMembers, GraphColor.BLUE, true, GraphColor.BLUE, false);
		setMultiplicityStyle(rightMulti);
		visualizeMorphismGraph(right, result, hyper, rightNodeMap, rightEdgeMap, rightBnds, rightGroup, null,
				edgeMorphismMembers, GraphColor.BLUE, false, null, false);

		VxNode src, tgt;
		// simplified is false for both sides here, so every node of each graph has been drawn and
		// lookups find a node.
		for (Map.Entry<Node, Node> entry : morph.getNodeMap().entrySet()) {
			src = leftNodeMap.get(entry.getKey());
			tgt = rightNodeMap.get(entry.getValue());
			result.addEdge(src, tgt, morphismStyleName);
		}
		// Edge-to-edge arrows are drawn only in hyper mode, where the edge maps hold hyperedge
		// nodes that can be arrow endpoints; in binary mode the maps hold VxEdge objects, which
		// would fail this cast.
		if (edgesMapped && hyper) {
			VxNode src2, tgt2;
			for (Map.Entry<Edge, Edge> entry : morph.getEdgeMap().entrySet()) {
				src2 = (VxNode) leftEdgeMap.get(entry.getKey());
				tgt2 = (VxNode) rightEdgeMap.get(entry.getValue());
				result.addEdge(src2, tgt2, morphismStyleName);
			}
		}

		return new MorphismVisi(result, leftGroup, rightGroup);
	}

	/**
	 * Draws a morphism with multiplicities on both sides: the domain has a gray rest, the given
	 * nodes and edges recoloured with color and optional simplification, and the codomain is drawn
	 * plain. Only nodes are connected by arrows, and edge maps stay null.
	 */
	public MorphismVisi visualizePostconditionMatch(Morphism morph, Set<Node> coloredNodes, Set<Edge> coloredEdges,
			GraphColor color, boolean simplified) {
		if (morph == null) {
			throw new NullPointerException();
		}

		AnnotatedTypeGraph left = (AnnotatedTypeGraph) morph.getDomain();
		AnnotatedTypeGraph right = (AnnotatedTypeGraph) morph.getCodomain();

		boolean hyper = this.hyper || !left.isBinary() || !right.isBinary();

		double halfWidth = bounds.getWidth() / 2;
		Rectangle2D leftBnds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), halfWidth, bounds.getHeight());
		Rectangle2D rightBnds = new Rectangle2D.Double(bounds.getX() + halfWidth, bounds.getY(), halfWidth, bounds
				.getHeight());

		Map<Node, VxNode> leftNodeMap = new HashMap<Node, VxNode>();
		Map<Node, VxNode> rightNodeMap = new HashMap<Node, VxNode>();
		Map<Edge, VxComponent> leftEdgeMap = null;
		Map<Edge, VxComponent> rightEdgeMap = null;

		VxGraph result = new VxGraph();
		VxGroup leftGroup = result.createGroup();
		VxGroup rightGroup = result.createGroup();

		// Leaves both multiplicity flags set to true after the method returns.
		setMultiplicityStyle(true);
		visualizeMorphismGraph(left, result, hyper, leftNodeMap, leftEdgeMap, leftBnds, leftGroup, coloredNodes,
				coloredEdges, color, true, GraphColor.GRAY, simplified);
		visualizeMorphismGraph(right, result, hyper, rightNodeMap, rightEdgeMap, rightBnds, rightGroup, null,
				null, null, false, null, false);

		VxNode src, tgt;
		for (Map.Entry<Node, Node> entry : morph.getNodeMap().entrySet()) {
			src = leftNodeMap.get(entry.getKey());
			tgt = rightNodeMap.get(entry.getValue());
			// Needed because the simplified filter may have left out domain nodes, whose lookup
			// then gives null.
			if (src != null && tgt != null) {
				result.addEdge(src, tgt, morphismStyleName);
			}
		}

		return new MorphismVisi(result, leftGroup, rightGroup);
	}

	/**
	 * leftMorph and rightMorph share a domain, the middle graph; it is drawn in the centre third
	 * with arrows to its images in the left codomain (blue rest) and the right codomain (yellow
	 * rest).
	 */
	public RuleVisi visualizeDPO(Morphism leftMorph, Morphism rightMorph) {
		if (leftMorph == null || rightMorph == null) {
			throw new NullPointerException();
		}

		AnnotatedTypeGraph left = (AnnotatedTypeGraph) leftMorph.getCodomain();
		// The middle graph is a new AnnotatedTypeGraph built from the shared domain, so its nodes
		// are copies; lookups below go through getCopiedNode to reach the drawn copy of an
		// original node.
		AnnotatedTypeGraph middle = new AnnotatedTypeGraph(leftMorph.getDomain());
		AnnotatedTypeGraph right = (AnnotatedTypeGraph) rightMorph.getCodomain();

		boolean edgesMapped = !leftMorph.getEdgeMap().isEmpty() || !rightMorph.getEdgeMap().isEmpty();
		// The hyper choice looks at the left and right graphs but not at the middle one.
		boolean hyper = this.hyper || !left.isBinary() || !right.isBinary();

		// With the default 600-wide bounds, the columns start at x 0, 200 and 400, each 200 wide.
		double thirdWidth = bounds.getWidth() / 3;
		Rectangle2D leftBnds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), thirdWidth, bounds.getHeight());
		Rectangle2D middleBnds = new Rectangle2D.Double(bounds.getX() + thirdWidth, bounds.getY(), thirdWidth,
				bounds.getHeight());
		Rectangle2D rightBnds = new Rectangle2D.Double(bounds.getX() + 2 * thirdWidth, bounds.getY(), thirdWidth,
				bounds.getHeight());

		Map<Node, VxNode> leftNodeMap = new HashMap<Node, VxNode>();
		Map<Node, VxNode> middleNodeMap = new HashMap<Node, VxNode>();
		Map<Node, VxNode> rightNodeMap = new HashMap<Node, VxNode>();
		Set<Edge> edgeMorphismMembers = null;
		if (edgesMapped) {
			edgeMorphismMembers = new HashSet<Edge>();
			for (Edge e : leftMorph.getEdgeMap().keySet()) {
				edgeMorphismMembers.add(e);
				edgeMorphismMembers.add(leftMorph.get(e));
			}
			// Only the images of right-morphism edges are added, not the mapped edges themselves.
			for (Edge er : rightMorph.getEdgeMap().keySet()) {
				edgeMorphismMembers.add(rightMorph.get(er));
			}
		}

		VxGraph result = new VxGraph();
		VxGroup leftGroup = result.createGroup();
		VxGroup middleGroup = result.createGroup();
		VxGroup rightGroup = result.createGroup();

		visualizeMorphismGraph(left, result, hyper, leftNodeMap, null, leftBnds, leftGroup, null,
				edgeMorphismMembers, GraphColor.BLUE, true, GraphColor.BLUE, false);
		visualizeMorphismGraph(middle, result, hyper, middleNodeMap, null, middleBnds, middleGroup,
				null, edgeMorphismMembers, null, false, null, false);
		visualizeMorphismGraph(right, result, hyper, rightNodeMap, null, rightBnds, rightGroup, null,
				edgeMorphismMembers, GraphColor.YELLOW, true, GraphColor.YELLOW, false);

		VxNode src, tgt;
		// Arrows go from middle to left here, the reverse of the key-to-value order used in
		// visualizeMorphism.
		for (Map.Entry<Node, Node> entry : leftMorph.getNodeMap().entrySet()) {
			src = middleNodeMap.get(middle.getCopiedNode(entry.getKey()));
			tgt = leftNodeMap.get(entry.getValue());
			result.addEdge(src, tgt, morphismStyleName);
		}

		for (Map.Entry<Node, Node> entryr : rightMorph.getNodeMap().entrySet()) {
			src = middleNodeMap.get(middle.getCopiedNode(entryr.getKey()));
			tgt = rightNodeMap.get(entryr.getValue());
			result.addEdge(src, tgt, morphismStyleName);
		}

		return new RuleVisi(result, leftGroup, middleGroup, rightGroup);
	}

	/**
	 * Draws an injective morphism as one merged graph: domain elements without an image get
	 * deleted styles, codomain elements outside the image are added with created styles, and
	 * preserved elements appear once as their domain version. No morphism arrows are drawn, and
	 * positions come from the full bounds.
	 */
	public VxGraph visualizeFlatMorphism(Morphism morph) {
		Graph left = morph.getDomain();
		Graph right = morph.getCodomain();

		// Injectivity is what lets getInverse below map each preserved codomain node back to
		// exactly one domain node.
		if (!morph.isInjective()) {
			throw new IllegalArgumentException("Morphism must be injective.");
		}

		boolean hyper = this.hyper || !left.isBinary() || !right.isBinary();

		Map<Node, VxNode> nodeMap = new HashMap<Node, VxNode>();

		VxGraph result = new VxGraph();

		for (Node node : left.getNodes()) {
			Point2D pos = randomPos();
			// Here the label is the node ID whenever node labels are on, regardless of the nodeIDs
			// and multiplicity flags.
			VxNode vxn = result.addNode(pos.getX(), pos.getY(), nodeLabels ? Integer.toString(node.getId()) : null,
					nodeStyleName);
			if (!morph.getNodeMap().containsKey(node)) {
				vxn.setStyle(deletedNodeStyleName);
			}
			vxn.setReference(node);
			nodeMap.put(node, vxn);
		}

		for (Edge edge : left.getEdges()) {
			List<Node> nodes = edge.getNodes();

			// The four style names switch together to the deleted variants when the edge has no
			// image, so the edge, its hyperedge node, connections and labels all match.
			String esn = edgeStyleName;
			String hsn = hyperedgeStyleName;
			String csn = connectionStyleName;
			String lsn = labelStyleName;
			if (!morph.getEdgeMap().containsKey(edge)) {
				esn = deletedEdgeStyleName;
				hsn = deletedHyperedgeStyleName;
				csn = deletedConnectionStyleName;
				lsn = deletedLabelStyleName;
			}

			if (hyper) {
				VxNode[] vxs = new VxNode[nodes.size()];
				for (int i = 0; i < nodes.size(); i++) {
					vxs[i] = nodeMap.get(nodes.get(i));
				}

				// Hyperedges from the domain are placed at the barycenter of their endpoints;
				// there is no edgeMap or group here.
				VxNode hyperEdge = result.addNode(getBarycenter(vxs), edgeLabels ? edge.getLabel().getName() : null,
						hsn);
				hyperEdge.setReference(edge);

				for (int i = 0; i < vxs.length; i++) {
					VxEdge newEdge = result.addEdge(hyperEdge, vxs[i], csn);
					VxLabelNode label = newEdge.addLabel(Integer.toString(i));
					label.setStyle(lsn);
					label.setPositionOnEdge(0.3);
				}
			} else {
				VxNode source = nodeMap.get(nodes.get(0));
				VxNode target = nodeMap.get(nodes.get(1));
				assert source != null && target != null;

				VxEdge vxe = result.addEdge(source, target, esn);
				if (edgeLabels) {
					VxLabelNode label = vxe.addLabel(edge.getLabel().getName());
					label.setStyle(lsn);
				}
				vxe.setReference(edge);
			}
		}

		// From here nodeMap holds domain nodes and created codomain nodes side by side; preserved
		// codomain nodes are not added, as their domain preimage stands in for them.
		for (Node node : right.getNodes()) {
			if (!morph.inRange(node)) {
				Point2D pos = randomPos();
				VxNode vxn = result.addNode(pos.getX(), pos.getY(), nodeLabels ? Integer.toString(node.getId())
						: null, createdNodeStyleName);
				vxn.setReference(node);
				nodeMap.put(node, vxn);
			}
		}

		Morphism corrInv = morph.getInverse();
		for (Edge edge : right.getEdges()) {
			if (!morph.inRange(edge)) {
				List<Node> nodes = edge.getNodes();

				if (hyper) {
					VxNode[] vxs = new VxNode[nodes.size()];
					for (int i = 0; i < nodes.size(); i++) {
						Node n = nodes.get(i);
						// Nodes in the image are translated to their preimage, since that is the
						// key under which they were drawn; created nodes are used as they are.
						if (morph.inRange(n)) {
							n = corrInv.get(n);
						}
						assert n != null;
						vxs[i] = nodeMap.get(n);
					}

					// This created hyperedge is added through the addNode overload without a
					// position, unlike the barycenter placement used for domain hyperedges.
					VxNode hyperEdge = result.addNode(edgeLabels ? edge.getLabel().getName() : null,
							createdHyperedgeStyleName);
					hyperEdge.setReference(edge);

					for (int i = 0; i < vxs.length; i++) {
						VxEdge newEdge = result.addEdge(hyperEdge, vxs[i], createdConnectionStyleName);
						VxLabelNode label = newEdge.addLabel(Integer.toString(i));
						label.setStyle(createdLabelStyleName);
						label.setPositionOnEdge(0.3);
					}
				} else {
					Node src = nodes.get(0);
					if (morph.inRange(src)) {
						src = corrInv.get(src);
					}
					Node tgt = nodes.get(1);
					if (morph.inRange(tgt)) {
						tgt = corrInv.get(tgt);
					}
					VxNode vxSrc = nodeMap.get(src);
					VxNode vxTgt = nodeMap.get(tgt);
					assert vxSrc != null && vxTgt != null;

					VxEdge vxe = result.addEdge(vxSrc, vxTgt, createdEdgeStyleName);
					if (edgeLabels) {
						VxLabelNode label = vxe.addLabel(edge.getLabel().getName());
						label.setStyle(createdLabelStyleName);
					}
					vxe.setReference(edge);
				}
			}
		}

		return result;
	}

	/**
	 * Draws one state node per distinct source or target graph and one labelled arrow per
	 * transition; graphs are matched as HashMap keys, and a graph that takes part in no transition
	 * is not drawn.
	 */
	public VxGraph visualizeSystem(ExplicitTransitionSystem system) {
		Map<Graph, VxNode> nodes = new HashMap<Graph, VxNode>();

		VxGraph visi = new VxGraph();
		for (Transition t : system.getTransitions()) {
			Graph src = t.getSource();
			VxNode srcNode = nodes.get(src);
			if (srcNode == null) {
				Point2D pos = randomPos();
				srcNode = visi.addNode(pos, src.getName(), stateStyleName);
				srcNode.setReference(src);
				nodes.put(src, srcNode);
			}

			Graph tgt = t.getTarget();
			VxNode tgtNode = nodes.get(tgt);
			if (tgtNode == null) {
				Point2D pos = randomPos();
				tgtNode = visi.addNode(pos, tgt.getName(), stateStyleName);
				tgtNode.setReference(tgt);
				nodes.put(tgt, tgtNode);
			}

			VxEdge te = visi.addEdge(srcNode, tgtNode, transitionStyleName);
			te.addLabel(t.getLabel());
			te.setReference(t);
		}
		return visi;
	}

	/**
	 * Returns a new synchronizer on each call; being an inner class, it reads this visualizer's
	 * hyper flag live, so later setHyperStyle calls affect it.
	 */
	public VisualSynchronizer getSynchronizer() {
		return new VisualSynchronizer();
	}

	/**
	 * Supplies the base synchronizer with arrow mode and style names; each style getter follows
	 * the current addMode, so setting ADD_CREATED or ADD_DELETED before adding elements gives them
	 * the created or deleted styles.
	 */
	public class VisualSynchronizer extends AbstractGraphSynchronizer {

		/**
		 * Defaults to NORMAL; setting it to null makes the style getters throw
		 * NullPointerException when they switch on it.
		 */
		private AddMode addMode = AddMode.NORMAL;

		public void setAddMode(AddMode addMode) {
			this.addMode = addMode;
		}

		public AddMode getAddMode() {
			return addMode;
		}

		@Override
		protected boolean getBinaryArrows() {
			// Binary arrows are used exactly when the hyper flag is off, regardless of whether the
			// graph is binary.
			return !AnnotatedTypeGraphVisualizer.this.hyper;
		}

		@Override
		protected String getNodeStyleName() {
			switch (addMode) {
			case NORMAL:
				return AnnotatedTypeGraphVisualizer.nodeStyleName;
			case ADD_CREATED:
				return AnnotatedTypeGraphVisualizer.createdNodeStyleName;
			case ADD_DELETED:
				return AnnotatedTypeGraphVisualizer.deletedNodeStyleName;
			}

			// Reached only if AddMode gains a value with no case; with assertions off the method
			// then returns null.
			assert false;
			return null;
		}

		@Override
		protected String getEdgeStyleName() {
			switch (addMode) {
			case NORMAL:
				return AnnotatedTypeGraphVisualizer.edgeStyleName;
			case ADD_CREATED:
				return AnnotatedTypeGraphVisualizer.createdEdgeStyleName;
			case ADD_DELETED:
				return AnnotatedTypeGraphVisualizer.deletedEdgeStyleName;
			}

			assert false;
			return null;
		}

		@Override
		protected String getHyperedgeStyleName() {
			switch (addMode) {
			case NORMAL:
				return AnnotatedTypeGraphVisualizer.hyperedgeStyleName;
			case ADD_CREATED:
				return AnnotatedTypeGraphVisualizer.createdHyperedgeStyleName;
			case ADD_DELETED:
				return AnnotatedTypeGraphVisualizer.deletedHyperedgeStyleName;
			}

			assert false;
			return null;
		}

		@Override
		protected String getConnectionStyleName() {
			switch (addMode) {
			case NORMAL:
				return AnnotatedTypeGraphVisualizer.connectionStyleName;
			case ADD_CREATED:
				return AnnotatedTypeGraphVisualizer.createdConnectionStyleName;
			case ADD_DELETED:
				return AnnotatedTypeGraphVisualizer.deletedConnectionStyleName;
			}

			assert false;
			return null;
		}

		@Override
		protected String getLabelStyleName() {
			switch (addMode) {
			case NORMAL:
				return AnnotatedTypeGraphVisualizer.labelStyleName;
			case ADD_CREATED:
				return AnnotatedTypeGraphVisualizer.createdLabelStyleName;
			case ADD_DELETED:
				return AnnotatedTypeGraphVisualizer.deletedLabelStyleName;
			}

			assert false;
			return null;
		}
	}

	private Point2D randomPos() {
		return randomPos(bounds);
	}

	/**
	 * Picks a uniform point in the half-open box from x to x plus width and y to y plus height;
	 * with the default bounds, x lies in 0 to 600 and y in 0 to 500.
	 */
	private static Point2D randomPos(Rectangle2D bounds) {
		return new Point2D.Double(bounds.getX() + Math.random() * bounds.getWidth(), bounds.getY() + Math.random()
				* bounds.getHeight());
	}

	/**
	 * Averages the positions of the given nodes when all of them are explicit nodes; a null entry
	 * also fails the instanceof test and so leads to a random position.
	 */
	private Point2D getBarycenter(VxNode[] nodes) {
		double x = 0;
		double y = 0;
		int c = 0;
		for (VxNode node : nodes) {
			if (node instanceof VxExplicitNode) {
				VxExplicitNode enode = (VxExplicitNode) node;
				Point2D pos = enode.position();
				x += pos.getX();
				y += pos.getY();
				c++;
			} else {
				// Use a random position if some nodes are implicit
				return randomPos();
			}
		}

		// For example, nodes at (0, 0) and (100, 50) give c = 2 and the point (50, 25).
		return new Point2D.Double(x / c, y / c);
	}

}
