package de.lorronix.inf.ti.graphterm.algo;

/**
 * A solution which combines a conditional reduction solution with a
 * definite solution for the reduced system.
 */
public class CombinedSolution extends Solution {
	
	/** Exception message, if both parts of a CombinedSolution are not compatible. */
	private static final String EXC_SYSTEM_MISMATCH = "System mismatch: %s != %s";
	/** Exception message, if "reduction" is not a conditional solution. */
	private static final String EXC_CONDITIONAL_EXP = "\"reduction\" must be a conditional solution.";
	
	
	private Solution reduction;
	private Solution definite;
	
	
	/**
	 * Creates a new combined solution with the given parts.
	 * 
	 * <p>The <code>reduction</code> solution must be a conditional solution.</p>
	 * 
	 * <p>The reference system of <code>reduction</code> must be the same as
	 * the system of <code>definite</code>.</p>
	 * 
	 * @param reduction  the reduction solution, not <code>null</code>
	 * @param definite  the definite solution, not <code>null</code>
	 * @param generator  the algorithm which generated this solution
	 * 
	 * @throws IllegalArgumentException if <code>reduction</code> is not a
	 *                                  conditional solution, or if the
	 *                                  reference system of <code>reduction</code>
	 *                                  is not the system of <code>definite</code>
	 */
	public CombinedSolution(Solution reduction, Solution definite,
			                Algorithm generator) {
		// The system comes from reduction; type and reference system come from definite. Both
		// parts are dereferenced here, before the checks below, so a null part raises
		// NullPointerException.
		super(definite.getType(), reduction.getSystem(), definite.getReferenceSystem(),
		      generator);
		
		if (! reduction.getType().isConditional())
			throw new IllegalArgumentException(EXC_CONDITIONAL_EXP);
		
		// This is an identity comparison: the reduced system must be the very object definite
		// refers to, not merely an equal one.
		if (reduction.getReferenceSystem() != definite.getSystem()) {
			String msg = String.format(EXC_SYSTEM_MISMATCH,
					reduction.getReferenceSystem().getShortString(),
					definite.getSystem().getShortString());
			throw new IllegalArgumentException(msg);
		}
		
		this.reduction = reduction;
		this.definite = definite;
	}
	
	
	/**
	 * Returns the reduction solution.
	 * @return the reduction solution
	 */
	public Solution getReduction() {
		return reduction;
	}
	
	/**
	 * Returns the definite solution.
	 * @return the definite solution
	 */
	public Solution getDefinite() {
		return definite;
	}
}
