/*
 * Picks how edges leave and enter nodes. getAngles gathers the sorted attachment angles of a
 * node's edges, optionally only those in a placed group. largestFreeBlock, nearestEdgeDistance and
 * nearestFreeAngle reason about the gaps between those angles. setToOptimalPath tries the offsets
 * in the static angles table, skips any that come too close to existing edges, and keeps the cubic
 * curve that crosses the fewest obstacle bounds. Loops are instead aimed into the middle of the
 * widest free gap.
 */
package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Utility-class for the layouter
 * @internal
 */
class LayouterUtils {
	
	// Hidden default-constructor
	private LayouterUtils() {}

	/**
	 * Number of candidate offsets on each side of the straight line: with ANGLE_STEP = π/20 the
	 * table reaches ±9π/20 (81°).
	 */
	private static final int NUM_OF_ANGLES = 10;

	private static final double TWO_PI = 2 * Math.PI;

	private static final double ANGLE_STEP = Math.PI / (NUM_OF_ANGLES * 2);

	/**
	 * Counts obstacles whose delegate bounds intersect the curve; only the bounding rectangle is
	 * tested, not the exact shape.
	 */
	private static int countTouches(GraphDrawer drawer, java.awt.Shape curve, Collection<? extends VxElement> obstacles) {
		int result = 0;
		for (VxElement el : obstacles) {
			DrawDelegate<?> elDD = drawer.getDelegate(el);
			if (ShapeUtils.intersects(curve, elDD.getBounds()))
				result++;
		}
		return result;
	}

