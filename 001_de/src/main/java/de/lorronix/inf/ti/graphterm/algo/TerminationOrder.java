package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Rule;

/**
 * An order on graphs against which the left and right hand side of a
 * {@link Rule} can be compared. A system whose rules are all decreasing
 * (or non-increasing, for relative termination) with respect to a well-founded
 * order is terminating.
 *
 * @see OrderSolution#testOrder(de.lorronix.inf.ti.graph.TransformationSystem,
 *      TerminationOrder, Algorithm)
 */
public interface TerminationOrder {

	/** The outcome of comparing the two sides of a rule. */
	public enum Result {
		/** The left hand side is strictly larger: the rule is decreasing. */
		LEFT_LARGER,
		/** The left hand side is strictly smaller: the rule is increasing. */
		LEFT_SMALLER,
		/** Both sides are equal with respect to this order. */
		EQUAL,
		/** The sides cannot be compared by this order. */
		INCOMPARABLE
	}

	/**
	 * Compares the left hand side of a rule with its right hand side.
	 *
	 * @param rule  the rule, not <code>null</code>
	 * @return the result of the comparison, not <code>null</code>
	 */
	Result compare(Rule rule);
}
