/*
 * Searches for a pattern graph whose occurrence count shows termination: each candidate is wrapped
 * in a PatternCountingOrder, every rule is compared against it, and the first accepted result is
 * returned. Candidates are the left-hand side of each rule, then one single-edge graph per
 * signature label.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class PatternCountingAlgorithm extends Algorithm {
	
 	/**
 	 * One immutable capability set, returned by every instance.
 	 */
 	private static Set<Algorithm.Capability> caps = Collections.unmodifiableSet(
		EnumSet.of(Algorithm.Capability.RELATIVE_CHECKING, Algorithm.Capability.TERMINATION_CHECKING,
		Algorithm.Capability.UNIFORM)
	);

	public PatternCountingAlgorithm(TransformationSystem gts) {
		this(gts, String.format("PatternCountingAlgorithm()"));
	}

	public PatternCountingAlgorithm(TransformationSystem gts, String name) { super(gts, name); }

	@Override
	public Set<Algorithm.Capability> getCapabilities() {
		return caps;
	}

	private Solution testWithPattern(Graph pattern) throws InterruptedException {
		setAction(String.format("Testing pattern %s.", pattern));
		PatternCountingOrder order = new PatternCountingOrder(pattern);
		OrderSolution sol = OrderSolution.testOrder(getSystem(), order, this);
		// A TERMINATING_IF result, which arises when some rules compare equal and the system has
		// an initial graph, is discarded like a failure.
		if (sol == null || !(sol.getType() == Solution.Type.TERMINATING || sol.getType() == Solution.Type.TERMINATING_IFF)) {
			return null;
		} else {
			return sol;
		}
	}

	@Override
	public Solution findSolution() throws InterruptedException {
		// Used only for the final status message.
		int testedPatterns = 0;
		Solution best = null;
		for (Rule r : getSystem().getRules()) {
			testedPatterns++;
			if ((best = testWithPattern(r.getLeft())) != null) {
				return best;
			}
		}
		// Single edges of each label as patterns
		for (Label label : getSystem().getSignature()) {
			testedPatterns++;
			// Two distinct nodes joined by one edge with this label, so a loop is not tried.
			Graph p = new Graph();
			Node x1 = p.addNode();
			Node x2 = p.addNode();
			p.addEdge(label, x1, x2);
			if ((best = testWithPattern(p)) != null) {
				return best;
			}
		}
		setAction(new StringBuilder("Guessed ").append(testedPatterns).append(" patterns, none good.").toString());
		return null;
		
	}

 }
