/*
 * Holds the final graph of a successful match-bound search as a solution of the terminating type,
 * so callers can read that graph back.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.TransformationSystem;

public class MatchBoundSolution extends Solution {
	private Graph automaton;

	public MatchBoundSolution(TransformationSystem system, Graph automaton,
			Algorithm generator)
	{
		super(Type.TERMINATING, system, generator);
		this.automaton = automaton;
	}

	/**
	 * @return The automaton graph.
	 */
	public Graph getAutomaton() {
		return automaton;
	}
}
