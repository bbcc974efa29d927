package de.lorronix.inf.ti.graph.visual;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Shape;
import de.lorronix.inf.ti.visigraph.Style;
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
import java.util.List;
import java.util.Map;

/**
 * Visualizes Graphs and their features, using VxGraph from the Visigraph
 * library.
 */
public class GraphVisualizer {

    /**
     * Graph synchronizer that uses the style names of this visualizer, chosen
     * according to the current add mode.
     */
    public class VisualSynchronizer extends AbstractGraphSynchronizer {

        /**
         * The style getters read this on every call. Changing the mode affects only components
         * added afterwards. Each synchronizer from getSynchronizer has its own mode.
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
            // This reads the enclosing visualizer's hyper flag at call time, so setHyperStyle
            // changes later synchronizations.
            return !hyper;
        }


        @Override
        protected String getNodeStyleName() {
            // The three enum values are all handled. The default branch returns null only if a new
            // value is added and assertions are disabled.
            switch (addMode) {
                case NORMAL:
                    return nodeStyleName;
                case ADD_CREATED:
                    return createdNodeStyleName;
                case ADD_DELETED:
                    return deletedNodeStyleName;
                default:
                    assert false;
                    return null;
            }
        }


        @Override
        protected String getEdgeStyleName() {
            switch (addMode) {
                case NORMAL:
                    return edgeStyleName;
                case ADD_CREATED:
                    return createdEdgeStyleName;
                case ADD_DELETED:
                    return deletedEdgeStyleName;
                default:
                    assert false;
                    return null;
            }
        }


        @Override
        protected String getHyperedgeStyleName() {
            switch (addMode) {
                case NORMAL:
                    return hyperedgeStyleName;
                case ADD_CREATED:
                    return createdHyperedgeStyleName;
                case ADD_DELETED:
                    return deletedHyperedgeStyleName;
                default:
                    assert false;
                    return null;
            }
        }


        @Override
        protected String getConnectionStyleName() {
            switch (addMode) {
                case NORMAL:
                    return connectionStyleName;
                case ADD_CREATED:
                    return createdConnectionStyleName;
                case ADD_DELETED:
                    return deletedConnectionStyleName;
                default:
                    assert false;
                    return null;
            }
        }


        @Override
        protected String getLabelStyleName() {
            switch (addMode) {
                case NORMAL:
                    return labelStyleName;
                case ADD_CREATED:
                    return createdLabelStyleName;
                case ADD_DELETED:
                    return deletedLabelStyleName;
                default:
                    assert false;
                    return null;
            }
        }
    }

    /**
     * Selects which family of style names the synchronizer uses: plain, created or deleted.
     */
    public static enum AddMode {
        NORMAL,
        ADD_CREATED,
        ADD_DELETED
    }


    /**
     * The visualized morphism together with groups for its left and right
     * graph.
     */
    public static class RuleVisi {

        private VxGraph visi;
        private VxGroup leftGroup;
        private VxGroup rightGroup;


