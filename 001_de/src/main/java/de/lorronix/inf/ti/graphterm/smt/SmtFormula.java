/*
 * Represents SMT formulas as a tree of nodes: boolean and integer constants, variables, function
 * applications, predicate applications and if-then-else, built through the static factory methods
 * at the end. Every node stores its depth, which is 0 for leaves and one more than its deepest
 * child. A node can report its type and collect its variables, which compound nodes cache. It can
 * also be simplified, evaluated against an SmtModel, or walked by a FormulaVisitor, and toString
 * prints through that visitor. simplify may rewrite a node in place or return a different node, so
 * callers must keep the returned formula and not the receiver.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The base class holds only the depth. Each subclass supplies its type, its evaluation and its
 * visitor callback, and may override how it collects variables, simplifies and binds.
 */
public abstract class SmtFormula {

	/**
	 * Compound nodes set this from their children in the constructor and recompute it in simplify
	 * whenever the children are replaced.
	 */
	private int depth;

	/**
	 * Binary (or n-ary) predicates that can appear in SMT formulas.
	 * 
	 */
	public enum SmtPredicate {
		
		/* Binding strength is higher the more tightly the operator binds.
		 */

		PLUS(4), MINUS(4), MULTIPLY(5),
		/**
		 * The strengths order the operators as MULTIPLY 5, PLUS and MINUS 4, comparisons and
		 * equality 3, NOT 2, AND and OR 1, IMPLIES 0.
		 */
		LT(3), LTE(3), GT(3), GTE(3),
		EQ(3), NEQ(3),
		AND(1), OR(1),
		IMPLIES(0),
		NOT(2);
		
		int bindingStrength;
		
		SmtPredicate(int b) {
			this.bindingStrength = b;
		}
		
		public int getBindingStrength() {
			return bindingStrength;
		}

	}

	protected SmtFormula(int depth) {
		this.depth = depth;
	}

	@Override
	public final String toString() {
		// The output is rendered by an AsciiStreamVisitor writing into an in-memory buffer. The
		// flush is needed so that buffered output reaches the StringWriter before it is read.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		this.visit(new AsciiStreamVisitor(pw, true));
		pw.flush();
		return sw.toString();
	}
	
	/**
	 * Constants have no variables, so they inherit this empty set. Variable, function, predicate
	 * and ITE nodes override it.
	 */
	public Set<SmtVariable> getVariables() {
		return Collections.emptySet();
	}

	public final int getDepth() {
		return depth;
	}

	protected final void setDepth(int d) {
		// Only compound nodes call this, when their children change during simplify.
		if (d < 0) { // Also precludes Integer.MIN_VALUE
			throw new IllegalArgumentException("Depth must be >= 0.");
		}
		this.depth = d;
	}

	public abstract SmtType getType();

	/**
	 * Leaves are already simplest. Overrides may return this after mutating it, or a different
	 * node.
	 */
	public SmtFormula simplify() {
		return this;
	}
	
	public abstract Object evaluate(SmtModel model);

	/**
	 * Leaves report the largest possible strength, so they rank above every predicate's strength.
	 * PredicateForm overrides this with its operator's strength.
	 */
	public int getBindingStrength() {
		return Integer.MAX_VALUE;
	}

	public abstract void visit(FormulaVisitor visitor);

	/**
	 * A constant formula.
	 * 
	 */
	public static class BooleanForm extends SmtFormula {

		private boolean value;

		BooleanForm(boolean value) {
			super(0);
			this.value = value;
		}

		@Override
		public SmtType getType() {
			return SmtType.BOOL;
		}

		public boolean getValue() {
			return value;
		}

		@Override
		public Object evaluate(SmtModel model) {
			return value;
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitBoolean(this);
		}

	}

	/**
	 * A numeric constant formula.
	 * 
	 */
	public static class IntegerForm extends SmtFormula {

		private int value;

		IntegerForm(int value) {
			super(0);
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		@Override
		public SmtType getType() {
			return SmtType.INTEGER;
		}

		@Override
		public Object evaluate(SmtModel model) {
			return value;
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitInteger(this);
		}

	}

