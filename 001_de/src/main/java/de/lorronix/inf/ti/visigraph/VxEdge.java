package de.lorronix.inf.ti.visigraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Edges are used to connect exactly two nodes in a graph. They can either
 * be created with {@link VxGraph#addEdge(VxNode, VxNode, String)} or with
 * {@link VxBox#addEdge(VxExplicitNode, VxExplicitNode, String)}.
 * 
 * <p>Self-loops are also supported. Every edge can have labels associated
 * to it using {@link #addLabel(String)}. They can be positioned anywhere
 * on the edge with {@link VxLabelNode#setPositionOnEdge(double)} or
 * {@link VxLabelNode#setPositionOnEdgeMil(int)}.</p>
 * 
 * <p>Edges can make use of curve points to manipulate its shape.
 * <img alt="curve_angles" src="doc-files/curve_angles.png"></p>
 *
 */
public class VxEdge extends VxComponent {
	
	/**
	 * Distance from the edge for labels added by {@link #addLabel(String)}.
	 */
	private static final double LABEL_DISTANCE = 8;
	
	/**
	 * Source of this edge.
	 */
	private VxNode source;
	
	/**
	 * Target of this edge.
	 */
	private VxNode target;
	
	/**
	 * Angle of the loop in the loop case.
	 */
	private double loopAngle = 0;

	/**
	 * Angle of the curve point for the source node.
	 */
	private double curveOutAngle;
	
	/**
	 * Angle of the curve point for the target node.
	 */
	private double curveInAngle;
	
	/**
	 * Distance to the curve point for the source node.
	 */
	private double curveOutStrength;
	
	/**
	 * Distance to the curve point for the target node.
	 */
	private double curveInStrength;

	/**
	 * Labels associated to this edges.
	 */
	private List<VxLabelNode> labels;

	/**
	 * Creates a new edge within graph with the curve angles and strengths.
	 * 
	 * @param source		source node
	 * @param target		target node
	 * @param curveOutAngle	curve out angle
	 * @param curveOutDistance	curve out distance
	 * @param curveInAngle	curve in angle
	 * @param curveInDistance	curve in distance
	 * @param loopAngle		angle of the loop in the self loop case
	 * @param style			style of the edge
	 * @throws NullPointerException	if either source or target is null
	 * 								also if graph is null
	 * @throws IllegalArgumentException if both nodes are not in the same graph
	 */
	VxEdge(VxNode source, VxNode target, double curveOutAngle, double curveOutDistance,
			double curveInAngle, double curveInDistance, double loopAngle, String style) {
		// A null source or target fails with NullPointerException when its graph is read. The
		// super constructor also rejects a source whose graph is null.
		super(source.getGraph(), style);
		// Both nodes must share one graph instance, compared by identity. A target that was
		// removed has a null graph and is rejected here.
		if (source.getGraph() != target.getGraph())
			throw new IllegalArgumentException();
		this.source = source;
		this.target = target;
		// The distance arguments are stored as the strengths that getCurveInStrength and
		// getCurveOutStrength return.
		this.curveInAngle = curveInAngle;
		this.curveInStrength = curveInDistance;
		this.curveOutAngle = curveOutAngle;
		this.curveOutStrength = curveOutDistance;
		this.loopAngle = loopAngle;
	}

	public VxNode getSource() {
		return source;
	}

	public VxNode getTarget() {
		return target;
	}
	
	/**
	 * Returns the labels associated with this edge.
	 * 
	 * @return list of labels
	 * @see #addLabel(String)
	 */
	public Collection<VxLabelNode> getLabels() {
		// The list is created on first use, so edges without labels hold no list. The returned
		// view is never null and also shows labels added later, but it cannot be changed through
		// it.
		if (labels == null)
			labels = new ArrayList<VxLabelNode>();
		return Collections.unmodifiableCollection(labels);
	}
	
	/**
	 * Tries to set the out curve point not absolutely but relatively to the straight edge.
	 * The straight edge line <code>d</code> is divided in two halfs. Let the mid point of <code>d</code> be <code>m</code>.
	 * The vector from <code>m</code> to the source node's center node is called <code>d2</code>.
	 * The vector from <code>m</code> to the target node's center node is called <code>d3</code>.
	 * <code>m</code>, <code>d2</code> and <code>d2</code> define a coordinate system.
	 * The out curve point is then defined as follows: <code>v = m + strength * turn(d2)</code>
	 * where turn is a method which rotates <code>d2</code> by <code>angle</code> along the rotation center.
	 * 
	 * @param relAngle		the angle
	 * @param relDist		the strength
	 */
	public void setCurveOut(double relAngle, double relDist) {
		// Both values change before a single moved event is fired.
		curveOutAngle = relAngle;
		curveOutStrength = relDist;
		getGraph().fireElementMoved(this);
	}

	/**
	 * Returns the angle of the curve out point. See {@link #setCurveOut(double, double)} for more information.
	 * 
	 * <p>This value may be 0 if no curve has been defined yet.</p>
	 * 
	 * @return		the angle
	 */
	public double getCurveOutAngle() {
		return curveOutAngle;
	}

	/**
	 * Sets the angle of the curve out point. See {@link #setCurveOut(double, double)} for more information.
	 * 
	 * <p>Note that this software does not prohibit the creation of loops or edges that intersect itself.</p>
	 * 
	 * @param angle		the angle
	 */
	public void setCurveOutAngle(double angle) {
		curveOutAngle = angle;
		getGraph().fireElementMoved(this);
	}

	/**
	 * Returns the strength of the curve out point. See {@link #setCurveOut(double, double)} for more information.
	 * 
	 * @return		the strength
	 */
	public double getCurveOutStrength() {
		return curveOutStrength;
	}

	/**
	 * Sets the strength of the curve out point. See {@link #setCurveOut(double, double)} for more information.
	 * 
	 * <p>Note that this software does not prohibit the creation of loops or edges that intersect itself.</p>
	 * 
	 * @param strength		the strength
	 */
	public void setCurveOutStrength(double strength) {
		curveOutStrength = strength;
		getGraph().fireElementMoved(this);
	}

	/**
	 * Tries to set the in curve point not absolutely but relatively to the straight edge.
	 * The straight edge line <code>d</code> is divided in two halfs. Let the mid point of <code>d</code> be <code>m</code>.
	 * The vector from <code>m</code> to the source node's center node is called <code>d2</code>.
	 * The vector from <code>m</code> to the target node's center node is called <code>d3</code>.
	 * <code>m</code>, <code>d2</code> and <code>d2</code> define a coordinate system.
	 * The in curve point is then defined as follows: <code>v = m + strength * turn(d3, angle)</code>
	 * where turn is a method which rotates <code>d2</code> by <code>angle</code> along the rotation center.
	 * 
	 * @param relAngle		the angle
	 * @param relDist		the strength
	 */
	public void setCurveIn(double relAngle, double relDist) {
		curveInAngle = relAngle;
		curveInStrength = relDist;
		getGraph().fireElementMoved(this);
	};
	
	/**
	 * Returns the angle of the curve in point. See {@link #setCurveIn(double, double)} for more information.
	 * 
	 * <p>This value may be 0 if no curve has been defined yet.</p>
	 * 
	 * @return		the angle
	 */
	public double getCurveInAngle() {
		return curveInAngle;
	}

	/**
	 * Sets the angle of the curve in point. See {@link #setCurveIn(double, double)} for more information.
	 * 
	 * <p>Note that this software does not prohibit the creation of loops or edges that intersect itself.</p>
	 * 
	 * @param angle		the angle
	 */
	public void setCurveInAngle(double angle) {
		curveInAngle = angle;
		getGraph().fireElementMoved(this);
	}

	/**
	 * Returns the strength of the curve in point. See {@link #setCurveIn(double, double)} for more information.
	 * 
	 * @return		the strength
	 */
	public double getCurveInStrength() {
		return curveInStrength;
	}

	/**
	 * Sets the strength of the curve in point. See {@link #setCurveIn(double, double)} for more information.
	 * 
	 * <p>Note that this software does not prohibit the creation of loops or edges that intersect itself.</p>
	 * 
	 * @param strength		the strength
	 */
	public void setCurveInStrength(double strength) {
		curveInStrength = strength;
		getGraph().fireElementMoved(this);
	}

	/**
	 * Sets the angle of the loop.
	 * 
	 * <p>Please note, that this property has no effect if the edge isn't a loop.
	 * You can check that with {@link #isLoop()}.</p>
	 * 
	 * @param angle		loop angle
	 */
	public void setLoopAngle(double angle) {
		// The angle is always stored, but a moved event is only fired when the edge is a loop.
		loopAngle = angle;
		if (isLoop()) {
			getGraph().fireElementMoved(this);
		}
	}
	
	/**
	 * Returns the angle of the loop which is only relevant if this edge is a loop (see {@link #isLoop()}).
	 * 
	 * @return		loop angle
	 */
	public double getLoopAngle() {
		return loopAngle;
	}

	/**
	 * Returns whether this edge is a loop, that is the source node and the target node are identical.
	 * 
	 * @return whether this edge is a loop
	 */
	public boolean isLoop() {
		// This compares identity, not equals, so two distinct node objects never form a loop.
		if (source == target)
			return true;
		return false;
	}

	@Override
	public void notifyModification() {
		// Delegate caches are cleared first so anything drawn in response to the moved event is
		// recomputed from the new geometry.
		clearDelegateCaches();
		VxGraph graph = getGraph();
		// The edge and all its labels are reported in one batch. Events go out only when the
		// outermost modification ends.
		graph.startModification();
		graph.fireElementMoved(this);
		// labels stays null until the first label is added or getLabels is called.
		if (labels != null)
			for (VxLabelNode label : labels)
				label.notifyModification();
		graph.endModification();
	}
	
	/**
	 * Adds a graph label to this edge. The only way to position labels after they have been created is
	 * by modifying the positionCurve value (see {@link VxLabelNode}), that is by calling
	 * {@link VxLabelNode#setPositionOnEdge(double)} or {@link VxLabelNode#setPositionOnEdgeMil(int)}.
	 * 
	 * @param label label
	 * @return label node
	 */
	public VxLabelNode addLabel(String label) {
	    // The new label sits LABEL_DISTANCE away from the edge, on the outside.
	    VxLabelNode labelNode = new VxLabelNode(this, label, null, -1, LABEL_DISTANCE, VxLabelNode.LabelSide.OUTSIDE);
	    if (labels == null)
	    	labels = new ArrayList<VxLabelNode>();
	    labels.add(labelNode);
	    // Every call spreads all labels evenly along the edge and overwrites any position set
	    // earlier. With three labels perLabel is 1/4, which gives positions 0.25, 0.5 and 0.75.
	    // The ends 0 and 1 are never used.
	    double perLabel = 1d / (labels.size()+1);
	    for (int i = 0; i < labels.size(); i++) {
	    	VxLabelNode node = labels.get(i);
	    	node.setPositionOnEdge((i+1)*perLabel);
	    }
	    return labelNode;
	}

	public String toString() {
		// String.format prints a null node label as "null".
		return String.format("(%s->%s)", source.getLabel(), target.getLabel());
	}
	
}
