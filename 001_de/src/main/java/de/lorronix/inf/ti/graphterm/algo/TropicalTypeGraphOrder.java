package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.MorphismFinder;
import de.lorronix.inf.ti.graph.Rule;

/**
 * This class implements a type graph order based on the tropical semiring.
 * 
 * <p>For a given {@link WeightedTypeGraph}, a rule is evaluated as follows:
 * For each morphism from the left hand side into the type graph, look at all
 * morphisms from the right hand side which are compatible with this morphism
 * and take the minimum of their weights (infinity if there is none).
 * For the lhs to be greater than the rhs, the lhs weight has to be greater
 * than this rhs minimum for every lhs morphism.
 * </p>
 * <p>The lhs is equal to the rhs if the lhs weight is at least the rhs minimum
 * for every lhs morphism and equal to it for at least one.</p>
 */
class TropicalTypeGraphOrder extends TypeGraphOrder {
	
	/**
	 * Creates a new instance of the class.
	 * @param typegraph the weighted type graph to use
	 */
	TropicalTypeGraphOrder(WeightedTypeGraph typegraph) {
		super(typegraph);
	}
	
	
	
	@Override
	public TerminationOrder.Result compare(Rule rule) {
		WeightedTypeGraph tg = this.getTypeGraph();
		Graph left = rule.getLeft();
		Graph right = rule.getRight();
		Morphism corr = rule.getCorrespondence();
		
		// only rules with an injective correspondence are compared
		if (! corr.isInjective())
			return TerminationOrder.Result.INCOMPARABLE;
		
		MorphismFinder finder = new MorphismFinder();
		finder.setInjective(false);
		finder.setTotal(true);
		
		boolean eqFound = false;
		// for each morphism from lhs
		for (Morphism ml : finder.enumerate(left, tg.getGraph())) {
			int lval = getAdditiveWeight(tg, ml);
			
			// the rhs morphisms must agree with ml on the preserved part
			Morphism base = corr.getInverse().compose(ml);
			
			// no compatible rhs morphism counts as infinity
			int minrval = Integer.MAX_VALUE;
			for (Morphism mr : finder.enumerate(right, tg.getGraph(), base)) {
				int rval = getAdditiveWeight(tg, mr);
				if (rval < minrval)
					minrval = rval;
				// this lhs morphism is settled once the minimum is below lval
				if (minrval < lval)
					break;
			}
			
			if (lval < minrval)
				return TerminationOrder.Result.LEFT_SMALLER;
			
			if (lval == minrval)
				eqFound = true;
		}
		
		if (eqFound)
			return TerminationOrder.Result.EQUAL;
		else
			return TerminationOrder.Result.LEFT_LARGER;
	}
	
	
	/**
	 * {@inheritDoc}
	 * 
	 * @return the "tropical" weight type
	 */
	@Override
	public WeightType getWeightType() {
		return WeightType.TROPICAL;
	}
	
}
