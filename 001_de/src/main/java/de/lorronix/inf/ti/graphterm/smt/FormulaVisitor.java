/*
 * Declares one callback for each kind of formula node: booleans, integers, variables, function
 * applications, predicates and if-then-else. A visitor such as AsciiStreamVisitor walks a formula
 * by calling each node's visit method with itself.
 */
package de.lorronix.inf.ti.graphterm.smt;

import de.lorronix.inf.ti.graphterm.smt.SmtFormula.BooleanForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.FunctionForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.IntegerForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.IteForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.PredicateForm;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula.VariableForm;

/**
 * Visitor for the parts of an {@link SmtFormula}.
 */
public interface FormulaVisitor {
	public void visitBoolean(BooleanForm form);
	
	public void visitInteger(IntegerForm form);
	
	public void visitVariable(VariableForm form);
	
	public void visitFunction(FunctionForm form);
	
	public void visitPredicate(PredicateForm form);
	
	public void visitIte(IteForm form);
}
