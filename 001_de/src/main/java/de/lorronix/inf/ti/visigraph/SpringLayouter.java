package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A force-directed layouter. Edges act as springs that pull their end nodes to a natural
 * length, while all nodes repel each other. Starting from the current positions, the nodes move
 * along the resulting forces for a fixed number of rounds with a shrinking step size, so the
 * result depends only on the start positions.
 */
public class SpringLayouter extends NodeLayouter implements Layouter {

	/**
	 * Number of rounds the forces are applied.
	 */
	private static final int ITERATIONS = 300;

	private double springLength;

	/**
	 * Creates a new layouter whose springs have a natural length of 100.
	 */
	public SpringLayouter() {
		this.springLength = 100;
	}

	/**
	 * @internal
	 */
	@Override
	protected void layoutNodes(VxGroup group, boolean useOthers) {
		List<VxExplicitNode> nodes = new ArrayList<VxExplicitNode>(group.getNodes());
		int n = nodes.size();
		if (n == 0)
			return;
		Map<VxNode, Integer> index = new HashMap<VxNode, Integer>();
		double[] x = new double[n];
		double[] y = new double[n];
		Set<Point2D> used = new HashSet<Point2D>();
		for (int i = 0; i < n; i++) {
			VxExplicitNode node = nodes.get(i);
			index.put(node, i);
			Point2D pos = node.position();
			x[i] = pos.getX();
			y[i] = pos.getY();
			// nodes on the same spot feel no force between them: spread them on a circle
			if (!used.add(new Point2D.Double(x[i], y[i]))) {
				double angle = 2 * Math.PI * i / n;
				x[i] += Math.cos(angle) * springLength / 2;
				y[i] += Math.sin(angle) * springLength / 2;
			}
		}

		// springs inside the group, and towards fixed nodes outside it if wanted
		List<int[]> springs = new ArrayList<int[]>();
		List<Point2D> anchors = new ArrayList<Point2D>();
		for (VxExplicitNode node : nodes) {
			for (VxEdge edge : node.getOutEdges()) {
				if (edge.isLoop())
					continue;
				Integer target = index.get(edge.getTarget());
				if (target != null) {
					springs.add(new int[] { index.get(node), target });
				} else if (useOthers && edge.getTarget() instanceof VxExplicitNode) {
					springs.add(new int[] { index.get(node), -1 - anchors.size() });
					anchors.add(((VxExplicitNode) edge.getTarget()).position());
				}
			}
			for (VxEdge edge : node.getInEdges()) {
				if (useOthers && !edge.isLoop() && !index.containsKey(edge.getSource())
						&& edge.getSource() instanceof VxExplicitNode) {
					springs.add(new int[] { index.get(node), -1 - anchors.size() });
					anchors.add(((VxExplicitNode) edge.getSource()).position());
				}
			}
		}

		double k = springLength;
		double temperature = k;
		double[] dx = new double[n];
		double[] dy = new double[n];
		for (int round = 0; round < ITERATIONS; round++) {
			java.util.Arrays.fill(dx, 0);
			java.util.Arrays.fill(dy, 0);
			// repulsion between every pair of nodes: k^2 / d
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double ddx = x[i] - x[j];
					double ddy = y[i] - y[j];
					double d = Math.max(Math.hypot(ddx, ddy), 0.01);
					double f = k * k / d;
					dx[i] += ddx / d * f;
					dy[i] += ddy / d * f;
					dx[j] -= ddx / d * f;
					dy[j] -= ddy / d * f;
				}
			}
			// attraction along the springs: d^2 / k
			for (int[] spring : springs) {
				int i = spring[0];
				double ox, oy;
				if (spring[1] >= 0) {
					ox = x[spring[1]];
					oy = y[spring[1]];
				} else {
					Point2D anchor = anchors.get(-1 - spring[1]);
					ox = anchor.getX();
					oy = anchor.getY();
				}
				double ddx = x[i] - ox;
				double ddy = y[i] - oy;
				double d = Math.max(Math.hypot(ddx, ddy), 0.01);
				double f = d * d / k;
				dx[i] -= ddx / d * f;
				dy[i] -= ddy / d * f;
				if (spring[1] >= 0) {
					dx[spring[1]] += ddx / d * f;
					dy[spring[1]] += ddy / d * f;
				}
			}
			// move each node at most by the current temperature
			for (int i = 0; i < n; i++) {
				double len = Math.hypot(dx[i], dy[i]);
				if (len > 0) {
					double step = Math.min(len, temperature);
					x[i] += dx[i] / len * step;
					y[i] += dy[i] / len * step;
				}
			}
			temperature = k * (1 - (round + 1) / (double) ITERATIONS) + 0.5;
		}

		for (int i = 0; i < n; i++)
			nodes.get(i).moveTo(x[i], y[i]);
	}

}
