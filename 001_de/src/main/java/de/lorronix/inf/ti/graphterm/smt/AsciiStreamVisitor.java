/*
 * Prints formulas in infix form with ASCII operator symbols, either on one line when flat or
 * spread over indented lines. visitPredicate joins the arguments of a predicate with its operator
 * symbol. writeFunction prints a call as name(arg, ...) and breaks lines when the output is not
 * linear. The indent field carries the current continuation indentation across nested visits: each
 * step raises it and restores the saved value afterwards, so sibling arguments line up again.
 */
package de.lorronix.inf.ti.graphterm.smt;

import de.lorronix.inf.ti.graphterm.smt.SmtFormula.PredicateForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.SmtPredicate;
import de.lorronix.inf.ti.util.StringUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;

/**
 * <p>
 * Visitor for an SmtFormula that prints the formula in infix notation to a Java PrintWriter.
 * This version will use symbols that are compliant with the ASCII character encoding.
 * </p>
 */
public class AsciiStreamVisitor extends StreamVisitor {

	/**
	 * A function name longer than this, in non-linear output, moves its arguments onto a new line
	 * indented 4 past the old indent instead of aligning them after the name.
	 */
	private static final int MAX_INDENT = 10;
	/**
	 * Calls whose depth is at most this value stay on one line even when the visitor is not flat.
	 */
	private static final int DEPTH_FOR_LINEAR_REP = 2;
	
	/**
	 * One symbol table, filled once in the static block and shared by all instances; AND prints as
	 * "&" and OR as "v".
	 */
	private static EnumMap<SmtPredicate, String> asciiMap;
	
	static {
		asciiMap = new EnumMap<SmtPredicate, String>(SmtPredicate.class);
		
		asciiMap.put(SmtPredicate.PLUS, "+");
        asciiMap.put(SmtPredicate.MINUS, "-");
        asciiMap.put(SmtPredicate.MULTIPLY, "*");
        asciiMap.put(SmtPredicate.LT, "<");
        asciiMap.put(SmtPredicate.LTE, "<=");
        asciiMap.put(SmtPredicate.GT, ">");
        asciiMap.put(SmtPredicate.GTE, ">=");
        asciiMap.put(SmtPredicate.EQ, "=");
        asciiMap.put(SmtPredicate.NEQ, "!=");
        asciiMap.put(SmtPredicate.AND, "&");
        asciiMap.put(SmtPredicate.OR, "v");
        asciiMap.put(SmtPredicate.NOT, "!");
        asciiMap.put(SmtPredicate.IMPLIES, "->");
	}
	
	/**
	 * Number of spaces written after each line break in non-flat output.
	 */
	private int indent;

	public AsciiStreamVisitor(PrintWriter out, boolean flat) {
		super(out, flat);
	}
	
	@Override
	public void visitPredicate(PredicateForm form) {
        SmtPredicate pred = form.getPredicate();
        
        List<SmtFormula> args = form.getArguments();

        if (pred != SmtPredicate.NOT) {
        	if (isFlat()) {
                
        		// Flat output puts " op " between the arguments and prints each through
        		// writeSubformula, so PLUS over a, b, c gives "a + b + c".
        		boolean fst = true;
                for (SmtFormula sub : args) {
                    if (!fst) {
                        out.printf(" %s ", asciiMap.get(pred));
                    }
                    fst = false;

                    writeSubformula(form, sub);
                }
        	} else {
        		// Non-flat output raises the indent by 2 and starts each operator after the first
        		// on a new line. Here the arguments are visited directly, not through
        		// writeSubformula.
        		int oldIndent = indent;
        		indent += 2;
        		boolean fst = true;
        		for (SmtFormula sub : args) {
        			if (!fst) {
        				out.printf ("%n%s%s ", StringUtils.spaces(indent),
        						asciiMap.get(pred));
        			}
        			fst = false;
        			
        			sub.visit (this);
        		}
        		indent = oldIndent;
        	}
        } else {
            // negation is special => no braces here
            out.print(asciiMap.get(pred));
            // Negation reads only its first argument and writes it right after "!".
            writeSubformula(form, args.get(0));
        }
    }
	
	@Override
	protected void writeFunction(int depth, String fname, 
			Collection<SmtFormula> args) {
		// For example, with flat off, depth 3 gives multi-line output and depth 2 gives one line.
		boolean linear = isFlat() || depth <= DEPTH_FOR_LINEAR_REP;
		
		List<SmtFormula> list;
		// A List is used as it is; any other collection is copied so that its arguments can be
		// reached by index.
		if (args instanceof List) {
			list = (List<SmtFormula>) args;
		} else {
			list = new ArrayList<SmtFormula> (args);
		}
		
		out.printf("%s(", fname);
		int oldIndent = indent;
		// Continuation lines align under the first argument: for the name "f", "f(" is 2 wide, so
		// the indent grows by 2.
		indent += fname.length() + 1;
		
		if (!linear && fname.length() > MAX_INDENT) {
			// if the function name is too long, use spaces instead of length of function name
			indent = oldIndent + 4;
			out.printf("%n%s", StringUtils.spaces(indent));
		}
		
		for (int i = 0; i < list.size(); i++) {
			list.get(i).visit(this);
			if (i < list.size() - 1) {
				if (linear) {
					out.print(", ");
				} else {
					out.printf(",%n%s", StringUtils.spaces(indent));
				}
			}
		}
		
		out.print(')');
		indent = oldIndent;
	}
	
}