	/**
	 * A variable formula.
	 * 
	 */
	public static class VariableForm extends SmtFormula {

		private SmtVariable variable;

		VariableForm(SmtVariable v) {
			super(0);
			// The null check runs at construction so that getType and evaluate can call the
			// variable without checking it again.
			if (v == null) {
				throw new NullPointerException();
			}
			this.variable = v;
		}

		public SmtVariable getVariable() {
			return variable;
		}

		@Override
		public Set<SmtVariable> getVariables() {
			return Collections.singleton(variable);
		}

		@Override
		public SmtType getType() {
			return variable.getType();
		}

		@Override
		public Object evaluate(SmtModel model) {
			// The model lookup is chosen by the variable's type. Any type other than BOOL or
			// INTEGER evaluates to null.
			if (variable.getType() == SmtType.BOOL) {
				return model.getBoolean(variable);
			}
			else if (variable.getType() == SmtType.INTEGER) {
				return model.getInteger(variable);
			}
			else {
				return null;
			}
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitVariable(this);
		}

	}

	/**
	 * A function formula. Comprises a variable of function type an
	 * a list of zero or more arguments (have to match the function type).
	 * 
	 */
	public static class FunctionForm extends SmtFormula {

		private SmtVariable var;
		private List<SmtFormula> args;

		/**
		 * Lazily built, unmodifiable cache of the variables, reset to null whenever simplify
		 * changes an argument.
		 */
		private Set<SmtVariable> vars;

		/**
		 * Constructor. Performs type-checking.
		 * 
		 * @param var Variable of function type.
		 * @param args arguments for variable. Must obey function type.
		 */
		FunctionForm(SmtVariable var, List<SmtFormula> args) {
			// The depth is computed from the arguments before type-checking. A function of leaf
			// arguments therefore has depth 1.
			super(getMaxDepth(args) + 1);

			SmtType type = var.getType();

			if (type instanceof SmtType.FunctionType) {

				SmtType.FunctionType ftype = (SmtType.FunctionType) type;
				List<SmtType.BaseType> is = ftype.getInputTypes();

				// Arity and per-position type equality are checked only when the variable actually
				// has a function type.
				if (is.size() != args.size()) {
					throw new IllegalArgumentException("Type error: number of type arguments different.");
				}

				for (int i = 0; i < is.size(); i++) {
					if (!args.get(i).getType().equals(is.get(i))) {
						throw new IllegalArgumentException("Type error in argument " + i + ".");
					}
				}
			}

			this.var = var;
			// The list is stored without copying. simplify later writes simplified arguments back
			// into it with set, so the list must support set.
			this.args = args;
			this.vars = null;
		}

		/**
		 * Retrieves the variable of function type.
		 */
		public SmtVariable getVariable() {
			return var;
		}

		/**
		 * Retrieves a list of arguments for the variable of function type.
		 */
		public List<SmtFormula> getArguments() {
			return Collections.unmodifiableList(args);
		}

		@Override
		public Set<SmtVariable> getVariables() {

			// The cached set is the union of every argument's variables plus the function variable
			// itself.
			if (this.vars == null) {
				Set<SmtVariable> tvars = new HashSet<SmtVariable>();
				for (SmtFormula form : args) {
					tvars.addAll(form.getVariables());
				}
				tvars.add(var);
				vars = Collections.unmodifiableSet(tvars);
			}

			return vars;
		}

		@Override
		public SmtType getType() {
			SmtType.FunctionType ftype = (SmtType.FunctionType) var.getType();
			return ftype.getOutputType();
		}

		@Override
		public SmtFormula simplify() {
			boolean simplified = false;

			for (int i = 0; i < args.size(); i++) {
				SmtFormula arg = args.get(i);
				SmtFormula narg = arg.simplify();
				// A change is detected by reference, so a child that returns itself counts as
				// unchanged.
				if (arg != narg) simplified = true;
				args.set(i, narg);
			}

			if (simplified) {
				this.setDepth(getMaxDepth(args) + 1);
				this.vars = null;
			}
			return this;
		}