        RuleVisi(VxGraph visi, VxGroup leftGroup, VxGroup rightGroup) {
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
     * These names are static and mutable, so a change affects every visualizer and synchronizer.
     * They must match the keys that addDefaultStyles puts into the style map.
     */
    public static String nodeStyleName = "node";
    public static String createdNodeStyleName = "node.created";
    public static String deletedNodeStyleName = "node.deleted";
    public static String hyperedgeStyleName = "hyperedge";
    public static String createdHyperedgeStyleName = "hyperedge.created";
    public static String deletedHyperedgeStyleName = "hyperedge.deleted";
    public static String edgeStyleName = "edge";
    public static String createdEdgeStyleName = "edge.created";
    public static String deletedEdgeStyleName = "edge.deleted";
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

    private boolean hyper;
    private boolean nodeLabels;
    private boolean edgeLabels;
    private Rectangle2D bounds;


    public GraphVisualizer() {
        hyper = false;
        nodeLabels = true;
        edgeLabels = true;
        // Nodes are placed at random in a 400 by 400 area at the origin until setBounds is called.
        bounds = new Rectangle2D.Double(0, 0, 400, 400);
    }


    /**
     * Adds default styles for a graph visualizer to the given style map.
     * Styles already present in the map are kept.
     * 
     * These styles are added:
     * 
     * <ul>
     * <li>node, hyperedge: Gray node/hyperedge</li>
     * <li>node.created, hyperedge.created: Blue object, for representing
     * additions in productions</li>
     * <li>node.deleted, hyperedge.deleted: Red object, for representing
     * deletions in productions</li>
     * <li>edge, edge.created, edge.deleted, connection, connection.created,
     * connection.deleted: Arrows</li>
     * <li>label, label.created, label.deleted: Labels without frame or
     * filling</li>
     * <li>morphism: Green dashed arrow</li>
     * <li>state: Rounded rectangle, intended for graph transformation system
     * states</li>
     * <li>transition: Simple arrow</li>
     * </ul>
     * 
     * @param styleMap
     *            The style map to which default styles are added.
     */
    public void addDefaultStyles(StyleMap styleMap) {
        Color white = Color.WHITE;
        Color gray = new Color(.9f, .9f, .9f);
        Color midGray = new Color(.6f, .6f, .6f);
        Color darkGray = new Color(.3f, .3f, .3f);
        Color red = new Color(1f, .6f, .6f);
        Color midRed = new Color(.75f, .45f, .45f);
        Color darkRed = new Color(.5f, .3f, .3f);
        Color blue = new Color(.6f, .6f, 1f);
        Color midBlue = new Color(.45f, .45f, .75f);
        Color darkBlue = new Color(.3f, .3f, .5f);

        // This style is never put into the map. It serves only as the shared parent of the node
        // and hyperedge styles.
        Style generalNodeStyle = new Style();
        generalNodeStyle.setFilled(true);
        generalNodeStyle.setStroke(Style.getDefaultStroke(
                Style.LineWidth.MEDIUM, Style.DashType.SOLID));

        // Nodes
        Style nodeStyle = styleMap.get(nodeStyleName);
        if (nodeStyle == null) {
            nodeStyle = generalNodeStyle.createChild();
            nodeStyle.setLineColor(darkGray);
            nodeStyle.setFillColor(gray);
            // The two-argument setters with true set the colour for the true-flagged variant of
            // the style, here darker than the plain fill.
            nodeStyle.setFillColor(true, midGray);
            nodeStyle.setLabelColor(darkGray);
            nodeStyle.setLabelColor(true, white);
            styleMap.put(nodeStyleName, nodeStyle);
        }

        Style createdNodeStyle = styleMap.get(createdNodeStyleName);
        if (createdNodeStyle == null) {
            createdNodeStyle = nodeStyle.createChild();
            createdNodeStyle.setLineColor(darkBlue);
            createdNodeStyle.setLabelColor(darkBlue);
            createdNodeStyle.setFillColor(blue);
            createdNodeStyle.setFillColor(true, midBlue);
            styleMap.put(createdNodeStyleName, createdNodeStyle);
        }

        Style deletedNodeStyle = styleMap.get(deletedNodeStyleName);
        if (deletedNodeStyle == null) {
            deletedNodeStyle = nodeStyle.createChild();
            deletedNodeStyle.setLineColor(darkRed);
            deletedNodeStyle.setLabelColor(darkRed);
            deletedNodeStyle.setFillColor(red);
            deletedNodeStyle.setFillColor(true, midRed);
            styleMap.put(deletedNodeStyleName, deletedNodeStyle);
        }

        // Hyperedges
        Style hyperedgeStyle = styleMap.get(hyperedgeStyleName);
        if (hyperedgeStyle == null) {
            hyperedgeStyle = generalNodeStyle.createChild();
            hyperedgeStyle.setLineColor(darkGray);
            hyperedgeStyle.setFillColor(gray);
            hyperedgeStyle.setFillColor(true, midGray);
            // A 40 by 20 rectangle that can grow, since it is flexible, to fit the edge label.
            hyperedgeStyle.setShape(Shape.createRectangle(40.0, 20.0));
            hyperedgeStyle.setFlexibleShape(true);
            generalNodeStyle.setStroke(
                    Style.getDefaultStroke(Style.LineWidth.MEDIUM,
                            Style.DashType.SOLID));
            styleMap.put(hyperedgeStyleName, hyperedgeStyle);
        }

        Style createdHyperedgeStyle = styleMap.get(createdHyperedgeStyleName);
        if (createdHyperedgeStyle == null) {
            createdHyperedgeStyle = hyperedgeStyle.createChild();
            createdHyperedgeStyle.setLineColor(darkBlue);
            createdHyperedgeStyle.setLabelColor(darkBlue);
            createdHyperedgeStyle.setFillColor(blue);
            createdHyperedgeStyle.setFillColor(true, midBlue);
            styleMap.put(createdHyperedgeStyleName, createdHyperedgeStyle);
        }

        Style deletedHyperedgeStyle = styleMap.get(deletedHyperedgeStyleName);
        if (deletedHyperedgeStyle == null) {
            deletedHyperedgeStyle = hyperedgeStyle.createChild();
            deletedHyperedgeStyle.setLineColor(darkRed);
            deletedHyperedgeStyle.setLabelColor(darkRed);
            deletedHyperedgeStyle.setFillColor(red);
            deletedHyperedgeStyle.setFillColor(true, midRed);
            styleMap.put(deletedHyperedgeStyleName, deletedHyperedgeStyle);
        }

        // Edges
        Style edgeStyle = styleMap.get(edgeStyleName);
        // Edges start from a fresh style rather than generalNodeStyle, so they inherit no fill.
        if (edgeStyle == null) {
            edgeStyle = new Style();
            edgeStyle.setLineColor(midGray);
            edgeStyle.setLineColor(true, darkGray);
            edgeStyle.setFrontArrow(ArrowHead.newTriangleArrowHead(8.0, 8.0));
            edgeStyle.setStroke(
                    Style.getDefaultStroke(Style.LineWidth.MEDIUM,
                            Style.DashType.SOLID));
            styleMap.put(edgeStyleName, edgeStyle);
        }

        Style createdEdgeStyle = styleMap.get(createdEdgeStyleName);
        if (createdEdgeStyle == null) {
            createdEdgeStyle = edgeStyle.createChild();
            createdEdgeStyle.setLineColor(blue);
            createdEdgeStyle.setLineColor(true, midBlue);
            styleMap.put(createdEdgeStyleName, createdEdgeStyle);
        }

        Style deletedEdgeStyle = styleMap.get(deletedEdgeStyleName);
        if (deletedEdgeStyle == null) {
            deletedEdgeStyle = edgeStyle.createChild();
            deletedEdgeStyle.setLineColor(red);
            deletedEdgeStyle.setLineColor(true, midRed);
            styleMap.put(deletedEdgeStyleName, deletedEdgeStyle);
        }

        // Labels
        Style labelStyle = styleMap.get(labelStyleName);
        if (labelStyle == null) {
            labelStyle = new Style();
            // A small flexible box that is neither drawn nor filled, so only the text shows.
            labelStyle.setShape(Shape.createRectangle(10.0, 5.0));
            labelStyle.setFlexibleShape(true);
            labelStyle.setDrawn(false);
            labelStyle.setFilled(false);
            labelStyle.setLabelColor(midGray);
            labelStyle.setLabelColor(true, darkGray);
            styleMap.put(labelStyleName, labelStyle);
        }

        Style createdLabelStyle = styleMap.get(createdLabelStyleName);
        if (createdLabelStyle == null) {
            createdLabelStyle = labelStyle.createChild();
            createdLabelStyle.setLabelColor(midBlue);
            createdLabelStyle.setLabelColor(true, darkBlue);
            styleMap.put(createdLabelStyleName, createdLabelStyle);
        }

        Style deletedLabelStyle = styleMap.get(deletedLabelStyleName);
        if (deletedLabelStyle == null) {
            deletedLabelStyle = labelStyle.createChild();
            deletedLabelStyle.setLabelColor(midRed);
            deletedLabelStyle.setLabelColor(true, darkRed);
            styleMap.put(deletedLabelStyleName, deletedLabelStyle);
        }

        // Connections (to hyperedges)
        Style connectionStyle = styleMap.get(connectionStyleName);
        // Connections have no arrow head. The connection's label index gives the order of the
        // attached nodes instead.
        if (connectionStyle == null) {
            connectionStyle = new Style();
            connectionStyle.setLineColor(midGray);
            connectionStyle.setLineColor(true, darkGray);
            styleMap.put(connectionStyleName, connectionStyle);
        }

        Style createdConnectionStyle = styleMap.get(createdConnectionStyleName);
        if (createdConnectionStyle == null) {
            createdConnectionStyle = connectionStyle.createChild();
            createdConnectionStyle.setLineColor(midBlue);
            createdConnectionStyle.setLineColor(true, darkBlue);
            styleMap.put(createdConnectionStyleName, createdConnectionStyle);
        }

        Style deletedConnectionStyle = styleMap.get(deletedConnectionStyleName);
        if (deletedConnectionStyle == null) {
            deletedConnectionStyle = connectionStyle.createChild();
            deletedConnectionStyle.setLineColor(midRed);
            deletedConnectionStyle.setLineColor(true, darkRed);
            styleMap.put(deletedConnectionStyleName, deletedConnectionStyle);
        }

        // Morphisms
        Style morphismStyle = styleMap.get(morphismStyleName);
        if (morphismStyle == null) {
            morphismStyle = new Style();
            morphismStyle.setStroke(
                    Style.getDefaultStroke(Style.LineWidth.NORMAL,
                            Style.DashType.DASHED));
            morphismStyle.setLineColor(Color.GREEN);
            morphismStyle.setFrontArrow(ArrowHead.newLineArrowHead(6.0, 6.0));
            styleMap.put(morphismStyleName, morphismStyle);
        }

        // Graph transition systems' states
        Style stateStyle = styleMap.get(stateStyleName);
        if (stateStyle == null) {
            stateStyle = new Style();
            stateStyle.setFilled(true);
            stateStyle.setFillColor(false, gray);
            stateStyle.setFillColor(true, midGray);
            // The state label is dark gray on the plain fill, and white is used on the darker
            // true-flagged fill.
            stateStyle.setLabelColor(false, darkGray);
            stateStyle.setLabelColor(true, white);
            stateStyle.setShape(Shape.createRoundedRectangle(15.0, 15.0, 5.0));
            stateStyle.setFlexibleShape(true);
            styleMap.put(stateStyleName, stateStyle);
        }

        // GTS transitions
        Style transitionStyle = styleMap.get(transitionStyleName);
        if (transitionStyle == null) {
            transitionStyle = new Style();
            transitionStyle.setFrontArrow(
                    ArrowHead.newLineArrowHead(6.0, 6.0));
            styleMap.put(transitionStyleName, transitionStyle);
        }
    }


    /**
     * Sets the bounds in which nodes will be randomly placed when visualizing a
     * graph.
     * 
     * @param x Lower bound for x coordinate
     * @param y Lower bound for y coordinate
     * @param width Width of area for nodes
     * @param height Height of area for nodes
     */
    public void setBounds(double x, double y, double width, double height) {
        // The values are copied into the existing rectangle. getBounds also copies out, so no
        // caller ever holds the internal rectangle.
        bounds.setRect(x, y, width, height);
    }


    /**
     * Sets the bounds in which nodes will be randomly placed when visualizing a
     * graph.
     * 
     * @param rect Area rectangle
     */
    public void setBounds(Rectangle2D rect) {
        // Later changes to rect do not affect this visualizer, since its values are copied.
        bounds.setRect(rect);
    }


    /**
     * Returns the bounds in which nodes will be randomly placed when
     * visualizing a graph.
     * 
     * The returned rectangle is the rectangle passed as the only parameter, or
     * a freshly allocated one, if {@code result} was {@code null}.
     * 
     * @param result Result rectangle or {@code null}.
     * @return Area bounds rectangle
     */
    public Rectangle2D getBounds(Rectangle2D result) {
        // Passing a rectangle avoids an allocation. Its previous contents are overwritten.
        if (result == null) {
            result = new Rectangle2D.Double();
        }
        result.setRect(bounds);
        return result;
    }


    /**
     * Returns a new rectangle containing the bounds in which nodes will be
     * randomly placed when visualizing a graph.
     * 
     * See the code of {@link #getBounds(java.awt.geom.Rectangle2D)} for
     * details.
     * 
     * @return Area bounds rectangle
     */
    public Rectangle2D getBounds() {
        return getBounds(null);
    }


    /**
     * Sets whether a hyperedge-vertex-based view should be used for
     * visualization.
     * 
     * @param hyperedges Whether hyperedge-style visualization should be used
     */
    public void setHyperStyle(boolean hyperedges) {
        this.hyper = hyperedges;
    }


    /**
     * Returns whether this graph visualizer always shows edges as hyperedge
     * vertices.
     * 
     * This can be set using {@link #setHyperStyle(boolean)}.
     * 
     * The hyperedge style visualization is also used where it is needed, e.g.
     * when mapping edges, or to visualize graphs that are not binary.
     * 
     * @return Whether hyperedges are always shown as hyperedge-vertices.
     */
    public boolean hasHyperStyle() {
        return hyper;
    }


    /**
     * Sets whether node labels will be shown.
     * 
     * The default is {@code true}.
     * 
     * @param nodeLabels Whether node labels should be shown
     */
    public void setNodeLabels(boolean nodeLabels) {
        this.nodeLabels = nodeLabels;
    }


    /**
     * Returns whether node labels are shown.
     * 
     * The default is {@code true}.
     * 
     * @return Whether node labels are shown.
     */
    public boolean hasNodeLabels() {
        return nodeLabels;
    }


    /**
     * Sets whether edge labels will be shown.
     * 
     * The default is {@code true}.
     * 
     * @param edgeLabels Whether edge labels should be shown
     */
    public void setEdgeLabels(boolean edgeLabels) {
        this.edgeLabels = edgeLabels;
    }


    /**
     * Returns whether edge labels are shown.
     * 
     * The default is {@code true}.
     * 
     * @return Whether edge labels are shown.
     */
    public boolean hasEdgeLabels() {
        return edgeLabels;
    }

    /**
     * Internal visualization routine, which does most of the real work, adding
     * nodes to the graph.
     * 
     * Node and edge mappings are stored into maps if parameters indicating the
     * maps are not {@code null}. A node map is created if the passed map is
     * {@code null}.
     * 
     * @param input Graph to be visualized
     * @param output VxGraph to which the visualization should be added
     * @param hyper Whether visualization should be hyperedge-style
     * @param nodeMap Map to be filled with node mappings, or {@code null}
     * @param edgeMap Map to be filled with edge mappings, or {@code null}
     * @param bounds Area for node placement, or {@code null} for the default
     * @param group Group to which components are added, or {@code null}
     */
    private void visualizeGraph(Graph input, VxGraph output, boolean hyper,
            Map<Node, VxNode> nodeMap, Map<Edge, VxComponent> edgeMap,
            Rectangle2D bounds, VxGroup group) {
        // This parameter shadows the field. A null argument falls back to the visualizer's own
        // bounds.
        if (bounds == null) {
            bounds = this.bounds;
        }

        // A local map is still needed when the caller passes none, since edges are attached
        // through it.
        if (nodeMap == null) {
            nodeMap = new HashMap<>();
        }

        // All nodes are added before any edge, because the edge loop looks up its endpoints in
        // nodeMap.
        for (Node node : input.getNodes()) {
            Point2D pos = randomPos(bounds);
            VxNode vxn = output.addNode(pos.getX(), pos.getY(),
                    nodeLabels ? Integer.toString(node.getId()) : null,
                    nodeStyleName);
            vxn.setReference(node);
            nodeMap.put(node, vxn);
            if (group != null) {
                group.add(vxn);
            }
        }

        for (Edge edge : input.getEdges()) {
            List<Node> nodes = edge.getNodes();

            // Each edge becomes a node at the barycenter of its attached nodes. Each attached node
            // gets a connection labelled with its position in the edge. For example, an edge on
            // (a, b, c) gets connections labelled 0, 1 and 2, placed 0.3 of the way along each
            // connection.
            if (hyper) {
                // Hyperedge-style visualization
                VxNode[] vxs = new VxNode[nodes.size()];
                for (int i = 0; i < nodes.size(); i++) {
                    vxs[i] = nodeMap.get(nodes.get(i));
                }

                // The barycenter falls back to a random position within the visualizer's own
                // bounds.
                VxNode hyperEdge = output.addNode(getBarycenter(vxs),
                        edgeLabels ? edge.getLabel().getName() : null,
                        hyperedgeStyleName);
                hyperEdge.setReference(edge);
                if (edgeMap != null) {
                    edgeMap.put(edge, hyperEdge);
                }
                if (group != null) {
                    group.add(hyperEdge);
                }
                for (int i = 0; i < vxs.length; i++) {
                    VxEdge con = output.addEdge(hyperEdge, vxs[i],
                            connectionStyleName);
                    VxLabelNode label = con.addLabel(Integer.toString(i));
                    label.setStyle(labelStyleName);
                    label.setPositionOnEdge(0.3);
                    if (group != null) {
                        group.add(con);
                    }
                }
            } else {
                // Arrow-style visualization
                VxNode source = nodeMap.get(nodes.get(0));
                VxNode target = nodeMap.get(nodes.get(1));

                // With assertions disabled, a missing node reaches addEdge as null.
                assert source != null && target != null;

                VxEdge vxe = output.addEdge(source, target, edgeStyleName);
                if (edgeLabels) {
                    VxLabelNode label = vxe.addLabel(edge.getLabel().getName());
                    label.setStyle(labelStyleName);
                }
                vxe.setReference(edge);

                if (edgeMap != null) {
                    edgeMap.put(edge, vxe);
                }
                if (group != null) {
                    group.add(vxe);
                }
            }
        }
    }


    /**
     * Converts a graph to its visual representation as a VxGraph.
     * 
     * @param graph Graph to be converted
     * @return VxGraph representing that graph
     */
    public VxGraph visualizeGraph(Graph graph) {
        if (graph == null) {
            throw new NullPointerException();
        }
        VxGraph result = new VxGraph();

        // Non-binary graphs are always drawn in hyperedge style, whatever the setting.
        visualizeGraph(graph, result, hyper || !graph.isBinary(), null, null,
                null, null);

        return result;
    }


    /**
     * Converts a graph morphism to its visual representation.
     * 
     * The domain and codomain are placed side by side, and the mapping is
     * drawn as arrows between them.
     * 
     * @param morph Morphism to be converted
     * @return RuleVisi representing the morphism
     */
    public RuleVisi visualizeMorphism(Morphism morph) {
        if (morph == null) {
            throw new NullPointerException();
        }

        Graph left = morph.getDomain();
        Graph right = morph.getCodomain();
        // Mapped edges need a node at each end for the green morphism arrows, so any non-empty
        // edge map forces the hyperedge-style view for both graphs.
        boolean edgesMapped = !morph.getEdgeMap().isEmpty();
        boolean hyper = this.hyper || !left.isBinary() || !right.isBinary() || edgesMapped;
        // The area is split vertically into two halves. For example, the default 0,0,400,400 gives
        // the domain x in [0,200) and the codomain x in [200,400).
        double halfWidth = bounds.getWidth() / 2.0;
        Rectangle2D leftBnds = new Rectangle2D.Double(bounds.getX(),
                bounds.getY(), halfWidth, bounds.getHeight());
        Rectangle2D rightBnds = new Rectangle2D.Double(
                bounds.getX() + halfWidth, bounds.getY(), halfWidth,
                bounds.getHeight());

        Map<Node, VxNode> leftNodeMap = new HashMap<>();
        Map<Node, VxNode> rightNodeMap = new HashMap<>();
        Map<Edge, VxComponent> leftEdgeMap = null;
        Map<Edge, VxComponent> rightEdgeMap = null;

        if (edgesMapped) {
            leftEdgeMap = new HashMap<>();
            rightEdgeMap = new HashMap<>();
        }

        // Visualize subgraphs
        VxGraph result = new VxGraph();
        // The groups are created first so that every component of each graph can be added to its
        // group during drawing. The morphism arrows added afterwards belong to neither group.
        VxGroup leftGroup = result.createGroup();
        VxGroup rightGroup = result.createGroup();
        visualizeGraph(left, result, hyper, leftNodeMap, leftEdgeMap, leftBnds,
                leftGroup);
        visualizeGraph(right, result, hyper, rightNodeMap, rightEdgeMap,
                rightBnds, rightGroup);

        // Draw edges for node mapping
        for (Map.Entry<Node, Node> entry : morph.getNodeMap().entrySet()) {
            // Both maps were filled by visualizeGraph, so a node-map entry whose nodes belong to
            // the morphism's graphs finds a VxNode on each side.
            VxNode src = leftNodeMap.get(entry.getKey());
            VxNode tgt = rightNodeMap.get(entry.getValue());
            result.addEdge(src, tgt, morphismStyleName);
        }

        // Draw edges for edge mapping
        if (edgesMapped) {
            for (Map.Entry<Edge, Edge> entry : morph.getEdgeMap().entrySet()) {
                // The cast to VxNode holds because edgesMapped forces hyper to true, so every edge
                // in both edge maps was drawn as a hyperedge node rather than a VxEdge. Dropping
                // edgesMapped from the hyper condition would make this cast fail.
                VxNode src = (VxNode) leftEdgeMap.get(entry.getKey());
                VxNode tgt = (VxNode) rightEdgeMap.get(entry.getValue());
                result.addEdge(src, tgt, morphismStyleName);
            }
        }

        return new RuleVisi(result, leftGroup, rightGroup);
    }


    /**
     * Converts a graph morphism to a single flat graph, showing the domain
     * with elements added by the morphism marked as created and elements not
     * mapped marked as deleted.
     * 
     * The morphism must be injective.
     * 
     * @param morph Morphism to be converted
     * @return VxGraph representing the morphism
     */
    public VxGraph visualizeFlatMorphism(Morphism morph) {

        Graph left = morph.getDomain();
        Graph right = morph.getCodomain();
        // Injectivity is required so that getInverse below gives each range element exactly one
        // preimage.
        if (!morph.isInjective()) {
            throw new IllegalArgumentException(
                    "Morphism must be injective.");
        }
        boolean hyper = this.hyper || !left.isBinary() || !right.isBinary();
        Map<Node, VxNode> nodeMap = new HashMap<>();

        VxGraph result = new VxGraph();

        for (Node node : left.getNodes()) {
            // Domain and created nodes are spread over the whole bounds, not split into halves.
            Point2D pos = randomPos();
            VxNode vxn = result.addNode(pos.getX(), pos.getY(),
                    nodeLabels ? Integer.toString(node.getId()) : null,
                    nodeStyleName);
            // Nodes the morphism does not map are restyled as deleted after being added with the
            // plain style.
            if (!morph.getNodeMap().containsKey(node)) {
                vxn.setStyle(deletedNodeStyleName);
            }
            vxn.setReference(node);
            nodeMap.put(node, vxn);
        }
        for (Edge edge : left.getEdges()) {
            List<Node> nodes = edge.getNodes();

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
                VxNode hyperEdge = result.addNode(getBarycenter(vxs),
                        edgeLabels ? edge.getLabel().getName() : null, hsn);
                hyperEdge.setReference(edge);
                for (int i = 0; i < vxs.length; i++) {
                    VxEdge newEdge
                            = result.addEdge(hyperEdge, vxs[i], csn);
                    VxLabelNode label = newEdge.addLabel(Integer.toString(i));
                    label.setStyle(lsn);
                    label.setPositionOnEdge(0.3);
                }
            } else {
                // Arrow-style visualization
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
        // Only codomain nodes outside the morphism's range are drawn, in the created style. Mapped
        // codomain nodes are shown through their domain preimage. nodeMap now holds keys from both
        // graphs.
        for (Node node : right.getNodes()) {
            if (!morph.inRange(node)) {
                Point2D pos = randomPos();
                VxNode vxn = result.addNode(pos.getX(), pos.getY(),
                        nodeLabels ? Integer.toString(node.getId()) : null,
                        createdNodeStyleName);
                vxn.setReference(node);
                nodeMap.put(node, vxn);
            }
        }

        // The inverse exists because the morphism was checked to be injective above. It sends each
        // codomain element in the range back to its domain preimage, which is already drawn.
        Morphism corrInv = morph.getInverse();
        // Draw the added edges, using the nodeMap to connect to existing
        // nodes in the graph.
        for (Edge edge : right.getEdges()) {
            if (!morph.inRange(edge)) {
                List<Node> nodes = edge.getNodes();
                if (hyper) {
                    VxNode[] vxs = new VxNode[nodes.size()];
                    for (int i = 0; i < nodes.size(); i++) {
                        Node n = nodes.get(i);
                        // Nodes in the range are replaced by their domain preimage, whose VxNode
                        // was put into nodeMap by the first loop. Nodes outside the range are keys
                        // in their own right, added by the loop over the codomain nodes. Either
                        // way the lookup finds a node.
                        if (morph.inRange(n)) {
                            n = corrInv.get(n);
                        }
                        assert n != null;
                        vxs[i] = nodeMap.get(n);
                    }
                    VxNode hyperEdge = result.addNode(
                            edgeLabels ? edge.getLabel().getName() : null,
                            createdHyperedgeStyleName);
                    hyperEdge.setReference(edge);
                    for (int i = 0; i < vxs.length; i++) {
                        VxEdge newEdge
                                = result.addEdge(hyperEdge, vxs[i],
                                        createdConnectionStyleName);
                        VxLabelNode label = newEdge.addLabel(Integer.toString(i));
                        label.setStyle(createdLabelStyleName);
                        label.setPositionOnEdge(0.3);
                    }
                } else {
                    // A mapped endpoint is replaced by its domain preimage, so the created edge
                    // attaches to the node already drawn.
                    Node src = edge.getNodes().get(0);
                    if (morph.inRange(src)) {
                        src = corrInv.get(src);
                    }
                    Node tgt = edge.getNodes().get(1);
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
     * Converts a graph transition system to its visual representation.
     * 
     * <p>
     * Modifications in the graph transition system will not be automatically
     * added to the visual graph.
     * 
     * @param system Graph transition system to be visualized
     * @return VxGraph representing the graph transition system
     */
    public VxGraph visualizeSystem(ExplicitTransitionSystem system) {
        // Each graph gets exactly one state node, keyed by the Graph object. Only graphs that
        // occur in some transition are drawn. A self-loop reuses the node just stored for its
        // source.
        Map<Graph, VxNode> nodes = new HashMap<>();
        VxGraph visi = new VxGraph();

        // Add transitions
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
            // The label is added without a style, unlike edge labels in graph views.
            te.addLabel(t.getLabel());
            te.setReference(t);
        }

        return visi;
    }


    /**
     * Returns a synchronizer for this visualizer.
     * 
     * @return A new synchronizer
     */
    public VisualSynchronizer getSynchronizer() {
        // Each call returns a new synchronizer with its own add mode, starting at NORMAL.
        return new VisualSynchronizer();
    }


    /**
     * Returns a random position within the current view boundaries.
     * 
     * @return Random position.
     */
    private Point2D randomPos() {
        return randomPos(bounds);
    }


    /**
     * Returns a random position within the given boundaries.
     * 
     * @return Random position.
     */
    private static Point2D randomPos(Rectangle2D bounds) {
        // Math.random() lies in [0,1), so x falls in [getX(), getX() + width). With the default
        // bounds, both coordinates lie in [0, 400).
        return new Point2D.Double(bounds.getX() + Math.random() * bounds.getWidth(),
                bounds.getY() + Math.random() * bounds.getHeight());
    }


    /**
     * Returns the barycenter of the given nodes, or a random position if a
     * node has no explicit position or no nodes are given.
     */
    private Point2D getBarycenter(VxNode[] nodes) {

        double x = 0;
        double y = 0;
        int c = 0;
        for (VxNode node : nodes) {
            // A node that is not a VxExplicitNode has no position to average, so the whole result
            // becomes random. A null entry, from an endpoint missing in the node map, also fails
            // instanceof and lands here.
            if (!(node instanceof VxExplicitNode)) {
                return randomPos();
            }

            VxExplicitNode enode = (VxExplicitNode) node;
            Point2D pos = enode.position();
            x += pos.getX();
            y += pos.getY();
            c++;
        }

        // An edge with no attached nodes gives an empty array, which would otherwise divide by
        // zero.
        if (c == 0) {
            return randomPos();
        }

        // For example, nodes at (0,0), (10,0) and (5,30) give (5,10).
        return new Point2D.Double(x / c, y / c);
    }
}
