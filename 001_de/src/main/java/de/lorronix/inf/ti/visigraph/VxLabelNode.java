package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;

/**
 * A node that represents the label on an edge.
 */
public class VxLabelNode extends VxNode {


	public enum LabelSide { OUTSIDE, INSIDE, LEFT, RIGHT, ONTOP };

	private VxEdge edge;
	/**
	 * Relative position along the edge; the setter limits it to [0, 1], but the constructor stores
	 * any value unchecked.
	 */
	private double pos;
	private double distance;
	private LabelSide side;

	 // the last position the label has been drawned to, used to improve update performance
	Point2D lastPoint;

	/**
	 * Constructs a new VxLabelNode and registers it to the given edge.
	 * Do not call directly.
	 * @see VxEdge#addLabel
	 * @param edge
	 * @param label
	 * @param style
	 * @param pos
	 * @param distance
	 * @param side
	 */
	VxLabelNode(VxEdge edge, String label, String style, double pos, double distance, LabelSide side) {
		super(edge.getGraph(), label, style);
		this.edge = edge;
		this.pos = pos;
		this.distance = distance;
		this.side = side;
	}



	/**
	 * Returns the edge to which this label belongs.
	 */
	public VxEdge getEdge() {
		return edge;
	}

	/**
	 * Returns the relative position of this label on its edge:
	 * 0 means it is on the source node's border, 1 means it is on the target node's border
	 * and 0.5 means it is as far as possible from both borders.
	 * @return
	 */
	public double getPositionOnEdge() {
		return pos;
	}

	public void setPositionOnEdge(double pos) {
		// 0 and 1 are allowed; values outside that range are rejected before any state changes.
		if (pos < 0 || pos > 1) throw new IllegalArgumentException();
		this.pos = pos;
		lastPoint = null;
		getGraph().fireElementMoved(this);
	}


	/**
	 * The position of the label relative to its edge.
	 * Distance will be ignored when drawn if side is LabelSide.ONTOP.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		// Zero is allowed; negative distances are rejected before any state changes.
		if (distance < 0) throw new IllegalArgumentException();
		this.distance = distance;
		lastPoint = null;
		getGraph().fireElementMoved(this);
	}


	/**
	 * The relative position of the label.
	 */
	public LabelSide getSide() {
		return side;
	}

	public void setSide(LabelSide side) {
		this.side = side;
		lastPoint = null;
		getGraph().fireElementMoved(this);
	}



	/**
	 * Reveals the change of this label.
	 * This label will be notified about its new position.
	 */
	@Override
	public void notifyModification() {
		// Reports a move instead of a style change, so listeners reposition the label.
		getGraph().fireElementMoved(this);
	}

}
