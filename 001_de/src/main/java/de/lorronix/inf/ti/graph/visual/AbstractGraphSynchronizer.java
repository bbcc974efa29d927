package de.lorronix.inf.ti.graph.visual;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxExplicitNode;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.VxLabelNode;
import de.lorronix.inf.ti.visigraph.VxNode;
import de.lorronix.inf.ti.visigraph.swing.GraphEditSynchronizer;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * {@link GraphEditSynchronizer} eingeschränkt auf {@link Graph}s.
 */
public abstract class AbstractGraphSynchronizer implements GraphEditSynchronizer {

    /** {@code true}, falls binäre Pfeile verwendet werden sollen. */
    protected abstract boolean getBinaryArrows();

    /** Gib den Namen des Stils für {@link Node}s zurück. */
    protected abstract String getNodeStyleName();

    /** Gib den Namen des Stils für binäre {@link Edge}s zurück. */
    protected abstract String getEdgeStyleName();

    /** Gib den Namen des Stils für (n-ären) {@link Edge}s zurück. */
    protected abstract String getHyperedgeStyleName();

    /** Gib den Namen des Stils für Verbindungen {Edge-Node} zurück. */
    protected abstract String getConnectionStyleName();

    /** Gib den Namen des Stils für die Nummerierung von Kanendenden zurück. */
    protected abstract String getLabelStyleName();

    /**
     * {@inheritDoc}
     * 
     * @return true, falls source kein Label ist
     */
    @Override
    public boolean isPossibleSourceNode(final VxNode source) {
        // Labels can never be the start of an edge.
        return !(source instanceof VxLabelNode);
    }

