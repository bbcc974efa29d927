package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;

/**
 * The answer an {@link Algorithm} gives for a {@link TransformationSystem}.
 * A conditional answer (e.g. "terminating if the reference system
 * terminates") names a smaller reference system that still has to be
 * examined.
 *
 * @see Algorithm
 */
public class Solution {

	/** The kinds of answers. */
	public enum Type {
		/** The system terminates. */
		TERMINATING,
		/** The system terminates if its reference system terminates. */
		TERMINATING_IF,
		/** The system terminates if and only if its reference system terminates. */
		TERMINATING_IFF,
		/** The system does not terminate. */
		NONTERMINATING,
		/** No answer was found. */
		NO_ANSWER;

		/**
		 * Indicates whether this type is a final answer.
		 *
		 * @return <code>true</code> for {@link #TERMINATING} and {@link #NONTERMINATING}
		 */
		public boolean isDefinite() {
			return this == TERMINATING || this == NONTERMINATING;
		}

		/**
		 * Indicates whether this type depends on the reference system.
		 *
		 * @return <code>true</code> for {@link #TERMINATING_IF} and {@link #TERMINATING_IFF}
		 */
		public boolean isConditional() {
			return this == TERMINATING_IF || this == TERMINATING_IFF;
		}
	}


	private Type type;
	private TransformationSystem system;
	private TransformationSystem reference;
	private Algorithm generator;


	/**
	 * Creates a solution without a reference system.
	 *
	 * @param type  the type, not <code>null</code>
	 * @param system  the system the solution is about, not <code>null</code>
	 * @param generator  the algorithm which generated this solution, or <code>null</code>
	 */
	public Solution(Type type, TransformationSystem system, Algorithm generator) {
		this(type, system, null, generator);
	}

	/**
	 * Creates a solution.
	 *
	 * @param type  the type, not <code>null</code>
	 * @param system  the system the solution is about, not <code>null</code>
	 * @param reference  the reference system of a conditional solution, or <code>null</code>
	 * @param generator  the algorithm which generated this solution, or <code>null</code>
	 * @throws NullPointerException if <code>type</code> or <code>system</code> is <code>null</code>
	 */
	public Solution(Type type, TransformationSystem system, TransformationSystem reference,
	                Algorithm generator) {
		if (type == null || system == null)
			throw new NullPointerException();
		this.type = type;
		this.system = system;
		this.reference = reference;
		this.generator = generator;
	}


	/**
	 * Returns the type of this solution.
	 * @return the type, not <code>null</code>
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Returns the system this solution is about.
	 * @return the system, not <code>null</code>
	 */
	public TransformationSystem getSystem() {
		return system;
	}

	/**
	 * Returns the reference system, i.e. the rules left open by a conditional solution.
	 * @return the reference system, or <code>null</code>
	 */
	public TransformationSystem getReferenceSystem() {
		return reference;
	}

	/**
	 * Returns the algorithm which generated this solution.
	 * @return the algorithm, or <code>null</code>
	 */
	public Algorithm getGenerator() {
		return generator;
	}

	/**
	 * Creates a solution of type {@link Type#NO_ANSWER}.
	 *
	 * @param system  the system, not <code>null</code>
	 * @param algo  the algorithm that found no answer, or <code>null</code>
	 * @return the solution
	 */
	public static Solution getNoAnswerSolution(TransformationSystem system, Algorithm algo) {
		return new Solution(Type.NO_ANSWER, system, algo);
	}
}