	/**
	 * When placed is null every edge counts; otherwise only edges inside placed contribute.
	 * Out-edges give their out angle and in-edges their in angle.
	 */
	static List<Double> getAngles(GraphDrawer drawer, VxNode node, VxGroup placed) {
		List<Double> result = new ArrayList<Double>();
		for (VxEdge edge : node.outEdges) {
			EdgeDrawDelegate edgeDD = drawer.getDelegate(edge);
			if (placed != null && !placed.getElements().contains(edge))
				continue;
			result.add(edgeDD.getOutAngle());
		}
		for (VxEdge edge : node.inEdges) {
			EdgeDrawDelegate edgeDD = drawer.getDelegate(edge);
			if (placed != null && !placed.getElements().contains(edge))
				continue;
			result.add(edgeDD.getInAngle());
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * The first candidate gap wraps around: last angle minus 2π up to the first. For [0.5, 1.0,
	 * 6.0] the wrap gap is -0.283..0.5 (0.783), but 1.0..6.0 (5.0) wins, giving 3.5. The midpoint
	 * is not normalized and may be negative.
	 */
	static double largestFreeBlock(GraphDrawer drawer, VxNode node, VxGroup placed) {
		List<Double> cons = getAngles(drawer, node, placed);
		switch(cons.size()) {
			case 0: return 0;
			case 1: return GraphicsUtils.normalizeAngle(cons.get(0) + Math.PI);
			default:
				double start = cons.get(cons.size() - 1) - TWO_PI;
				double end = cons.get(0);
				double size = -start + end;
				for (int i = 1; i < cons.size(); i++) {
					double newStart = cons.get(i - 1);
					double newEnd = cons.get(i);
					double newSize = newEnd - newStart;
					if (newSize > size) {
						size = newSize;
						start = newStart;
						end = newEnd;
					}
				}
				return (end + start) / 2;
		}
	}

	/**
	 * Returns the signed distance with the smallest magnitude, or Double.MAX_VALUE when the node
	 * has no edges, so callers' minimum-distance tests pass.
	 */
	static double nearestEdgeDistance(GraphDrawer drawer, VxNode node, double angle, VxGroup placed) {
		List<Double> angles = getAngles(drawer, node, placed);
		double dist = Double.MAX_VALUE;
		for(double a : angles) {
			double ad = angleDistance(angle, a);
			if (Math.abs(ad) < Math.abs(dist))
				dist = ad;
		}
		return dist;
	}

	/**
	 * With one edge, an angle that is too close is pushed to minDist on its own side (the positive
	 * side if it is exactly on the edge). With several edges, only gaps at least 2·minDist wide
	 * are used. The result is baseAngle if it fits inside one, else the nearest gap boundary
	 * shrunk by minDist, or 0 if no gap is wide enough.
	 */
	static double nearestFreeAngle(GraphDrawer drawer, VxNode node, double baseAngle, double minDist, VxGroup placed) {
		List<Double> angles = getAngles(drawer, node, placed);
		switch(angles.size()) {
			case 0: return baseAngle;
			case 1: 
				double dist = angleDistance(angles.get(0), baseAngle);
				if(Math.abs(dist) >= minDist)
					return baseAngle;
				if (dist == 0)
					return GraphicsUtils.normalizeAngle(angles.get(0) + minDist);
				return GraphicsUtils.normalizeAngle(angles.get(0) + Math.signum(dist) * minDist);
			default:
				double nearestDist = Double.MAX_VALUE;
				double bestAngle = 0;
				for (int i = 0; i < angles.size(); i++) {
					double d1 = i == 0 ? angles.get(angles.size() - 1) - TWO_PI : angles.get(i - 1);
					double d2 = angles.get(i);
					if (d2 - d1 >= 2 * minDist) {
						double a1 = d1 + minDist;
						double a2 = d2 - minDist;
						if(baseAngle >= a1 && baseAngle <= a2)
							return baseAngle;
						double dist1 = Math.abs(angleDistance(a1, baseAngle));
						if (dist1 < nearestDist) {
							nearestDist = dist1;
							bestAngle = a1;
						}
						double dist2 = Math.abs(angleDistance(a2, baseAngle));
						if (dist2 < nearestDist) {
							nearestDist = dist2;
							bestAngle = a2;
						}
					}
				}
				return bestAngle;
		}
	}

	static void setToOptimalPath(GraphDrawer drawer, VxEdge edge, VxGroup placed) {
		// angles.length is 19, so MIN_DIST = (π/2)/21 ≈ 0.075 rad.
		double MIN_DIST = (Math.PI / 2) / (angles.length + 2);
		double RELATIVE_CP_DIST = 0.4;
		if (!edge.isLoop()) {
			Collection<VxExplicitNode> obstacles;
			if (placed == null)
				obstacles = edge.getGraph().getNodes();
			else 
				obstacles = new ArrayList<VxExplicitNode>(placed.getNodes());
			obstacles.remove(edge.getSource());
			obstacles.remove(edge.getTarget());
			Point2D srcPos = drawer.getDelegate(edge.getSource()).position();
			Point2D tgtPos = drawer.getDelegate(edge.getTarget()).position();
			double dx = tgtPos.getX() - srcPos.getX();
			double dy = tgtPos.getY() - srcPos.getY();
			double cpDist = RELATIVE_CP_DIST * srcPos.distance(tgtPos);
			double baseOut = Math.atan2(dy, dx);
			double baseIn = GraphicsUtils.normalizeAngle(baseOut + Math.PI);
			int minTouches = Integer.MAX_VALUE;
			double optOut = 0, optIn = 0;
			for (double in : angles) {
				// Opposite offsets at the two ends bend the curve to one side. The table is
				// ordered 0, +step, -step, …, so smaller bends are tried first and the loop can
				// stop at the first curve with no touches.
				double out = -in;
				double absOut = GraphicsUtils.normalizeAngle(baseOut + out);
				double distOut = nearestEdgeDistance(drawer, edge.getSource(), absOut, placed);
				if (Math.abs(distOut) < MIN_DIST)
					continue;
				double absIn = GraphicsUtils.normalizeAngle(baseIn + in);
				double distIn = nearestEdgeDistance(drawer, edge.getTarget(), absIn, placed);
				if (Math.abs(distIn) < MIN_DIST)
					continue;
				double cp1x, cp1y, cp2x, cp2y;
				cp1x = srcPos.getX() + Math.cos(absOut) * cpDist;
				cp1y = srcPos.getY() + Math.sin(absOut) * cpDist;
				cp2x = tgtPos.getX() + Math.cos(absIn) * cpDist;
				cp2y = tgtPos.getY() + Math.sin(absIn) * cpDist;
				CubicCurve2D curve = new CubicCurve2D.Double(srcPos.getX(), srcPos.getY(), cp1x, cp1y, cp2x, cp2y, tgtPos.getX(), tgtPos.getY());
				int touches = countTouches(drawer, curve, obstacles);
				if (touches < minTouches) {
					minTouches = touches;
					optOut = out;
					optIn = in;
					if (minTouches == 0)
						break;
				}
			}
			// Every candidate was rejected as too close to an existing edge; a random bend in
			// [-π/2, π/2) is used instead.
			if (minTouches == Integer.MAX_VALUE) {
				optOut = Math.random() * Math.PI - Math.PI / 2;
				optIn = -optOut;
			}
			edge.setCurveIn(optIn, RELATIVE_CP_DIST);
			edge.setCurveOut(optOut, RELATIVE_CP_DIST);
		} else {
			double angle = largestFreeBlock(drawer, edge.getSource(), placed);
			edge.setLoopAngle(angle);
			// The loop opens ±π/18 (10°) around the chosen angle.
			edge.setCurveIn(Math.PI / 18, RELATIVE_CP_DIST);
			edge.setCurveOut(-Math.PI / 18, RELATIVE_CP_DIST);
		}
	}

	private static final double angles[];
	
	/**
	 * Signed shortest turn from a1 to a2, within [-π, π]. For example, 6.0 → 0.2 gives -5.8 and
	 * then +0.483.
	 */
	private static double angleDistance(double a1, double a2) {
		a1 = GraphicsUtils.normalizeAngle(a1);
		a2 = GraphicsUtils.normalizeAngle(a2);
		double dist = a2 - a1;
		if (dist > Math.PI)
			dist -= TWO_PI;
		else if (dist < -Math.PI)
			dist += TWO_PI;
		return dist;
	}

	static {
		angles = new double[NUM_OF_ANGLES * 2 - 1];
		angles[0] = 0;
		// Fills pairs ±b with b = π/20·(1 + i/2). For example, i=1 gives ±π/20 and i=17 gives
		// ±9π/20, filling indices 1..18.
		for (int i = 1; i < angles.length; i += 2) {
			double b = ANGLE_STEP + ANGLE_STEP * (i / 2);
			angles[i] = b;
			angles[i + 1] = -b;
		}
	}

}
