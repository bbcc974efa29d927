/*
 * A checked exception carrying an optional solution which, when present, must be of the no-answer
 * type; both constructors assert this, and one also records a cause.
 */
package de.lorronix.inf.ti.graphterm.algo;

class NoResultException extends Exception {
	private static final long serialVersionUID = -8368006484351744376L;
	private Solution result;

	public NoResultException(Solution sol) {
		assert sol == null || sol.getType() == Solution.Type.NO_ANSWER;
		this.result = sol;
	}

	public NoResultException(Solution sol, Throwable cause) {
		super(cause);
		assert sol == null || sol.getType() == Solution.Type.NO_ANSWER;
		this.result = sol;
	}

	public Solution getResult() {
		return result;
	}
}
