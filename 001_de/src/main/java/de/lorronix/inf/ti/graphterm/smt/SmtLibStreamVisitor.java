/*
 * Renders formula trees as SMT-LIB prefix text on the writer held by StreamVisitor. Predicates are
 * looked up in a static table of SMT-LIB operator names and printed as parenthesised applications,
 * and integer constants are printed as literals. Nodes of depth two or less stay on one line.
 * Deeper nodes put each argument on its own line, aligned under the first. The current column
 * lives in the indent field, which writeFunction raises for its arguments and restores before it
 * returns.
 */
package de.lorronix.inf.ti.graphterm.smt;

import static de.lorronix.inf.ti.graphterm.smt.SmtFormula.SmtPredicate.*;

import de.lorronix.inf.ti.graphterm.smt.SmtFormula.IntegerForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.PredicateForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.SmtPredicate;
import de.lorronix.inf.ti.util.StringUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;

public class SmtLibStreamVisitor extends StreamVisitor {
	
	private static final int MAX_INDENT = 10;
	/**
	 * Formulas whose depth is at most this value are written on a single line, however many
	 * arguments they have.
	 */
	private static final int DEPTH_FOR_LINEAR_REP = 2;
	
	private static EnumMap<SmtPredicate, String> smtLibMap =
		new EnumMap<SmtPredicate, String>(SmtPredicate.class);
	
	static {
		smtLibMap.put(PLUS, "+");
		smtLibMap.put(MINUS, "-");
		smtLibMap.put(MULTIPLY, "*");
		smtLibMap.put(LT, "<");
		smtLibMap.put(LTE, "<=");
		smtLibMap.put(GT, ">");
		smtLibMap.put(GTE, ">=");
		smtLibMap.put(EQ, "=");
		smtLibMap.put(NEQ, "distinct");
		smtLibMap.put(AND, "and");
		smtLibMap.put(OR, "or");
		smtLibMap.put(NOT, "not");
		smtLibMap.put(IMPLIES, "=>");
	}
	
	/**
	 * Column at which continuation lines of the current application start; it is shared by the
	 * recursive visits of nested arguments.
	 */
	int indent;
	
	public SmtLibStreamVisitor(PrintWriter out, int indent) {
		super(out, false);
		this.indent = indent;
	}
	
	@Override
	public void visitInteger(IntegerForm form) {
		int c = form.getValue();
		if (c >= 0) {
			out.print(c);
		} else {
			// SMT-LIB integer literals carry no sign, so a negative constant is written as unary
			// minus applied to its magnitude, e.g. -3 becomes "(- 3)".
			out.printf("(- %d)", -c);
		}
	}
	
	@Override
	public void visitPredicate(PredicateForm form) {
		writeFunction(form.getDepth(), smtLibMap.get(form.getPredicate()), form.getArguments());
	}

	@Override
	protected void writeFunction(int depth, String fname, Collection<SmtFormula> args) {
		
		boolean linear = depth <= DEPTH_FOR_LINEAR_REP;
		
		final List<SmtFormula> list;
		if (args instanceof List) {
			list = (List<SmtFormula>) args;
		} else {
			list = new ArrayList<SmtFormula>(args);
		}
		// An application with no arguments is still wrapped in parentheses, e.g. "(and)".
		if (list.size() == 0) {
			out.printf("(%s)", fname);
		} else {
			out.printf("(%s", fname);
			int oldIndent = indent;
			// Aligns later arguments under the first one: for "and" at indent 0, the prefix "(and
			// " is five characters wide, so indent becomes 5.
			indent += fname.length() + 2;
			if (linear || fname.length() <= MAX_INDENT) {
				out.print(' ');
			} else {
				// In a multi-line node whose operator name is longer than MAX_INDENT, the first
				// argument moves to a new line only four columns deeper, instead of pushing every
				// argument far to the right.
				indent = oldIndent + 4;
				out.printf("%n%s", StringUtils.spaces(indent));
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).visit(this);
				if (i < list.size() - 1) {
					if (linear) {
						out.print(' ');
					} else {
						out.printf("%n%s", StringUtils.spaces(indent));
					}
				}
			}
			out.print(')');
			// Restores the caller's column so that siblings printed after this application line up
			// as before.
			indent = oldIndent;
		}
	}
}
