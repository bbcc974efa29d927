package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.Transition;

import java.util.List;

/**
 * A <code>CycleSolution</code> is a solution for cycles found
 * in graph transformation systems and stores the found cycle.
 * 
 * <p>It uses the {@link Solution.Type#NONTERMINATING} type.
 * </p>
 * 
 * @see Solution
 */
public class CycleSolution extends Solution {
	
	private List<Transition> cycle;
	
	
	/**
	 * Creates a <code>CycleSolution</code> instance.
	 * 
	 * @param system  the system of the solution
	 * @param cycle   the list of transitions
	 * @param generator  the algorithm which generated this solution
	 * 
	 * @throws NullPointerException if <code>cycle</code> is <code>null</code>
	 */
	public CycleSolution(TransformationSystem system, List<Transition> cycle,
	                     Algorithm generator) {
		// The type is always NONTERMINATING. The null check runs only after the superclass
		// constructor.
		super(Type.NONTERMINATING, system, generator);
		if (cycle == null)
			throw new NullPointerException();
		// The list is stored as passed, so getCycle returns that same instance.
		this.cycle = cycle;
	}
	
	
	/**
	 * Returns the cycle of this solution.
	 * 
	 * @return the <code>cycle</code>, not <code>null</code>
	 */
	public List<Transition> getCycle() {
		return cycle;
	}
	
}
