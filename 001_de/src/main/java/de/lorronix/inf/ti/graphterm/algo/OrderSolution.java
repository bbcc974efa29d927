package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a solution to a termination decision problem based on an order
 * that {@link Graph}-{@link Rule}s can be compared against.
 * @see TerminationOrder
 */
public class OrderSolution extends Solution {

	private TerminationOrder order;
	private List<Rule> decRules;

	private OrderSolution(TerminationOrder order, Type type, TransformationSystem system,
						  TransformationSystem reference, Algorithm generator) {
		super(type, system, reference, generator);
		if (order == null) throw new NullPointerException();
		this.order = order;
		// Decreasing rules are all system rules minus the reference (equal) rules; the copy keeps
		// the removal away from the system's own collection.
		this.decRules = new ArrayList<Rule>(system.getRules());
		if (reference != null) {
			decRules.removeAll(reference.getRules());
		}
	}

	/**
	 * Returns the {@link TerminationOrder} that was used to generate this solution.
	 */
	public TerminationOrder getOrder() { return order; }

	/**
	 * Returns the {@link Rule}s that are shown to be decreasing by this OrderSolution.
	 */
	public Collection<Rule> getDecreasingRules() {
		return Collections.unmodifiableCollection(decRules);
	}

	/**
	 * Returns the {@link Rule}s that are shown to be equivalent by this OrderSolution.
	 */
	public Collection<Rule> getEquivalentRules() {
		TransformationSystem ref = getReferenceSystem();
		if (ref == null) {
			return Collections.emptySet();
		} else {
			// These are the rules that compared EQUAL in testOrder.
			return getReferenceSystem().getRules();
		}
	}

	/**
	 * Compares all rules of the system with the given order. Returns {@code null} if some rule
	 * is smaller or incomparable, or if no rule is strictly decreasing.
	 */
	public static OrderSolution testOrder(TransformationSystem system, TerminationOrder order,
										  Algorithm generator) {
		List<Rule> eqRules = new ArrayList<Rule>();
		boolean solutionFound = false;
		// Any LEFT_SMALLER or INCOMPARABLE rule rejects the order at once, and at least one
		// LEFT_LARGER rule is required.
		for (Rule r : system.getRules()) {
			TerminationOrder.Result compResult = order.compare(r);
			switch (compResult) {
				case LEFT_LARGER:
					solutionFound = true;
					break;
				case LEFT_SMALLER:
				case INCOMPARABLE:
					return null;
				case EQUAL:
					eqRules.add(r);
					break;
			}
		}
		if (!solutionFound) {
			return null;
		} else {
			if (eqRules.isEmpty()) {
				// Every rule strictly decreases, so there is no reference system left to examine.
				return new OrderSolution(order, Type.TERMINATING, system, null, generator);
			} else {
				Graph initial = system.getInitialGraph();
				// Without an initial graph the type is TERMINATING_IFF; with one, only
				// TERMINATING_IF.
				Type type = (initial == null) ? Type.TERMINATING_IFF : Type.TERMINATING_IF;
				// The rules that compared EQUAL become the reference system, which still has to be
				// shown terminating.
				TransformationSystem ref = TransformationSystem.create(null, eqRules);
				return new OrderSolution(order, type, system, ref, generator);
			}
		}
	}

}
