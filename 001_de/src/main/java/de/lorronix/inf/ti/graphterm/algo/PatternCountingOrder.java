/*
 * Compares a rule's sides by how often a fixed pattern occurs, examining every partial overlap of
 * the pattern with the right-hand side. For each overlap, the pattern rest is glued onto a copy of
 * the right-hand side, the inverted rule is applied, and pattern matches are counted before and
 * after.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Transition;

public class PatternCountingOrder implements TerminationOrder {

	private Graph pattern;

	/**
	 * Glued graph: overlapGraph copies the right-hand side and adds the pattern's unmatched parts,
	 * rhsMatch maps the right-hand side into it, and patternRest maps the unmatched pattern nodes
	 * and edges into it.
	 */
	private static class Overlap {
		Graph overlapGraph;
		Morphism rhsMatch;
		Morphism patternRest;
	}

	/**
	 * Unmatched nodes get fresh nodes before the edge loop runs, so each new edge finds its
	 * endpoints either in patternRest or through rhsMatch.
	 */
	private static Overlap getOverlapGraph(Morphism match) {
		Graph pattern = match.getDomain();
		Graph rhs = match.getCodomain();
		Overlap o = new Overlap();
		o.rhsMatch = Morphism.createIsomorphism(rhs);
		o.overlapGraph = o.rhsMatch.getCodomain();
		o.patternRest = new Morphism(pattern, o.overlapGraph);
		for (Node n : pattern.getNodes()) {
			if (match.get(n) == null) {
				o.patternRest.put(n, o.overlapGraph.addNode());
			}
		}
		for (Edge e : pattern.getEdges()) {
			if (match.get(e) == null) {
				Node src;
				if (match.get(e.getSource()) == null) {
					src = o.patternRest.get(e.getSource());
				} else {
					src = o.rhsMatch.get(match.get(e.getSource()));
				}
				Node dst;
				if (match.get(e.getTarget()) == null) {
					dst = o.patternRest.get(e.getTarget());
				} else {
					dst = o.rhsMatch.get(match.get(e.getTarget()));
				}
				Edge oe = o.overlapGraph.addEdge(e.getLabel(), src, dst);
				o.patternRest.put(e, oe);
			}
		}
		return o;
	}

	public PatternCountingOrder(Graph pattern) { this.pattern = pattern; }

	@Override
	public TerminationOrder.Result compare(Rule rule) {
		// The inverted rule is applied to every overlap of the pattern with the right-hand side.
		Rule rinv = new Rule(rule.getCorrespondence().getInverse());

		boolean seenEqual = false;

		for (Morphism partial : Morphism.getPartialMorphisms(pattern, rule.getRight(), true, null)) {
			Overlap o = getOverlapGraph(partial);
			// Overlaps where the inverted rule cannot be applied are skipped and do not affect the
			// result.
			if (!rinv.satisfiesDanglingEdgeCondition(o.rhsMatch)) {
				continue;
			}
			Transition t = rinv.applyToMatch(o.rhsMatch);
			// Part of the pattern outside the right-hand side, mapped into the result graph
			Morphism restInv = Morphism.createComposition(o.patternRest, t.getMorphism());
			int patCountL = 0;
			boolean foundCompletion = false;
			for (Morphism ml : Morphism.getMatches(pattern, t.getTarget(), true, null)) {
				// Count all matches of the pattern in the result; one of them has to
				// extend the mapped rest of the pattern.
				if (ml.isExtensionOf(restInv)) {
					foundCompletion = true;
				}
				patCountL++;
			}
			// Without a match that extends the mapped rest, this overlap gives no count
			// comparison, so the whole rule is INCOMPARABLE.
			if (!foundCompletion) {
				return Result.INCOMPARABLE;
			} else {
				int patCountR = 0;
				for (Morphism ml : Morphism.getMatches(pattern, t.getSource(), true, null)) {
					patCountR++;
				}
				// Example: 2 matches after inversion against 3 in the overlap gives LEFT_SMALLER
				// at once; 3 against 3 only records a tie and the loop continues.
				if (patCountL < patCountR) {
					return Result.LEFT_SMALLER;
				} else if (patCountL == patCountR) {
					seenEqual = true;
				}
			}
		}
		// A rule with no checked overlap at all is also reported as LEFT_LARGER.
		if (seenEqual) {
			return Result.EQUAL;
		} else {
			return Result.LEFT_LARGER;
		}
	}
	
	public Graph getPattern() { return pattern; }
}
