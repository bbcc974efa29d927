/*
 * A termination order that weighs a graph by counting its edges whose label lies in a fixed set,
 * and compares a rule's left graph with its right graph by those counts. With counted labels {a},
 * a left graph with edges a, a, b and a right graph with edges a, b give 2 against 1, so
 * LEFT_LARGER.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Rule;

import java.util.Collections;
import java.util.Set;

public class LabelCountOrder implements TerminationOrder {
	private Set<Label> countedLabels;
	
	/**
	 * The set is stored as passed in; getCountedLabels returns a read-only view of this same set.
	 */
	LabelCountOrder(Set<Label> countedLabels) {
		this.countedLabels = countedLabels;
	}

	@Override
	public Result compare(Rule rule) {
		int leftCnt = countLabels(rule.getLeft());
		int rightCnt = countLabels(rule.getRight());
		if (leftCnt < rightCnt) {
			return Result.LEFT_SMALLER;
		} else if (leftCnt > rightCnt) {
			return Result.LEFT_LARGER;
		} else {
			return Result.EQUAL;
		}
	}
	
	/**
	 * Each matching edge counts once, so two edges with the same label add 2.
	 */
	private int countLabels(Graph graph) {
		int cnt = 0;
		for (Edge e : graph.getEdges()) {
			if (countedLabels.contains(e.getLabel())) {
				cnt++;
			}
		}
		return cnt;
	}

	public Set<Label> getCountedLabels() {
		return Collections.unmodifiableSet(countedLabels);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("LabelCountOrder(");
		// The flag keeps a comma off the front, giving e.g. LabelCountOrder(a,b) in the set's
		// iteration order.
		boolean first = true;
		for (Label l : countedLabels) {
			if (!first) {
				buf.append(',');
			}
			first = false;
			buf.append(l.getName());
		}
		buf.append(')');
		return buf.toString();
	}

}