    /**
    * {@inheritDoc}
    * 
    * @return true immer
    */
    @Override
    public boolean canAddNode(final VxGraph graph) {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @convert {@code source} und {@code target} dürfen <i>keine</i> Labels sein!
     */
    @Override
    public boolean canAddEdge(final VxNode source, final VxNode target) {
        // Labels can't be connected at either end.
        if ((source instanceof VxLabelNode) || (target instanceof VxLabelNode)) {
            return false;
        }
        return true;
    }

    /**
    * {@inheritDoc}
     * 
     * @return immer false
    */
    @Override
    public boolean canAddLabel(final VxEdge edge) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canEditLabel(final VxNode node) {
        if (node instanceof VxLabelNode) {
            final VxEdge edge = ((VxLabelNode) node).getEdge();
            // Only labels on edges that reference a model object are editable.
            if (edge.getReference() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws IllegalStateException falls {@code graph} keinen {@link Graph} referenziert
     */
    @Override
    public void addNode(final VxGraph graph, final Point2D point) {
        final Object ref = graph.getReference();
        // Graphs without a model graph are rejected. The model node is created before the visual
        // one, so the visual node can reference it at once.
        if ( (ref == null) || !(ref instanceof Graph) ) {
            throw new IllegalStateException();
        }
        final Graph mgraph = (Graph) ref;
        final Node mnode = mgraph.addNode();
        // here visual node is added:
        final VxNode node = graph.addNode(point);
        node.setStyle(getNodeStyleName());
        node.setReference(mnode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addEdge(final VxNode source, final VxNode target) {
        VxGraph graph;
        if ( (source == null) || (target == null) ) {
            throw new NullPointerException("source and target must be non-null");
        }
        graph = source.getGraph();
        if (target.getGraph() != graph) {
            throw new IllegalArgumentException("source and target must belong to the same graph");
        }

        // Only explicit nodes are handled. Any other pair is ignored without error and changes
        // neither model nor view.
        if ( !(source instanceof VxExplicitNode) || !(target instanceof VxExplicitNode) ) {
            return ;
        }
        final Object srcRef = source.getReference();
        final Object tgtRef = target.getReference();

        // A connection always runs from the edge node to the plain node, whichever of them the
        // drag started from. The label shows the number of the new edge end.
        if ( (srcRef instanceof Edge) && (tgtRef instanceof Node) ) {
            final int number = ((Edge) srcRef).getNodes().size();
            source.setReference(addConnection((Edge) srcRef, (Node) tgtRef));
            // here visual connection is added:
            final VxEdge newEdge = graph.addEdge(source,
                    target, getConnectionStyleName());
            final VxLabelNode label = newEdge.addLabel(Integer.toString(number));
            label.setPositionOnEdge(0.3);
            label.setStyle(getLabelStyleName());
        } else if ( (tgtRef instanceof Edge) && (srcRef instanceof Node) ) {
            final int number = ((Edge) tgtRef).getNodes().size();
            target.setReference(addConnection((Edge) tgtRef, (Node) srcRef));
            // here visual connection is added:
            final VxEdge newEdge = graph.addEdge(target,
                    source, getConnectionStyleName());
            final VxLabelNode label = newEdge.addLabel(Integer.toString(number));
            label.setPositionOnEdge(0.3);
            label.setStyle(getLabelStyleName());
        } else if ( (srcRef instanceof Node) && (tgtRef instanceof Node) ) {
            final Node mSrc = (Node) srcRef;
            final Node mTgt = (Node) tgtRef;
            final Graph mGraph = mSrc.getGraph();
            final VxExplicitNode eSrc = (VxExplicitNode) source;
            final VxExplicitNode eTgt = (VxExplicitNode) target;
            // The new model edge gets an empty label. mSrc becomes end 0 and mTgt end 1.
            final Edge mEdge = mGraph.addEdge(new Label(""), mSrc, mTgt);
            if (getBinaryArrows()) {
                // here visual edge is added:
                final VxEdge edge = graph.addEdge(eSrc, eTgt, getEdgeStyleName());
                edge.setReference(mEdge);
                // The style given to addEdge is set once more on the edge, and its end-number
                // label starts empty.
                edge.setStyle(getEdgeStyleName());
                final VxLabelNode node = edge.addLabel("");
                node.setStyle(getLabelStyleName());
            } else {
                // here a visual hyperedge digraph is added:
                final Point2D srcPos = eSrc.position();
                final Point2D tgtPos = eTgt.position();
                // The hyperedge node sits at the midpoint of both nodes, e.g. nodes at (0,0) and
                // (10,4) give (5,2).
                final double newX = (srcPos.getX() + tgtPos.getX()) / 2;
                final double newY = (srcPos.getY() + tgtPos.getY()) / 2;
                VxNode he = graph.addNode(newX, newY);
                he.setStyle(getHyperedgeStyleName());
                he.setReference(mEdge);
                VxEdge con = graph.addEdge(he, eSrc, getConnectionStyleName());
                // Labels 0 and 1 match the order of the ends passed to the model edge above.
                VxLabelNode label = con.addLabel("0");
                label.setPositionOnEdge(0.3);
                label.setStyle(getLabelStyleName());
                con = graph.addEdge(he, eTgt, getConnectionStyleName());
                label = con.addLabel("1");
                label.setPositionOnEdge(0.3);
                label.setStyle(getLabelStyleName());
            }
        }
    }

    /**
    * {@inheritDoc}
    * 
    * Tut nichts, da keine Labels hinzugefügt werden können.
    */
    @Override
    public void addLabel(final VxEdge edge, final String label) {
    }

    /**
    * {@inheritDoc}
     * 
     * @convert das DM wird geändert
    */
    @Override
    public void editLabel(final VxNode node, final String newLabel) {
        final Object ref = node.getReference();
        // Edge labels are replaced, not changed in place. A new edge with the same end nodes and
        // the new label is added first, and then the old edge is removed.
        if (ref instanceof Edge) {
            final Edge edge = (Edge) ref;
            final Graph graph = edge.getGraph();
            //@create new Edge with right label content
            final Edge newEdge = graph.addEdge(new Label(newLabel), edge.getNodes());
            //@delete old edge
            graph.removeEdge(edge);
            // The reference must move to the replacement, because the old edge is no longer in the
            // model.
            node.setReference(newEdge);
            node.setLabel(newLabel);
        }
    }
    
    /**
     * Ersetzt {@code edge} durch eine Kante mit {@code node} als zusätzlichem Endknoten und gibt die
     * neue Kante zurück.
     */
    private static Edge addConnection(final Edge edge, final Node node) {
        // The end nodes are copied into a new list so the old edge's own list is never changed.
        // The new node is appended last, so its number equals the old count of ends. For example,
        // an edge with ends 0 and 1 gets the new end as number 2.
        final Graph graph = edge.getGraph();
        final ArrayList<Node> nodes = new ArrayList<Node>(edge.getNodes());
        nodes.add(node);
        nodes.trimToSize();
        // The replacement is added before the old edge is removed, while its label and nodes are
        // still read from it.
        final Edge result = graph.addEdge(edge.getLabel(), nodes);
        graph.removeEdge(edge);
        return result;
    }
}