		@Override
		public Object evaluate(SmtModel model) {
			SmtType.FunctionType ftype = (SmtType.FunctionType) var.getType();
			// The function is looked up in the model by its variable. Arguments are evaluated left
			// to right into an array sized by the declared input types.
			Function fun = model.getFunction(var);

			Object[] evalArgs = new Object[ftype.getInputTypes().size()];
			assert (evalArgs.length == args.size());

			for (int i = 0; i < args.size(); i++) {
				evalArgs[i] = args.get(i).evaluate(model);
			}

			return fun.evaluate(evalArgs);
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitFunction(this);
		}

	}

	/**
	 * A predicate formula. Consists of a predicate and its arguments.
	 * 
	 */
	public static class PredicateForm extends SmtFormula {

		private SmtPredicate pred;
		private SmtFormula[] subs;

		private Set<SmtVariable> vars;

		PredicateForm(SmtPredicate pred, SmtFormula... subs) {
			// The subformula array is stored as given, and simplify may later overwrite its slots.
			super(getMaxDepth(subs) + 1);

			if (pred == null) {
				throw new NullPointerException();
			}

			this.pred = pred;
			this.subs = subs;
			this.vars = null;
		}

		public SmtPredicate getPredicate() {
			return pred;
		}

		@Override
		public int getBindingStrength() {
			return pred.getBindingStrength();
		}

		public List<SmtFormula> getArguments() {
			return Collections.unmodifiableList(Arrays.asList(subs));
		}

		@Override
		public Set<SmtVariable> getVariables() {

			if (this.vars == null) {
				Set<SmtVariable> tvars = new HashSet<SmtVariable>();

				for (SmtFormula form : subs) {
					tvars.addAll(form.getVariables());
				}

				this.vars = Collections.unmodifiableSet(tvars);
			}

			return vars;
		}

		@Override
		public SmtType getType() {

			// Every subformula must have the same non-null type, compared by reference, or the
			// result is null. Comparisons and equality then yield BOOL, arithmetic keeps its
			// operand type, and logical operators require BOOL. For example, lt(int, int) gives
			// BOOL and plus(bool, bool) gives null. With no subformulas the type stays null, so EQ
			// and NEQ still give BOOL while the other operators give null.
			SmtType type = null;

			for (SmtFormula form : subs) {
				SmtType formType = form.getType();

				if (formType == null) { // Something has no type
					return null;
				}

				if (type == null) { // Not initialized
					type = formType;
				}
				else if (formType != type) { // Different types
					return null;
				}
			}

			switch (pred) {
			case PLUS:
			case MINUS:
			case MULTIPLY:
				if (type != SmtType.INTEGER && type != SmtType.REAL) {
					return null;
				}
				break;
			case LT:
			case LTE:
			case GT:
			case GTE:
				if (type != SmtType.INTEGER && type != SmtType.REAL) {
					return null;
				}
				type = SmtType.BOOL;
				break;
			case EQ:
			case NEQ:
				type = SmtType.BOOL;
				break;
			case AND:
			case OR:
			case IMPLIES:
			case NOT:
				if (type != SmtType.BOOL) {
					return null;
				}
				break;
			}

			return type;
		}

