package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple hierarchical layouter. The nodes are arranged in levels according to their distance to entry nodes.
 */
public class LevelLayouter extends NodeLayouter implements Layouter {

	private AbstractLayouter.Direction direction;
	private double levelSkip;
	private double siblingSkip;

	/**
	 * Creates a new layouter.
	 * @param dir Where to draw the first level
	 * @param levelSkip How much space to leave between the levels of the tree
	 * @param siblingSkip How much space to leave between nodes of the same level
	 */
	public LevelLayouter(AbstractLayouter.Direction dir, double levelSkip, double siblingSkip) {
		direction = dir;
		this.levelSkip = levelSkip;
		this.siblingSkip = siblingSkip;
	}

	/**
	 * Creates a new layouter. This constructor uses 100 for both the level skip and the sibling skip.
	 * @param dir Where to draw the first level
	 */
	public LevelLayouter(AbstractLayouter.Direction dir) {
		this(dir, 100, 100);
	}

	/**
	 * Creates a new layouter. This constructor uses <code>Direction.TOP_TO_BOTTOM</code> for the direction and 100
	 * for both the level skip and the sibling skip.
	 */
	public LevelLayouter() {
		this(AbstractLayouter.Direction.TOP_TO_BOTTOM, 100, 100);
	}

	/**
	 * @return The direction of the first level.
	 */
	public AbstractLayouter.Direction getDirection() {
		return direction;
	}

	/**
	 * Sets the direction of the first level.
	 */
	public void setDirection(AbstractLayouter.Direction direction) {
		this.direction = direction;
	}

	/**
	 * @return The distance of the levels
	 */
	public double getLevelSkip() {
		return levelSkip;
	}

	/**
	 * Sets the distance between the levels.
	 */
	public void setLevelSkip(double levelSkip) {
		this.levelSkip = levelSkip;
	}

	/**
	 * @return The distance between nodes of the same level
	 */
	public double getSiblingSkip() {
		return siblingSkip;
	}

	/**
	 * Sets the distance between nodes in the same level
	 */
	public void setSiblingSkip(double siblingSkip) {
		this.siblingSkip = siblingSkip;
	}

	/**
	 * @internal
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long levelLong = Double.doubleToLongBits(levelSkip);
		long siblingLong = Double.doubleToLongBits(siblingSkip);
		// Combines the same three fields equals compares. The doubles are hashed through their bit
		// patterns.
		result = prime * result + direction.hashCode();
		result = prime * result + (int) (levelLong ^ (levelLong >>> 32));
		result = prime * result + (int) (siblingLong ^ (siblingLong >>> 32));
		return result;
	}

	/**
	 * @internal
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof LevelLayouter))
			return false;
		LevelLayouter oll = (LevelLayouter) o;
		// Enum constants, so identity comparison suffices.
		if (oll.direction != direction)
			return false;
		if (oll.levelSkip != levelSkip)
			return false;
		if (oll.siblingSkip != siblingSkip)
			return false;
		return true;
	}

	/**
	 * Finds the start nodes of the graph. The start nodes are those without ingoing edges if any. If there are none,
	 * the first node with the smallest number of ingoing edges is returned.
	 */
	private static List<VxNode> findStartNodes(VxGroup group) {
		// Loops and edges from outside the group do not count toward the in-degree. Until a node
		// with in-degree 0 shows up, only the first node of strictly lowest degree is kept. After
		// that, every node with in-degree 0 is collected. An empty group yields an empty list.
		List<VxNode> result = new ArrayList<VxNode>();
		int leastInDegree = Integer.MAX_VALUE;
		for (VxNode node : group.getNodes()) {
			List<VxEdge> inEdges = node.inEdges;
			int inDegree = 0;
			for (VxEdge edge : inEdges) {
				if (group.contains(edge) && !edge.isLoop())
					inDegree++;
			}
			if (leastInDegree == 0) {
				if (inDegree == 0)
					result.add(node);
			} else if (inDegree < leastInDegree) {
				leastInDegree = inDegree;
				result.clear();
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * Calculates the absolute position for level <i>level</i> and sibling <i>index</i>
	 */
	private Point2D getNodePoint(int level, int index, int levelSize) {
		// Each level is centred on the axis. For 3 siblings and siblingSkip 100, levelStart is
		// -150 and the nodes sit at -100, 0 and 100. With levelSkip 100, level 2 lies at 200.
		double lev = level * levelSkip;
		double levelStart = -(levelSize * siblingSkip) / 2;
		double sib = levelStart + siblingSkip / 2 + index * siblingSkip;
		switch (direction) {
			case LEFT_TO_RIGHT:
				return new Point2D.Double(lev, sib);
			case TOP_TO_BOTTOM:
				return new Point2D.Double(sib, lev);
			case RIGHT_TO_LEFT:
				return new Point2D.Double(-lev, sib);
			case BOTTOM_TO_TOP:
				return new Point2D.Double(sib, -lev);
		}
		// Reached only if a direction has no case here.
		assert false;
		return null;
	}

	/**
	 * @internal
	 */
	@Override
	protected void layoutNodes(VxGroup group, boolean useOthers) {
		VxGraph graph = group.getGraph();
		try {
			// Paired with endModification in finally, so the graph leaves modification mode even
			// when layout throws.
			graph.startModification();
			List<VxNode> nodes = findStartNodes(group);
			Set<VxNode> placed = new HashSet<VxNode>();
			int level = 0;
			// Breadth-first search following edges in both directions. Nodes not connected to a
			// start node are never reached and keep their position.
			while (!nodes.isEmpty()) {
				for (int i = 0; i < nodes.size(); i++) {
					VxNode node = nodes.get(i);
					// Only explicit nodes are moved. Other nodes still take their slot index,
					// leaving a gap in the level.
					if (node instanceof VxExplicitNode) {
						VxExplicitNode eNode = (VxExplicitNode) node;
						Point2D nodePoint = getNodePoint(level, i, nodes.size());
						eNode.moveTo(nodePoint);
					}
					placed.add(node);
				}
				// Find next level
				List<VxNode> newNodes = new ArrayList<VxNode>();
				for (VxNode node : nodes) {
					for (VxEdge out : node.outEdges) {
						VxNode other = out.getTarget();
						// placed stops revisits, so every level holds only new nodes and the loop
						// ends.
						if (!placed.contains(other) && group.contains(other)) {
							// A list rather than a set keeps discovery order, which becomes the
							// sibling order.
							if (!newNodes.contains(other))
								newNodes.add(other);
						}
					}
					for (VxEdge in : node.inEdges) {
						VxNode other = in.getSource();
						if (!placed.contains(other) && group.contains(other)) {
							if (!newNodes.contains(other))
								newNodes.add(other);
						}
					}
				}
				nodes = newNodes;
				level++;
			}
		} finally {
			graph.endModification();
		}
	}
	
}
