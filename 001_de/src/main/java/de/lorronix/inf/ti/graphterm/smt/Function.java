/*
 * Evaluates a tree of MyFunction nodes for given argument values. evaluate binds the i-th
 * parameter variable to the i-th value in a map. Constant nodes ignore the map, variable nodes
 * look their value up in it, and the logical, equality and if-then-else nodes combine the results
 * of their children. Results are untyped Objects, which evaluateInt and evaluateBoolean cast.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Function {
	private List<SmtVariable> vars;
	private MyFunction fun;
	
	Function(List<SmtVariable> vars, MyFunction fun) {
		// A null parameter list means no parameters; the node tree is required.
		if (fun == null) {
			throw new NullPointerException();
		}
		if (vars == null) {
			this.vars = Collections.emptyList();
		} else {
			this.vars = vars;
		}
		this.fun = fun;
	}
	
	public Object evaluate() {
		// With no bindings, every variable node evaluates to null.
		Map<SmtVariable, Object> evalArgs = Collections.emptyMap();
		return fun.evaluate(evalArgs);
	}
	
	public Object evaluate(Object[] args) {
		Map<SmtVariable, Object> evalArgs = new HashMap<SmtVariable,Object>();
		
		// Only as many parameters as both sides allow get bound: with 3 parameters and 2 values,
		// the third stays unbound and reads as null.
		int size = Math.min(args.length, vars.size());
		for (int i = 0; i < size; i++) {
			evalArgs.put(vars.get(i), args[i]);
		}
		
		return fun.evaluate(evalArgs);
	}
	
	public int evaluateInt(int... args) {
		Object[] targs = new Integer[args.length];
		for (int i = 0; i < args.length; i++) {
			targs[i] = args[i];
		}
		// The cast throws ClassCastException if the result is not an Integer, and unboxing a null
		// result throws NullPointerException.
		return (Integer) evaluate(targs);
	}
	
	public boolean evaluateBoolean(int... args) {
		Object[] targs = new Integer[args.length];
		for (int i = 0; i < args.length; i++) {
			targs[i] = args[i];
		}
		return (Boolean) evaluate(targs);
	}
	
	static abstract class MyFunction {
		abstract Object evaluate(Map<SmtVariable, Object> args);
	}
	
	static class ConstantFunction extends MyFunction {
		private Object constant;
		
		ConstantFunction(Object constant) {
			this.constant = constant;
		}

		@Override
		public Object evaluate(Map<SmtVariable, Object> args) {
			return constant;
		}
	}
	
	static class VariableFunction extends MyFunction {
		private SmtVariable var;
		
		VariableFunction(SmtVariable var) {
			this.var = var;
		}

		@Override
		public Object evaluate(Map<SmtVariable, Object> args) {
			return args.get(var);
		}
	}
	
	static class LogicalFunction extends MyFunction {
		private List<MyFunction> subs;
		private boolean and;
		
		LogicalFunction(boolean and, List<MyFunction> subs) {
			this.subs = subs;
			this.and = and;
		}

		@Override
		public Object evaluate(Map<SmtVariable, Object> args) {
			if (and) {
				for (MyFunction fun : subs) {
					Object ob = fun.evaluate(args);
					// AND stops at the first child that is not Boolean true, whether null,
					// non-Boolean or false, so later children are skipped. An empty list gives
					// TRUE.
					if (!(ob instanceof Boolean) || ((Boolean)ob) == false) {
						return Boolean.FALSE;
					}
				}
				return Boolean.TRUE;
			} else {
				for (MyFunction fun : subs) {
					Object ob = fun.evaluate(args);
					// OR returns TRUE at the first child that is Boolean true and FALSE otherwise,
					// including for an empty list.
					if ((ob instanceof Boolean) && ((Boolean) ob) == true) {
						return Boolean.TRUE;
					}
				}
				return Boolean.FALSE;
			}
		}
	}
	
	static class EqualsFunction extends MyFunction {
		private MyFunction left;
		private MyFunction right;
		
		EqualsFunction(MyFunction left, MyFunction right) {
			this.left = left;
			this.right = right;
		}

		@Override
		public Object evaluate(Map<SmtVariable, Object> args) {
			Object lv = left.evaluate(args);
			Object rv = right.evaluate(args);
			// An unbound side gives null rather than false. Otherwise equals decides, so Integer 3
			// against Integer 3 gives TRUE.
			if (lv == null || rv == null) {
				return null;
			}
			return lv.equals(rv);
		}
		
	}
	
	static class IteFunction extends MyFunction {
		private MyFunction cond;
		private MyFunction iff;
		private MyFunction elsef;
		
		IteFunction(MyFunction cond, MyFunction iff, MyFunction elsef) {
			if (cond == null || iff == null || elsef == null) {
				throw new NullPointerException();
			}
			this.cond = cond;
			this.iff = iff;
			this.elsef = elsef;
		}

		@Override
		public Object evaluate(Map<SmtVariable, Object> args) {
			Object condv = cond.evaluate(args);
			// A null or non-Boolean condition throws, and only the chosen branch is evaluated.
			if (!(condv instanceof Boolean)) {
				throw new IllegalArgumentException("Typing error.");
			}
			if ((Boolean)condv) {
				return iff.evaluate(args);
			} else {
				return elsef.evaluate(args);
			}
		}
		
	}
}
