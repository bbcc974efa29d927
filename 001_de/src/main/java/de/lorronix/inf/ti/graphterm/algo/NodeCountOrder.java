/*
 * Orders a rule by comparing the node counts of its left and right sides, with edges playing no
 * part; a single shared instance is created on the first call to get.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Rule;

public class NodeCountOrder implements TerminationOrder {
	private static NodeCountOrder instance = null;

	private NodeCountOrder() {
	}

	@Override
	public Result compare(Rule rule) {
		int leftCount = rule.getLeft().getNodes().size();
		int rightCount = rule.getRight().getNodes().size();
		// For example, three left nodes and five right nodes give LEFT_SMALLER.
		if (leftCount < rightCount)
			return Result.LEFT_SMALLER;
		else if (leftCount > rightCount)
			return Result.LEFT_LARGER;
		else
			return Result.EQUAL;
	}

	@Override
	public String toString() {
		return "NodeCountOrder";
	}

	/**
	 * 
	 * @return The single instance of <code>NodeCountOrder</code>.
	 */
	public static NodeCountOrder get() {
		if (instance == null)
			instance = new NodeCountOrder();
		return instance;
	}
}
