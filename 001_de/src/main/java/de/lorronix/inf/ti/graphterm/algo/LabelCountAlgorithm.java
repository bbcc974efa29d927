/*
 * Searches for a termination proof by trying, for each subset of the system's label signature, a
 * counting order built from that subset and tested through OrderSolution.testOrder. The first
 * subset whose result is TERMINATING ends the search at once. Otherwise the first non-null result
 * is kept and returned at the end, or null if every test gave null.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.util.Enumerators;
import de.lorronix.inf.ti.util.StringUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class LabelCountAlgorithm extends Algorithm {
	private static Set<Capability> caps = Collections.unmodifiableSet(
			EnumSet.of(Capability.TERMINATION_CHECKING,
					Capability.UNIFORM,
					Capability.RELATIVE_CHECKING));
	
	public LabelCountAlgorithm(TransformationSystem system) {
		this(system, "LabelCountAlgorithm");
	}
	
	public LabelCountAlgorithm(TransformationSystem system, String name) {
		super(system, name);
	}
	
	@Override
	public Set<Capability> getCapabilities() {
		return caps;
	}
	
	@Override
	public Solution findSolution() throws InterruptedException {
		Set<Label> signature = getSystem().getSignature();
		OrderSolution best = null;
		// The number of subsets is 2 to the power of the signature size, e.g. 3 labels give 8; it
		// only serves as the progress denominator.
		long numOfSubsets = 1L << signature.size();
		long count = 0;
		// Probiert die Zählordnung für jede Teilmenge der Signatur aus
		for (Set<Label> subset : Enumerators.createSubsetEnumerator(signature)) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			setAction("log.labels.counting", StringUtils.listString(subset, "{", ", ", "}"));
			count++;
			// After the second of 8 subsets the progress is 2 / 8 = 0.25.
			double progress = (double) count / numOfSubsets;
			setProgress((float) progress);
			LabelCountOrder order = new LabelCountOrder(subset);
			OrderSolution sol = OrderSolution.testOrder(getSystem(), order, this);
			if (sol != null) {
				if (sol.getType() == Solution.Type.TERMINATING) {
					return sol;
				}
				// Of the non-terminating results, only the first one found is kept.
				if (best == null) {
					best = sol;
				}
			}
		}
		return best;
	}
}
