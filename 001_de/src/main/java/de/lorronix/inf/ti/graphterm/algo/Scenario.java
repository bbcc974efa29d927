/*
 * Supplies the algorithms to run on a system, given a thread count.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;

import java.util.List;

public interface Scenario {
	public abstract List<Algorithm> getAlgorithms(TransformationSystem gts, int threads);
}
