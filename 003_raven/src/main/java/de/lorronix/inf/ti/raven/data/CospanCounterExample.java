package de.lorronix.inf.ti.raven.data;

/**
 * A counter-example given as a {@link CospanDecomposition}: a word that one automaton accepts
 * and the other one rejects (or that a non-universal automaton rejects).
 */
public class CospanCounterExample implements CounterExample {

	/**
	 * The decomposition that is the counter-example.
	 */
	private final CospanDecomposition cospan;

	/**
	 * Creates a counter-example.
	 * 
	 * @param cospan the decomposition that is the counter-example.
	 * @throws NullPointerException if the decomposition is <code>null</code>.
	 */
	public CospanCounterExample(CospanDecomposition cospan) {
		if (cospan == null) {
			throw new NullPointerException("The decomposition must not be null.");
		}
		this.cospan = new CospanDecomposition(cospan);
	}

	/**
	 * Returns the decomposition that is the counter-example.
	 * 
	 * @return a copy of the decomposition.
	 */
	public CospanDecomposition getCospan() {
		return new CospanDecomposition(cospan);
	}

	@Override
	public int hashCode() {
		return cospan.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj != null && obj.getClass().equals(this.getClass())
				&& ((CospanCounterExample) obj).cospan.equals(cospan);
	}

	@Override
	public Type getType() {
		return Type.cospanCounterExample;
	}

	@Override
	public String toString() {
		return cospan.toString();
	}
}