		@Override
		public SmtFormula simplify() {

			// Check for nested operations that can be merged
			// into more-ary operations
			switch (pred) {
			// Associative operators are flattened. Children are simplified, and a child with the
			// same operator has its own subformulas spliced in, so and(and(a, b), c) becomes
			// and(a, b, c). Integer 0 and 1 are handled as zero and identity for arithmetic.
			case PLUS: case MULTIPLY:
			case AND: case OR:

				List<SmtFormula> forms = new ArrayList<SmtFormula>();
				for (SmtFormula sub : subs) {
					SmtFormula simp = sub.simplify();
					if (simp != sub) {
						// Clear cache of variables
						this.vars = null;
					}
					// Spliced children come from an already-simplified node, so they need no
					// second pass.
					if (simp instanceof PredicateForm) {
						PredicateForm psub = (PredicateForm) simp;
						if (psub.pred == pred) {
							// Take out children 
							forms.addAll(Arrays.asList(psub.subs));
						}
						else {
							forms.add(simp);
						}
					}
					else if (simp instanceof IntegerForm) {
						int c = ((IntegerForm) simp).getValue();
						// In a product, 0 makes the result 0 at once. In a sum, 0 is dropped.
						// Under AND and OR the constant is kept as is.
						if (c == 0) {
							// If it's a multiplication, whole thing is 0, addition it's irrelevant
							if (pred == SmtPredicate.MULTIPLY) {
								return new IntegerForm(0);
							}
							else if (pred != SmtPredicate.PLUS) {
								forms.add(simp);
							}
						}
						else if (c == 1) {
							// If it's a multiplication, it's irrelevant
							if (pred != SmtPredicate.MULTIPLY) {
								forms.add(simp);
							}
						}
						else {
							forms.add(simp);
						}
					}
					else {
						forms.add(simp);
					}
				}
				// When nothing is left, the operator's identity is returned: 0 for PLUS, true for
				// AND, false for OR, 1 for MULTIPLY. For example, plus(0, 0) gives 0.
				if (forms.size() == 0) {
					switch (pred) {
					case PLUS:
						return new IntegerForm(0);
					case AND:
						return new BooleanForm(true);
					case OR:
						return new BooleanForm(false);
					default:
						// Empty product
						return new IntegerForm(1);
					}
				}
				else if (forms.size() == 1) {
					// Unnecessary predicate
					return forms.get(0);
				}
				else {
					// The flattened list replaces the array, and the depth is recomputed because
					// splicing may have made the tree shallower.
					this.subs = forms.toArray(new SmtFormula[forms.size()]);
					this.setDepth(getMaxDepth(subs) + 1);
					return this;
				}

			// All other operators fall through to the in-place child simplification below.
			default:
			}

			boolean simplified = false;

			for (int i = 0; i < subs.length; i++) {

				SmtFormula old = subs[i];
				// Simplified children are written back into the same array.
				subs[i] = old.simplify();
				if (subs[i] != old) simplified = true;

			}

			if (simplified) {
				this.setDepth(getMaxDepth(subs) + 1);
				this.vars = null;
			}

			return this;
		}

		@Override
		public Object evaluate(SmtModel model) {
			// All subformulas are evaluated first, and the results are then combined by the
			// operator.
			Object[] evalArgs = new Object[subs.length];
			for (int i = 0; i < subs.length; i++) {
				evalArgs[i] = subs[i].evaluate(model);
			}

			switch (pred) {
			case PLUS:
			{
				// Non-Integer results, such as null, are skipped rather than rejected. The sums
				// use int arithmetic and wrap on overflow.
				int sum = 0;
				for (Object ea : evalArgs) {
					if (ea instanceof Integer)
						sum += (Integer) ea;
				}
				return sum;
			}
			case MINUS:
			{
				// The first operand is added and the rest are subtracted, so [10, 3, 2] gives 5.
				// If the first value is not an Integer, it contributes nothing.
				int sum = 0;
				for (int i = 0; i < evalArgs.length; i++) {
					if (evalArgs[i] instanceof Integer) {
						if (i == 0) sum += (Integer) evalArgs[i];
						else sum -= (Integer) evalArgs[i];
					}
				}
				return sum;
			}
			case MULTIPLY:
			{
				int product = 1;
				for (Object ea : evalArgs) {
					if (ea instanceof Integer)
						product *= (Integer) ea;
				}
				return product;
			}
			case LT:
			{
				// Comparisons need exactly two operands, or the result is null. Both operands are
				// unboxed as Integer.
				if (evalArgs.length != 2) return null;
				int a = (Integer) evalArgs[0];
				int b = (Integer) evalArgs[1];
				return a < b;
			}
			case LTE:
			{
				if (evalArgs.length != 2) return null;
				int a = (Integer) evalArgs[0];
				int b = (Integer) evalArgs[1];
				return a <= b;
			}
			case GT:
			{
				if (evalArgs.length != 2) return null;
				int a = (Integer) evalArgs[0];
				int b = (Integer) evalArgs[1];
				return a > b;
			}
			case GTE:
			{
				if (evalArgs.length != 2) return null;
				int a = (Integer) evalArgs[0];
				int b = (Integer) evalArgs[1];
				return a >= b;
			}
			case EQ:
			case NEQ:
			{
				if (evalArgs.length != 2) return null;
				// Two nulls count as equal. The final comparison returns same for EQ and its
				// negation for NEQ.
				boolean same = (evalArgs[0] == null) ? (evalArgs[1] == null) : evalArgs[0].equals(evalArgs[1]);
				return (pred == SmtPredicate.EQ) == same;
			}
			case AND:
			{
				for (Object ea : evalArgs) {
					// A non-Boolean operand counts as false, so AND fails on it, and an empty AND
					// is true.
					if (!(ea instanceof Boolean)) return false;
					if (!(Boolean)ea) return false;
				}
				return true;
			}
			case OR:
			{
				for (Object ea : evalArgs) {
					// Only a Boolean true satisfies OR, and an empty OR is false.
					if ((ea instanceof Boolean) && ((Boolean)ea)) return true;
				}
				return false;
			}
			case IMPLIES:
			{
				if (evalArgs.length != 2) return null;
				// Both operands must be Booleans, and the result is true unless the first is true
				// and the second false.
				boolean a = (Boolean) evalArgs[0];
				boolean b = (Boolean) evalArgs[1];
				return (!a) || b;
			}
			case NOT:
			{
				if (evalArgs.length != 1) return null;
				boolean a = (Boolean) evalArgs[0];
				return !a;
			}
			default:
			}

			assert (false) : "Should be unreachable";
			return null;
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitPredicate(this);
		}

	}

