package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

/**
 * Used to check whether a cospan decomposition is a member of the
 * language of a given automaton.
 */
public abstract interface MembershipAlgorithm
	extends Algorithm
{

	public static enum Implementations
	{
		DefaultMemberShip,
	}

	/**
	 * Returns true only when decomposition lies in the language of automaton.
	 */
	public abstract boolean isMemberOf( Automaton automaton, CospanDecomposition decomposition );

}
