package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.MorphismFinder;
import de.lorronix.inf.ti.graph.Rule;

/**
 * This class implements a type graph order based on the arctic semiring.
 * 
 * <p>For a given {@link WeightedTypeGraph}, a rule is evaluated as follows:
 * For each morphism from the right hand side into the type graph, look at all
 * morphisms from the left hand side which are compatible with this morphism
 * and take the maximum of their weights.
 * For the lhs to be greater than the rhs, this lhs maximum has to be greater
 * than the rhs weight for every rhs morphism.
 * </p>
 * <p>The lhs is equal to the rhs if the lhs maximum is at least the rhs weight
 * for every rhs morphism and equal to it for at least one.</p>
 */
class ArcticTypeGraphOrder extends TypeGraphOrder {
	
	/**
	 * Creates a new instance of the class.
	 * @param typegraph the weighted type graph to use
	 */
	ArcticTypeGraphOrder(WeightedTypeGraph typegraph) {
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
		
		// get all morphisms from the rhs into the type graph
		MorphismFinder finder = new MorphismFinder();
		// All total morphisms, injective or not, count as typings of the rhs.
		finder.setInjective(false);
		finder.setTotal(true);
		Iterable<Morphism> mrset =
			finder.enumerate(right, tg.getGraph());
		
		// for each morphism from rhs
		boolean eqFound = false;
		// If the rhs has no morphism into the type graph, the loop is skipped and the result is
		// LEFT_LARGER.
		for (Morphism mr : mrset) {
			// get rhs value
			int rval = this.getAdditiveWeight(tg, mr);
			
			// Restricts the lhs morphisms enumerated below to those compatible with mr via the
			// correspondence.
			Morphism base = corr.compose(mr);
			
			// for all compatible morphisms
			int maxlval = Integer.MIN_VALUE;
			// If no compatible lhs morphism exists, maxlval stays Integer.MIN_VALUE, which is
			// below any rval except MIN_VALUE itself.
			for (Morphism ml :
				finder.enumerate(left, tg.getGraph(), base)) {
				// get lhs value
				int lval = this.getAdditiveWeight(tg, ml);
				if (lval > maxlval)
					maxlval = lval;
				// Once the maximum exceeds rval, this rhs morphism is settled and further lhs
				// morphisms need not be enumerated.
				if (maxlval > rval)
					break;
			}
			
			// One rhs morphism outweighing all its compatible lhs morphisms decides the result.
			if (maxlval < rval) {
				return TerminationOrder.Result.LEFT_SMALLER;
			}
			
			if (maxlval == rval)
				eqFound = true;
		}
		
		// no rhs morphism greater than its corresponding lhs morphisms
		if (eqFound)
			return TerminationOrder.Result.EQUAL;
		else
			return TerminationOrder.Result.LEFT_LARGER;
	}
	
	
	/**
	 * {@inheritDoc}
	 * 
	 * @return the "arctic" weight type
	 */
	@Override
	public WeightType getWeightType() {
		return WeightType.ARCTIC;
	}
	
}
