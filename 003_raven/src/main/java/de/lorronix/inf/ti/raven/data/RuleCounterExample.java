package de.lorronix.inf.ti.raven.data;

/**
 * Stores the source and the target of a rule, each given as a {@link CospanDecomposition}.
 */
public class RuleCounterExample implements CounterExample {

	/**
	 * The source of a rule.
	 */
	private CospanDecomposition source;
	
	/**
	 * The target of a rule.
	 */
	private CospanDecomposition target;
	
	
	/**
	 * Constructs a ruleCounterExample with left hand side, right hand side and context, given as decompositions.
	 * The context is added to the left and the right hand side.
	 * Those are the graphs, that are used in a rule.
	 * Note that the counterexample does not check if the list of graphs given
	 * corresponds to a valid rule or not.
	 * @param leftHandSide The left hand side of the rule.
	 * @param rightHandSide The right hand side of the rule.
	 * @param context The context which is added to both sides.
	 */
	public RuleCounterExample(CospanDecomposition leftHandSide, CospanDecomposition rightHandSide, CospanDecomposition context){
		
		// The context is added to each side after that side is copied into a new
		// CospanDecomposition, so each side ends up as one decomposition. Whether the rule is
		// valid is never checked.
		source = new CospanDecomposition(leftHandSide);
		source.add(context);
		target = new CospanDecomposition(rightHandSide);
		target.add(context);
	}

	
	
	@Override
	public int hashCode() {
		// This uses the same two fields as equals, so equal objects hash alike. The factor 17
		// usually gives a different hash when source and target are swapped.
		return source.hashCode() + 17 * target.hashCode();
	}

	
	@Override
	public boolean equals(Object obj) {
		if(obj==null){
			return false;
		}
		if(obj == this){
			return true;
		}
		// Comparing the exact classes means an instance of a subclass never equals a
		// RuleCounterExample.
		if(obj.getClass().equals(this.getClass())){
			RuleCounterExample ruleCE = (RuleCounterExample) obj;
			if(ruleCE.source.equals(source) && ruleCE.target.equals(target)){
				return true;
			}
		}
		return false;
	}


	public CospanDecomposition getSource() {
		// Each call returns a new CospanDecomposition built from the field, never the field
		// itself.
		return new CospanDecomposition(source);
	}

	public CospanDecomposition getTarget() {
		return new CospanDecomposition(target);
	}

	@Override
	public Type getType() {
		return Type.ruleCounterExample;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("source: ").append(source.toString()).append(System.lineSeparator());
		sb.append("target: ").append(target.toString()).append(System.lineSeparator());
		
		return sb.toString();
	}
	
}
