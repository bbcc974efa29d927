/*
 * Compares the two sides of a rule by weights taken from a weighted type graph with natural-number
 * weights. The constructor checks the graph's preconditions once. compare enumerates each total,
 * not necessarily injective, typing of the rule's interface into the type graph. For each typing,
 * it sums the weights of the typing's completions along the left and right interface morphisms. A
 * right sum above the left makes the rule left-smaller. Otherwise, a strict drop on a typing that
 * lies wholly in the flower part makes it left-larger, and in all other cases it is equal.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.MorphismFinder;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

class NaturalsTypeGraphOrder extends TypeGraphOrder {
	private static final String EXC_NODE_WEIGHT = "All nodes must have weight 1.";
	private static final String EXC_NODE_WEIGHT_FMT
			= "Uniform node weight is %d but must be 1.";

	/**
	 * @throws IllegalArgumentException
	 *             If not all nodes have weight 1, the type graph has no flower node or a flower
	 *             edge has a weight below 1.
	 */
	NaturalsTypeGraphOrder(WeightedTypeGraph typeGraph) {
		super(typeGraph);
		Integer nodeWeight = typeGraph.getUniformNodeWeight();
		if (nodeWeight == null)
			throw new IllegalArgumentException(EXC_NODE_WEIGHT);
		if (nodeWeight != 1)
			throw new IllegalArgumentException(String.format(EXC_NODE_WEIGHT_FMT, nodeWeight));
		Map<?, Edge> flowerEdgeMap = typeGraph.getFlowerEdges();
		if (flowerEdgeMap == null)
			throw new IllegalArgumentException("Type graph must have a flower node.");
		if (!checkPositiveEdgeWeight(typeGraph, flowerEdgeMap.values()))
			throw new IllegalArgumentException("All flower edges must have weight >= 1.");
	}

	@Override
	public Result compare(Rule rule) {
		WeightedTypeGraph tg = getTypeGraph();
		assert tg.getFlowerEdges() != null;
		Morphism corr = rule.getCorrespondence();
		// A non-injective correspondence cannot be measured this way, so the rule is reported
		// incomparable before any typing is searched.
		if (!corr.isInjective())
			return Result.INCOMPARABLE;
		MorphismFinder finder = new MorphismFinder();
		finder.setInjective(false);
		finder.setTotal(true);
		Collection<Node> flowerNodes = Collections.singleton(tg.getFlowerNode());
		Collection<Edge> flowerEdges = tg.getFlowerEdges().values();
		boolean flowerSmaller = false;
		Rule.DoublePushoutMorphisms dpo = rule.getDoublePushoutMorphisms();
		Graph ifGraph = dpo.getInterface();
		Morphism leftMorph = dpo.getLeftMorphism();
		Morphism rightMorph = dpo.getRightMorphism();
		for (Morphism typeMatch : finder.enumerate(ifGraph, tg.getGraph())) {
			boolean isFlower = flowerNodes.containsAll(typeMatch.getNodeMap().values())
					&& flowerEdges.containsAll(typeMatch.getEdgeMap().values());
			int leftValue = 0;
			for (Morphism leftCompletion : leftMorph.getCompletions(typeMatch))
				leftValue += getMultiplicativeWeight(tg, leftCompletion);
			int rightValue = 0;
			for (Morphism rightCompletion : rightMorph.getCompletions(typeMatch)) {
				rightValue += getMultiplicativeWeight(tg, rightCompletion);
				// This is checked inside the loop, so the first completion that pushes the right
				// sum past the left ends the whole comparison. For example, a left sum of 2 with
				// right completions weighing 1 and then 2 reaches 3 > 2 and returns at once.
				if (rightValue > leftValue)
					return Result.LEFT_SMALLER;
			}
			// A drop counts only when every node and edge image of this typing is the flower node
			// or a flower edge.
			if (isFlower && rightValue < leftValue)
				flowerSmaller = true;
		}
		if (flowerSmaller)
			return Result.LEFT_LARGER;
		else
			return Result.EQUAL;
	}

	@Override
	public WeightType getWeightType() {
		return WeightType.NATURALS;
	}

	private static boolean checkPositiveEdgeWeight(WeightedTypeGraph tg,
			Collection<Edge> edges)
	{
		for (Edge edge : edges) {
			if (tg.getWeight(edge) < 1)
				return false;
		}
		return true;
	}
}