	/**
	 * A conditional formula of the form
	 * ITE (condition, ifFormula, elseFormula).
	 * 
	 */
	public static class IteForm extends SmtFormula {

		private SmtFormula cond;
		private SmtFormula ifForm;
		private SmtFormula elseForm;

		private Set<SmtVariable> vars;

		/**
		 * The depth is one more than the deepest of the condition and both branches.
		 */
		IteForm(SmtFormula cond, SmtFormula ifForm, SmtFormula elseForm) {
			super(getMaxDepth(cond, ifForm, elseForm) + 1);

			this.cond = cond;
			this.ifForm = ifForm;
			this.elseForm = elseForm;
			this.vars = null;
		}

		public SmtFormula getCondition() {
			return cond;
		}

		public SmtFormula getIfFormula() {
			return ifForm;
		}

		public SmtFormula getElseFormula() {
			return elseForm;
		}

		@Override
		public SmtType getType() {
			// The type is BOOL regardless of what the branches' types are.
			return SmtType.BOOL;
		}

		@Override
		public Set<SmtVariable> getVariables() {

			if (this.vars == null) {
				Set<SmtVariable> tvars = new HashSet<SmtVariable>();
				tvars.addAll(cond.getVariables());
				tvars.addAll(ifForm.getVariables());
				tvars.addAll(elseForm.getVariables());
				vars = Collections.unmodifiableSet(tvars);
			}

			return vars;
		}

		@Override
		public SmtFormula simplify() {

			// All three parts are simplified first, and the results are stored back into the node.
			cond = cond.simplify();
			ifForm = ifForm.simplify();
			elseForm = elseForm.simplify();

			// A constant condition collapses the node to the chosen branch. For example, ite(true,
			// a, b) simplifies to a.
			if (cond instanceof BooleanForm) {
				// Conditional with a constant is irrelevant
				BooleanForm bcond = (BooleanForm) cond;
				if (bcond.value) {
					return ifForm;
				}
				else {
					return elseForm;
				}
			}

			// Unlike the other nodes, this one recomputes its depth and clears its variable cache
			// on every call, even if no part changed.
			this.setDepth(getMaxDepth(cond, ifForm, elseForm) + 1);
			this.vars = null;

			return this;
		}

		@Override
		public Object evaluate(SmtModel model) {
			// Only the selected branch is evaluated. The condition and that branch must both
			// produce Booleans.
			boolean cv = (Boolean) cond.evaluate(model);

			if (cv) {
				boolean iv = (Boolean) ifForm.evaluate(model);
				return iv;
			}
			else {
				boolean ev = (Boolean) elseForm.evaluate(model);
				return ev;
			}
		}

		@Override
		public void visit(FormulaVisitor visitor) {
			visitor.visitIte(this);
		}

	}

	/**
	 * The factory methods below are the public way to build nodes, since every node constructor is
	 * package-private.
	 */
	public static SmtFormula cons(boolean value) {
		return new BooleanForm(value);
	}

	public static SmtFormula cons(int value) {
		return new IntegerForm(value);
	}

	public static SmtFormula var(SmtVariable v) {
		return new VariableForm(v);
	}

	public static SmtFormula plus(SmtFormula... fs) {
		return new PredicateForm(SmtPredicate.PLUS, fs);
	}

	public static SmtFormula plus(Collection<SmtFormula> fs) {
		// The collection variants copy the elements into an array, so later changes to the
		// collection do not affect the formula.
		SmtFormula[] arr = fs.toArray(new SmtFormula[fs.size()]);
		return new PredicateForm(SmtPredicate.PLUS, arr);
	}

	public static SmtFormula minus(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.MINUS, f1, f2);
	}

	public static SmtFormula mult(SmtFormula... fs) {
		return new PredicateForm(SmtPredicate.MULTIPLY, fs);
	}

	public static SmtFormula mult(Collection<SmtFormula> fs) {
		SmtFormula[] arr = fs.toArray(new SmtFormula[fs.size()]);
		return new PredicateForm(SmtPredicate.MULTIPLY, arr);
	}

	public static SmtFormula lt(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.LT, f1, f2);
	}

	public static SmtFormula lte(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.LTE, f1, f2);
	}

	public static SmtFormula gt(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.GT, f1, f2);
	}

	public static SmtFormula gte(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.GTE, f1, f2);
	}

	public static SmtFormula eq(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.EQ, f1, f2);
	}

	public static SmtFormula neq(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.NEQ, f1, f2);
	}

	public static SmtFormula and(SmtFormula... fs) {
		return new PredicateForm(SmtPredicate.AND, fs);
	}

	public static SmtFormula and(Collection<SmtFormula> fs) {
		SmtFormula[] arr = fs.toArray(new SmtFormula[fs.size()]);
		return new PredicateForm(SmtPredicate.AND, arr);
	}

	public static SmtFormula or(SmtFormula... fs) {
		return new PredicateForm(SmtPredicate.OR, fs);
	}

	public static SmtFormula or(Collection<SmtFormula> fs) {
		SmtFormula[] arr = fs.toArray(new SmtFormula[fs.size()]);
		return new PredicateForm(SmtPredicate.OR, arr);
	}

	public static SmtFormula implies(SmtFormula f1, SmtFormula f2) {
		return new PredicateForm(SmtPredicate.IMPLIES, f1, f2);
	}

	public static SmtFormula not(SmtFormula f) {
		return new PredicateForm(SmtPredicate.NOT, f);
	}

	public static SmtFormula func(SmtVariable fun, SmtFormula... fs) {
		// Arrays.asList gives a fixed-size list backed by the varargs array, which still supports
		// the set calls made by FunctionForm.simplify.
		return new FunctionForm(fun, Arrays.asList(fs));
	}

	public static SmtFormula func(SmtVariable fun, List<SmtFormula> fs) {
		return new FunctionForm(fun, fs);
	}

	public static SmtFormula ite(SmtFormula cond, SmtFormula ifForm, SmtFormula elseForm) {
		return new IteForm(cond, ifForm, elseForm);
	}

	private static int getMaxDepth(Collection<SmtFormula> col) {
		// An empty input yields 0, so a node with no children gets depth 1.
		int maxDepth = 0;
		for (SmtFormula arg : col) {
			int depth = arg.getDepth();
			if (depth > maxDepth) maxDepth = depth;
		}
		return maxDepth;
	}

	private static int getMaxDepth(SmtFormula... col) {
		int maxDepth = 0;
		for (SmtFormula arg : col) {
			int depth = arg.getDepth();
			if (depth > maxDepth) maxDepth = depth;
		}
		return maxDepth;
	}

}
